package com.obvovan.ptouch.designandprint.crop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * The decoded size of the image, or (0, 0) when it cannot be read.
     */
    @NonNull
    public static Point getBitmapSize(@NonNull Context context, @NonNull Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Decodes the image at a power-of-two reduction so that neither side exceeds maxSide; null
     * when it cannot be read.
     */
    public static Bitmap decodeSampledBitmap(@NonNull Context context, @NonNull Uri uri, int maxSide) {
        Point size = getBitmapSize(context, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size.x, size.y) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
