package com.obvovan.ptouch.designandprint.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.crop.util.BitmapUtil;
import com.obvovan.ptouch.designandprint.crop.util.ImageViewUtil;
import com.obvovan.ptouch.designandprint.crop.util.RectFF;

import java.io.File;
import java.io.Serializable;

/**
 * Shows the image of an image object with its crop rectangle, which the user moves (drag inside)
 * or resizes (drag a corner). Done returns the rectangle, in pixels of the original image, as a
 * RectFF under CROP_RECT_KEY.
 */
public class CropImageActivity extends AppCompatActivity {

    public static final String CROP_RECT_KEY = "image.crop.rect";

    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Uri uri = Uri.fromFile(new File(getIntent().getStringExtra("IMAGE_URI")));
        Point size = BitmapUtil.getBitmapSize(this, uri);
        Rect crop = getIntent().getParcelableExtra(CROP_RECT_KEY);
        // Without a stored crop the whole image is the starting rectangle.
        if (crop == null || crop.isEmpty()) {
            crop = new Rect(0, 0, size.x, size.y);
        }
        mCropView = new CropView(this, BitmapUtil.decodeSampledBitmap(this, uri, 2048), size, new RectFF(crop));
        ((ViewGroup) findViewById(R.id.crop_image_container)).addView(mCropView);

        findViewById(R.id.crop_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_image_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(CROP_RECT_KEY, (Serializable) mCropView.mCrop));
                finish();
            }
        });
    }

    /**
     * Draws the image centred inside the view, darkens it outside the crop rectangle and moves or
     * resizes the rectangle by touch. The rectangle is kept in image pixels, within the image, and
     * at least MIN_SIZE_PX on screen.
     */
    static class CropView extends View {
        private static final float MIN_SIZE_PX = 48f;

        private final Bitmap mBitmap;
        private final Point mImageSize;
        final RectFF mCrop;
        private RectFF mShown = new RectFF();
        private final Paint mPaint = new Paint();
        private float mLastX;
        private float mLastY;
        // Which edges a drag moves: a corner moves two edges, the inside moves all four.
        private boolean mMoveLeft, mMoveTop, mMoveRight, mMoveBottom;

        CropView(Context context, Bitmap bitmap, Point imageSize, RectFF crop) {
            super(context);
            mBitmap = bitmap;
            mImageSize = imageSize;
            mCrop = crop;
        }

        private float getScale() {
            return mShown.width() / mImageSize.x;
        }

        private RectF toView(RectF r) {
            float scale = getScale();
            return new RectF(mShown.left + r.left * scale, mShown.top + r.top * scale,
                    mShown.left + r.right * scale, mShown.top + r.bottom * scale);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            mShown = ImageViewUtil.getBitmapRectCenterInside(mImageSize.x, mImageSize.y, (float) w, (float) h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, mShown, null);
            }
            RectF crop = toView(mCrop);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(0x99, 0, 0, 0));
            canvas.drawRect(mShown.left, mShown.top, mShown.right, crop.top, mPaint);
            canvas.drawRect(mShown.left, crop.bottom, mShown.right, mShown.bottom, mPaint);
            canvas.drawRect(mShown.left, crop.top, crop.left, crop.bottom, mPaint);
            canvas.drawRect(crop.right, crop.top, mShown.right, crop.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4f);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(crop, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mImageSize.x <= 0 || mImageSize.y <= 0) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                RectF crop = toView(mCrop);
                mMoveLeft = Math.abs(x - crop.left) < MIN_SIZE_PX;
                mMoveRight = Math.abs(x - crop.right) < MIN_SIZE_PX;
                mMoveTop = Math.abs(y - crop.top) < MIN_SIZE_PX;
                mMoveBottom = Math.abs(y - crop.bottom) < MIN_SIZE_PX;
                boolean isCorner = (mMoveLeft || mMoveRight) && (mMoveTop || mMoveBottom);
                if (!isCorner) {
                    boolean inside = crop.contains(x, y);
                    mMoveLeft = mMoveRight = mMoveTop = mMoveBottom = inside;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                move((x - mLastX) / getScale(), (y - mLastY) / getScale());
                invalidate();
            }
            mLastX = x;
            mLastY = y;
            return true;
        }

        private void move(float dx, float dy) {
            float min = MIN_SIZE_PX / getScale();
            boolean all = mMoveLeft && mMoveRight;
            if (all) {
                // A move keeps the size and stops at the image edges.
                dx = Math.max(-mCrop.left, Math.min(dx, mImageSize.x - mCrop.right));
                dy = Math.max(-mCrop.top, Math.min(dy, mImageSize.y - mCrop.bottom));
                mCrop.offset(dx, dy);
                return;
            }
            if (mMoveLeft) {
                mCrop.left = Math.max(0, Math.min(mCrop.left + dx, mCrop.right - min));
            }
            if (mMoveRight) {
                mCrop.right = Math.min(mImageSize.x, Math.max(mCrop.right + dx, mCrop.left + min));
            }
            if (mMoveTop) {
                mCrop.top = Math.max(0, Math.min(mCrop.top + dy, mCrop.bottom - min));
            }
            if (mMoveBottom) {
                mCrop.bottom = Math.min(mImageSize.y, Math.max(mCrop.bottom + dy, mCrop.top + min));
            }
        }
    }
}
