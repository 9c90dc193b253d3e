/*
 * Builds the ordered tag list for one text object. The list holds its object style, a font-info
 * block, text control, alignment and style elements, a data element holding the text itself, and a
 * string item with its own font block. Callers set the rectangle, object name, font name, data and
 * spacing values, then call MakeTextTagList, which walks the parallel node-name and tag-type
 * arrays. START tags take attributes from the holder that owns their element, and the single
 * NOTTAG entry becomes a text node carrying the data string. CTextControl, CTextAlign and
 * CStringItem contribute attributes that this class never changes.
 */
package com.obvovan.ptouch.ObjectParamText;

import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamCommon.CData;
import com.obvovan.ptouch.ObjectParamCommon.CObjectStyle;
import com.obvovan.ptouch.ptdocument.CTag;

import java.util.ArrayList;

public class CTextParam {
    CObjectStyle cObjectStyle = new CObjectStyle();
    CFontInfo cFontInfo = new CFontInfo();
    CTextControl cTextControl = new CTextControl();
    CTextAlign cTextAlign = new CTextAlign();
    CTextStyle cTextStyle = new CTextStyle();
    /**
     * Holds the text content emitted by the NOTTAG entry that follows pt:data.
     */
    CData cData = new CData();
    CStringItem cStringItem = new CStringItem();

    /**
     * 33 node names paired by index with stTagTypeArray. Entry 22 is null and pairs with NOTTAG,
     * marking the text node inside pt:data rather than an element. The logFont and fontExt pair
     * appears twice, at 10 to 13 and at 26 to 29, and both copies are fed from the same cFontInfo.
     */
    String stNodeNameArray[] = new String[] {

            "text:text",

/* 1 */         "pt:objectStyle",
/* 2 */         "pt:pen",
/* 3 */         "pt:pen",
/* 4 */         "pt:brush",
/* 5 */         "pt:brush",
/* 6 */         "pt:expanded",
/* 7 */         "pt:expanded",
/* 8 */         "pt:objectStyle",

/* 9 */         "text:ptFontInfo",
/* 10 */         "text:logFont",
/* 11 */         "text:logFont",
/* 12 */         "text:fontExt",
/* 13 */         "text:fontExt",
/* 14 */         "text:ptFontInfo",
/* 15 */         "text:textControl",
/* 16 */         "text:textControl",
/* 17 */         "text:textAlign",
/* 18 */         "text:textAlign",
/* 19 */         "text:textStyle",
/* 20 */         "text:textStyle",
/* 21 */         "pt:data",
/* 22 */         null,
/* 23 */         "pt:data",
/* 24 */         "text:stringItem",
/* 25 */         "text:ptFontInfo",
/* 26 */         "text:logFont",
/* 27 */         "text:logFont",
/* 28 */         "text:fontExt",
/* 29 */         "text:fontExt",
/* 30 */         "text:ptFontInfo",
/* 31 */         "text:stringItem",

            "text:text"

    };

    /**
     * Besides START and END, NOTTAG at 22 marks the text node. The length must match
     * stNodeNameArray, since both arrays are read at every index.
     */
    String stTagTypeArray[] = new String[] {

/* 0 */         "START",
/* 1 */         "START",
/* 2 */         "START",
/* 3 */         "END",
/* 4 */         "START",
/* 5 */         "END",
/* 6 */         "START",
/* 7 */         "END",
/* 8 */         "END",

/* 9 */         "START",
/* 10 */        "START",
/* 11 */        "END",
/* 12 */        "START",
/* 13 */        "END",
/* 14 */        "END",
/* 15 */        "START",
/* 16 */        "END",
/* 17 */        "START",
/* 18 */        "END",
/* 19 */        "START",
/* 20 */        "END",
/* 21 */        "START",
/* 22 */        "NOTTAG",
/* 23 */        "END",
/* 24 */        "START",
/* 25 */        "START",
/* 26 */        "START",
/* 27 */        "END",
/* 28 */        "START",
/* 29 */        "END",
/* 30 */        "END",
/* 31 */        "END",
/* 32 */        "END"

    };


    public void setRect(RectF rectf){
        cObjectStyle.setRect(rectf);
    }

    /**
     * Written into the logFont name, so both logFont tags in the list carry it.
     */
    public void setFontName(String stFontName) {
        cFontInfo.setFontName(stFontName);
    }

    public void setData(String stData) {
        cData.setData(stData);
    }

    /**
     * Stored as the textStyle orgPoint value (index 4).
     */
    public void setSizePt(String stSizePt){
        cTextStyle.setSizePt(stSizePt);
    }

    public void setCharSpace(String stCharSpace) {
        cTextStyle.setCharSpace(stCharSpace);
    }

    public void setLineSpace(String stLineSpace) {
        cTextStyle.setLineSpace(stLineSpace);
    }

    public String getObjectStartNodeName() {

        return stNodeNameArray[0];

    }

    public int getObjectNodeNum(){

        // Returns 33, the number of tags MakeTextTagList produces.
        return stNodeNameArray.length;

    }

    public void setObjectName(String sname) {
        cObjectStyle.setObjectName(sname);
    }

    /**
     * Emits one CTag per index, choosing Start, End or NotTag from the type string. Only START
     * entries with a known element name get attributes, and the NOTTAG entry gets text instead.
     * For example, index 21 (pt:data, START) has no attribute branch and is emitted bare, index 22
     * becomes a NotTag carrying the data string, and index 23 closes pt:data.
     */
    public ArrayList<CTag> MakeTextTagList() {

        ArrayList<CTag> cTagList = new ArrayList<CTag>();

        for (int i = 0; i < stNodeNameArray.length; i++) {

            CTag    cTag = null;

            if (stTagTypeArray[i].equals("START")) {
                cTag = new CTag(CTag.Type.Start);
            } else if (stTagTypeArray[i].equals("END")) {
                cTag = new CTag(CTag.Type.End);
            } else {
                cTag = new CTag(CTag.Type.NotTag);
            }

            // Index 22 passes a null name here, since the text node has none.
            cTag.setTagName(stNodeNameArray[i]);

            String[] stNameArr = null;
            String[] stValueArr = null;
            cTag.setText(null);

            if (stTagTypeArray[i].equals("START")) {

                // This branch is reached only for START entries, none of which has a null name, so
                // equals is never called on the null at index 22.
                if (stNodeNameArray[i].equals("pt:objectStyle")) {

                    stNameArr = cObjectStyle.getObjectStyleName();
                    stValueArr = cObjectStyle.getObjectStyleValue();

                } else if (stNodeNameArray[i].equals("pt:pen")) {

                    stNameArr = cObjectStyle.getPenName();
                    stValueArr = cObjectStyle.getPenValue();

                } else if (stNodeNameArray[i].equals("pt:brush")) {

                    stNameArr = cObjectStyle.getBrushName();
                    stValueArr = cObjectStyle.getBrushValue();

                } else if (stNodeNameArray[i].equals("pt:expanded")) {

                    stNameArr = cObjectStyle.getExpandedName();
                    stValueArr = cObjectStyle.getExpandedValue();

                } else if (stNodeNameArray[i].equals("text:logFont")) {

                    stNameArr = cFontInfo.getLogFontName();
                    stValueArr = cFontInfo.getLogFontValue();

                } else if (stNodeNameArray[i].equals("text:fontExt")) {

                    stNameArr = cFontInfo.getFontExtName();
                    stValueArr = cFontInfo.getFontExtValue();

                } else if (stNodeNameArray[i].equals("text:textControl")) {

                    stNameArr = cTextControl.getTextControlName();
                    stValueArr = cTextControl.getTextControlValue();

                } else if (stNodeNameArray[i].equals("text:textAlign")) {

                    stNameArr = cTextAlign.getTextAlignName();
                    stValueArr = cTextAlign.getTextAlignValue();

                } else if (stNodeNameArray[i].equals("text:textStyle")) {

                    stNameArr = cTextStyle.getTextStyleName();
                    stValueArr = cTextStyle.getTextStyleValue();

                } else if (stNodeNameArray[i].equals("text:stringItem")) {

                    stNameArr = cStringItem.getStringItemName();
                    stValueArr = cStringItem.getStringItemValue();

                }

            } else if (stTagTypeArray[i].equals("NOTTAG")) {

                // The text node is recognised by the element before it, so only a node following
                // pt:data gets the data string. Index 0 never reaches here because its type is
                // START, so i-1 stays in range.
                if(stNodeNameArray[i-1].equals("pt:data") == true){

                    // Only the first element of the data value array becomes the tag text.
                    // stNameArr stays null, so no attributes are added below.
                    stValueArr = cData.getDataValue();
                    cTag.setText(stValueArr[0]);

                }

            }

            if (stNameArr != null && stValueArr != null)
                cTag.setAttributeForAddObj(stNameArr, stValueArr);

            cTagList.add(cTag);

        }

        return cTagList;

    }

}
