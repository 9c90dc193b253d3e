/*
 * Preference row whose tape settings title, when tapped, sends a check media event to the print
 * setting fragment's listener. The click handler is attached each time the row is bound and reads
 * mListener only at click time, so setListener works whether it is called before or after binding.
 * With no listener set, a tap does nothing.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.PrintSettingFragment;

public class CheckMediaPreference extends Preference {
    private PrintSettingFragment.PrintSettingFragmentEvent mListener;

    public CheckMediaPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CheckMediaPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckMediaPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckMediaPreference(Context context) {
        super(context);
    }

    public void setListener(PrintSettingFragment.PrintSettingFragmentEvent listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {

        super.onBindViewHolder(holder);

        // The layout bound to this preference must contain this id; otherwise findViewById returns
        // null and setting the click listener throws.
        TextView textView = (TextView) holder.findViewById(R.id.print_settings_tape_settings_title_key);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.notifyCheckMediaEvent();
                }
            }
        });

    }
}
