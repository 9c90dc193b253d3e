/*
 * Holds the font name and symbol code for a new symbol object. The constructor marks it as
 * SymbolInfo and sets its object type to Symbol.
 */
package com.obvovan.pns.autolayout;

public class NewSymbolInfo extends ObjectInfo {

    protected String mFontName;
    protected int mSymbolCode;


    public NewSymbolInfo() {
        super();

        mFontName = "";
        mSymbolCode = 0;

        mObjectInfoType = ObjectInfoType.SymbolInfo;
        super.setObjectType();
    }

    public int getSymbolCode() {
        return mSymbolCode;
    }

    public void setSymbolCode(int mSymbolCode) {
        this.mSymbolCode = mSymbolCode;
    }

    public String getFontName() {
        return mFontName;
    }

    public void setFontName(String mFontName) {
        this.mFontName = mFontName;
    }
}
