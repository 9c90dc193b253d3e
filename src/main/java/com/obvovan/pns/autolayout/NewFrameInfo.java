/*
 * Holds the settings for a new frame object: a style number, a category and a stretch-center flag,
 * which start as 0, empty and true.
 */
package com.obvovan.pns.autolayout;

public class NewFrameInfo extends ObjectInfo {
    protected int mFrameStyle;
    protected String mCategory;
    protected Boolean mStretchCenter;


    public NewFrameInfo() {
        super();

        mFrameStyle = 0;
        mCategory = "";
        mStretchCenter = true;

        mObjectInfoType = ObjectInfoType.FrameInfo;
        // Runs after mObjectInfoType is assigned, so getObjectType returns Frame right after
        // construction.
        super.setObjectType();
    }

    public int getFrameStyle() {
        return mFrameStyle;
    }

    public void setFrameStyle(int mFrameStyle) {
        this.mFrameStyle = mFrameStyle;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public Boolean getStretchCenter() {
        return mStretchCenter;
    }

    public void setStretchCenter(Boolean mStretchCenter) {
        this.mStretchCenter = mStretchCenter;
    }
}
