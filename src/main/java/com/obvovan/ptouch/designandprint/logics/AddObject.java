/*
 * Adds new text, symbol, frame and image objects to an LBX label through ObjectManager. Every add
 * first removes blank text objects and then makes an add request. For text, symbol and image, the
 * new object is taken as the last entry of the object list and given its angle. The layout is then
 * refreshed, and the object is deleted again, with null returned, if it falls outside the label.
 * Frames skip the bounds check and return nothing. The constructor fixes the label, edit type,
 * insert anchor and write direction for all these calls.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvovan.pns.autolayout.NewFrameInfo;
import com.obvovan.pns.autolayout.NewSymbolInfo;
import com.obvovan.pns.autolayout.NewTextInfo;
import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.pns.lbxlibrarymanager.TextObjectDefaults;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.entities.SymbolInfo;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.ptdocument.CFrame;
import com.obvovan.ptouch.ptdocument.CText;
import com.obvovan.ptouch.sdk.LabelInfo;

import java.util.List;

/**
 * This class adds text, symbol, frame and image objects to a label.
 */
public class AddObject {

    private Context mContext;
    private LBXFileWrapper mLbx;
    private SharedPreferences mSharedPreferences;
    private LabelSetting.WriteDirection mWriteDirection;
    private Util.Type mEditType;
    /**
     * Passed as the insert position to the text, symbol and image add requests; frames are added
     * with null instead.
     */
    private LBXObjectBase mInsertPositionObject;

    /**
     * Constructor
     * @param context   context
     */
    public AddObject(Context context, LBXFileWrapper lbx, Util.Type editType, LBXObjectBase insertPositionObject, LabelSetting.WriteDirection writeDirection) {
        mContext = context;
        mLbx = lbx;
        // The default preferences supply the portrait flag for the bounds checks and are passed to
        // setTextStatus for new text.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditType = editType;
        mInsertPositionObject = insertPositionObject;
        mWriteDirection = writeDirection;
    }

    /**
     * Returns the new text object, or null when the add request fails, the last list entry is
     * null, or the object does not fit on the label.
     */
    public LBXObjectBase addTextObject() {

        // Portrait defaults to false when the preference was never saved.
        boolean isPortrait = mSharedPreferences.getBoolean(Preference.PreferenceKey.PORTRAIT.name(), false);
        ObjectManager objectManager = new ObjectManager(mLbx);
        // Blank text objects are removed before the add, so the new object, which itself starts
        // with empty data, is not removed by this call.
        new DeleteObject(mContext, mLbx, mEditType).deleteBlankTextObject();

        NewTextInfo info = new NewTextInfo();
        info.setFontName(TextObjectDefaults.getAddFontName());
        info.setData("");
        // The font size follows the label name; for example W12 gives 24pt, and any name not
        // listed gets 48pt.
        String labelName = mLbx.getLabelName();
        if (LabelInfo.PT.W3_5.name().equals(labelName)) {
            info.setSizePt("6pt");
        } else if (LabelInfo.PT.W6.name().equals(labelName)) {
            info.setSizePt("12pt");
        } else if (LabelInfo.PT.W9.name().equals(labelName)) {
            info.setSizePt("18pt");
        } else if (LabelInfo.PT.W12.name().equals(labelName)) {
            info.setSizePt("24pt");
        } else if (LabelInfo.PT.W18.name().equals(labelName)) {
            info.setSizePt("40pt");
        } else {
            info.setSizePt("48pt");
        }
        if (!objectManager.addRequest(info, mInsertPositionObject)) {
            return null;
        }

        LBXObjectBase object = mLbx.getObjectList()[mLbx.getObjectList().length - 1];
        if (object==null)    {
            return null;
        }
        CText text = (CText) object.getCObject();

        // The angle comes from the write direction, and the text is set vertical only for
        // VERTICAL.
        object.setAngle(mWriteDirection.getDefaultAngle());
        text.setVertical(mWriteDirection==LabelSetting.WriteDirection.VERTICAL);
        // The layout is refreshed before the bounds check, so the check sees the label with the
        // new object placed.
        objectManager.updateLabelLayout();
        if (EditLabel.isObjectOutOfLabel(mLbx, LBXObjectType.Text, isPortrait)) {
            objectManager.deleteRequest(object);
            return null;
        }

        // Text status is applied only once the object is known to stay on the label.
        object.setTextStatus(mEditType, mSharedPreferences);

        return object;
    }

    /**
     * The magnification string is passed through unchanged to setSymbolMagnification.
     */
    public LBXObjectBase addSymbolObject(String magnification) {
        boolean isPortrait = mSharedPreferences.getBoolean(Preference.PreferenceKey.PORTRAIT.name(), false);

        ObjectManager objectManager = new ObjectManager(mLbx);
        new DeleteObject(mContext, mLbx, mEditType).deleteBlankTextObject();
        //addRequest
        int pageID = SelectedItem.SYMBOL.getPageID();
        int itemID = SelectedItem.SYMBOL.getItemID();
        // A negative page or item id means no symbol is selected, so the method returns null
        // before anything is added.
        if(!(pageID>=0 && itemID>=0))   {
            return null;
        }
        // The current selection indexes the symbol list first by page and then by item; the
        // symbol's font file and id define the new symbol.
        SymbolInfo symbolInfo = (SymbolInfo) SymbolFrameUtility.getSymbolList().get(pageID).get(itemID);
        NewSymbolInfo newSymbolInfo = new NewSymbolInfo();
        String fontName = symbolInfo.getSymbolFont().getFileName();
        newSymbolInfo.setFontName(fontName);
        int symbolCode = symbolInfo.getId();
        newSymbolInfo.setSymbolCode(symbolCode);
        boolean ret = objectManager.addRequest(newSymbolInfo, mInsertPositionObject);
        if (!ret) {
            return null;
        }
        LBXObjectBase object = mLbx.getObjectList()[mLbx.getObjectList().length-1];
        // Magnification and angle are set before the layout update, so the bounds check measures
        // the symbol at its final size.
        LBXObjectExtendMethod.setSymbolMagnification(object, magnification);
        object.setAngle(mWriteDirection.getDefaultAngle());
        objectManager.updateLabelLayout();

        if (EditLabel.isObjectOutOfLabel(mLbx, LBXObjectType.Symbol, isPortrait)) {
            objectManager.deleteRequest(object);
            return null;
        }

        return object;
    }

    /**
     * When no frame is selected this returns early, but blank text objects have already been
     * removed by then; the add request's result is not checked.
     */
    public void addFrameObject() {
        ObjectManager objectManager = new ObjectManager(mLbx);
        new DeleteObject(mContext, mLbx, mEditType).deleteBlankTextObject();
        int pageID = SelectedItem.FRAME.getPageID();
        int itemID = SelectedItem.FRAME.getItemID();
        if(!(pageID>=0 && itemID>=0))   {
            return;
        }
        CFrame.FrameType frameType = (CFrame.FrameType) SymbolFrameUtility.getFrameSelectPageList().get(pageID).get(itemID);
        NewFrameInfo newFrameInfoObj = new NewFrameInfo();

        // The frame is requested with stretchCenter set, using the selected frame type's category
        // and style id.
        newFrameInfoObj.setStretchCenter(true);
        newFrameInfoObj.setCategory(frameType.getCategory());
        newFrameInfoObj.setFrameStyle(frameType.getId());
        objectManager.addRequest(newFrameInfoObj, null);
        objectManager.updateLabelLayout();
    }

    public LBXObjectBase addImageObject(String path) {
        boolean isPortrait = mSharedPreferences.getBoolean(Preference.PreferenceKey.PORTRAIT.name(), false);

        ObjectManager objectManager = new ObjectManager(mLbx);
        new DeleteObject(mContext, mLbx, mEditType).deleteBlankTextObject();
        boolean ret = objectManager.addImage(path, mInsertPositionObject);
        if (!ret) {
            return null;
        }
        LBXObjectBase object = mLbx.getObjectList()[mLbx.getObjectList().length-1];
        // An image always starts at scale 1.0 and at the horizontal angle, whatever the write
        // direction is.
        objectManager.setImageMagnification(object, 1.0f);
        object.setAngle(LabelSetting.WriteDirection.HORIZONTAL.getDefaultAngle());
        objectManager.updateLabelLayout();

        if (EditLabel.isObjectOutOfLabel(mLbx, LBXObjectType.Image, isPortrait)) {
            objectManager.deleteRequest(object);
            return null;
        }

        return object;
    }
}
