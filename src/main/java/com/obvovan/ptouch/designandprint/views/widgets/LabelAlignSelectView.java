/*
 * Shows a floating panel of three alignment rows that edit the inherited mLabelSetting. A click on
 * a row sets the matching alignment, unchecks the others and checks that row, then notifies the
 * label-setting listener. updateCheckBoxPosition does the reverse, syncing the checks from the
 * current setting. mLabelSetting is used without a null check, so it must be set before a click or
 * before updateCheckBoxPosition runs.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;

public class LabelAlignSelectView extends LabelSettingFloatingView {

    private LabelAlignItemView mAlignLeftButton, mAlignCenterButton, mAlignRightButton;

    /**
     * The listener is notified on every click, even when the alignment was already the clicked
     * one.
     */
    private View.OnClickListener mAlignButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_label_align_left:
                    // Clicking the alignment that is already set leaves the checks and the setting
                    // untouched.
                    if (!mLabelSetting.getAlign().equals(LabelSetting.Align.LEFT)) {
                        resetCheckButton();
                        mAlignLeftButton.setChecked(true);
                        mLabelSetting.setAlign(LabelSetting.Align.LEFT);
                    }
                    break;

                case R.id.button_label_align_center:
                    // Center is written as CENTER_HORIZONTAL unless either centre is already set,
                    // so a vertical label keeps CENTER_VERTICAL.
                    if (!(mLabelSetting.getAlign().equals(LabelSetting.Align.CENTER_HORIZONTAL) || mLabelSetting.getAlign().equals(LabelSetting.Align.CENTER_VERTICAL))) {
                        resetCheckButton();
                        mAlignCenterButton.setChecked(true);
                        mLabelSetting.setAlign(LabelSetting.Align.CENTER_HORIZONTAL);
                    }
                    break;

                case R.id.button_label_align_right:
                    if (!mLabelSetting.getAlign().equals(LabelSetting.Align.RIGHT)) {
                        resetCheckButton();
                        mAlignRightButton.setChecked(true);
                        mLabelSetting.setAlign(LabelSetting.Align.RIGHT);
                    }
                    break;

            }
            if (mLabelSettingEventListener != null) {
                mLabelSettingEventListener.onLabelSettingChanged();
            }
        }
    };

    public LabelAlignSelectView(Context context) {
        super(context);
        init(context);
    }

    public LabelAlignSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelAlignSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and attached by addContentView.
        LinearLayout container = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_label_align_setting, null);

        mAlignLeftButton = (LabelAlignItemView) container.findViewById(R.id.button_label_align_left);
        mAlignLeftButton.setAlignData(LabelAlignItemView.LabelAlignItemData.LEFT);
        mAlignLeftButton.setOnClickListener(mAlignButtonClickListener);

        mAlignCenterButton = (LabelAlignItemView) container.findViewById(R.id.button_label_align_center);
        mAlignCenterButton.setAlignData(LabelAlignItemView.LabelAlignItemData.CENTER);
        mAlignCenterButton.setOnClickListener(mAlignButtonClickListener);

        mAlignRightButton = (LabelAlignItemView) container.findViewById(R.id.button_label_align_right);
        mAlignRightButton.setAlignData(LabelAlignItemView.LabelAlignItemData.RIGHT);
        mAlignRightButton.setOnClickListener(mAlignButtonClickListener);

        addContentView(container);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Full screen width and 60% of the screen height. For example, a 1920 px tall screen gives
        // 1152 px, truncated by the int cast.
        updateContentViewSize(metrics.widthPixels, (int) (metrics.heightPixels * 0.6f));
        mMessageTextView.setText(getResources().getString(R.string.setting_item_alignment_title));
        mDoneButton.setOnClickListener(mDoneButtonClickListener);
        mLeftButtonContainer.setVisibility(GONE);
    }

    /**
     * Both centre values map to the center row. An alignment matching none of these branches
     * leaves all three rows unchecked.
     */
    public void updateCheckBoxPosition() {
        resetCheckButton();
        if (mLabelSetting.getAlign().equals(LabelSetting.Align.LEFT)) {
            mAlignLeftButton.setChecked(true);
        } else if (mLabelSetting.getAlign().equals(LabelSetting.Align.CENTER_HORIZONTAL)
                || mLabelSetting.getAlign().equals((LabelSetting.Align.CENTER_VERTICAL))) {
            mAlignCenterButton.setChecked(true);
        } else if (mLabelSetting.getAlign().equals(LabelSetting.Align.RIGHT)) {
            mAlignRightButton.setChecked(true);
        }
    }

    /**
     * Clearing all three rows before checking one keeps at most one row checked.
     */
    private void resetCheckButton() {
        mAlignLeftButton.setChecked(false);
        mAlignCenterButton.setChecked(false);
        mAlignRightButton.setChecked(false);
    }
}
