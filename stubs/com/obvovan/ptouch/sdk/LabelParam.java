package com.obvovan.ptouch.sdk;

import java.io.Serializable;

/**
 * Stand-in for the printer maker's SDK class LabelParam: the size of one medium (tape).
 * Lengths in mm, image area and offset in printer dots; labelWidth 0 means no medium.
 */
public class LabelParam implements Serializable {
    public int labelType;
    public float paperWidth;
    public int paperLength;
    public int labelWidth;
    public int labelLength;
    public int physicalOffsetX;
    public int imageAreaWidth;
    public int imageAreaLength;
    public String paperName = "";
    public String paperNameInch = "";
    public int paperID;
}
