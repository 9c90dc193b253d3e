/*
 * Holds the fixed orgPos attribute set: x, y, width and height, paired by index with default
 * values in points. Nothing in this class changes them.
 */
package com.obvovan.ptouch.ObjectParamImage;

public class COrgPos {

    public String mstOrgPosName[] = new String[] {

            "x",                //0
            "y",
            "width",
            "height"

    };

    public String mstOrgPosValue[] = new String[] {

            "30.1pt",
            "4.4pt",
            "222.7pt",
            "167pt"

    };

    public String[] getOrgPosName() {
        return mstOrgPosName;
    }

    public String[] getOrgPosValue() {
        return mstOrgPosValue;
    }

}
