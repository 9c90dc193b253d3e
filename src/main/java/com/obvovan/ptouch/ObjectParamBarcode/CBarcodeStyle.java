/*
 * Holds the barcode style attributes as two parallel arrays of twelve names and twelve default
 * values, and each setter overwrites one fixed index in the value array. Booleans are stored as
 * the strings true or false through String.valueOf. The getters hand out the arrays themselves, so
 * later setter calls show through in any array a caller kept.
 */
package com.obvovan.ptouch.ObjectParamBarcode;

public class CBarcodeStyle {
    public String[] mstBarcodeStyleName = {"protocol", "lengths", "zeroFill", "barWidth", "barRatio", "humanReadable", "humanReadableAlignment", "checkDigit", "autoLengths", "margin", "sameLengthBar", "bearerBar"};
    /**
     * Index order must match mstBarcodeStyleName, with protocol at 0, lengths at 1 and so on; each
     * instance gets its own arrays.
     */
    public String[] mstBarcodeStyleValue = {"EAN13", "12", "false", "0.8pt", "1:3", "true", "LEFT", "true", "false", "true", "false", "false"};

    public CBarcodeStyle() {

    }

    public void setProtocol(String val) {
        mstBarcodeStyleValue[0] = val;
    }

    public void setLengths(String val) {
        mstBarcodeStyleValue[1] = val;
    }

    public void setZeroFill(boolean val) {
        mstBarcodeStyleValue[2] = String.valueOf(val);
    }

    public void setBarWidth(String val) {
        mstBarcodeStyleValue[3] = val;
    }

    public void setBarRatio(String val) {
        mstBarcodeStyleValue[4] = val;
    }

    public void setHumanReadable(boolean val) {
        mstBarcodeStyleValue[5] = String.valueOf(val);
    }

    public void setHumanReadableAlignment(String val) {
        mstBarcodeStyleValue[6] = val;
    }

    public void setCheckDigit(boolean val) {
        mstBarcodeStyleValue[7] = String.valueOf(val);
    }

    public void setAutoLength(boolean val) {
        mstBarcodeStyleValue[8] = String.valueOf(val);
    }

    public void setMargin(boolean val) {
        mstBarcodeStyleValue[9] = String.valueOf(val);
    }

    public void setSameLengthBar(boolean val) {
        mstBarcodeStyleValue[10] = String.valueOf(val);
    }

    public void setBearerBar(boolean val) {
        mstBarcodeStyleValue[11] = String.valueOf(val);
    }

    public String[] getBarcodeStyleName() {
        return (mstBarcodeStyleName);
    }

    public String[] getBarcodeStyleValue() {
        return (mstBarcodeStyleValue);
    }
    /**
     * Reads index 0, which CBarcodeParam.setArray compares against QRCODE.
     */
    public String getProtocol(){ return (mstBarcodeStyleValue[0]);}
}
