/*
 * Merges two rectangles into a new one spanning both, using the smaller left and top and the
 * larger right and bottom; the inputs stay unchanged.
 */
package com.obvovan.ptouch;

import android.graphics.RectF;

public class Util {

    public static RectF mergeRect(RectF r1,RectF r2){
        RectF rect = new RectF();

        rect.left = r1.left < r2.left ? r1.left : r2.left;
        rect.top = r1.top < r2.top ? r1.top : r2.top;
        rect.right = r1.right > r2.right ? r1.right : r2.right;
        rect.bottom = r1.bottom > r2.bottom ? r1.bottom : r2.bottom;

        return rect;
    }
}
