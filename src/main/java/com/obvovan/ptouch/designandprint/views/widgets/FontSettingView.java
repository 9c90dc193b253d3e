/*
 * Provides a floating panel for editing a label object's text and its font settings: font, size,
 * bold, italic, alignment and column. reset chooses a FontSettingStrategy from the object type and
 * shows or hides sections, and updateDisplayData then loads a FontParams into the controls. Call
 * reset first, because updateDisplayData reads the strategy. Style, alignment and size controls
 * change the shared mFontParams in place and report each change to the listener, together with the
 * size captured at load time. The left toolbar button switches between the text editor and the
 * font controls, and the done button sends the edited text to the listener before the panel is
 * dismissed.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obvovan.pns.lbxlibrarymanager.FontParams;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.ColumnData;
import com.obvovan.ptouch.designandprint.logics.Font;
import com.obvovan.ptouch.designandprint.logics.FontSetting;
import com.obvovan.ptouch.designandprint.logics.FontSettingStrategy;
import com.obvovan.ptouch.designandprint.views.notifications.FontEventListenerInterface;

import java.util.Locale;

public class FontSettingView extends FloatingContainerView {

    /**
     * Holds the font controls. It is hidden when the panel is built and becomes visible in the
     * FONT setting or for strategies other than EDIT_TEXT.
     */
    private LinearLayout mFontSettingContainer;

    // editor view
    private EditTextView mEditText;

    // font content view
    private TextView mFontNameTextView;
    private TextView mFontSizeTextView;
    private ToggleButton mBoldChangeButton;
    private ToggleButton mItalicChangeButton;
    private RadioGroup mTextAlignSelectGroup;
    private RelativeLayout mColumnCell;

    // data
    private String[] mFontFiles;
    /**
     * Parallel to mFontFiles by index, so entry i names the font stored in file entry i.
     */
    private String[] mFontNames;
    /**
     * The same object the caller passed to updateDisplayData; the listeners change it in place
     * rather than working on a copy.
     */
    private FontParams mFontParams;
    private ImageView mSelectedColumnView;

    /*
     * 表示領域の大きさを決めるための、基準となる画面の幅と高さ
     */
    private int mBaseViewWidth;
    /**
     * Screen size in pixels, read once in init; the content area is sized relative to these
     * values.
     */
    private int mBaseViewHeight;

    /**
     * May be null, so each callback path checks it before use.
     */
    private FontEventListenerInterface mFontEventListener;

    /**
     * Set by reset; its current setting (TEXT, FONT or DATE) decides which section
     * updateContentView shows.
     */
    private FontSettingStrategy mFontSettingStrategy;

    /**
     * The font size at the last updateDisplayData call. The size buttons do not update it, so
     * every onFontChanged after several steps still reports the size from load time.
     */
    private float oldFontSize;

    /**
     * Hides the left and done buttons before handing off to the column picker; if no listener is
     * set, nothing changes.
     */
    private final View.OnClickListener mColumnSelectCellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFontEventListener != null) {
                updateTitlebarState(false);
                mFontEventListener.onClickColumnSelect(mFontParams);
            }
        }
    };

    /**
     * On focus, shows the keyboard and shrinks the content area to the editor container height. On
     * blur, hides the keyboard and restores the height to 60%; for example, a base height of 1920
     * gives 1152.
     */
    private final OnFocusChangeListener mEditTextFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusEditText();
                updateContentViewSize(mBaseViewWidth, (int) getResources().getDimension(R.dimen.edit_text_container_height));

                if (mFontEventListener != null) {
                    mFontEventListener.onChangeTextInputState(true);
                }
            } else {
                // InputMethodManager を自力で閉じる
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // 幅:100%、高さ:60%
                updateContentViewSize(mBaseViewWidth, (int) (mBaseViewHeight * 0.6f));

                if (mFontEventListener != null) {
                    mFontEventListener.onChangeTextInputState(false);
                }
            }
        }
    };

    private final View.OnClickListener mFontSelectCellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFontEventListener != null) {
                updateTitlebarState(false);
                mFontEventListener.onClickFontSelect(mFontParams);
            }
        }
    };

    private final View.OnClickListener mFontSizeSelectCellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFontEventListener != null) {
                updateTitlebarState(false);
                mFontEventListener.onClickFontSizeSelect(mFontParams);
            }
        }
    };

    /**
     * Shared by both toggles and told apart by view id. The null check ignores toggles that happen
     * before any params are loaded.
     */
    private final CompoundButton.OnCheckedChangeListener mBoldItalicChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mFontParams == null) {
                return;
            }

            switch (buttonView.getId()) {
                case R.id.button_bold_change:
                    mFontParams.setBold(isChecked);
                    notifyFontChanged();
                    break;
                case R.id.button_italic_change:
                    mFontParams.setItalic(isChecked);
                    notifyFontChanged();
                    break;
            }
        }
    };

    /**
     * The align strings set here are the same ones updateFontStyleCheckStatus maps back to radio
     * ids, so a value written here shows correctly when the data is reloaded.
     */
    private final RadioGroup.OnCheckedChangeListener mTextAlignChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mFontParams == null) {
                return;
            }

            switch (checkedId) {
                case R.id.radio_button_text_align_center:
                    mFontParams.setAlign("CENTER");
                    notifyFontChanged();
                    break;
                case R.id.radio_button_text_align_right:
                    mFontParams.setAlign("RIGHT");
                    notifyFontChanged();
                    break;
                case R.id.radio_button_text_align_equal:
                    mFontParams.setAlign("EQUALLEN");
                    notifyFontChanged();
                    break;
                case R.id.radio_button_text_align_left:
                    mFontParams.setAlign("LEFT");
                    notifyFontChanged();
                    break;
            }
        }
    };

    /**
     * Supplies size stepping, typeface lookup and size display text for this view.
     */
    private Font fontModel = new Font();

    /**
     * Steps to the next larger or smaller size through Font. A result of zero or less leaves
     * mFontParams unchanged and sends no notification. This expects updateDisplayData to have been
     * called, since mFontParams is read without a null check.
     */
    private final View.OnClickListener mFontSizeChangeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            float fontSize = 0.0f;
            switch (v.getId()) {
                case R.id.button_font_size_up:
                    fontSize = fontModel.nextUpperFontSize(v.getContext(), mFontParams.getFontSize());
                    if (fontSize > 0.0f) {
                        mFontParams.setFontSize(fontSize);
                        notifyFontChanged();
                    }
                    break;
                case R.id.button_font_size_down:
                    fontSize = fontModel.nextLowerFontSize(v.getContext(), mFontParams.getFontSize());
                    if (fontSize > 0.0f) {
                        mFontParams.setFontSize(fontSize);
                        notifyFontChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * In the TEXT setting, the typed text is first sent to the listener so it is not lost when the
     * view switches away. EDIT_TEXT then advances the strategy's setting, and EDIT_DATE_TIME asks
     * the listener for a date dialog. The visible section is refreshed last so it matches the new
     * setting.
     */
    private final View.OnClickListener mLeftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFontSettingStrategy.getSetting().equals(FontSetting.TEXT)) {
                if (mFontEventListener != null) {
                    mFontEventListener.onTextValueChanged(mEditText.getText().toString());
                }
            }

            switch (mFontSettingStrategy) {
                case EDIT_TEXT:
                    mFontSettingStrategy.changeSetting();
                    break;
                case EDIT_DATE_TIME:
                    if (mFontEventListener != null) {
                        mFontEventListener.showDateDialog();
                    }
                    break;
                default:
                    break;
            }

            updateContentView();
        }
    };

    /**
     * Reports completion before dismissing, so the listener receives the text while the panel is
     * still in place.
     */
    private final OnClickListener mFontSettingDoneButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            clickDoneButton();
            dismiss();
        }
    };

    /**
     * Does nothing before reset has set a strategy. The text is sent only in the TEXT setting, and
     * onClickTextEditViewDoneButton follows whenever a listener is set.
     */
    public void clickDoneButton() {
        if (mFontSettingStrategy == null) {
            return;
        }

        switch (mFontSettingStrategy.getSetting()) {
            case TEXT:
                if (mFontEventListener != null) {
                    mFontEventListener.onTextValueChanged(mEditText.getText().toString());
                }
                break;
            case DATE:
            default:

                break;
        }

        if (mFontEventListener != null) {
            mFontEventListener.onClickTextEditViewDoneButton();
        }
    }

    public FontSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FontSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontSettingView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout against mContainerView without attaching it, wires every control, and
     * then adds it as content. It also caches the screen size and the font name arrays, and starts
     * the content area at full width and 60% height.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_font_setting, mContainerView, false);

        /*
         * EditText
         */
        mFontSettingContainer = (LinearLayout) layout.findViewById(R.id.font_setting);
        // Starts hidden; reset or updateContentView reveals it depending on the strategy and
        // setting.
        mFontSettingContainer.setVisibility(View.GONE);
        
        mEditText = (EditTextView) layout.findViewById(R.id.edit_text);
        mEditText.setOnFocusChangeListener(mEditTextFocusChangeListener);

        /*
         * フォント名
         */
        RelativeLayout cellFontSelect = (RelativeLayout) layout.findViewById(R.id.cell_font_select);
        cellFontSelect.setOnClickListener(mFontSelectCellClickListener);
        
        mFontNameTextView = (TextView) layout.findViewById(R.id.selected_font_name);
        
        /*
         * フォントサイズ
         */
        mFontSizeTextView = (TextView) layout.findViewById(R.id.font_size_value);
        LinearLayout cellFontSizeSelect = (LinearLayout) layout.findViewById(R.id.cell_font_size_select);
        cellFontSizeSelect.setOnClickListener(mFontSizeSelectCellClickListener);
        ImageView buttonFontSizeUp = (ImageView) layout.findViewById(R.id.button_font_size_up);
        buttonFontSizeUp.setOnClickListener(mFontSizeChangeButtonClickListener);
        ImageView buttonFontSizeDown = (ImageView) layout.findViewById(R.id.button_font_size_down);
        buttonFontSizeDown.setOnClickListener(mFontSizeChangeButtonClickListener);

        /*
         * フォント太文字・斜体
         */
        mBoldChangeButton = (ToggleButton) layout.findViewById(R.id.button_bold_change);
        mBoldChangeButton.setOnCheckedChangeListener(mBoldItalicChangeListener);
        
        mItalicChangeButton = (ToggleButton) layout.findViewById(R.id.button_italic_change);
        mItalicChangeButton.setOnCheckedChangeListener(mBoldItalicChangeListener);

        mTextAlignSelectGroup = (RadioGroup) layout.findViewById(R.id.text_align_select_group);
        mTextAlignSelectGroup.setOnCheckedChangeListener(mTextAlignChangeListener);

        mColumnCell = (RelativeLayout) layout.findViewById(R.id.cell_columns);
        mColumnCell.setOnClickListener(mColumnSelectCellClickListener);
        
        mSelectedColumnView = (ImageView) layout.findViewById(R.id.selected_column_image);

        /*
         * 画面更新
         */
        addContentView(layout);

        setClickablePreview();
        
        //tap set done
        mDoneButton.setOnClickListener(mFontSettingDoneButtonClickListener);
        
        mMessageTextView.setVisibility(View.GONE);
        mLeftButtonContainer.setOnClickListener(mLeftButtonListener);

        // Read once at construction; later size changes use these stored values.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mBaseViewWidth = metrics.widthPixels;
        mBaseViewHeight = metrics.heightPixels;

        mFontFiles = context.getResources().getStringArray(R.array.font_file);
        mFontNames = context.getResources().getStringArray(R.array.font_name);
        
        // Integer arithmetic gives the same height as the 0.6f path in the focus listener: 1920 *
        // 3 / 5 = 1152.
        updateContentViewSize(mBaseViewWidth, mBaseViewHeight * 3 / 5); // 幅:100%、高さ:60%
    }

    public void setListener(FontEventListenerInterface listener) {
        mFontEventListener = listener;
    }

    /**
     * Stores the caller's params and records their size as oldFontSize, then fills the font name
     * (drawn in its own typeface), the style toggles, the size text and the column image. The
     * editor text is replaced only for the EDIT_TEXT strategy.
     */
    public void updateDisplayData(FontParams params, String data) {
        mFontParams = params;
        oldFontSize = mFontParams.getFontSize();

        mFontNameTextView.setText(getFontNameFromFontFileName());

        Typeface tf = fontModel.getTypefaceFromFontParams(params);
        mFontNameTextView.setTypeface(tf);

        updateFontStyleCheckStatus();

        mFontSizeTextView.setText(fontModel.getDisplayFontSize(getContext(), params));

        mSelectedColumnView.setImageResource(ColumnData.resId(params.getColumn()));

        if (mFontSettingStrategy.equals(FontSettingStrategy.EDIT_TEXT)) {
            mEditText.setText(data);
        }
    }

    /**
     * Listeners are detached while checked states are set in code, so loading data does not fire
     * onFontChanged, and are reattached at the end. An unknown align value falls back to LEFT.
     */
    private void updateFontStyleCheckStatus() {
        mBoldChangeButton.setOnCheckedChangeListener(null);
        mItalicChangeButton.setOnCheckedChangeListener(null);
        mTextAlignSelectGroup.setOnCheckedChangeListener(null);

        mBoldChangeButton.setChecked(mFontParams.isBold());
        mItalicChangeButton.setChecked(mFontParams.isItalic());

        String align = mFontParams.getAlign();
        int checkedId;
        switch (align) {
            case "CENTER":
                checkedId = R.id.radio_button_text_align_center;
                break;
            case "RIGHT":
                checkedId = R.id.radio_button_text_align_right;
                break;
            case "EQUALLEN":
                checkedId = R.id.radio_button_text_align_equal;
                break;
            case "LEFT":
            default:
                checkedId = R.id.radio_button_text_align_left;
                break;
        }
        mTextAlignSelectGroup.check(checkedId);

        mBoldChangeButton.setOnCheckedChangeListener(mBoldItalicChangeListener);
        mItalicChangeButton.setOnCheckedChangeListener(mBoldItalicChangeListener);
        mTextAlignSelectGroup.setOnCheckedChangeListener(mTextAlignChangeListener);
    }

    /**
     * EDIT_TEXT shows the left button and the alignment group. Other strategies hide the editor
     * and alignment and show the font controls directly. The column cell appears only for the
     * object name "simplelabel".
     */
    public void reset(LBXObjectType objectType, String objectName) {
        mFontSettingStrategy = FontSettingStrategy.getStrategy(objectType);

        if (mFontSettingStrategy.equals(FontSettingStrategy.EDIT_TEXT)) {
            mLeftButton.setVisibility(View.VISIBLE);
            mTextAlignSelectGroup.setVisibility(View.VISIBLE);
        } else {
            mEditText.setVisibility(GONE);
            mFontSettingContainer.setVisibility(View.VISIBLE);

            mTextAlignSelectGroup.setVisibility(View.GONE);
        }

        if("simplelabel".equals(objectName)) {
            mColumnCell.setVisibility(View.VISIBLE);
        }
        else {
            mColumnCell.setVisibility(View.GONE);
        }

        updateContentView();
    }
    
    /**
     * The key is the part of the font file name before the first "_"; for example, "abc_b" gives
     * "abc". It is compared with each font file entry lowercased in the English locale, but the
     * key itself is not lowercased. When nothing matches, the last font name is returned.
     */
    private String getFontNameFromFontFileName(){
        String fontFileKey = mFontParams.getFontFileName().split("_")[0];
        
        for(int i = 0, len = mFontFiles.length; i<len; i++){
            if(fontFileKey.equals(mFontFiles[i].toLowerCase(Locale.ENGLISH))){
                return mFontNames[i];
            }
        }
        
        return mFontNames[mFontNames.length - 1];
    }

    /**
     * Selecting all the text means the first keystroke replaces it; the keyboard is requested
     * implicitly, so the system may decline to show it.
     */
    public void focusEditText() {
        mEditText.requestFocus();
        mEditText.selectAll();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * TEXT shows the editor and hides the font controls, and FONT does the reverse. DATE hides the
     * editor and leaves the font controls as they were. Each case first relabels the toolbar.
     */
    private void updateContentView() {

        FontSetting setting = mFontSettingStrategy.getSetting();
        switch (setting) {
            case TEXT:
                updateToolbar();
                mEditText.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                mFontSettingContainer.setVisibility(View.GONE);
                break;
            case FONT:
                updateToolbar();
                mEditText.setVisibility(View.GONE);
                mFontSettingContainer.setVisibility(View.VISIBLE);
                break;
            case DATE:
                updateToolbar();
                mEditText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The left button's icon and label show the setting it would switch to next, not the current
     * one.
     */
    private void updateToolbar() {
        FontSetting nextSetting = mFontSettingStrategy.nextSetting();
        mLeftButton.setImageResource(nextSetting.getImageId());
        mLeftButtonText.setText(nextSetting.getStringId());
    }

    public String getTextValue() {
        return mEditText.getText().toString();
    }

    /**
     * Always passes the load-time size, so the listener can compare it with the size now in
     * mFontParams.
     */
    private void notifyFontChanged() {
        if (mFontEventListener != null) {
            mFontEventListener.onFontChanged(mFontParams, oldFontSize);
        }
    }

    /**
     * Public because the cell taps hide these buttons here, and showing them again has to be
     * triggered from outside.
     */
    public void updateTitlebarState(boolean enabled) {
        if (enabled) {
            mLeftButtonContainer.setVisibility(View.VISIBLE);
            mDoneButton.setVisibility(View.VISIBLE);
        } else {
            mLeftButtonContainer.setVisibility(View.GONE);
            mDoneButton.setVisibility(View.GONE);
        }
    }
}
