/*
 * Base class for the new-object settings classes. Each subclass assigns mObjectInfoType and then
 * calls setObjectType, which maps it to the matching LBXObjectType returned by getObjectType.
 */
package com.obvovan.pns.autolayout;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;

public class ObjectInfo {
    public enum ObjectInfoType {

        TextInfo,
        BarcodeInfo,
        SymbolInfo,
        FrameInfo,
    }
    /**
     * Assigned by each subclass constructor before setObjectType is called.
     */
    protected ObjectInfoType mObjectInfoType;
    private LBXObjectType mObjectType;

    public ObjectInfo(){
        mObjectType = null;
    }

    protected void setObjectType(){
        // A null mObjectInfoType makes this switch throw NullPointerException, so the subclass
        // must assign it first.
        switch (mObjectInfoType){
            case TextInfo:
                mObjectType = LBXObjectType.Text;
                break;
            case SymbolInfo:
                mObjectType = LBXObjectType.Symbol;
                break;
            case BarcodeInfo:
                mObjectType = LBXObjectType.Barcode;
                break;
            case FrameInfo:
                mObjectType = LBXObjectType.Frame;
                break;
        }
    }

    public LBXObjectType getObjectType(){
        return mObjectType;
    }

    public ObjectInfoType getObjectInfoType(){
        return mObjectInfoType;
    }
}
