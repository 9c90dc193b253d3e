package com.obvovan.ptouch.designandprint.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.fragments.SymbolSelectFragment;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;

/**
 * Adapter for ViewPager
 */
public class SymbolSelectPagerAdapter extends FragmentStatePagerAdapter {

    private ViewPager mViewPager;
    private SymbolSelectFragment.OnClickSymbolListener mOnClickSymbolListener;

    /**
     * constructor with parameters
     * @param fm fragment manager
     * @param viewPager view pager
     * @param listener onclick listener
     */
    public SymbolSelectPagerAdapter(FragmentManager fm, ViewPager viewPager, SymbolSelectFragment.OnClickSymbolListener listener){
        super(fm);
        mViewPager = viewPager;
        mOnClickSymbolListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return SymbolSelectFragment.newInstance(position, mOnClickSymbolListener);
    }

    @Override
    public int getCount() {
        // The page count follows SymbolFrameUtility's symbol list, so it changes only when that
        // list does.
        return SymbolFrameUtility.getSymbolList().size();
    }

    /**
     * get item position of a page fragment.
     * @param object page fragment
     * @return POSITION_NONE if no old page is set or the fragment is the old page, POSITION_UNCHANGED otherwise
     */
    @Override
    public int getItemPosition(Object object) {
        int oldPageId = SelectedItem.SYMBOL.getOldPageID();
        // With no old page recorded, every page is rebuilt.
        if (oldPageId == -1) {
            return POSITION_NONE;
        } else {
            // instantiateItem returns the fragment already held for oldPageId, so only that page
            // is dropped and rebuilt while the others stay as they are.
            SymbolSelectFragment fragment = (SymbolSelectFragment) instantiateItem(mViewPager, oldPageId);
            return (object.equals(fragment)) ? POSITION_NONE : POSITION_UNCHANGED;
        }
    }
}
