package com.obvovan.pns.labelmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obvovan.pns.autolayout.MultiTextLayout;
import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.esjlabelview.R;

import java.util.Arrays;

/**
 * Base view class of label view.
 * 
 */
public abstract class BaseLabelView extends View {

    private static final float REVISE_SCALE = 2.0f;

    public static final String LABELCOLOR_KEY = "labelColor";
    private static final float SCALE_MINIMUM = 0.25f;

    public static final String LINK_OBJECT_TYPE_ID_ONE = "1";
    public static final String LINK_OBJECT_TYPE_ID_TWO = "2";

    /**
     * Color filter for monochrome.
     */
    static final ColorMatrixColorFilter MONOCHRO_FILTER = new ColorMatrixColorFilter(
            new float[] { 0.33333334f, 0.33333334f, 0.33333334f, 0.0f, 0.0f, 0.33333334f, 0.33333334f,
                    0.33333334f, 0.0f, 0.0f, 0.33333334f, 0.33333334f, 0.33333334f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    1.0f, 0.0f });

    /**
     * The image to draw.
     */
    protected Drawable mImage;

    /**
     * The object that is selected currently.
     */
    protected static LBXObjectBase mSelectedObject = null;

    /**
     * Ratio between the label size and the size of the drawn bitmap.
     */
    protected float mScaleRevision = 1f;
    protected float[] mValues = new float[9];
    protected boolean mIsScaled = false;
    /**
     * Matrix of current transformation to apply to the view.
     */
    protected Matrix mMatrix = new Matrix();

    protected ObjectManager mObjectManager;
    protected Activity mActivity;
    // font color id to control (black or white)
    protected int mFontColorId = Color.BLACK;
    protected boolean mIsPreviewColor = false;

    private static float sScale = 1f;

    private float mScaleMaximum = 3.0f;
    private LBXFileWrapper mLbx;
    private PointF mLabelSize;

    private float mLabelImageTopMargin;
    private float mLabelImageLeftMargin;

    private StringBuffer mLinkIdStringBuffer;

    /**
     * Constructor method.
     * 
     * @param activity Activity of parent
     * @param lbx The data of lbx
     */
    public BaseLabelView(Activity activity, LBXFileWrapper lbx) {
        super(activity);

        mActivity = activity;
        mLbx = lbx;
        mLabelSize = mLbx.getLabelSize();
        // Only this constructor creates mObjectManager; the margin constructor leaves it null.
        mObjectManager = new ObjectManager(lbx);
        appendLinkIdStringBuffer();

        mLabelImageTopMargin = getContext().getResources().getDimension(R.dimen.label_image_top_margin);
        mLabelImageLeftMargin = getContext().getResources().getDimension(R.dimen.label_image_left_margin);
    }

    /**
     * Constructor method.
     * 
     * @param activity Activity of parent
     * @param lbx The data of lbx
     * @param topMargin The top margin
     * @param leftMargin The left margin
     */
    public BaseLabelView(Activity activity, LBXFileWrapper lbx, float topMargin, float leftMargin) {
        super(activity);

        mActivity = activity;
        mLbx = lbx;
        mLabelSize = mLbx.getLabelSize();
        appendLinkIdStringBuffer();

        mLabelImageTopMargin = topMargin;
        mLabelImageLeftMargin = leftMargin;
    }

    /**
     * Reset scale.
     */
    public static void resetScale() {
        sScale = 1f;
    }

    /**
     * Get scale.
     * 
     * @return the current scale value
     */
    public static float getScale() {
        return sScale;
    }

    /**
     * Set the property of scale value.
     * 
     * @param scale the scale value
     */
    public static void setScale(float scale) {
        sScale = scale;
    }

    /**
     * Gets the object at the tapped point.
     * 
     * @param event the event of motion about tap
     * @return the object that is touched
     */
    public LBXObjectBase getTappedObject(MotionEvent event) {
        // A touch that ended a pinch gesture sets mIsScaled; that touch is consumed here and
        // selects nothing, and the flag is cleared so the next tap is handled normally.
        if (mIsScaled) {
            mIsScaled = false;
            return null;
        }

        // retrieve the coordinate of the actual drawing
        Matrix invert = new Matrix();
        mMatrix.invert(invert);
        float[] pts = new float[] { event.getX(), event.getY() };
        invert.mapPoints(pts);
        // Map the touch back to bitmap pixels, then multiply by mScaleRevision to reach label
        // coordinates; e.g. a bitmap halved once after an out-of-memory error has mScaleRevision
        // 2, so bitmap point (50, 20) becomes label point (100, 40).
        pts[0] *= mScaleRevision;
        pts[1] *= mScaleRevision;

        return LBXObjectExtendMethod.getTappedObject(mLbx, pts[0], pts[1]);
    }

    /**
     * Calculate the outside of the printable area. Check whether tapping point is
     * in the label.
     * 
     * @param event MotionEvent
     * @return true if the tapping point is in the label, false otherwise
     */
    public boolean isInLabel(MotionEvent event) {
        PointF labelSize = mLbx.getLabelSize();
        // The tests bound the touch between the label's left and top (MTRANS_X, MTRANS_Y) and its
        // scaled right and bottom. mValues must be current, as set by the last getValues call.
        return (labelSize.x * sScale + mValues[Matrix.MTRANS_X] - event.getX() > 0)
                && mValues[Matrix.MTRANS_X] - event.getX() < 0.0f && (labelSize.y * sScale + mValues[Matrix.MTRANS_Y]
                - event.getY() > 0.0f) && mValues[Matrix.MTRANS_Y] - event.getY() < 0.0f;
    }

    /**
     * Gets the transformed rectangular coordinates.
     * 
     * @param rect the rectangular coordinate before transformation
     * @return the rectangular coordinate after transformation
     */
    public RectF getTransform(RectF rect) {
        // Label coordinates are divided by mScaleRevision to reach bitmap pixels before mMatrix
        // maps them to view coordinates. The passed rect is changed in place and returned.
        rect.left /= mScaleRevision;
        rect.top /= mScaleRevision;
        rect.right /= mScaleRevision;
        rect.bottom /= mScaleRevision;

        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Re-arranges drawing elements after measuring and redraws the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        arrangePosition();
        invalidate();
    }

    /**
     * Resets the matrix to the current scale when attached to the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reset matrix to the current scale at the margin position
        mMatrix.reset();
        // sScale is the user zoom and mScaleRevision the bitmap reduction; both are needed to show
        // the bitmap at the kept zoom.
        mMatrix.postScale(mScaleRevision * sScale, mScaleRevision * sScale);
        mMatrix.postTranslate(mLabelImageLeftMargin, mLabelImageTopMargin);
        arrangePosition();
        invalidate();
    }

    /**
     * Re-draws the label and update the view.
     */
    public void requestUpdate() {
        update(true);
        limitScale(0f, 0f);
    }

    /**
     * Makes the view drawn with the original size.
     */
    public void setRealSize() {
        // Reset matrix to the original size at the margin position
        mMatrix.reset();
        mMatrix.postScale(mScaleRevision, mScaleRevision);
        mMatrix.postTranslate(mLabelImageLeftMargin, mLabelImageTopMargin);
        arrangePosition();
        invalidate();
    }

    /**
     * Re-arranges drawing elements. Ensure that drawing image is centered
     * vertically in the window when it fits. Ensure that drawing image, in
     * principle, is not came out of window.
     */
    public void arrangePosition() {
        mMatrix.getValues(mValues);

        final int width = getWidth();
        final int height = getHeight();

        float scaleWidth = mLabelSize.x * mValues[Matrix.MSCALE_X];
        float scaleHeight = mLabelSize.y * mValues[Matrix.MSCALE_Y];

        // x direction
        if (scaleWidth < width) {
            // align the image to the left margin
            mMatrix.postTranslate(mLabelImageLeftMargin - mValues[Matrix.MTRANS_X], 0);
        } else if (mLabelImageLeftMargin < mValues[Matrix.MTRANS_X]) {
            // The left edge of image is right of the left margin, then
            // move it back to the margin.
            mMatrix.postTranslate(mLabelImageLeftMargin - mValues[Matrix.MTRANS_X], 0);
        } else if (mValues[Matrix.MTRANS_X] + scaleWidth < width - mLabelImageLeftMargin) {
            // The right edge of image is left of the right margin, then
            // move it to the margin.
            mMatrix.postTranslate(width - mLabelImageLeftMargin - mValues[Matrix.MTRANS_X] - scaleWidth, 0);
        }

        // y direction
        if (scaleHeight < height) {
            // put the image center in the center of the visible area
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            // A label shorter than the view is centered on the visible part of the view rather
            // than on the whole view, which matters when the view is partly scrolled off screen.
            mMatrix.postTranslate(0, rect.centerY() - scaleHeight / 2 - mValues[Matrix.MTRANS_Y]);
        } else if (mLabelImageTopMargin < mValues[Matrix.MTRANS_Y]) {
            // The top edge of image is below the top margin, then
            // move it up to the margin.
            mMatrix.postTranslate(0, mLabelImageTopMargin - mValues[Matrix.MTRANS_Y]);
        } else if (mValues[Matrix.MTRANS_Y] + scaleHeight < height - mLabelImageTopMargin) {
            // The bottom edge of image is above the bottom margin, then
            // move it down to the margin.
            mMatrix.postTranslate(0, height - mLabelImageTopMargin - mValues[Matrix.MTRANS_Y] - scaleHeight);
        }
    }

    /**
     * Updates drawing image. This should be run when the drawing data was
     * changed by something such as tape width or text size or printSize etc.
     * 
     * @param isValidated Whether to invalidate the View after drawing the bitmap.
     */
    public void update(boolean isValidated) {
        // mScaleRevision and the matrix scale are kept so the on-screen size can be restored if
        // the new bitmap ends up with a different revision.
        float oldScaleRevision = mScaleRevision;
        if (mScaleRevision > 0) {
            mMatrix.getValues(mValues);
            // get reverse scale
            setScale(mValues[Matrix.MSCALE_X] / mScaleRevision);
        }
        
        //scaleMaximum changed
        if (Util.isLabelTapeWidthOver50millimeters(mLbx)) {
            // Tapes wider than 50 mm allow less zoom, likely because their bitmaps are already
            // large.
            mScaleMaximum = 2.0f;
        } else {
            mScaleMaximum = 3.0f;
        }

        boolean doAutoStretchFlg = mLbx.getAutoLength();
        mLabelSize = mLbx.getLabelSize();

        mScaleRevision = 1.0f;

        Bitmap bitmap;
        // Loop until a bitmap is allocated. Each OutOfMemoryError halves the bitmap and doubles
        // mScaleRevision, trading resolution for memory; the loop only ends by success, so a label
        // that cannot fit even when very small keeps retrying.
        do {
            // Explicitly invoke garbage collector
            System.gc();

            try {
                bitmap = Bitmap.createBitmap((int) mLabelSize.x, (int) mLabelSize.y, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                // reduce the bitmap size and retry
                resetDrawParams();
                continue;
            }

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);

            int labelColor = convertStringToHex(mLbx.getLabelColor());
            int inkColor = convertStringToHex(mLbx.getInkColor());

            String labelName = mLbx.getLabelName();
            if (labelName.indexOf('H') >= 0 && labelName.indexOf('S') < 0) {

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                paint.setAntiAlias(true);

                canvas.drawColor(getResources().getColor(R.color.preview_background));
                // Draw a white rounded label on the preview background
                RectF rect = new RectF(0, 0, mLabelSize.x, mLabelSize.y);
                // Corner radius 16 is in label units and is divided by mScaleRevision so the
                // corners keep their look on a reduced bitmap.
                canvas.drawRoundRect(rect, 16 / mScaleRevision, 16 / mScaleRevision, paint);
            } else if (mIsPreviewColor) {
                canvas.drawColor(labelColor);
            }

            drawBackground(canvas);

            for (LBXObjectBase base : mLbx.getObjectList()) {

                if (needSkip(base)) {
                    continue;
                }

                // if object type is text, width change according to printer side
                if (base.getObjectType().equals(LBXObjectType.Text)) {
                    // draw text according to print rectangle
                    base.setMaxWidth(LBXObjectExtendMethod.getMaxTextWidth(mLbx, 1.0f));
                }

                if (mIsPreviewColor) {
                    base.drawObject(canvas, 1 / mScaleRevision, inkColor, labelColor, true);
                } else {
                    base.drawObject(canvas, 1 / mScaleRevision, Color.BLACK, Color.WHITE, true,
                            LBXFileWrapper.getPrinterDpi());
                }
            }

            // With auto length the objects are drawn once so their extent is known, the print
            // rectangle is stretched, and the label is drawn a second time at the new size; the
            // flag is cleared so that only two passes happen.
            if (!doAutoStretchFlg) {
                break;
            }

            // if auto length, recalculate label length and draw again
            mLbx.stretchPrintRectInLandscape();
            mLabelSize = mLbx.getLabelSize();
            doAutoStretchFlg = false;

            // The revision is reset for the new size; a further memory failure in the second pass
            // will raise it again.
            mScaleRevision = 1.0f;
        } while (true);

        // If the bitmap resolution changed, the matrix scale is multiplied by new/old revision so
        // the label keeps its on-screen size; e.g. scale 1 with old revision 1 and new revision 2
        // becomes 2. The translation is kept.
        if ((oldScaleRevision > 0.0f) && (Math.abs(oldScaleRevision - mScaleRevision) > 1E-6)) {
            mMatrix.reset();
            mMatrix.postScale(mValues[Matrix.MSCALE_X] * mScaleRevision / oldScaleRevision,
                    mValues[Matrix.MSCALE_Y] * mScaleRevision
                            / oldScaleRevision);
            mMatrix.postTranslate(mValues[Matrix.MTRANS_X], mValues[Matrix.MTRANS_Y]);
        }

        mImage = new BitmapDrawable(bitmap);
        // Bounds are in bitmap pixels, which may be smaller than the label after reduction; the
        // matrix scales them back.
        mImage.setBounds(0, 0, (int) mLabelSize.x, (int) mLabelSize.y);

        if (isValidated) {
            // Updates view
            invalidate();
        }
    }

    /**
     * Judge if the object should be drawn when update.
     * 
     * @param lbxObjectBase The object
     * @return Whether the object should not be drawn
     */
    public abstract boolean needSkip(LBXObjectBase lbxObjectBase);

    /**
     * The post process of edit.
     */
    public abstract void postEdit();

    /**
     * Draw background.
     * 
     * @param canvas The object to draw background
     */
    public void drawBackground(Canvas canvas) {
        if (!mLbx.isBackgroundFill()) {
            return;
        }

        RectF outerRect = mLbx.getPrintRect();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(mLbx.getBackgroundColor()));

        canvas.drawRect(outerRect, paint);
    }

    /** Convert color string to hex.
     * @param colorHex The color string
     * @return Color hex value
     */
    private int convertStringToHex(String colorHex) {
        // prepend an opaque alpha channel to six digit colors
        if (colorHex.startsWith("#") && colorHex.length() == 7) {
            // "#RRGGBB" becomes "ffRRGGBB" so the color is opaque; a bare "RRGGBB" gets the same
            // prefix below.
            colorHex = colorHex.replace("#", "ff");
        } else if (colorHex.length() == 6) {
            StringBuilder sb = new StringBuilder(colorHex);
            sb.insert(0, "ff");
            colorHex = new String(sb);
        }

        int color = 0;
        try {
            // Parsed as a long because "ffRRGGBB" is larger than Integer.MAX_VALUE; the cast keeps
            // the low 32 bits as the ARGB int. An unparsable string gives 0, which is transparent
            // black.
            color = (int) Long.parseLong(colorHex, 16);

        } catch (NumberFormatException e) {
            Log.i("BaseLabelView", "colorHex string is not number");
        }

        return color;
    }

    /**
     * Invoked when memory is not enough. Update the variables to reduce the
     * required bitmap capacity.
     */
    private void resetDrawParams() {
        // Halving each side cuts the RGB_565 bitmap memory to a quarter, and mScaleRevision
        // records the reduction so coordinates can be converted back.
        mLabelSize.x /= REVISE_SCALE;
        mLabelSize.y /= REVISE_SCALE;
        mScaleRevision *= REVISE_SCALE;
    }

    /**
     * Draws the label.
     * 
     * @param canvas the canvas on which the image is drawn
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mMatrix.getValues(mValues);

        // get reverse scale
        float scale = mValues[Matrix.MSCALE_X] / mScaleRevision;
        setScale(scale);
    }

    /**
     * Convert value considers the minimum value and maximum value.
     * 
     * @param deltaX Change of the x axis
     * @param deltaY Change of the y axis
     */
    public void limitScale(float deltaX, float deltaY) {
        mMatrix.getValues(mValues);

        // The scale is limited in label terms, with the bitmap reduction divided out, so
        // SCALE_MINIMUM and mScaleMaximum mean the same zoom at any bitmap resolution.
        float scale = mValues[Matrix.MSCALE_X] / mScaleRevision;
        float newScale = 1.0f;

        if (scale < SCALE_MINIMUM) {
            // The factor brings the scale exactly to the bound; e.g. scale 0.2 gives 0.25 / 0.2 =
            // 1.25, applied around the pivot (deltaX, deltaY).
            newScale = SCALE_MINIMUM / scale;
        } else if (mScaleMaximum < scale) {
            newScale = mScaleMaximum / scale;
        } else {
            arrangePosition();
            return;
        }

        mMatrix.postScale(newScale, newScale, deltaX, deltaY);
        arrangePosition();
    }

    /**
     * Change view and label size. Re-arranges drawing elements.
     */
    public void fit() {
        float viewWidth = getWidth() - mLabelImageLeftMargin * 2;
        float viewHeight = getHeight() - mLabelImageTopMargin * 2;

        mMatrix.reset();
        // Compares aspect ratios without dividing: when the label is taller relative to the view,
        // height decides the scale, otherwise width does. Margins are taken off both sides.
        if (mLabelSize.y * viewWidth > mLabelSize.x * viewHeight) {
            // Calculate the fit scale factor.
            float scale = viewHeight / mLabelSize.y;

            if (scale > mScaleMaximum) {
                scale = mScaleMaximum;
            }

            if (scale < SCALE_MINIMUM) {
                scale = SCALE_MINIMUM;
            }

            mMatrix.postScale(scale, scale);
        } else {
            // Calculate the fit scale factor. 
            float scale = viewWidth / mLabelSize.x;
            // Think about the maximum scale factor.
            if (scale > mScaleMaximum) {
                scale = mScaleMaximum;
            }

            if (scale < SCALE_MINIMUM) {
                scale = SCALE_MINIMUM;
            }

            mMatrix.postScale(scale, scale);
        }

        mMatrix.postTranslate(mLabelImageLeftMargin, mLabelImageTopMargin);
        invalidate();
    }

    /**
     * Fit view height.
     * 
     * @param viewHeight Height of the view.
     */
    public void fitHeight(final float viewHeight) {
        // Run after layout so the matrix change lands once the view has its size.
        this.post(new Runnable() {
            @Override
            public void run() {
                // calculate scale
                float scale = viewHeight / mLabelSize.y;
                // The fitted scale is capped at mScaleRevision, so a label is never drawn larger
                // than 1:1 when it fits in the height, and then limited to the zoom range.
                scale = Math.min(scale, mScaleRevision);
                mMatrix.reset();
                mMatrix.postScale(scale, scale);
                mMatrix.postTranslate(mLabelImageLeftMargin, mLabelImageTopMargin);
                limitScale(0, 0);
                invalidate();
            }
        });
    }

    @SuppressLint("DrawAllocation")
    private void appendLinkIdStringBuffer() {
        mLinkIdStringBuffer = new StringBuffer();

        LBXObjectBase[] objecBases = mLbx.getObjectList();
        for (LBXObjectBase lbxObjectBase : objecBases) {

            String linkId = LBXObjectExtendMethod.getlinkID(lbxObjectBase);

            // Each link id is stored once with a trailing comma, so the buffer reads like
            // "0,1,2,". The check is a substring search, so an id that appears inside an id
            // already stored is not added.
            if (mLinkIdStringBuffer.indexOf(linkId) == -1) {
                StringBuilder sb0 = new StringBuilder(linkId);
                sb0.append(",");
                mLinkIdStringBuffer.append(sb0);
            }
        }
    }

    /**
     * Draw link objects rectangle and number.
     * 
     * @param canvas The object to draw
     */
    protected void drawLinkObjectRectFText(Canvas canvas) {
        String[] linkIdArray = mLinkIdStringBuffer.toString().split(",");
        if (linkIdArray == null) {
            return;
        }

        for (int i = 0; i < linkIdArray.length; i++) {
            String linkId = linkIdArray[i];
            // Id "0" means the object is not linked, so it gets no marker.
            if ("0".equals(linkId)) {
                continue;
            }

            for (LBXObjectBase base : mLbx.getLinkObjectList(linkId)) {
                String status = LBXObjectExtendMethod.getlinkStatus(base);
                Bitmap bm = getLinkFlagBitmap(linkId, status);
                drawLinkObjectBitmap(base, canvas, bm);
            }
        }
    }

    private void drawLinkObjectBitmap(LBXObjectBase base, Canvas canvas, Bitmap bm) {
        if (base == null || bm == null) {
            return;
        }

        RectF linkRect = base.getRect();
        float x = linkRect.right * sScale;
        float y = linkRect.top * sScale;

        Matrix matrix = new Matrix();
        // The marker is placed so its right edge meets the object's top-right corner, scaled by
        // sScale only; the view translation is not applied here.
        matrix.setTranslate(x - bm.getWidth(), y);
        canvas.drawBitmap(bm, matrix, null);
    }

    private Bitmap getLinkFlagBitmap(String linkId, String linkStatus) {
        Bitmap bm = null;
        if (LINK_OBJECT_TYPE_ID_ONE.equals(linkId)) {
            if ("PARENT".equals(linkStatus)) {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_number_red_01);
            } else {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_number_blue_01);
            }
        } else if (LINK_OBJECT_TYPE_ID_TWO.equals(linkId)) {
            if ("PARENT".equals(linkStatus)) {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_number_red_02);
            } else {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_number_blue_02);
            }
        }

        if (bm != null) {
            // Markers keep their size when zoomed in and shrink with the label when zoomed out;
            // e.g. sScale 0.5 halves a 40 px marker to 20 px.
            if (sScale > 1) {
                return bm;
            }

            bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * sScale), (int) (bm.getHeight() * sScale),
                    false);
        }

        return bm;
    }

    /**
     * Gets the position of the upper edge of lbx data.
     * 
     * @return the position of the upper edge
     */
    public float getLabelTopPosition() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MTRANS_Y];
    }

    /**
     * Gets the position of the lower edge of lbx data.
     * 
     * @return the position of the lower edge
     */
    public float getLabelBottomPosition() {
        Rect rect;
        mMatrix.getValues(mValues);

        int totalHeight = getHeight();
        float labelHeight = mLabelSize.y * mValues[Matrix.MSCALE_Y];
        if (labelHeight < totalHeight) {
            // When the label fits vertically, its bottom is top plus scaled height; otherwise the
            // visible height of the view is returned.
            return mValues[Matrix.MTRANS_Y] + mLabelSize.y * mValues[Matrix.MSCALE_Y];
        } else {
            rect = new Rect();
            getGlobalVisibleRect(rect);
            return rect.bottom - rect.top;
        }
    }

    /**
     * Gets the position of the left edge of lbx data.
     * 
     * @return the position of the left edge
     */
    public float getLabelLeftPosition() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    /**
     * Get anchor point.
     * 
     * @return The X position of Point
     */
    public float getSelectedObjectAnchor() {
        mMatrix.getValues(mValues);
        if (mSelectedObject != null) {
            mMatrix.getValues(mValues);
            return mValues[Matrix.MTRANS_X] +
                    mSelectedObject.getRect().centerX() * mValues[Matrix.MSCALE_X];
        }
        return 0.0f;
    }

    /**
     * Get point right of selected object.
     * 
     * @return The right point of selected object
     */
    public float getSelectedObjectRight() {
        mMatrix.getValues(mValues);
        if (mSelectedObject != null) {
            mMatrix.getValues(mValues);
            // Text that is part of a multi-text group uses the right edge of the whole group, so
            // the anchor sits past all of its lines.
            if (mSelectedObject.getMultiTextStructure() != null) {
                RectF rect = new MultiTextLayout().getMultiTextRect(Arrays.asList(mLbx.getObjectList()),
                        mSelectedObject.getMultiTextStructure()
                                .getGroup());
                return mValues[Matrix.MTRANS_X] + rect.right * mValues[Matrix.MSCALE_X];
            }
            return mValues[Matrix.MTRANS_X] + mSelectedObject.getRect().right * mValues[Matrix.MSCALE_X];
        }
        return 0.0f;
    }
}
