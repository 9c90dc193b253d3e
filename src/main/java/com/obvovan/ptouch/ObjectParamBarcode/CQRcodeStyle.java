/*
 * Keeps the six QR code style attribute names next to their default values, and each setter
 * replaces one indexed value as given. getQRcodeStyleName and getQRcodeStyleValue return the live
 * arrays, which CBarcodeParam attaches to the qrcodeStyle start tag.
 */
package com.obvovan.ptouch.ObjectParamBarcode;

public class CQRcodeStyle {
    public String[] mstQRcodeStyleName = {"model", "eccLevel", "cellSize", "mbcs", "joint", "version"};
    public String[] mstQRcodeStyleValue = {"2", "7%", "1.6pt", "auto", "1", "auto"};

    public CQRcodeStyle() {

    }

    public void setModel(String val) {
        mstQRcodeStyleValue[0] = val;
    }

    public void setEccLevel(String val) {
        mstQRcodeStyleValue[1] = val;
    }

    public void setCellSize(String val) {
        mstQRcodeStyleValue[2] = val;
    }

    public void setMbcs(String val) {
        mstQRcodeStyleValue[3] = val;
    }

    public void setJoint(String val) {
        mstQRcodeStyleValue[4] = val;
    }

    public void setVersion(String val) {
        mstQRcodeStyleValue[5] = val;
    }

    public String[] getQRcodeStyleName() {
        return (mstQRcodeStyleName);
    }

    public String[] getQRcodeStyleValue() {
        return (mstQRcodeStyleValue);
    }
}
