/*
 * Shows a list of font sizes taken from a string resource and applies the tapped size to the
 * shared FontParams. Each entry is parsed as a float and reported to the listener together with
 * the previous size. updateSelectedItemPosition checks the row whose value matches the current
 * size. The list view, params and listener come from FontValueSelectView.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obvovan.ptouch.designandprint.R;

public class FontSizeSelectView extends FontValueSelectView {
    private String[] mFontSizeList;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores positions outside the array, such as extra rows the list might report.
            if (position < mFontSizeList.length) {
                // The size is changed only when a listener is set; without one, the tap has no
                // effect.
                if (mFontEventListener != null) {
                    float oldFontSize = mFontParams.getFontSize();
                    mFontParams.setFontSize(Float.parseFloat(mFontSizeList[position]));
                    mFontEventListener.onFontChanged(mFontParams, oldFontSize);
                }
            }
        }
    };

    public FontSizeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FontSizeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontSizeSelectView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs after the superclass constructor has built mListView, so the adapter can be attached
     * here.
     */
    private void init(Context context) {
        Resources resource = context.getResources();
        mMessageTextView.setText(resource.getText(R.string.font_size));
        mFontSizeList = resource.getStringArray(R.array.fontsize);

        mListView.setAdapter(new ArrayAdapter<>(context, R.layout.view_check_value_item, mFontSizeList));
        mListView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Uses exact float equality, and the first match wins. If the current size is not in the list,
     * the checked row stays as it was. This requires setFontParams to have been called first.
     */
    public void updateSelectedItemPosition() {
        float currentFontSize = mFontParams.getFontSize();
        for (int i = 0, len = mFontSizeList.length; i < len; i++) {
            if (Float.parseFloat(mFontSizeList[i]) == currentFontSize) {
                mListView.setItemChecked(i, true);
                break;
            }
        }
    }
}
