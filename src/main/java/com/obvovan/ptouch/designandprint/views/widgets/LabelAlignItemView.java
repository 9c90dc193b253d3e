/*
 * Builds one alignment choice as a row with a check box, an icon and a description. Its Checkable
 * state is held only by the inner check box, so a list or group can check and uncheck the row like
 * a plain check box. setAlignData fills the icon and text from an enum entry, which pairs a
 * drawable with a string for left, center and right.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.obvovan.ptouch.designandprint.R;

public class LabelAlignItemView extends RelativeLayout implements Checkable {

    private AppCompatCheckBox mLabelAlignCheckBox;
    private ImageView mLabelAlignImageView;
    private TextView mLabelAlignDescriptionView;

    /**
     * Each entry pairs a drawable ID with a string ID, and setAlignData applies both.
     */
    public enum LabelAlignItemData {
        LEFT(R.drawable.format_alignment_left, R.string.label_alignment_left),
        CENTER(R.drawable.format_alignment_center, R.string.label_alignment_center),
        RIGHT(R.drawable.format_alignment_right, R.string.label_alignment_right);

        private final int mResourceID;
        private final int mDescriptionID;

        LabelAlignItemData(int resourceID, int descriptionID) {
            mResourceID = resourceID;
            mDescriptionID = descriptionID;
        }

        public int getResourceID() {
            return mResourceID;
        }

        public int getDescriptionID() {
            return mDescriptionID;
        }
    }

    public LabelAlignItemView(Context context) {
        super(context);
        init(context);
    }

    public LabelAlignItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelAlignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root and attaching returns this view, so the children sit
        // directly inside the row.
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.view_label_align_item, this);
        mLabelAlignCheckBox = (AppCompatCheckBox) container.findViewById(R.id.label_align_image_check_box);
        mLabelAlignImageView = (ImageView) container.findViewById(R.id.label_align_image);
        mLabelAlignDescriptionView = (TextView) container.findViewById(R.id.label_align_description);
    }

    public void setAlignData(LabelAlignItemData labelAlignItemData) {
        mLabelAlignImageView.setImageResource(labelAlignItemData.getResourceID());
        mLabelAlignDescriptionView.setText(labelAlignItemData.getDescriptionID());
    }

    @Override
    public boolean isChecked() {
        // No separate field holds the state, so the row and its check box cannot disagree.
        return mLabelAlignCheckBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mLabelAlignCheckBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        mLabelAlignCheckBox.setChecked(!mLabelAlignCheckBox.isChecked());
    }
}
