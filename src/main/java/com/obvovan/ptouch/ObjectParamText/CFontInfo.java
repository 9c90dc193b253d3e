/*
 * Groups the logFont and fontExt attribute sets for a text object and forwards their getters;
 * setFontName changes only the logFont name value.
 */
package com.obvovan.ptouch.ObjectParamText;

public class CFontInfo {

    CLogFont cLogFont = new CLogFont();
    CFontExt cFontExt = new CFontExt();



    public String[] getLogFontName() {
        return cLogFont.getLogFontName();
    }

    public void setFontName(String fontName) {
        cLogFont.setFontName(fontName);
    }

    public String[] getLogFontValue() {
        return cLogFont.getLogFontValue();
    }

    public String[] getFontExtName() {
        return cFontExt.getFontExtName();
    }

    public String[] getFontExtValue() {
        return cFontExt.getFontExtValue();
    }

}
