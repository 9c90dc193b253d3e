/*
 * Holds the trimming attribute names and values, paired by index; only the flag value can be
 * changed, through setCropFlag.
 */
package com.obvovan.ptouch.ObjectParamImage;

public class CTrimming {

    public String mstTrimmingName[] = new String[] {

            "flag",                                                                      //0
            "shape",
            "trimOrgX",
            "trimOrgY",
            "trimOrgWidth",
            "trimOrgHeight"

    };

    public String mstTrimmingValue[] = new String[] {

            "true",                                                                       //0
            "RECTANGLE",
            "0pt",
            "0pt",
            "80pt",
            "60pt"

    };

    public String[] getTrimmingName() {
        return mstTrimmingName;
    }

    public String[] getTrimmingValue() {
        return mstTrimmingValue;
    }

    public void setCropFlag(boolean blCropFlag) {
        // String.valueOf turns the boolean into "true" or "false" at index 0, the flag attribute.
        // The shape and trimOrg values keep their defaults.
        mstTrimmingValue[0] = String.valueOf(blCropFlag);
    }

}
