/*
 * Indicator bound to a ViewPager that also listens to its page changes, can pass them on to
 * another listener, and refreshes when data changes.
 */
package com.obvovan.ptouch.designandprint.views.notifications;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
