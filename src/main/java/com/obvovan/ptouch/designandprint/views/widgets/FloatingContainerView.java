package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.views.notifications.FloatingViewEventListenerInterface;

/**
 * Base of the floating panels over the label editor. It fills its parent: a preview area over the
 * label, then the panel at the bottom with a title bar (left button, message, Done) and the
 * content container the subclasses fill.
 */
public class FloatingContainerView extends LinearLayout {

    protected Button mDoneButton;
    protected TextView mMessageTextView;
    protected View mLeftButtonContainer;
    protected ImageView mLeftButton;
    protected TextView mLeftButtonText;
    protected ViewGroup mContainerView;
    protected FloatingViewEventListenerInterface mFloatingViewEventListener;

    private View mPreview;
    private View mPanel;

    /**
     * The default Done action closes the panel.
     */
    protected final View.OnClickListener mDoneButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public FloatingContainerView(Context context) {
        super(context);
        init(context);
    }

    public FloatingContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout is attached to this view, so the ids below are found among its children.
        LayoutInflater.from(context).inflate(R.layout.view_floating_container, this, true);
        mPreview = findViewById(R.id.floating_preview);
        mPanel = findViewById(R.id.floating_panel);
        mLeftButtonContainer = findViewById(R.id.floating_left_button_container);
        mLeftButton = findViewById(R.id.floating_left_button);
        mLeftButtonText = findViewById(R.id.floating_left_button_text);
        mMessageTextView = findViewById(R.id.floating_message);
        mDoneButton = findViewById(R.id.floating_done_button);
        mContainerView = findViewById(R.id.floating_content);

        // Panels that set no size of their own take the full width and 40% of the height.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a screen 1920 px high gives a content height of 768 px.
        updateContentViewSize(metrics.widthPixels, (int) (metrics.heightPixels * 0.4f));
    }

    public void setFloatingViewEventListener(FloatingViewEventListenerInterface listener) {
        mFloatingViewEventListener = listener;
    }

    /**
     * Content views fill the container; several may be added and switched by visibility.
     */
    protected void addContentView(View view) {
        // Each content view is added in FrameLayout params, filling the container.
        mContainerView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void updateContentViewSize(int widthPx, int heightPx) {
        // The container already has layout params from the inflated layout, and only their size is
        // changed.
        ViewGroup.LayoutParams params = mContainerView.getLayoutParams();
        params.width = widthPx;
        params.height = heightPx;
        mContainerView.setLayoutParams(params);
    }

    /**
     * Dims the area over the label and keeps touches from reaching the label.
     */
    protected void greyOutPreview() {
        // Black at alpha 0x80 of 0xFF dims the label to about half.
        mPreview.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        // A clickable view takes the touches, so the label underneath doesn't get them.
        mPreview.setClickable(true);
    }

    /**
     * A tap on the area over the label acts as the Done button.
     */
    protected void setClickablePreview() {
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs whatever listener is set on Done, which may be a subclass's
                // own listener rather than the default one.
                mDoneButton.performClick();
            }
        });
    }

    /**
     * Hides the panel and tells the listener, when one is set.
     */
    protected void dismiss() {
        // The panel is hidden before the listener is told.
        setVisibility(GONE);
        if (mFloatingViewEventListener != null) {
            mFloatingViewEventListener.hide();
        }
    }

    /**
     * The top of the panel (its title bar) in the parent's coordinates.
     */
    public int getContainerViewTop() {
        // getTop() is relative to this view's parent and the panel's top is relative to this view,
        // so their sum is in the parent's coordinates.
        return getTop() + mPanel.getTop();
    }
}
