/*
 * Holds the logFont attribute names and their default values, paired by index, for the logFont
 * elements of the text builder.
 */
package com.obvovan.ptouch.ObjectParamText;

public class CLogFont {

    public String mstLogFontName[] = new String[] {

            "italic",                                                                     //0
            "weight",                                                                     //1
            "charSet",                                                                     //2
            "pitchAndFamily",                                                                     //3
            "width",                                                                     //4
            "name"                                                                     //5

    };

    /**
     * Six values, one per name in the same order; numeric settings are stored as strings, like
     * every other attribute value.
     */
    public String mstLogFontValue[] = new String[] {

            "false",                                                                     //0
            "400",                                                                       //1
            "0",                                                                     //2
            "34",                                                                     //3
            "0",                                                                     //4
            "San Diego"                                                                     //5

    };

    public String[] getLogFontName() {
        return mstLogFontName;
    }

    public String[] getLogFontValue() {
        return mstLogFontValue;
    }

    public void setFontName(String fontName) {
        // Index 5 is the name attribute, and the other five values keep their defaults. The text
        // builder reads this array for both of its logFont START tags (indices 10 and 26 there),
        // so the new name appears in both.
        mstLogFontValue[5] = fontName;
    }

}
