package com.obvovan.ptouch.ObjectParamText;

/**
 * Attributes of text:textAlign, paired with the values by index.
 */
public class CTextAlign {

    public String mstTextAlignName[] = new String[] {"horizontalAlignment", "verticalAlignment", "inLineAlignment"};

    public String mstTextAlignValue[] = new String[] {"LEFT", "CENTER", "BASELINE"};

    public String[] getTextAlignName() {
        return mstTextAlignName;
    }

    public String[] getTextAlignValue() {
        return mstTextAlignValue;
    }

}
