/*
 * Holds the image-specific attribute sets: its own imageStyle names and values, plus transparent,
 * trimming, orgPos, effect and mono sets kept in helper objects whose getters it forwards. The two
 * setters change values in place.
 */
package com.obvovan.ptouch.ObjectParamImage;

public class CImageStyle {

    CTransparent cTransparent = new CTransparent();
    CTrimming cTrimming = new CTrimming();
    COrgPos cOrgPos = new COrgPos();
    CEffect cEffect = new CEffect();
    CMono cMono = new CMono();

    /**
     * Attribute names for the imageStyle element, paired by index with mstImageStyleValue.
     */
    public String mstImageStyleName[] = new String[] {

            "originalName",                //0
            "alignInText",
            "firstMerge",
            "fileName"

    };

    /**
     * Default values matching mstImageStyleName by index. These public arrays are returned
     * directly by the getters, so any write to them changes what later tag lists carry.
     */
    public String mstImageStyleValue[] = new String[] {

            "",                                                                     //0
            "LEFT",
            "true",
            "Object0.jpg"

    };

    public String[] getImageStyleName() {
        return mstImageStyleName;
    }

    public String[] getImageStyleValue() {
        return mstImageStyleValue;
    }

    public String[] getTransparentName() {
        return cTransparent.getTransparentName();
    }

    public String[] getTransparentValue() {
        return cTransparent.getTransparentValue();
    }

    public String[] getTrimmingName() {
        return cTrimming.getTrimmingName();
    }

    public String[] getTrimmingValue() {
        return cTrimming.getTrimmingValue();
    }

    public String[] getOrgPosName() {
        return cOrgPos.getOrgPosName();
    }

    public String[] getOrgPosValue() {
        return cOrgPos.getOrgPosValue();
    }

    public String[] getEffectName() {
        return cEffect.getEffectName();
    }

    public String[] getEffectValue() {
        return cEffect.getEffectValue();
    }

    public String[] getMonoName() {
        return cMono.getMonoName();
    }

    public String[] getMonoValue() {
        return cMono.getMonoValue();
    }

    public void setFilePath(String stFilePath) {
        // Stores the path as the originalName value (index 0); fileName at index 3 keeps its
        // default.
        mstImageStyleValue[0] = stFilePath;
    }

    public void setCropFlag(boolean blCropFlag) {
        // Forwarded to the trimming set, where it becomes the flag attribute.
        cTrimming.setCropFlag(blCropFlag);

    }

}
