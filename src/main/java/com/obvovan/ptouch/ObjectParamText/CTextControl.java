package com.obvovan.ptouch.ObjectParamText;

/**
 * Attributes of text:textControl, paired with the values by index.
 */
public class CTextControl {

    public String mstTextControlName[] = new String[] {"control", "clipFrame", "aspectNormal", "shrink", "autoLF"};

    public String mstTextControlValue[] = new String[] {"AUTOLEN", "false", "true", "true", "true"};

    public String[] getTextControlName() {
        return mstTextControlName;
    }

    public String[] getTextControlValue() {
        return mstTextControlValue;
    }

}
