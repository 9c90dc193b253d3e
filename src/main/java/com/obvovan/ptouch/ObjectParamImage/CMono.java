package com.obvovan.ptouch.ObjectParamImage;

/**
 * Attributes of image:mono, paired with the values by index.
 */
public class CMono {

    public String mstMonoName[] = new String[] {"operationKind", "reverse"};

    public String mstMonoValue[] = new String[] {"BINARY", "false"};

    public String[] getMonoName() {
        return mstMonoName;
    }

    public String[] getMonoValue() {
        return mstMonoValue;
    }

}
