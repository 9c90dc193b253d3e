/*
 * Supplies one FrameSelectFragment page per frame category, all sharing the click listener and the
 * FrameSelectViewInfo set through setInfo. Until setInfo is called, the page count is 0. When the
 * data changes, getItemPosition uses the old page ID from SelectedItem.FRAME to decide which pages
 * the pager rebuilds.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.fragments.FrameSelectFragment;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;

public class FrameSelectPagerAdapter extends FragmentStatePagerAdapter {

    private FrameSelectFragment.OnClickFrameListener mOnClickFrameListener;
    /**
     * Null until setInfo; getCount treats null as no pages, and getItem passes the current value
     * to each new fragment.
     */
    private FrameSelectViewInfo mFrameSelectViewInfo;
    private ViewPager mViewPager;

    public FrameSelectPagerAdapter(FragmentManager fm, ViewPager viewPager,
                                   FrameSelectFragment.OnClickFrameListener listener) {
        super(fm);
        mOnClickFrameListener = listener;
        mViewPager = viewPager;
    }

    public void setInfo(FrameSelectViewInfo frameSelectViewInfo) {
        mFrameSelectViewInfo = frameSelectViewInfo;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created whenever the state adapter needs one, carrying the position
        // as its category index.
        return FrameSelectFragment.newInstance(position, mOnClickFrameListener,
                mFrameSelectViewInfo);
    }

    @Override
    public int getCount() {
        if (mFrameSelectViewInfo == null) {
            return 0;
        }
        return SymbolFrameUtility.getFrameCategoryNum(mFrameSelectViewInfo);
    }

    @Override
    public int getItemPosition(Object object) {

        // An old page ID of -1 marks every page as changed, so notifyDataSetChanged rebuilds all
        // of them.
        int oldId = SelectedItem.FRAME.getOldPageID();
        if (oldId == -1) {
            return POSITION_NONE;
        }
        FrameSelectFragment frameSelectFragment = (FrameSelectFragment) object;
        // instantiateItem returns the fragment the adapter already holds for oldId, so only the
        // page matching it is dropped and recreated; the others stay.
        if (frameSelectFragment.equals(this.instantiateItem(mViewPager, oldId))) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }
}
