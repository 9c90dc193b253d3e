/*
 * A scroll view that reports when its last child's bottom comes into view and then reports leaving
 * the bottom again. The flag makes sure the leave event fires only once, and only after an end
 * event.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollEndedListener onScrollEndedListener = null;
    /**
     * True from an end report until the next scroll away from the bottom.
     */
    private boolean scrollEndReported = false;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Uses the last child, so at least one child is expected. Example: child bottom 2000, view
        // height 800 and scrollY 1200 give diff 0, meaning the bottom is reached.
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            scrollEndReported = true;
            if (onScrollEndedListener != null) onScrollEndedListener.onScrollEnded(this, l, t, oldl, oldt);
        } else if (scrollEndReported) {
            scrollEndReported = false;
            if (onScrollEndedListener != null) onScrollEndedListener.onScrollNotEnded(this, l, t, oldl, oldt);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface ScrollEndedListener {
        void onScrollEnded(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
        void onScrollNotEnded(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public ScrollEndedListener getOnScrollEndedListener() {
        return onScrollEndedListener;
    }

    /**
     * Null stops the reports, but scrollEndReported still tracks the position.
     */
    public void setOnScrollEndedListener(ScrollEndedListener onScrollEndedListener) {
        this.onScrollEndedListener = onScrollEndedListener;
    }

}
