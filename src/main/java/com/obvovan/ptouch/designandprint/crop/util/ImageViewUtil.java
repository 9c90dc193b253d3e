/*
 * Computes the rectangle, in view coordinates, that a bitmap fills when it is scaled uniformly to
 * fit inside a view and centred there. The Bitmap/View overload and the int overload both give an
 * integer Rect. The float overload gives a RectFF. Each public method passes its sizes to the
 * private helper whose parameter types match.
 */
package com.obvovan.ptouch.designandprint.crop.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class ImageViewUtil {

    @NonNull
    public static Rect getBitmapRectCenterInside(@NonNull final Bitmap bitmap, @NonNull final View imageView) {
        return getBitmapRectCenterInsideHelper(bitmap.getWidth(), bitmap.getHeight(), imageView.getWidth(), imageView.getHeight());
    }

    @NonNull
    public static RectFF getBitmapRectCenterInside(float bitmapWidth, float bitmapHeight, float imageViewWidth, float imageViewHeight) {
        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, imageViewWidth, imageViewHeight);
    }

        @NonNull
    public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int imageViewWidth, int imageViewHeight) {
        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, imageViewWidth, imageViewHeight);
    }

    @NonNull
    private static RectFF getBitmapRectCenterInsideHelper(float bitmapWidth, float bitmapHeight, float imageViewWidth,
                                                               float imageViewHeight) {

        // The smaller of the two axis scale factors keeps the whole bitmap visible; e.g. a 200x100
        // bitmap in a 300x300 view gives min(1.5, 3.0) = 1.5, so it is drawn at 300x150. A zero
        // bitmap dimension divides by zero in double arithmetic and yields infinity or NaN instead
        // of throwing.
        double resultRatio = Math.min((double) imageViewWidth / (double) bitmapWidth, (double) imageViewHeight / (double) bitmapHeight);

        double finalWidth = bitmapWidth * resultRatio;
        double finalHeight = bitmapHeight * resultRatio;

        // The leftover space is split evenly between the two sides; continuing the example, left =
        // (300-300)/2 = 0 and top = (300-150)/2 = 75, giving (0, 75, 300, 225).
        float left = (float) ((imageViewWidth - finalWidth) / 2);
        float top = (float) ((imageViewHeight - finalHeight) / 2);

        return new RectFF(left, top, left + (float) finalWidth, top + (float) finalHeight);
    }

    @NonNull
    private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight, int imageViewWidth,
                                                                       int imageViewHeight) {

        // The int view size is divided by a double so the ratio is not truncated by integer
        // division.
        double resultRatio = Math.min(imageViewWidth / (double) bitmapWidth, imageViewHeight / (double) bitmapHeight);

        double finalWidth = bitmapWidth * resultRatio;
        double finalHeight = bitmapHeight * resultRatio;

        // Each edge is rounded on its own, and right/bottom are rounded from the already rounded
        // left/top plus the exact size, so the integer width can differ from the exact scaled
        // width by one pixel.
        int left = (int) Math.round((imageViewWidth - finalWidth) / 2);
        int top = (int) Math.round((imageViewHeight - finalHeight) / 2);
        int right = (int) Math.round(left + finalWidth);
        int bottom = (int) Math.round(top + finalHeight);

        return new Rect(left, top, right, bottom);
    }

}
