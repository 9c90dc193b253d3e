/*
 * A bar of three buttons (shift left, shift right, delete) inflated into this layout. All three
 * share one click listener, so that listener must tell them apart by the clicked view. The bar is
 * placed by translation, centred across the screen and just below the label, but never lower than
 * an anchor.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

public class ObjectControlView extends LinearLayout {

    private ClickableImageView mShiftLeftButton;
    private ClickableImageView mShiftRightButton;
    private ClickableImageView mDeleteButton;

    public ObjectControlView(Context context) {
        super(context);
        init(context);
    }

    public ObjectControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ObjectControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root, the layout is attached here and inflate returns this view, so the
        // lookups below search this bar's own children.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_object_control, this);

        mShiftLeftButton = layout.findViewById(R.id.button_object_control_shift_left);
        mShiftRightButton = layout.findViewById(R.id.button_object_control_shift_right);
        mDeleteButton = layout.findViewById(R.id.button_object_control_delete);
    }

    /**
     * One listener serves all three buttons; passing null clears it from all of them.
     */
    public void setClickListenerOnButton(OnClickListener listener) {
        mShiftLeftButton.setOnClickListener(listener);
        mShiftRightButton.setOnClickListener(listener);
        mDeleteButton.setOnClickListener(listener);
    }

    /**
     * Centres the bar horizontally within screenParams and places it below the label, capped to
     * sit above anchorY.
     */
    public void calculatePosition(Activity activity, float labelBottom, float anchorY, Rect screenParams) {
        float width = getResources().getDimension(R.dimen.object_control_view_width);
        float height = getResources().getDimension(R.dimen.space_40);
        float space = getResources().getDimension(R.dimen.space_3);

        // All sizes are pixels from getDimension. Example: screen width 1080 and bar width 600
        // give x = 240; a bar wider than the screen gives a negative x, which is clamped to 0.
        float x = (screenParams.width() - width) / 2;
        if (x < 0) {
            x = 0;
        } else if (x + width > screenParams.right) {
            x = screenParams.right - width;
        }

        // Only the magnitude of anchorY is used, so a negative anchor acts as its positive value.
        anchorY = Math.abs(anchorY);
        float y = screenParams.top - BrPrintLabelApp.getStatusBarHeight(activity) + labelBottom + space;
        // Example: screen top 0, status bar 24, label bottom 300 and space 3 give y = 279; with
        // anchorY 250 and height 40, the cap of 210 wins.
        if (y > anchorY - height) {
            y = anchorY - height;
        }

        setTranslationX(x);
        setTranslationY(y);
    }

}
