/*
 * Builds the ordered start and end tags for one symbol object from an object style and a symbol
 * style. Callers set the code, font name, rectangle and object name, then call MakeSymbolTagList.
 * That method walks the parallel node-name and tag-type arrays and gives each START tag the
 * attributes of the holder that owns that element.
 */
package com.obvovan.ptouch.ObjectParamSymbol;

import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamCommon.CObjectStyle;
import com.obvovan.ptouch.ptdocument.CTag;

import java.util.ArrayList;

public class CSymbolParam {
    /**
     * Twelve node names in document order, paired by index with stTagTypeArray. draw:symbol wraps
     * all the others, and draw:symbolStyle at 9 and 10 opens and closes the symbol-specific
     * element.
     */
    String stNodeNameArray[] = new String[] {

            "draw:symbol",
            "pt:objectStyle",
            "pt:pen",
            "pt:pen",
            "pt:brush",
            "pt:brush",
            "pt:expanded",
            "pt:expanded",
            "pt:objectStyle",
            "draw:symbolStyle",
            "draw:symbolStyle",
            "draw:symbol"

    };

    /**
     * Must be as long as stNodeNameArray, because the build loop reads both arrays at each index.
     */
    String stTagTypeArray[] = new String[] {

            "START",
            "START",
            "START",
            "END",
            "START",
            "END",
            "START",
            "END",
            "END",
            "START",
            "END",
            "END"

    };

    CObjectStyle cObjectStyle = new CObjectStyle();
    CSymbolStyle cSymbolStyle = new CSymbolStyle();

    public void setCode(String code) {
        cSymbolStyle.setCode(code);
    }

    public void setFontName(String fontName) {
        cSymbolStyle.setFontName(fontName);
    }

    public void setRect(RectF rectf){
        cObjectStyle.setRect(rectf);
    }

    public void setObjectName(String sname) {
        cObjectStyle.setObjectName(sname);
    }

    public String getObjectStartNodeName() {
        return stNodeNameArray[0];
    }

    public int getObjectNodeNum() {
        // Returns 12, the count of tags MakeSymbolTagList produces.
        return stNodeNameArray.length;
    }

    /**
     * Emits one tag per index. Unlike the text and image builders, any type other than START
     * becomes an End tag here, so this list has no text-only entry.
     */
    public ArrayList<CTag> MakeSymbolTagList() {
        ArrayList<CTag> cTagList = new ArrayList<CTag>();

        for (int i = 0; i < stNodeNameArray.length; i++) {

            CTag    cTag = null;

            if (stTagTypeArray[i].equals("START")) {
                cTag = new CTag(CTag.Type.Start);
            } else {
                cTag = new CTag(CTag.Type.End);
            }

            cTag.setTagName(stNodeNameArray[i]);

            String[] stNameArr = null;
            String[] stValueArr = null;
            cTag.setText(null);

            if (stTagTypeArray[i].equals("START")) {

                if (stNodeNameArray[i].equals("pt:objectStyle")) {

                    stNameArr = cObjectStyle.getObjectStyleName();
                    stValueArr = cObjectStyle.getObjectStyleValue();

                } else if (stNodeNameArray[i].equals("pt:pen")) {

                    stNameArr = cObjectStyle.getPenName();
                    stValueArr  = cObjectStyle.getPenValue();

                } else if (stNodeNameArray[i].equals("pt:brush")) {

                    stNameArr = cObjectStyle.getBrushName();
                    stValueArr  = cObjectStyle.getBrushValue();

                } else if (stNodeNameArray[i].equals("pt:expanded")) {

                    stNameArr = cObjectStyle.getExpandedName();
                    stValueArr  = cObjectStyle.getExpandedValue();

                } else if (stNodeNameArray[i].equals("draw:symbolStyle")) {
                    // The symbol-style values reflect the last setCode and setFontName calls made
                    // before this build.
                    stNameArr = cSymbolStyle.getSymbolStyleName();
                    stValueArr  = cSymbolStyle.getSymbolStyleValue();

                }

            }

            // END tags and unmatched names such as draw:symbol reach here with null arrays and get
            // no attributes.
            if (stNameArr != null && stValueArr != null) {

                cTag.setAttributeForAddObj(stNameArr, stValueArr);

            }

            cTagList.add(cTag);

        }

        return cTagList;
    }

}
