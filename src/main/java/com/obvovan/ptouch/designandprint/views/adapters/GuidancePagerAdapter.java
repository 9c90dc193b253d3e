/*
 * Pages through a fixed list of already-built views. instantiateItem adds the view itself to the
 * container and returns it as the page key. isViewFromObject matches by identity, and destroyItem
 * removes the same view. A null list gives zero pages.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * viewpager composite adapter
 */

public class GuidancePagerAdapter extends PagerAdapter {
    private final List<View> mViewInfoList;

    public GuidancePagerAdapter(List<View> viewInfoList) {
        this.mViewInfoList = viewInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows nothing instead of failing.
        return (mViewInfoList == null) ? 0 : mViewInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view, so identity is the whole test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewInfoList.get(position);
        // Index 0 puts the page at the front of the container's child order; the pager positions
        // pages itself.
        container.addView(view, 0);
        return view;
    }

    public View getItem(int position) {
        // Returns null for a null list or a position past the end instead of throwing.
        if (mViewInfoList == null || position >= mViewInfoList.size()) {
            return null;
        }
        return mViewInfoList.get(position);
    }
}
