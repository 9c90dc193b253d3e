/*
 * A list row whose checked state lives entirely in a child CheckBox, so any code that treats rows
 * as Checkable, such as a list view tracking checked items, drives that checkbox directly.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obvovan.ptouch.designandprint.R;

public class ListItemViewWithImage extends LinearLayout implements Checkable {

    /**
     * Found in onFinishInflate; isChecked, setChecked and toggle all read it, so the inflated
     * layout must contain list_checkbox before any of them is called.
     */
    private CheckBox mCheckBox;

    public ListItemViewWithImage(Context context) {
        super(context);
    }

    public ListItemViewWithImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemViewWithImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCheckBox = (CheckBox) findViewById(R.id.list_checkbox);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!mCheckBox.isChecked());
    }


}
