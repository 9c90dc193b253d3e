/*
 * Holds the settings for a new barcode object: data, protocol and a same-length-bar flag, which
 * start as empty strings and false.
 */
package com.obvovan.pns.autolayout;

public class NewBarcodeInfo extends ObjectInfo {
    private String mData;
    private String mProtocol;
    private Boolean mSameLengthBar;

    public NewBarcodeInfo() {
        super();

        mData = "";
        mProtocol = "";
        mSameLengthBar = false;

        mObjectInfoType = ObjectInfoType.BarcodeInfo;
    }

    public String getProtocol() {
        return mProtocol;
    }

    /**
     * The object type is set only here, so getObjectType returns null until a protocol has been
     * set.
     */
    public void setProtocol(String mProtocol) {
        this.mProtocol = mProtocol;
        super.setObjectType();
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    public Boolean getSameLengthBar() {
        return mSameLengthBar;
    }

    public void setSameLengthBar(Boolean mSameLengthBar) {
        this.mSameLengthBar = mSameLengthBar;
    }
}
