/*
 * Collects the style and data settings for one barcode or QR code object and turns them into an
 * ordered list of CTag start, end and text entries. Setters forward to the owned CObjectStyle,
 * CBarcodeStyle and CData. setArray then picks the node sequence from the current protocol. It
 * must run after setProtocol and before getObjectStartNodeName, getObjectNodeNum or
 * makeBarcodeTagList, which all read the arrays it builds. makeBarcodeTagList walks the two
 * parallel arrays in step, attaching attribute name and value arrays to start tags and the data
 * string to the text entry.
 */
package com.obvovan.ptouch.ObjectParamBarcode;

import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamCommon.CData;
import com.obvovan.ptouch.ObjectParamCommon.CObjectStyle;
import com.obvovan.ptouch.ptdocument.CTag;

import java.util.ArrayList;

public class CBarcodeParam {
    CObjectStyle cObjectStyle;
    CBarcodeStyle cBarcodeStyle;
    CQRcodeStyle cQRCodeStyle;
    CData cData;
    /**
     * Null until setArray runs; the null entry marks where the data text goes.
     */
    String[] stNodeNameArray;
    /**
     * Same length as stNodeNameArray, holding START, END or NOTTAG for each position.
     */
    String[] stTagTypeArray;

    public CBarcodeParam() {
        cObjectStyle = new CObjectStyle();
        cBarcodeStyle = new CBarcodeStyle();
        cQRCodeStyle = new CQRcodeStyle();
        cData = new CData();
    }

    /**
     * Only the exact protocol string QRCODE adds the qrcodeStyle start and end pair, giving 17
     * entries instead of 15; a null protocol would throw here.
     */
    public void setArray() {
        if (cBarcodeStyle.getProtocol().equals("QRCODE")) {

            //QRCODE
            stNodeNameArray = new String[]{
                    "barcode:barcode", "pt:objectStyle", "pt:pen", "pt:pen", "pt:brush", "pt:brush",
                    "pt:expanded", "pt:expanded", "pt:objectStyle", "barcode:barcodeStyle", "barcode:barcodeStyle", "barcode:qrcodeStyle", "barcode:qrcodeStyle",
                    "pt:data", null, "pt:data", "barcode:barcode"
            };

            stTagTypeArray = new String[]{
                    "START", "START", "START", "END", "START", "END",
                    "START", "END", "END", "START", "END", "START", "END",
                    "START", "NOTTAG", "END", "END"
            };

        } else {

            //Other than QRCODE
            stNodeNameArray = new String[]{
                    "barcode:barcode", "pt:objectStyle", "pt:pen", "pt:pen", "pt:brush", "pt:brush",
                    "pt:expanded", "pt:expanded", "pt:objectStyle", "barcode:barcodeStyle", "barcode:barcodeStyle",
                    "pt:data", null, "pt:data", "barcode:barcode"
            };

            stTagTypeArray = new String[]{
                    "START", "START", "START", "END", "START", "END",
                    "START", "END", "END", "START", "END",
                    "START", "NOTTAG", "END", "END"
            };
        }
    }

    public void setObjectName(String objectName) {
        cObjectStyle.setObjectName(objectName);
    }

    public void setRect(RectF rect) {
        cObjectStyle.setRect(rect);
    }

    public void setData(String data) {
        cData.setData(data);
    }

    public void setProtocol(String protocol) {
        cBarcodeStyle.setProtocol(protocol);
    }

    public void setSameBarWidth(boolean val) {
        cBarcodeStyle.setSameLengthBar(val);
    }

    public String getObjectStartNodeName() {
        return stNodeNameArray[0];
    }

    /**
     * Counts end tags and the text entry too, so 17 for QRCODE and 15 otherwise.
     */
    public int getObjectNodeNum() {
        return stNodeNameArray.length;
    }

    /**
     * Returns a new list with one CTag per position, in array order; end tags get no attributes
     * because their names stay null.
     */
    public ArrayList<CTag> makeBarcodeTagList() {
        ArrayList<CTag> mstArrayList = new ArrayList<>();
        for (int i = 0; i < stNodeNameArray.length; i++) {
            String[] tagName1 = null;
            String[] tagAttribute1 = null;
            CTag mTag;
            if (stTagTypeArray[i].equals("START")) {
                mTag = new CTag(CTag.Type.Start);
            } else if (stTagTypeArray[i].equals("END")) {
                mTag = new CTag(CTag.Type.End);
            } else {
                mTag = new CTag(CTag.Type.NotTag);
            }
            mTag.setTagName(stNodeNameArray[i]);
            mTag.setText(null);
            if (stTagTypeArray[i].equals("START")) {
                // Names are compared only for START entries, so the null name at the text position
                // is never dereferenced.
                if (stNodeNameArray[i].equals("pt:objectStyle")) {
                    tagName1 = cObjectStyle.getObjectStyleName();
                    tagAttribute1 = cObjectStyle.getObjectStyleValue();
                }
                if (stNodeNameArray[i].equals("pt:pen")) {
                    tagName1 = cObjectStyle.getPenName();
                    tagAttribute1 = cObjectStyle.getPenValue();
                }
                if (stNodeNameArray[i].equals("pt:brush")) {
                    tagName1 = cObjectStyle.getBrushName();
                    tagAttribute1 = cObjectStyle.getBrushValue();
                }
                if (stNodeNameArray[i].equals("pt:expanded")) {
                    tagName1 = cObjectStyle.getExpandedName();
                    tagAttribute1 = cObjectStyle.getExpandedValue();
                }
                if (stNodeNameArray[i].equals("barcode:barcodeStyle")) {
                    tagName1 = cBarcodeStyle.getBarcodeStyleName();
                    tagAttribute1 = cBarcodeStyle.getBarcodeStyleValue();
                }
                if (stNodeNameArray[i].equals("barcode:qrcodeStyle")) {
                    tagName1 = cQRCodeStyle.getQRcodeStyleName();
                    tagAttribute1 = cQRCodeStyle.getQRcodeStyleValue();
                }
            } else if (stTagTypeArray[i].equals("NOTTAG") && stNodeNameArray[i - 1].equals("pt:data")) {
                tagAttribute1 = cData.getDataValue();
                mTag.setText(tagAttribute1[0]);
            }
            // The arrays attached are the style objects' own arrays, not copies.
            if (tagName1 != null && tagAttribute1 != null) {
                mTag.setAttributeForAddObj(tagName1, tagAttribute1);
            }
            mstArrayList.add(mTag);
        }
        return mstArrayList;
    }

}
