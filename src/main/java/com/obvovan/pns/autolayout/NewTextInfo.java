/*
 * Holds the font name, text data and point-size string for a new text object, which is typed as
 * Text from construction.
 */
package com.obvovan.pns.autolayout;

public class NewTextInfo extends ObjectInfo {

    protected String mFontName;
    protected String mData;
    protected String mSize;


    public NewTextInfo() {
        super();

        mData = "";
        mFontName = "";
        mSize = "";

        mObjectInfoType = ObjectInfoType.TextInfo;
        super.setObjectType();
    }

    public String getFontName() {
        return mFontName;
    }

    public void setFontName(String mFontName) {
        this.mFontName = mFontName;
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    public String getSizePt() {
        return mSize;
    }

    public void setSizePt(String mSize) {
        this.mSize = mSize;
    }

    public float getSizePtValue() {
        // Every "pt" is removed before parsing, so "12pt" gives 12.0. A string that is not a
        // number after that makes Float.valueOf throw NumberFormatException.
        return Float.valueOf(mSize.replaceAll("pt", ""));
    }
}
