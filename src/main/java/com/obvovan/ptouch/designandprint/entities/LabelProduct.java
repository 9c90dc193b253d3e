/*
 * Abstract base for tape catalogues grouped by width. For each of six widths a subclass supplies
 * the list of LabelAppearance values and an int for each appearance. displayMatteColorLabel takes
 * an appearance and a width string. The nested LabelWidthMM maps width text such as "12 mm" to a
 * constant.
 */
package com.obvovan.ptouch.designandprint.entities;

import java.util.ArrayList;

abstract class LabelProduct {
    public enum LabelWidthMM {
        W_3_5("3.5 mm"),
        W_6("6 mm"),
        W_9("9 mm"),
        W12("12 mm"),
        W18("18 mm"),
        W24("24 mm"),
        UnSupport("");

        private String mName;

        LabelWidthMM(String name) {
            this.mName = name;
        }

        /**
         * Exact, case-sensitive match on the text, so "12mm" yields UnSupport; an empty string
         * matches UnSupport's own name, and a null name throws NullPointerException at equals.
         */
        public static LabelWidthMM valueFromName(String name) {
            for (LabelWidthMM labelWidthMM : LabelWidthMM.values()) {
                if (name.equals(labelWidthMM.mName))
                    return labelWidthMM;
            }
            return LabelWidthMM.UnSupport;
        }
    }

    abstract Boolean displayMatteColorLabel(LabelAppearance labelAppearance, String width);

    abstract ArrayList<LabelAppearance> getLabelList3_5mm();

    abstract int getProductName3_5mm(LabelAppearance labelAppearance);

    abstract ArrayList<LabelAppearance> getLabelList6mm();

    abstract int getProductName6mm(LabelAppearance labelAppearance);

    abstract ArrayList<LabelAppearance> getLabelList9mm();

    abstract int getProductName9mm(LabelAppearance labelAppearance);

    abstract ArrayList<LabelAppearance> getLabelList12mm();

    abstract int getProductName12mm(LabelAppearance labelAppearance);

    abstract ArrayList<LabelAppearance> getLabelList18mm();

    abstract int getProductName18mm(LabelAppearance labelAppearance);

    abstract ArrayList<LabelAppearance> getLabelList24mm();

    abstract int getProductName24mm(LabelAppearance labelAppearance);
}
