package com.obvovan.ptouch.ObjectParamImage;

/**
 * Attributes of image:effect, paired with the values by index.
 */
public class CEffect {

    public String mstEffectName[] = new String[] {"effect", "brightness", "contrast"};

    public String mstEffectValue[] = new String[] {"NONE", "50", "50"};

    public String[] getEffectName() {
        return mstEffectName;
    }

    public String[] getEffectValue() {
        return mstEffectValue;
    }

}
