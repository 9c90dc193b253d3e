/*
 * A tab header that inflates a layout with one text view and shows the given label in it; the
 * one-argument constructor leaves the frame empty.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.R;

public class MyLabelCustomTabView extends FrameLayout {
    /**
     * Field initializers run after super(context) returns, so getContext() is already set when
     * this lookup happens.
     */
    LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public MyLabelCustomTabView(Context context) {
        super(context);
    }

    public MyLabelCustomTabView(Context context, String text) {
        this(context);

        View view = inflater.inflate(R.layout.mylabel_tab_widget, null);
        final TextView tabText = (TextView) view.findViewById(R.id.mylabel_tab_textview);
        tabText.setText(text);
        this.addView(view);
    }
}
