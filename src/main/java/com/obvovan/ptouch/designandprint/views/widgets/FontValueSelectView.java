/*
 * Provides a floating panel with a single-choice list for picking one font value. It hides the
 * left toolbar button and adds an inflated list as its content. Subclasses fill mListView and use
 * mFontParams and mFontEventListener. The done button, and also every touch event delivered to
 * this view, reports completion to the listener with the Default view type.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obvovan.pns.lbxlibrarymanager.FontParams;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.FontValueSettingViewType;
import com.obvovan.ptouch.designandprint.views.notifications.FontEventListenerInterface;

public class FontValueSelectView extends FloatingContainerView {
    protected FontParams mFontParams;
    protected FontEventListenerInterface mFontEventListener;

    protected ListView mListView;

    private final View.OnClickListener mFontValueSelectViewDoneButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyDoneButtonClick();
            dismiss();
        }
    };

    public FontValueSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FontValueSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontValueSelectView(Context context) {
        super(context);
        init(context);
    }

    public void setListener(FontEventListenerInterface listener) {
        mFontEventListener = listener;
    }

    /**
     * Private, so a subclass's own init does not override it; it runs inside each constructor
     * before the subclass's init.
     */
    private void init(Context context) {
        mDoneButton.setOnClickListener(mFontValueSelectViewDoneButtonClickListener);
        mLeftButtonContainer.setVisibility(GONE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so that addContentView can place it; mListView is then looked
        // up by id inside the inflated view.
        ListView listView = (ListView) inflater.inflate(R.layout.single_choice_listview, mContainerView, false);
        mListView = (ListView) listView.findViewById(R.id.single_choice_list);
        addContentView(listView);
    }

    public void setFontParams(FontParams params) {
        mFontParams = params;
    }

    protected void notifyDoneButtonClick() {
        if (mFontEventListener != null) {
            mFontEventListener.onClickFontValueSelectViewDoneButton(FontValueSettingViewType.Default);
        }
    }

    /**
     * Completion is reported for each touch event delivered to this view, so one gesture can
     * notify the listener several times before the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        notifyDoneButtonClick();
        return super.onTouchEvent(event);
    }
}
