/*
 * A floating panel for picking and resizing a symbol, holding two content views: a pager of symbol
 * category pages and a size slider that starts hidden. The left button swaps between them and
 * works out the current mode from its own text. Page changes keep mPageID, the category title and
 * the scroll arrows in step. Symbol taps and slider moves go to the listener given through
 * setListener. Construction needs a FragmentActivity context, and dismissing first switches the
 * edit state to PREVIEW.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.entities.EditStateChangeListener;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.entities.SymbolInfo;
import com.obvovan.ptouch.designandprint.fragments.SymbolSelectFragment;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.views.adapters.SymbolSelectPagerAdapter;
import com.obvovan.ptouch.designandprint.views.notifications.SymbolEventListenerInterface;

import java.util.List;

public class SymbolSelectView extends FloatingContainerView implements
        ViewPager.OnPageChangeListener, SymbolSelectFragment.OnClickSymbolListener {

    /**
     * Both listeners stay null until setListener runs; every call site checks for null first.
     */
    private SymbolEventListenerInterface mSymbolEventListener;
    private EditStateChangeListener mEditStateChangeListener;

    private SymbolSelectPagerAdapter mSymbolSelectPagerAdapter;
    private ViewPager mViewPager;
    private ImageView mScrollLeftButton;
    private ImageView mScrollRightButton;

    private LinearLayout mSymbolSelectView;
    private RelativeLayout mSymbolChangeSizeView;

    private TextView mCategoryNameView;

    /**
     * Index of the pager's current page; the scroll arrows move relative to it, and changePage
     * skips a move when it already matches.
     */
    private int mPageID;

    /**
     * On reset, any non-null value other than "simplelabel" hides the left button container.
     */
    private String mLabelType = "simplelabel";
    private SeekBar mChangeSymbolSizeSeekBar;

    /**
     * Last slider value, never 0 once the slider has moved; it seeds the slider when resize mode
     * opens and is read and set through getProgress and setProgress.
     */
    private int mProgress;

    /**
     * Static, so all instances share one list, which each construction reloads from resources; it
     * is indexed by page id.
     */
    private static List<String> sSymbolCategoryNameList;

    public SymbolSelectView(Context context) {
        super(context);
        init(context);
    }

    public SymbolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SymbolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(SymbolEventListenerInterface symbolEventListener, EditStateChangeListener editStateChangeListener) {
        mSymbolEventListener = symbolEventListener;
        mEditStateChangeListener = editStateChangeListener;
    }

    public void setLabelType(String labelType) {
        mLabelType = labelType;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * Returns the panel to the selected symbol's page in default mode. The title is set here as
     * well because changePage does nothing when the page already matches.
     */
    public void reset() {
        int pageID = SelectedItem.SYMBOL.getPageID();
        changePage(pageID);
        if (mCategoryNameView != null) {
            mCategoryNameView.setText(sSymbolCategoryNameList.get(pageID));
        }

        resetToDefaultView();

        mSymbolSelectPagerAdapter.notifyDataSetChanged();

        if (mLabelType != null && !mLabelType.equals("simplelabel")) {
            mLeftButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Default mode shows the pager, hides the slider and offers resize; the left button's click
     * handler tests for exactly this text.
     */
    private void resetToDefaultView() {
        mLeftButtonText.setText(R.string.resize);
        mLeftButton.setImageResource(R.drawable.ic_toolbar_symbol_size);

        mSymbolSelectView.setVisibility(View.VISIBLE);
        mSymbolChangeSizeView.setVisibility(View.GONE);
    }

    public void changePage(int id) {
        // Skips the move when id already equals mPageID; otherwise it records the new page right
        // away, without waiting for the page callback.
        if (mViewPager != null && mPageID != id) {
            mViewPager.setCurrentItem(id);
            mPageID = id;
        }
    }

    private void init(Context context) {

        sSymbolCategoryNameList = SymbolFrameUtility.getSymbolSelectPageCategoryNameList(getResources());

        mDoneButton.setOnClickListener(mDoneButtonClickListener);

        mLeftButton.setImageResource(R.drawable.ic_toolbar_symbol_size);
        mLeftButtonText.setText(R.string.resize);
        mMessageTextView.setVisibility(View.GONE);
        mLeftButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the button text. Example: tapping while it reads resize
                // relabels it exchange_symbol, loads mProgress into the slider and swaps the
                // views; the next tap returns to default mode.
                if (mLeftButtonText.getText().equals(getResources().getString(R.string.resize))) {
                    mLeftButtonText.setText(R.string.exchange_symbol);
                    mLeftButton.setImageResource(R.drawable.ic_toolbar_symbol_replace);
                    mChangeSymbolSizeSeekBar.setProgress(mProgress);
                    mSymbolSelectView.setVisibility(View.GONE);
                    mSymbolChangeSizeView.setVisibility(View.VISIBLE);
                } else {
                    resetToDefaultView();
                }
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and attached later through addContentView.
        mSymbolSelectView = (LinearLayout) layoutInflater.inflate(R.layout.view_symbol_select, null);

        mViewPager = (ViewPager) mSymbolSelectView.findViewById(R.id.symbol_select_pager);
        mScrollLeftButton = (ImageView) mSymbolSelectView.findViewById(R.id.button_symbol_select_scroll_left);
        mScrollLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps out-of-range indexes, and the arrows are hidden at the ends
                // anyway.
                mViewPager.setCurrentItem(mPageID - 1);
            }
        });
        mScrollRightButton = (ImageView) mSymbolSelectView.findViewById(R.id.button_symbol_select_scroll_right);
        mScrollRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(mPageID + 1);
            }
        });
        // Page 0 takes the first branch, which never reads the adapter, so this call works before
        // the adapter below exists.
        updateScrollButtonAppearance(0);

        // The cast requires the context to be a FragmentActivity, because the adapter needs its
        // support fragment manager.
        mSymbolSelectPagerAdapter = new SymbolSelectPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(),
                mViewPager, this);
        mViewPager.setAdapter(mSymbolSelectPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        CirclePageIndicator indicator = (CirclePageIndicator) mSymbolSelectView.findViewById(R.id.symbol_select_page_indicator);
        indicator.setViewPager(mViewPager);

        addContentView(mSymbolSelectView);

        mCategoryNameView = mSymbolSelectView.findViewById(R.id.symbol_select_category_name);
        mCategoryNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSymbolEventListener != null) {
                    // Opens the category picker for the current page; nothing happens before
                    // setListener has run.
                    mSymbolEventListener.showSymbolCategoryDialog(mPageID);
                }
            }
        });

        mSymbolChangeSizeView = (RelativeLayout) layoutInflater.inflate(R.layout.view_symbol_change_size, null);
        addContentView(mSymbolChangeSizeView);

        setClickablePreview();

        mSymbolChangeSizeView.setVisibility(View.GONE);
        mChangeSymbolSizeSeekBar = mSymbolChangeSizeView.findViewById(R.id.symbol_change_size_seekbar);
        mChangeSymbolSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A slider value of 0 is reported as 1, so the smallest size passed on is 1:
                // progress 0 gives 1, and 5 stays 5.
                if (progress == 0) {
                    progress++;
                }
                mProgress = progress;
                if (mSymbolEventListener != null) {
                    mSymbolEventListener.changeSymbolSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent when a drag ends, after its size changes, so the listener can finish the
                // resize.
                if (mSymbolEventListener != null) {
                    mSymbolEventListener.completeChangeSymbolSize();
                }
            }
        });

        // Matches the pager's first page, so changePage and the arrows both start from page 0.
        mPageID = 0;
    }

    @Override
    protected void dismiss() {
        if (mEditStateChangeListener != null) {
            mEditStateChangeListener.changeState(EditActivity.EditState.PREVIEW);
        }
        super.dismiss();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // View Pager Event
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, position is the leftmost visible page, so the arrows follow it
        // mid-swipe.
        updateScrollButtonAppearance(position);
    }

    @Override
    public void onPageSelected(int pageID) {
        // Keeps mPageID in step after swipes, arrow taps and changePage, and the title follows the
        // new page.
        mPageID = pageID;
        mCategoryNameView.setText(sSymbolCategoryNameList.get(pageID));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // SymbolSelectFragment.OnClickSymbolListener
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClickSymbol() {
        // Pages are refreshed first; the symbol reported is the one stored in SelectedItem.SYMBOL,
        // not a value passed to this callback.
        mSymbolSelectPagerAdapter.notifyDataSetChanged();

        // execute listener
        SymbolInfo info = SymbolFrameUtility.getCurrentSymbolInfo(SelectedItem.SYMBOL.getPageID(), SelectedItem.SYMBOL.getItemID());
        if (mSymbolEventListener != null) {
            mSymbolEventListener.onSymbolSelected(info);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Inner methods
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateScrollButtonAppearance(int page) {
        // Example with 5 pages: page 0 shows only the right arrow, page 4 only the left, and page
        // 2 both; page 0 is checked first.
        if (page == 0) {
            mScrollLeftButton.setVisibility(View.GONE);
            mScrollRightButton.setVisibility(View.VISIBLE);
        } else if (page == mSymbolSelectPagerAdapter.getCount() - 1) {
            mScrollLeftButton.setVisibility(View.VISIBLE);
            mScrollRightButton.setVisibility(View.GONE);
        } else {
            mScrollLeftButton.setVisibility(View.VISIBLE);
            mScrollRightButton.setVisibility(View.VISIBLE);
        }
    }

}
