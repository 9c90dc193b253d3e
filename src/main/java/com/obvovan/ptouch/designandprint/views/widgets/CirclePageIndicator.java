/*
 * Draws one dot per page of the attached ViewPager's adapter, filling the current page in dark
 * grey and the others in light grey. It registers itself as the pager's page-change listener so
 * that each page selection updates the dot, and it forwards every page event to an optional
 * listener. setViewPager must come before setCurrentItem, which uses the pager directly. With no
 * pager or no adapter the count is zero and nothing is drawn.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.views.notifications.PageIndicator;

/**
 * A row of dots under a ViewPager, one per page, with the current page filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Dot radius in dp; the constructor converts it to pixels with the screen density.
     */
    private static final float RADIUS_DP = 4f;

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(Color.LTGRAY);
        mCurrentPaint.setColor(Color.DKGRAY);
    }

    /**
     * Read on each measure and draw, so a change in the adapter shows after notifyDataSetChanged.
     */
    private int getCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dot diameters plus gaps of one diameter give a centre spacing of 4r, the same as
        // onDraw's step. For example, 4dp at density 2 gives r = 8px, so three dots need 48 + 32 =
        // 80px plus padding. The +1 covers the truncation from the int cast.
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius * 2) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // left is the first dot's centre, placed so that the span of centres is centred in the
        // content area.
        float step = mRadius * 4;
        float rowWidth = (count - 1) * step;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, mRadius, i == mCurrentPage ? mCurrentPaint : mPagePaint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning here keeps the listener from being added twice to the same pager.
        if (mViewPager == view) {
            return;
        }
        // Detaches from the previous pager so that its page changes stop moving these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Asks for a new layout and redraw so the filled dot follows the selected page.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
