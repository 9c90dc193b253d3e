package com.obvovan.ptouch.ObjectParamText;

/**
 * Attributes of text:fontExt, paired with the values by index.
 */
public class CFontExt {

    public String mstFontExtName[] = new String[] {"effect", "underline", "strikeout", "size", "orgSize"};

    public String mstFontExtValue[] = new String[] {"NOEFFECT", "0", "0", "24pt", "24pt"};

    public String[] getFontExtName() {
        return mstFontExtName;
    }

    public String[] getFontExtValue() {
        return mstFontExtValue;
    }

}
