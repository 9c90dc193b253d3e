/*
 * Keeps the three frame style attributes, category, stretchCenter and style, as parallel name and
 * value arrays; setters overwrite one index each, with stretchCenter stored as true or false text.
 */
package com.obvovan.ptouch.ObjectParamFrame;

public class CFrameStyle {
    public String[] mstFrameStyleName = {"category", "stretchCenter", "style"};
    public String[] mstFrameStyleValue = {"THIN", "true", "10"};

    public CFrameStyle() {

    }

    public void setCategory(String val) {
        mstFrameStyleValue[0] = val;
    }

    public void setStretchCenter(boolean val) {
        mstFrameStyleValue[1] = String.valueOf(val);
    }

    public void setStyle(String val) {
        mstFrameStyleValue[2] = val;
    }

    public String[] getFrameStyleName() {
        return (mstFrameStyleName);
    }

    public String[] getFrameStyleValue() {
        return (mstFrameStyleValue);
    }


}
