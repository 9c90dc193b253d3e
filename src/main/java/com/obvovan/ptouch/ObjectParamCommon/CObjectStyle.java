/*
 * Groups an object's general style attributes, nine parallel names and values, with a pen, a brush
 * and an expanded attribute holder, and passes their name and value arrays on to the param classes
 * that build tags.
 */
package com.obvovan.ptouch.ObjectParamCommon;

import android.graphics.RectF;

public class CObjectStyle {
    public String[] mstObjectStyleName = {"ropMode", "angle", "anchor", "flip", "x", "y", "backColor", "width", "height"};
    public String[] mstObjectStyleValue = {"COPYPEN", "0", "TOPLEFT", "NONE", "5.6pt", "8.4pt", "#FFFFFF", "37.8pt", "51.2pt"};
    public CPen cPen;
    public CBrush cBrush;
    public CExpanded cExpanded;

    public CObjectStyle() {
        cPen = new CPen();
        cBrush = new CBrush();
        cExpanded = new CExpanded();
    }

    /**
     * Converts the rectangle into position and size strings with a pt suffix: left goes to x and
     * top to y, and width and height come from the edges. RectF(5, 10, 45, 60) gives x 5.0pt, y
     * 10.0pt, width 40.0pt and height 50.0pt.
     */
    public void setRect(RectF rect) {
        mstObjectStyleValue[8] = String.valueOf(rect.height()) + "pt";
        mstObjectStyleValue[7] = String.valueOf(rect.width()) + "pt";
        mstObjectStyleValue[5] = String.valueOf(rect.top) + "pt";
        mstObjectStyleValue[4] = String.valueOf(rect.left) + "pt";
    }

    public void setObjectName(String val) {
        cExpanded.setObjectName(val);
    }

    public String[] getObjectStyleName() {
        return (mstObjectStyleName);
    }

    public String[] getObjectStyleValue() {
        return (mstObjectStyleValue);
    }

    public String[] getPenName() {
        return (cPen.getPenName());
    }

    public String[] getPenValue() {
        return (cPen.getPenValue());
    }

    public String[] getBrushName() {
        return (cBrush.getBrushName());
    }

    public String[] getBrushValue() {
        return (cBrush.getBrushValue());
    }

    public String[] getExpandedName() {
        return (cExpanded.getExpandedName());
    }

    public String[] getExpandedValue() {
        return (cExpanded.getExpandedValue());
    }
}
