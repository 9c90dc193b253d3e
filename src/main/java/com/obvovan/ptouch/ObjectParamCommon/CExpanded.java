/*
 * Stores eight expanded attributes as parallel name and value arrays with defaults; only
 * objectName, at index 0, has a setter, and the getters return the live arrays.
 */
package com.obvovan.ptouch.ObjectParamCommon;

public class CExpanded {
    public String[] mstExpandedName = {"objectName", "ID", "lock", "templateMergeTarget", "templateMergeType", "templateMergeID", "linkStatus", "linkID"};
    public String[] mstExpandedValue = {"Symbol1", "0", "2", "LABELLIST", "NONE", "0", "NONE", "0"};

    public CExpanded() {

    }

    public void setObjectName(String val) {
        mstExpandedValue[0] = val;
    }

    public String[] getExpandedName() {
        return (mstExpandedName);
    }

    public String[] getExpandedValue() {
        return (mstExpandedValue);
    }


}
