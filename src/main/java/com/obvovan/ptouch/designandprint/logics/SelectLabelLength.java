/*
 * Holds the label length limits and expresses them in millimetres or inches. The maximum depends
 * on the printer model and is rechecked on every read, while the minimum is a settable static. The
 * inch limits derive from the mm limits divided by 25.4 and rounded up. Callers use these limits
 * to clamp lengths, validate input, cap typed digits and fill range and error messages.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.text.InputFilter;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

import java.math.BigDecimal;

public class SelectLabelLength {
    public static final float MAX_LENGTH_MM_P710BT = 999F;
    public static final float MAX_LENGTH_MM_P300BT = 499F;
    public static final float MIN_LENGTH_MM = 25F;
    public static final float MIN_PRINT_RECT_LENGTH_MM = 17F;
    /**
     * Shared app-wide and overwritten on each getPaperMaxLengthMM call, so read it through that
     * getter.
     */
    private static float mPaperMaxLengthMM = MAX_LENGTH_MM_P710BT;
    private static float mPaperMinLengthMM = MIN_LENGTH_MM;

    public static float getPaperMinLengthMM() {
        return mPaperMinLengthMM;
    }

    public static void setPaperMinLengthMM(float mPaperMinLengthMM) {
        SelectLabelLength.mPaperMinLengthMM = mPaperMinLengthMM;
    }

    /**
     * Returns 499 mm for a PT300BT and 999 mm otherwise.
     */
    public static float getPaperMaxLengthMM() {
        if(PrinterController.isPT300BT(BrPrintLabelApp.getInstance())){
            mPaperMaxLengthMM = MAX_LENGTH_MM_P300BT;
        }
        else{
            mPaperMaxLengthMM = MAX_LENGTH_MM_P710BT;
        }
        return mPaperMaxLengthMM;
    }

    public static float getPaperMaxLength() {
        if (BrPrintLabelApp.isUsingInchCountry()) {
            return getPaperMaxLengthInch();
        } else {
            return getPaperMaxLengthMM();
        }
    }

    /**
     * Rounds up to three places: 25 / 25.4 = 0.98425… becomes 0.985.
     */
    public static float getPaperMinLengthInch() {
        BigDecimal bi = new BigDecimal(getPaperMinLengthMM() / 25.4f);
        return bi.setScale(3, BigDecimal.ROUND_UP).floatValue();
    }

    /**
     * Rounds up to two places: 999 / 25.4 = 39.33… becomes 39.34, and 499 / 25.4 = 19.64… becomes
     * 19.65.
     */
    public static float getPaperMaxLengthInch() {
        BigDecimal bi = new BigDecimal(getPaperMaxLengthMM() / 25.4f);
        return bi.setScale(2, BigDecimal.ROUND_UP).floatValue();
    }

    /**
     * Converts points to the current unit, then clamps to the limits. Inches keep their float
     * text, while millimetres are rounded to a whole number, so a clamped 25.4 prints as "25".
     */
    public static String getLabelLengthString(float heightPT) {

        if (BrPrintLabelApp.isUsingInchCountry()) {
            float inch = getValidateLength(true, ConvertUnit.convertPTToInch(heightPT));
            return String.valueOf(inch);
        } else {
            float mm = getValidateLength(false, ConvertUnit.convertPTToMM(heightPT));
            return String.valueOf(Math.round(mm));
        }
    }

    /**
     * Both bounds are inclusive and are taken in the current unit.
     */
    public static boolean isValidLength(float length) {
        if (BrPrintLabelApp.isUsingInchCountry()) {
            return SelectLabelLength.getPaperMinLengthInch() <= length && length <= SelectLabelLength.getPaperMaxLengthInch();
        } else {
            return SelectLabelLength.getPaperMinLengthMM() <= length && length <= SelectLabelLength.getPaperMaxLengthMM();
        }
    }

    /**
     * Clamps length into [min, max] for the requested unit; values inside that range pass through
     * unchanged.
     */
    public static float getValidateLength(boolean isInchUnit, float length) {
        float minLength = 0.0f;
        float maxLength = 0.0f;

        if (isInchUnit) {
            minLength = getPaperMinLengthInch();
            maxLength = getPaperMaxLengthInch();
        } else {
            minLength = getPaperMinLengthMM();
            maxLength = getPaperMaxLengthMM();
        }

        if (length < minLength) {
            return minLength;
        } else if (length > maxLength) {
            return maxLength;
        } else {
            return length;
        }
    }

    public static String getUnit(Context context) {
        return context.getString(BrPrintLabelApp.isUsingInchCountry() ? R.string.unit_inch : R.string.unit_mm);
    }

    /**
     * Caps the typed characters at 5 for inches, enough for "39.34", and at 3 for millimetres,
     * enough for "999".
     */
    public static InputFilter[] getFilters() {
        InputFilter[] filterArray = new InputFilter[1];
        if (BrPrintLabelApp.isUsingInchCountry()) {
            filterArray[0] = new InputFilter.LengthFilter(5);
        } else {
            filterArray[0] = new InputFilter.LengthFilter(3);
        }
        return filterArray;
    }

    /**
     * The format string receives the minimum, the unit and the maximum, in that order; millimetre
     * limits are truncated to int first.
     */
    public static String getInputDescriptionMessage(boolean IsRepeatUnitLength, Context context) {
        String acceptRange = context.getString(R.string.label_length_range_message);

        if (IsRepeatUnitLength) {
            acceptRange = context.getString(R.string.label_length_range_message_repeat_unit_length);
        }

        if (BrPrintLabelApp.isUsingInchCountry()) {
            return String.format(acceptRange,
                    String.valueOf(getPaperMinLengthInch()), ConvertUnit.INCH, String.valueOf(getPaperMaxLengthInch()));
        } else {
            return String.format(acceptRange,
                    String.valueOf((int) getPaperMinLengthMM()), ConvertUnit.MM, String.valueOf((int) getPaperMaxLengthMM()));

        }
    }

    /**
     * Same as the range message but without a unit argument: only the minimum and maximum are
     * passed.
     */
    public static String getErrorMessage(Context context) {
        String globalError = context.getString(R.string.error_input_invalid_label_length_value);
        if (BrPrintLabelApp.isUsingInchCountry()) {
            return String.format(globalError,
                    String.valueOf(getPaperMinLengthInch()), String.valueOf(getPaperMaxLengthInch()));

        } else {
            return String.format(globalError,
                    String.valueOf((int) getPaperMinLengthMM()), String.valueOf((int) getPaperMaxLengthMM()));
        }
    }
}
