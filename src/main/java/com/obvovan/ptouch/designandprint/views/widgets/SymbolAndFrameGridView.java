/*
 * A grid that always measures against a huge AT_MOST height instead of its parent's limit, so it
 * reports the full height of all its rows.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SymbolAndFrameGridView extends GridView {

    public SymbolAndFrameGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SymbolAndFrameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymbolAndFrameGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is discarded, so the parent's height limit has no effect on
        // measuring.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
