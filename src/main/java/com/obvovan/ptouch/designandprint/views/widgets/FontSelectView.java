package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.views.adapters.FontSelectViewAdapter;

/**
 * Single-choice list of the font families, each row drawn in its own typeface.
 */
public class FontSelectView extends FontValueSelectView {
    private FontSelectViewAdapter mAdapter;

    /**
     * The chosen family key becomes the font file name; the listener picks the style's file.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String fontKey = mAdapter.getItem(position);
            if (fontKey != null && mFontEventListener != null) {
                // The size is read before the file name changes, so the listener gets the size the
                // font had before the change.
                float oldFontSize = mFontParams.getFontSize();
                mFontParams.setFontFileName(fontKey);
                mFontEventListener.onFontChanged(mFontParams, oldFontSize);
            }
        }
    };

    public FontSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FontSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontSelectView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mMessageTextView.setText(R.string.edit_font);
        mAdapter = new FontSelectViewAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Checks the family of the current font file, e.g. "helsinki_b" checks "helsinki".
     * setFontParams() must be called first.
     */
    public void updateSelectedItemPosition() {
        // The family is the part before the first '_'. A name without '_' is used whole.
        String fontKey = mFontParams.getFontFileName().split("_")[0];
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            if (fontKey.equals(mAdapter.getItem(i))) {
                // Only the first matching row is checked. No row is checked when the family isn't
                // listed.
                mListView.setItemChecked(i, true);
                break;
            }
        }
    }
}
