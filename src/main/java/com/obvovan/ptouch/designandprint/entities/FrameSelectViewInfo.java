/*
 * Serializable holder for a frame selection: label type, frame category and frame index, all
 * settable after construction.
 */
package com.obvovan.ptouch.designandprint.entities;

import java.io.Serializable;

public class FrameSelectViewInfo implements Serializable {

    /**
     * This value must stay the same for previously serialized instances to deserialize.
     */
    private static final long serialVersionUID = -6452646464618831501L;

    /** Label Type */
    private String labelType = "simplelabel";

    /** Frame Category */
    private String frameCategory = "";

    /** frame id (Index) */
    private int frameId = 0;

    /**
     * コンストラクタ
     *
     * @param labelType_ Label Type
     * @param frameCategory_ Frame Category
     * @param frameId_ frame id
     */
    public FrameSelectViewInfo(String labelType_, String frameCategory_, int frameId_) {
        // The only constructor overwrites the field initialisers ("simplelabel", empty category,
        // 0), so those defaults are never seen; null arguments are stored as they are.
        labelType = labelType_;
        frameCategory = frameCategory_;
        frameId = frameId_;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType_) {
        this.labelType = labelType_;
    }

    public String getFrameCategory() {
        return frameCategory;
    }

    public void setFrameCategory(String frameCategory_) {
        this.frameCategory = frameCategory_;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId_) {
        this.frameId = frameId_;
    }
}
