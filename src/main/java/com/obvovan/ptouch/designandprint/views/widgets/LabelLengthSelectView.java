/*
 * Lets the user choose between an automatic label length and a typed one, using a switch and a
 * numeric text field shown only in manual mode. Pressing done runs clickDoneButton, which
 * validates the typed value, stores it as inches or millimetres depending on the region, and
 * dismisses the view only when that succeeds. In auto mode the stored length is 0, and updateView
 * treats a stored length of 0 mm as auto when it restores the switch and the text. Focus changes
 * on the text field resize the content area and show or hide the soft keyboard, and they tell the
 * listener about the text-input state.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.SelectLabelLength;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LabelLengthSelectView extends LabelSettingFloatingView {
    private SwitchCompat mSwitch;
    private EditTextView mEditText;
    private TextView mCaptionAutoTextView;
    private TextView mCaptionManualTextView;
    private RelativeLayout mLabelLengthManualInputContainer;
    /**
     * Content height used in auto mode and while the text field has no focus: 60% of the screen
     * height, taken in init.
     */
    private int mViewHeightWhenAutoLength;
    private int mBaseViewWidth;

    /**
     * Keeps the view open when validation fails, so the user can correct the value.
     */
    private final View.OnClickListener mLabelLengthSelectDoneButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (clickDoneButton()) {
                dismiss();
            }
        }
    };

    /**
     * Length passed in by updateView; it pre-fills the text field when the switch turns manual
     * mode on.
     */
    private float mAutoCalculatedLength = 0.0f;

    public LabelLengthSelectView(Context context) {
        super(context);
        init(context);
    }

    public LabelLengthSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelLengthSelectView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns false, after reporting ERROR_INVALID_LABEL_LENGTH, when the text is not a number or
     * SelectLabelLength.isValidLength rejects it. Otherwise it stores the value and notifies the
     * listener. In auto mode the value stays 0.0f, which is what marks the length as automatic
     * when updateView later reads it back.
     */
    public boolean clickDoneButton() {
        float value = 0.0f;
        if (mSwitch.isChecked()) {
            try {
                value = Float.valueOf(mEditText.getText().toString());
            } catch (NumberFormatException e) {
                if (mLabelSettingEventListener != null) {
                    mLabelSettingEventListener.receiveError(Error.ERROR_INVALID_LABEL_LENGTH);
                }
                return false;
            }

            if (!SelectLabelLength.isValidLength(value)) {
                if (mLabelSettingEventListener != null) {
                    mLabelSettingEventListener.receiveError(Error.ERROR_INVALID_LABEL_LENGTH);
                }
                return false;
            }
        } else {
            // if auto mode, set default align = left
            mLabelSetting.setAlign(LabelSetting.Align.LEFT);
        }

        // The same number is stored in the unit the region displays, so the typed text is never
        // converted between units here.
        if (BrPrintLabelApp.isUsingInchCountry()) {
            mLabelSetting.setLabelLengthInch(value);
        } else {
            mLabelSetting.setLabelLengthMM(value);
        }

        if (mLabelSettingEventListener != null) {
            mLabelSettingEventListener.onLabelSettingChanged();
        }

        return true;
    }

    private void init(Context context) {
        LinearLayout container = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_length_setting, null);
        mEditText = (EditTextView) container
                .findViewById(R.id.label_length_input);
        mEditText.setOnFocusChangeListener(mEditTextFocusChangeListener);

        // Enter on key-down clears focus, which makes the focus listener hide the keyboard and
        // restore the auto-mode height. Returning false lets the key event continue to default
        // handling.
        mEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    v.clearFocus();
                }

                return false;
            }

        });
        // disable to enter text first (because has auto mode).
        mEditText.setVisibility(View.GONE);

        mSwitch = (SwitchCompat) container.findViewById(R.id.auto_length_switch);
        // Set before the listener is attached, so this initial state fires no callback.
        mSwitch.setChecked(false);
        mSwitch.setOnCheckedChangeListener(mSwitchEventListener);

        mLabelLengthManualInputContainer = (RelativeLayout) container.findViewById(R.id.label_length_manual_input_container);

        TextView lengthUnit = (TextView) container.findViewById(R.id.label_length_text);
        lengthUnit.setText(SelectLabelLength.getUnit(getContext()));

        mCaptionAutoTextView = (TextView) container.findViewById(R.id.label_caption_auto);
        mCaptionManualTextView = (TextView) container.findViewById(R.id.label_caption_manual);

        mMessageTextView.setText(LabelSettingItem.LENGTH.getTitle());

        mDoneButton.setOnClickListener(mLabelLengthSelectDoneButtonListener);

        mLeftButtonContainer.setVisibility(View.GONE);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mBaseViewWidth = metrics.widthPixels;
        // Set before addContentView and updateContentViewSize so the first sizing uses it;
        // greyOutPreview is then applied just as in the width view.
        mViewHeightWhenAutoLength = (int) (metrics.heightPixels * 0.6f);
        addContentView(container);
        updateContentViewSize(metrics.widthPixels, mViewHeightWhenAutoLength);

        greyOutPreview();
    }

    private View.OnFocusChangeListener mEditTextFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus, portrait mode sizes the content to the sum of the space_144 and space_48
            // dimensions, while landscape keeps the auto-mode height.
            if (hasFocus) {
                focusEditText();

                // focused
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int keyboardHeight = (int) getResources().getDimension(R.dimen.space_144);
                    int tabHeight = (int) getResources().getDimension(R.dimen.space_48);
                    updateContentViewSize(mBaseViewWidth, keyboardHeight + tabHeight);
                } else {
                    updateContentViewSize(mBaseViewWidth, mViewHeightWhenAutoLength);
                }

                if (mLabelSettingEventListener != null) {
                    mLabelSettingEventListener.onChangeTextInputState(true);
                }
            } else {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                updateContentViewSize(mBaseViewWidth, mViewHeightWhenAutoLength);

                if (mLabelSettingEventListener != null) {
                    mLabelSettingEventListener.onChangeTextInputState(false);
                }
            }
        }

    };

    /**
     * Does nothing in auto mode. When called from the focus listener, focus is already held, so
     * only the select-all and keyboard request take effect.
     */
    public void focusEditText() {
        if (!mSwitch.isChecked()) {
            return;
        }

        if (!mEditText.hasFocus()) {
            mEditText.requestFocus();
        }

        mEditText.selectAll();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private CompoundButton.OnCheckedChangeListener mSwitchEventListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == false) {
                mEditText.setVisibility(View.GONE);
                mCaptionAutoTextView.setVisibility(View.VISIBLE);

                mLabelLengthManualInputContainer.setVisibility(View.GONE);
            } else {

                mEditText.setVisibility(View.VISIBLE);
                if (BrPrintLabelApp.isUsingInchCountry()) {
                    // Inch values may need a decimal point, while millimetre entry accepts whole
                    // digits only.
                    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                mEditText.setFilters(SelectLabelLength.getFilters());
                // Pre-fills manual mode with the auto-calculated length. updateView may overwrite
                // this right afterwards with the stored length.
                mEditText.setText(SelectLabelLength.getLabelLengthString(mAutoCalculatedLength));

                mLabelLengthManualInputContainer.setVisibility(View.VISIBLE);
                mCaptionAutoTextView.setVisibility(View.GONE);

                focusEditText();
            }
        }

    };

    /**
     * Call after setLabelSetting, because it reads mLabelSetting. setChecked triggers the switch
     * listener only when the state actually changes, and that listener would fill in the auto
     * length, so the stored manual value is written after setChecked to take priority.
     */
    public void updateView(float autoCalculatedLength) {
        this.mAutoCalculatedLength = autoCalculatedLength;

        updateRepeatText();
        mCaptionManualTextView.setText(SelectLabelLength.getInputDescriptionMessage(mLabelSetting.isRepeatTemplate(), getContext()));

        // update view when start
        if (mLabelSetting.getLabelLengthMM()  == 0.0f) {
            mSwitch.setChecked(false);
        } else {
            mSwitch.setChecked(true);

            // set manual number
            if (BrPrintLabelApp.isUsingInchCountry()) {
                // Worked example for inches: 12.34567 rounds HALF_UP to 12.3457, then UP to 2
                // places gives 12.35; at or under 10, 3.14159 becomes 3.1416 and then 3.142.
                float non_scaled_inch = mLabelSetting.getLabelLengthInch();
                float scaled;

                BigDecimal bd = new BigDecimal(non_scaled_inch);
                if (non_scaled_inch > 10) {
                    bd = bd.setScale(4, RoundingMode.HALF_UP);
                    scaled = bd.setScale(2, RoundingMode.UP).floatValue();
                } else {
                    bd = bd.setScale(4, RoundingMode.HALF_UP);
                    scaled = bd.setScale(3, RoundingMode.UP).floatValue();
                }

                mEditText.setText(String.valueOf(scaled));
            } else {
                // Millimetres are shown rounded to a whole number, matching the digits-only input
                // type.
                mEditText.setText(String.valueOf(Math.round(mLabelSetting.getLabelLengthMM())));
            }

            // Only the manual branch calls show, and it assumes the floating-view listener has
            // been set.
            mFloatingViewEventListener.show();
        }
    }

    private void updateRepeatText() {
        // The description text is looked up from the whole view hierarchy, which includes the
        // inflated content.
        TextView descriptionTextView = (TextView) findViewById(R.id.set_numeric_text);
        if (mLabelSetting.isRepeatTemplate()) {
            descriptionTextView.setText(R.string.set_numeric_repeat_unit_length);
            mCaptionAutoTextView.setText(R.string.set_automatically_repeat_unit_length);
        } else {
            descriptionTextView.setText(R.string.set_numeric);
            mCaptionAutoTextView.setText(R.string.set_automatically);
        }
    }
}
