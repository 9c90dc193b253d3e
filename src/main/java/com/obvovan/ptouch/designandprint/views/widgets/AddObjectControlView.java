/*
 * Floating add button placed just above the label view, near the right edge of the selected
 * object. Each constructor inflates the layout into this LinearLayout and keeps a reference to the
 * button, so setClickListenerOnButton can be used on any instance. calculatePosition then moves
 * the whole view with translations rather than layout parameters.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

public class AddObjectControlView extends LinearLayout {

    private ClickableImageView mAddButton;

    public AddObjectControlView(Context context) {
        super(context);
        init(context);
    }

    public AddObjectControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddObjectControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) layoutInflater.inflate(
                R.layout.view_add_object_control, this, true
        );
        mAddButton = (ClickableImageView) root.findViewById(R.id.button_object_control_add);
    }

    public void setClickListenerOnButton(OnClickListener listener) {
        mAddButton.setOnClickListener(listener);
    }

    /**
     * Centres the button on the selected object's right edge and clamps it inside the box width.
     * For example, a right edge of 300 px with a 64 px button gives 268. In a 320 px wide box, 268
     * + 64 is more than 320, so the button is pulled back to 256. The top puts the button's bottom
     * at the label's top, measured below the status bar, and is floored at 0.
     */
    public void calculatePosition(LabelView labelView, Activity activity, Rect destBox) {
        float buttonWidth = getResources().getDimension(R.dimen.space_64);
        float buttonHeight = getResources().getDimension(R.dimen.space_48);

        float buttonLeft = labelView.getSelectedObjectRight() - buttonWidth / 2;
        if (buttonLeft < 0) {
            buttonLeft = 0;
        }
        else if (buttonLeft + buttonWidth > destBox.right - destBox.left) {
            buttonLeft = destBox.right - destBox.left - buttonWidth;
        }

        float buttonTop = destBox.top - BrPrintLabelApp.getStatusBarHeight(activity)
                + labelView.getLabelTopPosition() - buttonHeight;
        if (buttonTop < 0) {
            buttonTop = 0;
        }

        this.setTranslationX(buttonLeft);
        this.setTranslationY(buttonTop);

    }
}
