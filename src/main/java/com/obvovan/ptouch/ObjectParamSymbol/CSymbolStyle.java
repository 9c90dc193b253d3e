/*
 * Holds the symbolStyle attribute pair, fontName at index 0 and code at index 1. Its default
 * values are overwritten in place by setFontName and setCode.
 */
package com.obvovan.ptouch.ObjectParamSymbol;

public class CSymbolStyle {

    public String mstSymbolStyleName[] = new String[] {

            "fontName",                //0
            "code"

    };

    public String mstSymbolStyleValue[] = new String[] {

            "PT Dingbats 3",                                              //0
            "33"

    };

    public void setCode(String code) {
        mstSymbolStyleValue[1] = code;
    }

    public void setFontName(String fontName) {
        mstSymbolStyleValue[0] = fontName;
    }

    public String[] getSymbolStyleName() {
        return mstSymbolStyleName;
    }

    public String[] getSymbolStyleValue() {
        return mstSymbolStyleValue;
    }

}
