/*
 * Hosts the label-setting pages in a ViewPager, with a page indicator and two scroll buttons that
 * jump to page 0 or page 1. In portrait the buttons and the pager margin follow the scroll
 * position, and in landscape the layout is left alone. updateItem refreshes the setting items for
 * a label type and makes the pager adapter rebuild its pages, but only once setLabelSetting has
 * supplied a setting.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.views.adapters.LabelSettingPagerAdapter;

public class LabelSettingView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private LabelSettingPagerAdapter mLabelSettingPagerAdapter;

    private ImageView mScrollLeftButton;
    private ImageView mScrollRightButton;
    /**
     * Width of a scroll button, used as the pager margin on the side the current page reserves.
     */
    private int mButtonWidth;

    private LabelSetting mLabelSetting;

    public LabelSettingView(Context context) {
        super(context);
        init(context);
    }

    public LabelSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_label_setting, this, true);

        mViewPager = (ViewPager) view.findViewById(R.id.setting_pager);

        // The context must be a FragmentActivity, because the pager adapter needs its support
        // fragment manager; any other context fails this cast.
        mLabelSettingPagerAdapter = new LabelSettingPagerAdapter(((FragmentActivity)context).getSupportFragmentManager(), context);
        mViewPager.setAdapter(mLabelSettingPagerAdapter);

        mScrollLeftButton = (ImageView) view.findViewById(R.id.button_setting_scroll_left);
        mScrollLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mScrollRightButton = (ImageView) view.findViewById(R.id.button_setting_scroll_right);
        mScrollRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        mViewPager.addOnPageChangeListener(this);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.label_setting_page_indicator);
        circlePageIndicator.setViewPager(mViewPager);

        mButtonWidth = (int) context.getResources().getDimension(R.dimen.label_setting_scroll_button_width);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Sets the buttons for the first page up front, since no scroll callback has run yet.
            updateScrollButtonAppearance(0);
        }
    }

    /**
     * Only positions 0 and 1 change anything. On page 0 the left button is hidden and the pager
     * gets a left margin of the button width; on page 1 the right button is hidden and the margin
     * moves to the right.
     */
    private void updateScrollButtonAppearance(int page) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();

        // The layout params are read before this check, but in landscape nothing is applied.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        switch(page) {
            case 0:
                mScrollLeftButton.setVisibility(View.GONE);
                mScrollRightButton.setVisibility(View.VISIBLE);
                params.setMargins(mButtonWidth, 0, 0, 0);
                mViewPager.setLayoutParams(params);
                break;
            case 1:
                mScrollLeftButton.setVisibility(View.VISIBLE);
                mScrollRightButton.setVisibility(View.GONE);
                params.setMargins(0, 0, mButtonWidth, 0);
                mViewPager.setLayoutParams(params);
            default:
                return;
        }
    }

    public void setLabelSetting(LabelSetting labelSetting) {
        this.mLabelSetting = labelSetting;
    }

    /**
     * Does nothing until setLabelSetting has been called.
     */
    public void updateItem(String labelTypeName) {
        if (mLabelSetting == null) {
            return;
        }

        LabelSettingItem.updateItems(labelTypeName, mLabelSetting, getContext());

        // Update all Fragments to sync item statuses
        mLabelSettingPagerAdapter.notifyDataSetChanged();
    }

    /**
     * While dragging from page 0 toward page 1 the position stays 0 until page 1 settles, so the
     * buttons switch only once the scroll reaches page 1.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateScrollButtonAppearance(position);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
