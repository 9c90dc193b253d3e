package com.obvovan.ptouch.ObjectParamCommon;

public class CBrush {
    /**
     * Names and values are paired by index. Style "NULL" draws the object in its own colour
     * ("PATTERN" with id "0" would draw it in the background colour).
     */
    public String[] mstBrushName = {"style", "color", "printColorNumber", "id"};
    public String[] mstBrushValue = {"NULL", "#000000", "1", "0"};

    public CBrush() {

    }

    public String[] getBrushName() {
        return (mstBrushName);
    }

    public String[] getBrushValue() {
        return (mstBrushValue);
    }
}
