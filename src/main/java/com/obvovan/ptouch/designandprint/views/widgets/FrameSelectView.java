/*
 * Shows a floating panel where the user picks a label frame from paged categories. update reads
 * the current frame selection from SelectedItem.FRAME, remembers which item was held when the
 * panel opened, refreshes the pager adapter and jumps to the selected page. The page-change
 * callbacks then keep mPageID, the scroll arrows and the category title in step. A frame click
 * looks up the object at the current page and selected item, saves its category and type to
 * preferences, and passes them to the listener. The done button reports a deletion if a frame was
 * held on opening and none is selected now.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.fragments.FrameSelectFragment;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.views.adapters.FrameSelectPagerAdapter;
import com.obvovan.ptouch.designandprint.views.notifications.FrameEventListenerInterface;

import java.io.IOException;
import java.util.List;

public class FrameSelectView extends FloatingContainerView implements ViewPager.OnPageChangeListener,
        FrameSelectFragment.OnClickFrameListener {

    private ViewPager mViewPager;
    private FrameEventListenerInterface mFrameEventListener;
    /**
     * Item ID captured in update, so the done listener can tell whether the selection went from a
     * frame to item 0, which that check treats as no frame.
     */
    private int mSelectedFrameItemPositionWhenShownView;
    private ImageView mScrollLeftButton, mScrollRightButton;
    private FrameSelectViewInfo mFrameSelectViewInfo;
    private FrameSelectPagerAdapter mFrameSelectPagerAdapter;
    private TextView mCategoryNameView;
    /**
     * Index of the page on screen. It is set by init, changePage and onPageSelected, and read by
     * the arrows, the category dialog and onClickFrame.
     */
    private int mPageID;
    /**
     * Category names indexed by page ID. This list is only filled in update.
     */
    private List<String> mFrameCategoryNameList;

    private final View.OnClickListener mFrameSelectDoneButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 表示時に枠が選択されていて、枠なしに変更された場合は削除を通知
            if (mSelectedFrameItemPositionWhenShownView != 0 &&
                    SelectedItem.FRAME.getItemID() == 0) {
                if (mFrameEventListener != null) {
                    mFrameEventListener.onFrameDeleted();
                }
            }
            // Dismisses whether or not a deletion was reported.
            dismiss();
        }
    };

    public FrameSelectView(Context context) {
        super(context);
        init(context);
    }

    public FrameSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(FrameEventListenerInterface frameEventListener) {
        mFrameEventListener = frameEventListener;
    }

    public void setInfo(FrameSelectViewInfo info) {
        mFrameSelectViewInfo = info;
    }

    /**
     * For example, if SelectedItem.FRAME holds page 2 and item 5, the title shows the third
     * category name, item 5 is remembered, and the pager moves to page 2.
     */
    public void update() {
        int pageID = SelectedItem.FRAME.getPageID();
        mSelectedFrameItemPositionWhenShownView = SelectedItem.FRAME.getItemID();
        mFrameCategoryNameList = SymbolFrameUtility.getFrameSelectPageCategoryNameList(getResources(),
                mFrameSelectViewInfo);
        if (mCategoryNameView != null) {
            mCategoryNameView.setText(mFrameCategoryNameList.get(pageID));
        }

        // The adapter gets the new info before notifyDataSetChanged, so its pages are rebuilt from
        // it.
        mFrameSelectPagerAdapter.setInfo(mFrameSelectViewInfo);
        mFrameSelectPagerAdapter.notifyDataSetChanged();

        changePage(pageID);
    }

    /**
     * setCurrentItem is skipped when id already equals mPageID. Because init sets mPageID to 0,
     * changePage(0) right after construction does nothing.
     */
    public void changePage(int id) {
        if (mViewPager != null && mPageID != id) {
            mViewPager.setCurrentItem(id);
            mPageID = id;
        }
    }

    private void init(Context context) {
        mDoneButton.setOnClickListener(mFrameSelectDoneButtonListener);
        // This panel uses only the done button and its own content, so the left button and the
        // message are hidden.
        mLeftButtonContainer.setVisibility(GONE);
        mMessageTextView.setVisibility(GONE);

        // Inflated against mContainerView for layout params but not attached; addContentView
        // attaches it below.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_frame_select, mContainerView, false);

        mViewPager = (ViewPager) layout.findViewById(R.id.frame_select_pager);
        mScrollLeftButton = (ImageView) layout.findViewById(R.id.button_frame_select_scroll_left);
        mScrollLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows are hidden at the first and last page by
                // updateScrollButtonAppearance, so each step stays within the pages.
                mViewPager.setCurrentItem(mPageID - 1);
            }
        });
        mScrollRightButton = (ImageView) layout.findViewById(R.id.button_frame_select_scroll_right);
        mScrollRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mPageID + 1);
            }
        });
        // Runs before the adapter exists, which is why updateScrollButtonAppearance checks the
        // adapter for null. On page 0 it shows only the right arrow.
        updateScrollButtonAppearance(0);

        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mFrameSelectPagerAdapter = new FrameSelectPagerAdapter(
                ((FragmentActivity) context).getSupportFragmentManager(), mViewPager, this);
        mViewPager.setAdapter(mFrameSelectPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) layout.findViewById(R.id.frame_select_page_indicator);
        pageIndicator.setViewPager(mViewPager);

        addContentView(layout);
        mCategoryNameView = (TextView) layout.findViewById(R.id.frame_select_category_name);
        mCategoryNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrameEventListener != null) {
                    mFrameEventListener.showFrameCategoryDialog(mPageID, mFrameSelectViewInfo);
                }
            }
        });
        mPageID = 0;
    }

    /**
     * With three pages, position 0 shows only the right arrow, 1 shows both and 2 shows only the
     * left. With a single page, both arrows are hidden.
     */
    private void updateScrollButtonAppearance(int position) {
        if (position == 0) {
            mScrollLeftButton.setVisibility(GONE);
            mScrollRightButton.setVisibility(VISIBLE);
            if (mFrameSelectPagerAdapter != null &&
                    mFrameSelectPagerAdapter.getCount() == 1) {
                mScrollRightButton.setVisibility(GONE);
            }
        } else if (position == mFrameSelectPagerAdapter.getCount() - 1) {
            mScrollLeftButton.setVisibility(VISIBLE);
            mScrollRightButton.setVisibility(GONE);
        } else {
            mScrollLeftButton.setVisibility(VISIBLE);
            mScrollRightButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page at the left edge, so the arrows switch as the drag
        // crosses pages.
        updateScrollButtonAppearance(position);
    }

    @Override
    public void onPageSelected(int position) {
        mPageID = position;
        mCategoryNameView.setText(mFrameCategoryNameList.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClickFrame() {
        int frameType;
        String category;
        Object selectedLbxObject;
        // Each page is a list of frame objects indexed by the selected item ID. For example, page
        // 1 and item 3 pick the fourth object of the second page. Without info, the default page
        // list is used.
        if (mFrameSelectViewInfo != null) {
            List<?> objectList =
                    (List<?>) SymbolFrameUtility.getFrameSelectPageList(mFrameSelectViewInfo)
                            .get(mPageID);
            selectedLbxObject = objectList.get(SelectedItem.FRAME.getItemID());
        } else {
            List<?> objectList = (List<?>) SymbolFrameUtility.getFrameSelectPageList().get(mPageID);
            selectedLbxObject = objectList.get(SelectedItem.FRAME.getItemID());
        }
        // A null entry stands for no frame. It is reported as type -1 with an empty category, and
        // nothing is saved.
        if (selectedLbxObject == null) {
            frameType = -1;
            category = "";
        } else {
            frameType = LBXObjectExtendMethod.getFrameTypeId(selectedLbxObject);
            category = LBXObjectExtendMethod.getFrameTypeCategory(selectedLbxObject);
            // 番号を保存
            try {
                // Persists the label type, category and frame type so the last choice can be
                // restored. The label type comes from mFrameSelectViewInfo, so nothing is saved
                // when it is not set.
                if (mFrameSelectViewInfo != null) {
                    Preference.saveEncodeData(getContext(),
                            new FrameSelectViewInfo(mFrameSelectViewInfo.getLabelType(), category, frameType),
                            Preference.PreferenceKey.SELECTED_FRAME_CATEGORY_INFO.name());
                }
            } catch (IOException e) {
                // A failed save is only logged; the listener is still told about the selection.
                e.printStackTrace();
            }
        }

        // Refreshes the pages after the selection changed, before the listener is notified.
        mFrameSelectPagerAdapter.notifyDataSetChanged();
        if (mFrameEventListener != null) {
            mFrameEventListener.onFrameSelected(frameType, category);
        }
    }
}
