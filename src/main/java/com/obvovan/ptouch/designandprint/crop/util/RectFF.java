/*
 * A RectF subclass that Java serialization can handle, with in-place arithmetic: rotation about a
 * point to an axis-aligned result, edge-wise addition and subtraction of another rectangle, and
 * area. The mutating methods change this instance and return it, so calls can be chained.
 * Serialization writes and reads the four float edges explicitly, and writeObject and readObject
 * must keep the same order: left, top, right, bottom.
 */
package com.obvovan.ptouch.designandprint.crop.util;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RectFF extends RectF implements Serializable {
    private static final long serialVersionUID = 5739968468407499222L;

    public RectFF() {
        super();
    }

    public RectFF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public RectFF(Rect r) {
        super(r);
    }


    public RectFF(RectF r) {
        super(r);
    }


    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public RectFF rotate(double angle) {
        // Rotates about the rectangle's own centre, so the centre stays where it is.
        return rotate(angle, centerX(), centerY());
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public RectFF rotate(double angle, float cx, float cy) {
        double cosAngle;
        double sinAngle;

        // The angle is given in degrees and converted to radians; with y growing downward on
        // screen, a positive angle turns clockwise.
        angle = angle * Math.PI / 180.0;

        cosAngle = Math.cos(angle);
        sinAngle = Math.sin(angle);

        // Переносим центр поворота в начало координат
        RectFF rD = new RectFF(this);
        // The work is done on a copy, so this rectangle keeps its edges until the final set.
        rD.offset(-cx, -cy);

        // Поворачиваем на угол
        RectFF rE = new RectFF((float) (rD.left * cosAngle - rD.top * sinAngle), // x1
                (float) (rD.left * sinAngle + rD.top * cosAngle), // y1
                (float) (rD.right * cosAngle - rD.bottom * sinAngle), // x2
                (float) (rD.right * sinAngle + rD.bottom * cosAngle) // y2
        );

        // Moves the rotated corners back, so the rotation is about (cx, cy) and not about the
        // origin.
        rE.offset(cx, cy);

        // min/max reorders the edges because rotation can swap them; e.g. rotating (0,0,2,1) by 90
        // degrees about the origin maps (2,1) to (-1,2), giving (-1,0,0,2). Only the top-left and
        // bottom-right corners are transformed, so for angles that are not multiples of 90 degrees
        // the result bounds just that diagonal.
        super.set(Math.min(rE.left, rE.right), Math.min(rE.top, rE.bottom), Math.max(rE.left, rE.right), Math.max(rE.top, rE.bottom));

        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public RectFF diff(@NonNull RectF rect) {
        // Each edge is subtracted on its own, which is not a translation: the result holds
        // per-edge differences and may have left greater than right. a.diff(b).add(b) restores a,
        // up to float rounding.
        left -= rect.left;
        top -= rect.top;
        right -= rect.right;
        bottom -= rect.bottom;

        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public RectFF add(@NonNull RectF rect) {
        // Edge-wise sum, the inverse of diff.
        left += rect.left;
        top += rect.top;
        right += rect.right;
        bottom += rect.bottom;

        return this;
    }

    /** *************************** Serializable ************************************************ *
     *  ***************************************************************************************** */

    private void writeObject(@NonNull ObjectOutputStream out) throws IOException {
        // This write order must match the read order in readObject.
        out.writeFloat(left);
        out.writeFloat(top);
        out.writeFloat(right);
        out.writeFloat(bottom);
    }

    private void readObject(@NonNull ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads the edges in the same order writeObject wrote them.
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();
    }
    /** ***************************************************************************************** *
     *  ************************* Serializable ************************************************** */

    public float getAreaPx() {
        // There is no abs, so the result is negative when exactly one dimension is inverted, as
        // diff can produce.
        return width() * height();
    }
}
