/*
 * Pages LabelSettingPageFragment instances, two in portrait and one in landscape. The orientation
 * is read from the configuration when the adapter is built and can be changed later through
 * setIsPortrait. getItemPosition reports every page as changed, so after notifyDataSetChanged the
 * pager drops and rebuilds its pages to match the new count.
 */
package com.obvovan.ptouch.designandprint.views.adapters;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvovan.ptouch.designandprint.fragments.LabelSettingPageFragment;

public class LabelSettingPagerAdapter extends FragmentPagerAdapter {
    private boolean mIsPortrait;

    /**
     * Instantiates a new Label setting pager adapter.
     *
     * @param fm      the fm
     * @param context the context
     */
    public LabelSettingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Any orientation other than portrait counts as landscape and gives a single page.
        mIsPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Sets is portrait.
     *
     * @param isPortrait the is portrait
     */
    public void setIsPortrait(boolean isPortrait) {
        // Only the count changes; the caller must call notifyDataSetChanged for the pager to show
        // it.
        mIsPortrait = isPortrait;
    }

    @Override
    public LabelSettingPageFragment getItem(int position) {
        // The position is passed into the fragment so each page knows which part of the settings
        // it shows.
        return LabelSettingPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mIsPortrait ? 2 : 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page forces a rebuild, so switching between one and two pages
        // takes effect.
        return POSITION_NONE;
    }
}
