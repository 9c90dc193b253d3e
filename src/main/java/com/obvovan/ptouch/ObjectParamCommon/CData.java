/*
 * Holds the object's content text in a one-element value array; setData replaces element 0, which
 * CBarcodeParam uses as the text entry.
 */
package com.obvovan.ptouch.ObjectParamCommon;

public class CData {
    public String[] mstDataName = {""};
    public String[] mstDataValue = {"123456789012"};

    public CData() {

    }

    public void setData(String val) {
        mstDataValue[0] = val;
    }

    public String[] getDataName() {
        return (mstDataName);
    }

    public String[] getDataValue() {
        return (mstDataValue);
    }
}
