package com.obvovan.ptouch.ObjectParamImage;

/**
 * Attributes of image:transparent, paired with the values by index.
 */
public class CTransparent {

    public String mstTransparentName[] = new String[] {"flag", "color"};

    public String mstTransparentValue[] = new String[] {"false", "#FFFFFF"};

    public String[] getTransparentName() {
        return mstTransparentName;
    }

    public String[] getTransparentValue() {
        return mstTransparentValue;
    }

}
