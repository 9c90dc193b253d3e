/*
 * A hint bar inflated from view_tap_to_edit into itself, placed by translation just above a tapped
 * view at a fixed left margin.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

public class TapToEditView extends LinearLayout {

    public TapToEditView(Context context) {
        super(context);
        init(context);
    }

    public TapToEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TapToEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_tap_to_edit, this, true);
    }

    public void updateDisplayPosition(AppCompatActivity activity, Rect clickedViewRect, float labelViewTop) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            // Without an action bar the offset can't be computed, so the view keeps its previous
            // position.
            return;
        }

        float height = getResources().getDimension(R.dimen.tap_to_edit_view_height);
        // x is a fixed margin, independent of where the tapped view sits horizontally.
        float x = getResources().getDimension(R.dimen.space_6);
        // Example: top 500, bar 56, status 24, label top 10, height 40 gives y = 390.
        float y = clickedViewRect.top - actionBar.getHeight() - BrPrintLabelApp.getStatusBarHeight(activity)
                + labelViewTop - height;

        // Clamping keeps the hint on screen when the tapped view is near the top: a computed y of
        // -15 becomes 0.
        if (y < 0) {
            y = 0;
        }

        setTranslationX(x);
        setTranslationY(y);
    }
}
