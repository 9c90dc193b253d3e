/*
 * Static conversions between millimetres, inches, points and pixels, using 25.4 mm and 72 points
 * per inch. Resolution arguments are pixels per inch, since pixel divided by resolution yields
 * inches.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.graphics.PointF;

public class ConvertUnit {

    public static String INCH = "inch";
    public static String MM = "mm";

    // -------------------------------------------------
    // 単位変換
    // -------------------------------------------------
    public static float convertMMToPT(float mm) {
        // Example: 25.4 mm is one inch, so it gives 72 pt.
        return (float) (72.0f * mm / 25.4);
    }

    public static float convertInchToMM(float inch) {
        return inch * 25.4f;
    }

    public static float convertMmToInch(float mm) {
        return mm / 25.4f;
    }

    public static float convertPixelToMM(float resolution, float pixel) {
        return (25.4f * pixel) / resolution;
    }

    public static float convertPixelToPT(float resolution, float pixel) {
        return (72.0f * pixel) / resolution;
    }

    public static float convertPTToInch(float pt) {
        return pt / 72.0f;
    }

    public static float convertPTToMM(float pt) {
        return pt / 72.0f * 25.4f;
    }

    public static float convertPixelToInch(float resolution, float pixel) {
        return pixel / resolution;
    }

    /**
     * Each axis is divided by its own resolution, so x and y may differ.
     */
    public static PointF convertPixelToPT(PointF resolution, PointF pixelPt) {
        PointF mPT = new PointF();

        mPT.x = (72.0f * pixelPt.x) / resolution.x;
        mPT.y = (72.0f * pixelPt.y) / resolution.y;

        return mPT;
    }
}
