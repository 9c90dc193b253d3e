/*
 * Builds the ordered list of start and end tags that describes one image object, taking attribute
 * names and values from an object style and an image style. Callers fill those two holders through
 * setRect, setObjectName, setFilePath and setCropFlag, then call makeImageTagList. That method
 * walks two parallel arrays, one of node names and one of tag kinds. Each START tag with a known
 * element name gets its attributes from the matching getter pair, while END tags carry only a
 * name. Values are read when the list is built, so the setters must run first.
 */
package com.obvovan.ptouch.ObjectParamImage;

import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamCommon.CObjectStyle;
import com.obvovan.ptouch.ptdocument.CTag;

import java.util.ArrayList;

public class CImageParam {
    /**
     * Supplies the objectStyle, pen, brush and expanded attributes; setRect and setObjectName
     * write into it.
     */
    CObjectStyle cObjectStyle = new CObjectStyle();
    /**
     * Supplies the imageStyle, transparent, trimming, orgPos, effect and mono attributes;
     * setFilePath and setCropFlag write into it.
     */
    CImageStyle  cImageStyle  = new CImageStyle();

    public void setRect(RectF rectf){
        cObjectStyle.setRect(rectf);
    }

    public void setFilePath(String stFilePath) {
        cImageStyle.setFilePath(stFilePath);
    }

    public void setCropFlag(boolean blCropFlag){
        cImageStyle.setCropFlag(blCropFlag);
    }

    /**
     * Node names in document order, each paired with the same index of stTagTypeArray. A name
     * appears once as START and again as END to open and close its element, for example pt:pen at
     * 2 and 3. The two arrays must stay the same length, because the build loop indexes both up to
     * the length of this one.
     */
    String stNodeNameArray[] = new String[] {

/* 0 */         "image:image",
/* 1 */         "pt:objectStyle",
/* 2 */         "pt:pen",
/* 3 */         "pt:pen",
/* 4 */         "pt:brush",
/* 5 */         "pt:brush",
/* 6 */         "pt:expanded",
/* 7 */         "pt:expanded",
/* 8 */         "pt:objectStyle",

/* 9 */         "image:imageStyle",
/* 10 */         "image:transparent",
/* 11 */         "image:transparent",
/* 12 */         "image:trimming",
/* 13 */         "image:trimming",
/* 14 */         "image:orgPos",
/* 15 */         "image:orgPos",
/* 16 */         "image:effect",
/* 17 */         "image:effect",
/* 18 */         "image:mono",
/* 19 */         "image:mono",
/* 20 */         "image:imageStyle",
/* 21 */         "image:image"

    };

    public String getObjectStartNodeName() {

        // The first entry is the outer element that wraps all the others.
        return stNodeNameArray[0];

    }

    public int getObjectNodeNum(){

        // Equals the number of tags makeImageTagList returns, 22 here, because it emits one tag
        // per entry.
        return stNodeNameArray.length;

    }

    /**
     * Kind of the tag at the same index of stNodeNameArray; only START entries can receive
     * attributes.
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
/* 10 */         "START",
/* 11 */         "END",
/* 12 */         "START",
/* 13 */         "END",
/* 14 */         "START",
/* 15 */         "END",
/* 16 */         "START",
/* 17 */         "END",
/* 18 */         "START",
/* 19 */         "END",
/* 20 */         "END",
/* 21 */         "END"

    };

    public void setObjectName(String stObjectName) {

        cObjectStyle.setObjectName(stObjectName);

    }

    /**
     * Emits one CTag per node index. For a START entry whose name matches a known element, the
     * name and value arrays come from the holder that owns that element. So index 1
     * (pt:objectStyle, START) gets the object-style attributes, and index 8 (pt:objectStyle, END)
     * gets none. Names with no branch, such as image:image, are emitted with no attributes.
     */
    public ArrayList<CTag> makeImageTagList() {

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

            cTag.setTagName(stNodeNameArray[i]);

            String[] stNameArr = null;
            String[] stValueArr = null;
            // Every image tag gets null text, since no entry here carries text content.
            cTag.setText(null);

            if (stTagTypeArray[i].equals("START")) {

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
                } else if (stNodeNameArray[i].equals("image:imageStyle")) {
                    stNameArr = cImageStyle.getImageStyleName();
                    stValueArr  = cImageStyle.getImageStyleValue();
                } else if (stNodeNameArray[i].equals("image:transparent")) {
                    stNameArr = cImageStyle.getTransparentName();
                    stValueArr  = cImageStyle.getTransparentValue();
                } else if (stNodeNameArray[i].equals("image:trimming")) {
                    stNameArr = cImageStyle.getTrimmingName();
                    stValueArr  = cImageStyle.getTrimmingValue();
                } else if (stNodeNameArray[i].equals("image:orgPos")) {
                    stNameArr = cImageStyle.getOrgPosName();
                    stValueArr  = cImageStyle.getOrgPosValue();
                } else if (stNodeNameArray[i].equals("image:effect")) {
                    stNameArr = cImageStyle.getEffectName();
                    stValueArr = cImageStyle.getEffectValue();
                } else if (stNodeNameArray[i].equals("image:mono")) {
                    stNameArr = cImageStyle.getMonoName();
                    stValueArr = cImageStyle.getMonoValue();
                }

            }

            // Attributes are added only when both arrays were found, which leaves END tags and
            // unmatched names bare.
            if (stNameArr != null && stValueArr != null)
                cTag.setAttributeForAddObj(stNameArr, stValueArr);

            cTagList.add(cTag);
        }

        return cTagList;

    }

}
