/*
 * Supplies fixed pen attribute names and default values; with no setters, the defaults apply
 * unless a caller edits the public arrays.
 */
package com.obvovan.ptouch.ObjectParamCommon;

public class CPen {
    public String[] mstPenName = {"widthX", "widthY", "color", "style"};
    public String[] mstPenValue = {"0.5pt", "0.5pt", "#000000", "NULL"};

    public CPen() {

    }

    public String[] getPenName() {
        return (mstPenName);
    }

    public String[] getPenValue() {
        return (mstPenValue);
    }
}
