/*
 * Image view that drops to half opacity while pressed and returns to full opacity on release,
 * driven by the framework's pressed-state calls.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button over the label; it dims while pressed so a tap shows.
 */
public class ClickableImageView extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.5f;

    public ClickableImageView(Context context) {
        super(context);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The framework's pressed state is kept before the alpha follows it.
        super.setPressed(pressed);
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
