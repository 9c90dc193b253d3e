package com.obvovan.ptouch.ObjectParamText;

/**
 * Attributes of text:stringItem, paired with the values by index.
 */
public class CStringItem {

    public String mstStringItemName[] = new String[] {"charLen"};

    public String mstStringItemValue[] = new String[] {"0"};

    public String[] getStringItemName() {
        return mstStringItemName;
    }

    public String[] getStringItemValue() {
        return mstStringItemValue;
    }

}
