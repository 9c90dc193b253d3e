/*
 * Holds one label's editable settings: printer parameters, length in millimetres and inches, tape
 * appearance, alignment, write direction and flags. The length setters keep the two units in step
 * by converting through ConvertUnit. The colour getters turn the current appearance's ink and
 * label colours into hex strings through EditLabel. Frame and symbol support are read from the
 * widths in the current LabelParam.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.logics.ConvertUnit;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.SelectLabelLength;
import com.obvovan.ptouch.sdk.LabelParam;

import java.io.Serializable;

public class LabelSetting implements Serializable {

    /**
     * Starts as a new LabelParam. setLabelParam replaces it whole, and isSupportFrame and
     * isSupportSymbol read from it.
     */
    private LabelParam mLabelParam = new LabelParam();
    /**
     * The two length defaults come from SelectLabelLength separately, not by converting one into
     * the other. After any length setter runs, each value is derived from the other.
     */
    private float mLabelLengthMM = SelectLabelLength.getPaperMinLengthMM();
    private float mLabelLengthInch = SelectLabelLength.getPaperMinLengthInch();
    private LabelAppearance mLabelAppearance = LabelAppearance.BlackOnWhite;
    private Align mAlign = Align.LEFT;
    private WriteDirection mWriteDirection = WriteDirection.HORIZONTAL;
    private boolean mHasFrame = false;
    private boolean mIsOnlyNonSymbol = false;

    private boolean mIsRepeatTemplate = false;

    public LabelParam getLabelParam() {
        return mLabelParam;
    }

    public void setLabelParam(LabelParam labelParam) {
        this.mLabelParam = labelParam;
    }

    public float getLabelLengthMM() {
        return mLabelLengthMM;
    }

    /**
     * Stores the millimetre value and recomputes inches. Change length only through these setters
     * so the two fields stay consistent.
     */
    public void setLabelLengthMM(float labelLengthMM) {
        this.mLabelLengthMM = labelLengthMM;
        this.mLabelLengthInch = ConvertUnit.convertMmToInch(labelLengthMM);
    }

    public float getLabelLengthInch() {
        return mLabelLengthInch;
    }

    /**
     * The inverse of setLabelLengthMM: stores inches and derives millimetres.
     */
    public void setLabelLengthInch(float labelLengthInch) {
        this.mLabelLengthInch = labelLengthInch;
        this.mLabelLengthMM = ConvertUnit.convertInchToMM(labelLengthInch);
    }

    public LabelAppearance getLabelAppearance() {
        return mLabelAppearance;
    }

    public void setLabelAppearance(LabelAppearance labelAppearance) {
        this.mLabelAppearance = labelAppearance;
    }

    /**
     * Reads the current appearance, so it throws NullPointerException if the stored appearance is
     * null.
     */
    public String getInkColor() {
        return EditLabel.convertColorHexString(mLabelAppearance.getInkColorData().getRGB());
    }

    public String getPaperColor() {
        return EditLabel.convertColorHexString(mLabelAppearance.getLabelColorData().getRGB());
    }

    public WriteDirection getWriteDirection() {
        return mWriteDirection;
    }

    public void setWriteDirection(WriteDirection writeDirection) {
        this.mWriteDirection = writeDirection;
    }

    public Align getAlign() {
        return mAlign;
    }

    public void setAlign(Align align) {
        this.mAlign = align;
    }

    public boolean hasFrame() {
        return mHasFrame;
    }

    /**
     * Finds the appearance from raw colour data and a label-type byte through
     * LabelAppearance.valueFromColorInfo, then stores it with the one-argument setter.
     */
    public void setLabelAppearance(LabelColorData labelColorData, InkColorData inkColorData, byte labelType) {
        setLabelAppearance(LabelAppearance.valueFromColorInfo(labelColorData, inkColorData, labelType));
    }

    public void setHasFrame(boolean hasFrame) {
        this.mHasFrame = hasFrame;
    }

    public void setIsOnlyNonSymbol(boolean isOnlyNonSymbol) {
        this.mIsOnlyNonSymbol = isOnlyNonSymbol;
    }

    public boolean isOnlyNonSymbol() {
        return mIsOnlyNonSymbol;
    }

    public void setIsRepeatTemplate(boolean isRepeatTemplate) {
        this.mIsRepeatTemplate = isRepeatTemplate;
    }

    public boolean isRepeatTemplate() {
        return mIsRepeatTemplate;
    }

    /**
     * A frame needs a label width of 9 or more. For example, 6 gives false, while 9 and 12 give
     * true.
     */
    public boolean isSupportFrame() {
        return mLabelParam.labelWidth >= 9;
    }

    /**
     * True only when paperWidth equals 3.5 exactly.
     */
    public boolean isSupportSymbol() {
        return mLabelParam.paperWidth == 3.5;
    }

    /**
     * Each constant carries a default angle string, "0" for HORIZONTAL and "270" for VERTICAL.
     * Each overrides toggleValue to return the other constant, so toggling twice gives back the
     * starting value.
     */
    public enum WriteDirection {
        HORIZONTAL("0") {
            @Override
            public WriteDirection toggleValue() {
                return VERTICAL;
            }
        },
        VERTICAL("270") {
            @Override
            public WriteDirection toggleValue() {
                return HORIZONTAL;
            }
        };

        private String mDefaultAngle;

        WriteDirection(String defaultAngle) {
            this.mDefaultAngle = defaultAngle;
        }

        public String getDefaultAngle() {
            return mDefaultAngle;
        }

        public abstract WriteDirection toggleValue();
    }

    public enum Align {
        LEFT,
        CENTER_HORIZONTAL,
        RIGHT,
        TOP,
        BOTTOM,
        CENTER_VERTICAL
    }
}
