/*
 * A preference whose summary style depends on its text: attention style when the summary equals
 * the connect_ptouch string, accent style otherwise. The choice is made on each bind, so changing
 * the summary and rebinding restyles it.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.obvovan.ptouch.designandprint.R;

public class PrinterSelectPreference extends Preference {

    /**
     * Kept from construction to read resources and apply styles in onBindViewHolder.
     */
    private Context mContext;

    public PrinterSelectPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public PrinterSelectPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PrinterSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrinterSelectPreference(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        // The comparison is an exact string match, so a summary must be set, and only text
        // identical to connect_ptouch gets the attention style.
        if (getSummary().toString().equals(mContext.getResources().getString(R.string.connect_ptouch))) {
            summaryView.setTextAppearance(mContext, R.style.AttentionTextRegular);
        } else {
            summaryView.setTextAppearance(mContext, R.style.AccentTextRegular);
        }

    }
}
