/*
 * Holds the textStyle attribute names and default values, paired by index. Setters overwrite
 * charSpace (2), lineSpace (3) and orgPoint (4) in place, and the other three values keep their
 * defaults.
 */
package com.obvovan.ptouch.ObjectParamText;

public class CTextStyle {

    public String mstTextStyleName[] = new String[] {

            "vertical",                                                                      //0
            "nullBlock",
            "charSpace",
            "lineSpace",
            "orgPoint",
            "combinedChars"

    };

    public String mstTextStyleValue[] = new String[] {

            "false",                                                                       //0
            "false",
            "0",
            "0",
            "40pt",
            "false"

    };

    public String[] getTextStyleName() {
        return mstTextStyleName;
    }

    public String[] getTextStyleValue() {
        return mstTextStyleValue;
    }

    public void setCharSpace(String stCharSpace) {
        mstTextStyleValue[2] = stCharSpace;
    }

    public void setLineSpace(String stLineSpace) {
        mstTextStyleValue[3] = stLineSpace;
    }

    public void setSizePt(String stSizePt){
        // The size lands in the orgPoint slot, so it reaches the output under that attribute name.
        mstTextStyleValue[4] = stSizePt;
    }

}
