/*
 * Describes one frame object and converts its settings into an ordered list of CTag start and end
 * entries. The node sequence is fixed in the constructor, so unlike the barcode class no setup
 * call is needed before building the list. Setters forward to the owned CObjectStyle and
 * CFrameStyle. MakeFrameTagList then walks the node name and tag type arrays in step and fills
 * start tags from whichever style object matches the node name.
 */
package com.obvovan.ptouch.ObjectParamFrame;

import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamCommon.CObjectStyle;
import com.obvovan.ptouch.ptdocument.CTag;

import java.util.ArrayList;

public class CFrameParam {
    CObjectStyle cObjectStyle;
    CFrameStyle cFrameStyle;
    String[] stNodeNameArray;
    String[] stTagTypeArray;

    public CFrameParam() {
        cObjectStyle = new CObjectStyle();
        cFrameStyle = new CFrameStyle();
        // Twelve node names in document order, each start paired with a later end; there is no
        // data or text entry.
        stNodeNameArray = new String[]{
                "draw:frame", "pt:objectStyle", "pt:pen", "pt:pen", "pt:brush", "pt:brush",
                "pt:expanded", "pt:expanded", "pt:objectStyle", "draw:frameStyle", "draw:frameStyle", "draw:frame"
        };
        // Must stay the same length as stNodeNameArray, since both are read with the same index.
        stTagTypeArray = new String[]{
                "START", "START", "START", "END", "START", "END",
                "START", "END", "END", "START", "END", "END"
        };
    }

    public void setStyle(String val) {
        cFrameStyle.setStyle(val);
    }

    public void setStretchCenter(boolean val) {
        cFrameStyle.setStretchCenter(val);
    }

    public void setCategory(String val) {
        cFrameStyle.setCategory(val);
    }

    public void setRect(RectF rect) {
        cObjectStyle.setRect(rect);
    }

    public void setObjectName(String val) {
        cObjectStyle.setObjectName(val);
    }

    public String getObjectStartNodeName() {
        return stNodeNameArray[0];
    }

    public int getObjectNodeNum() {
        return stNodeNameArray.length;
    }

    /**
     * Returns a new list on each call, with one tag per array position.
     */
    public ArrayList<CTag> MakeFrameTagList() {
        ArrayList<CTag> mstArrayList = new ArrayList<>();
        for (int i = 0; i < stNodeNameArray.length; i++) {
            String[] tagName1 = null;
            String[] tagAttribute1 = null;
            CTag mTag;
            if (stTagTypeArray[i].equals("START")) {
                mTag = new CTag(CTag.Type.Start);
            } else {
                mTag = new CTag(CTag.Type.End);
            }

            mTag.setTagName(stNodeNameArray[i]);
            mTag.setText(null);

            if (stTagTypeArray[i].equals("START")) {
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

                if (stNodeNameArray[i].equals("draw:frameStyle")) {
                    tagName1 = cFrameStyle.getFrameStyleName();
                    tagAttribute1 = cFrameStyle.getFrameStyleValue();
                }
            }

            // End tags and start tags with no matching name keep null arrays, so nothing is
            // attached; draw:frame gets no attributes.
            if (tagName1 != null && tagAttribute1 != null) {

                mTag.setAttributeForAddObj(tagName1, tagAttribute1);
            }

            mstArrayList.add(mTag);
        }
        return mstArrayList;
    }
}
