/*
 * Layout in which objects stay where they are. Every add and shift hook reports success without
 * changing anything, both start positions are 0, and updateLabelLayout does nothing. The inherited
 * fitting and aligning methods still work on the wrapper given to the constructor.
 */
package com.obvovan.pns.autolayout;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;

public class LayoutFixed extends AutoLayout {

    /**
     * Constructor
     * @param lbx ラベル情報管理クラス
     */
    public LayoutFixed(LBXFileWrapper lbx) {
        mLbx = lbx;
    }


    @Override
    public boolean addInfrontPatternLayout(LBXObjectBase object) {
        return true;
    }

    @Override
    public boolean shiftInfrontPatternLayout(LBXObjectBase shiftObject) {
        return true;
    }

    @Override
    public boolean shiftBehindPatternLayout(LBXObjectBase shiftObject) {
        return true;
    }

    @Override
    public float getStartPosForAddObjectToInfront() {
        return 0;
    }

    @Override
    public float getStartPosForAddObjectToBehind() {
        return 0;
    }

    @Override
    public void updateLabelLayout() {
    }
}
