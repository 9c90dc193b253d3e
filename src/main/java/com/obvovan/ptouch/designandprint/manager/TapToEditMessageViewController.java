/*
 * Manages two hint overlays above a label view: a general tap-to-edit message and a barcode one.
 * The constructor adds both to the parent hidden, and the show and dismiss methods only change
 * visibility and position. Showing measures the label view's visible on-screen rectangle and its
 * label top position. These are passed to the overlay's updateDisplayPosition with the context
 * cast to AppCompatActivity, so the context must be one or the cast throws ClassCastException.
 */
package com.obvovan.ptouch.designandprint.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.ptouch.designandprint.views.widgets.BarcodeTapToEditView;
import com.obvovan.ptouch.designandprint.views.widgets.TapToEditView;

public class TapToEditMessageViewController {

    private final Context           mContext;
    private final ViewGroup         mParentViewGroup;
    private final LabelView         mLabelView;
    /**
     * Both overlays are created once in the constructor and reused, so they are non-null for the
     * controller's whole life.
     */
    private       TapToEditView     mTapToEditMessageView;
    private BarcodeTapToEditView mBarcodeTapToEditMessageView;

    public TapToEditMessageViewController(
            final Context context,
            final ViewGroup parent,
            final LabelView labelView
    ) {

        mContext = context;
        mParentViewGroup = parent;
        mLabelView = labelView;
        initTapToEditMessageView();
        initBarcodeTapToEditMessageView();

    }

    private void initTapToEditMessageView() {
        mTapToEditMessageView = new TapToEditView(mContext);
        mTapToEditMessageView.setVisibility(View.GONE);
        // Added hidden at once, so later showing only flips visibility and never adds the view
        // again.
        mParentViewGroup.addView(mTapToEditMessageView);
    }

    private void initBarcodeTapToEditMessageView() {
        mBarcodeTapToEditMessageView = new BarcodeTapToEditView(mContext);
        mBarcodeTapToEditMessageView.setVisibility(View.GONE);
        mParentViewGroup.addView(mBarcodeTapToEditMessageView);
    }

    public void showTapToEditMessageView() {

        final Rect r = new Rect();
        // Fills r with the visible part of the label view in window coordinates, the reference
        // frame the overlay is positioned against.
        mLabelView.getGlobalVisibleRect(r);

        mTapToEditMessageView.updateDisplayPosition(
                (AppCompatActivity) mContext,
                r,
                mLabelView.getLabelTopPosition()
        );

        mTapToEditMessageView.setVisibility(View.VISIBLE);

    }

    public void showBarcodeEditMessageView(float imageX,float imageY) {

        final Rect r = new Rect();
        mLabelView.getGlobalVisibleRect(r);

        // The barcode overlay is made visible before it is positioned, while the tap-to-edit
        // overlay is positioned first.
        mBarcodeTapToEditMessageView.setVisibility(View.VISIBLE);
        mBarcodeTapToEditMessageView.updateDisplayPosition(
                (AppCompatActivity) mContext,
                r,
                mLabelView.getLabelTopPosition(),
                imageX,
                imageY
        );

    }

    public void dismissBarcodeEditMessageView() {
        mBarcodeTapToEditMessageView.setVisibility(View.GONE);
    }

    public int getBarcodeWidth() {
        // Reads the width of the overlay's first child, which stays 0 until that child has been
        // laid out.
        return mBarcodeTapToEditMessageView.getChildAt(0).getWidth();
    }

    public void dismissTapToEditMessageView() {
        mTapToEditMessageView.setVisibility(View.GONE);
    }

    public boolean isShownTapToEditMessageView() {
        // isShown is true only while this view and all of its ancestors are visible.
        return mTapToEditMessageView.isShown();
    }

    public void onBarcodeClick(View.OnClickListener clickListener) {

        mBarcodeTapToEditMessageView.setOnClickListener(clickListener);

    }

}
