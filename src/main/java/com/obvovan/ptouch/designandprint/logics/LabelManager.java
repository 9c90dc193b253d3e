/*
 * Renders label documents held by LBXFileWrapper into RGB_565 bitmaps for printing and previews,
 * and keeps the document's size, margins and printer settings in step with the selected printer.
 * createOriginBitmap draws the document's objects into a bitmap sized from the print rectangle.
 * createPrintImage and createThumbnailForPreview build on that result, optionally tiling it across
 * a longer length with drawRepeatBitmap, and saveBitmapToFile writes the final bitmap as PNG.
 * Several steps change the document itself (label size, print DPI, printer, object layout), so
 * later calls see those changes. Failures come back as null bitmaps, the code 1, or the
 * out_of_memory string resource id.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.sdk.LabelParam;
import com.obvovan.ptouch.sdk.Printer;

import java.io.FileOutputStream;
import java.math.BigDecimal;

public class LabelManager {

    /**
     * Copies the label's name and orientation onto the selected printer and attaches a Printer
     * built from that selection to the document. When the document was saved for a model other
     * than the selected one (compared ignoring case), it also recomputes the paper length and
     * resizes the label for the new printer's margins and printable width.
     */
    public static void setPreferencesByLabel(LBXFileWrapper mLbx, SelectedPrinter selectedPrinter) {
        String preModel = mLbx.getPrinterModelName();
        String oldPrinterModel = selectedPrinter.getModel().toString();
        selectedPrinter.setLabelNameIndex(selectedPrinter.getLabelNameID(mLbx.getLabelName()));
        if (mLbx.isPortrait()) {
            selectedPrinter.setPortrait(true);
        } else {
            selectedPrinter.setPortrait(false);
        }

        // Compares the model string before and after the label settings were applied; when it
        // differs, the stored MAC address and serial number are cleared so they are not reused for
        // another model.
        if (!oldPrinterModel.equals(selectedPrinter.getModel().toString())) {
            selectedPrinter.setMacAddress("");
            selectedPrinter.setSerialNo("");

        }

        Printer myPrinter = PrinterController.getPrinter(selectedPrinter);
        mLbx.setPrinter(myPrinter);
        // Only the horizontal printer DPI is used.
        mLbx.setPrintDpi(LBXFileWrapper.getPrinterDpi().x);

        if (!selectedPrinter.getModel().toString().equalsIgnoreCase(preModel)) {
            LabelParam param = myPrinter.getLabelParam();
            // A paper length of 0 stands for automatic length.
            if (mLbx.getAutoLength()) {
                param.paperLength = 0;
            } else {
                // Converts the label's horizontal size from points to whole millimetres, rounded
                // to nearest: 144 pt is 2 inches, 50.8 mm, plus 0.5 gives 51.3, truncated to 51.
                param.paperLength = (int) ((mLbx.getLabelSizePt().x / 72) * 25.4 + 0.5);
            }
            mLbx.setPrinterModelName(selectedPrinter.getModelName());
            resetLabelSize(mLbx, param, selectedPrinter);
        }
    }

    /**
     * Sets the document margins from the printer's physical horizontal offset and the selected
     * printer's label margin, both taken as pixels at the printer DPI and converted to points. A
     * non-zero paper length grows by twice the change in vertical margin, in mm. The width is the
     * printable image width plus the offset on both sides, e.g. 128 + 2 × 10 = 148 pixels, stored
     * in inches or mm depending on the app's unit setting.
     */
    private static void resetLabelSize(LBXFileWrapper mLbx, LabelParam param, SelectedPrinter mPrinter) {

        // The old margin is kept so the length can be adjusted by the difference between old and
        // new margins.
        PointF margin = mLbx.getMarginPt();
        PointF marginPixel = new PointF(param.physicalOffsetX, mPrinter.getLabelMargin().getMargin());
        PointF marginPt = ConvertUnit.convertPixelToPT(LBXFileWrapper.getPrinterDpi(), marginPixel);
        mLbx.setMarginPt(marginPt.x, marginPt.y);

        float tempLengthMm = param.paperLength;
        // Zero means automatic length and stays 0 instead of gaining the margins.
        if (param.paperLength != 0) {
            tempLengthMm = param.paperLength + ConvertUnit.convertPTToMM(marginPt.y - margin.y) * 2;
        }
        float marginWidth = param.physicalOffsetX * 2;
        float tempWidth = param.imageAreaWidth + marginWidth;

        if (BrPrintLabelApp.isUsingInchCountry()) {
            float lengthInch = ConvertUnit.convertMmToInch(tempLengthMm);
            float widthInch = ConvertUnit.convertPixelToInch(LBXFileWrapper.getPrinterDpi().x, tempWidth);
            mLbx.setLabelSizeInch(widthInch, lengthInch);
        } else {
            float widthMM = ConvertUnit.convertPixelToMM(LBXFileWrapper.getPrinterDpi().x, tempWidth);
            mLbx.setLabelSizeMM(widthMM, tempLengthMm);
        }
    }

    public static String getDisplayLabelWidth(LabelParam param) {
        // Picks the inch or the metric paper name according to the app's unit setting.
        return BrPrintLabelApp.isUsingInchCountry() ? param.paperNameInch : param.paperName;
    }

    /**
     * Upper bound in pixels on each side of a thumbnail made outside the preview; isLimitedSize
     * uses the same bound.
     */
    private final static int LIMITED_THUMBNAIL_SIZE = 4096;

    /**
     * Builds the text shown for the label length. A stored length of 0 means automatic: the length
     * is then taken from the document open in EditActivity, passed through
     * SelectLabelLength.getValidateLength, and inserted into the label_length_auto template with
     * its unit. Otherwise the stored length is shown with its unit.
     */
    public static String getDisplayLabelLength(Context context, LabelSetting label) {
        float labelLengthMM = label.getLabelLengthMM();
        if (labelLengthMM == 0) {
            String templateAutoStr = context.getString(R.string.label_length_auto);
            float sizeX = EditActivity.getLbx().getLabelSizePt().x;
            if (BrPrintLabelApp.isUsingInchCountry()) {
                float labelLength = SelectLabelLength.getValidateLength(true, ConvertUnit.convertPTToInch(sizeX));
                // new BigDecimal(float) holds the float's exact binary value, so it is first
                // rounded to 4 places to drop that noise and then rounded up to 2 places: 1.23f
                // (1.2300000190…) becomes 1.2300 and then 1.23, while 1.2301 becomes 1.24.
                BigDecimal b = new BigDecimal(labelLength).setScale(4, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_UP);
                return String.format(templateAutoStr, Float.toString(b.floatValue()), context.getString(R.string.unit_inch));
            } else {
                float labelLengthAutoAdjust = SelectLabelLength.getValidateLength(false, ConvertUnit.convertPTToMM(sizeX));
                return String
                        .format(templateAutoStr, Integer.toString(Math.round(labelLengthAutoAdjust)), context.getString(R.string.unit_mm));
            }
        } else {
            if (BrPrintLabelApp.isUsingInchCountry()) {
                float labelLengthInch = label.getLabelLengthInch();
                BigDecimal b = new BigDecimal(labelLengthInch).setScale(4, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_UP);
                return String.valueOf(b.floatValue()) + context.getString(R.string.unit_inch);
            } else {
                // Metric lengths are shown as whole millimetres, rounded to nearest.
                return String.valueOf(Math.round(labelLengthMM)) + context.getString(R.string.unit_mm);
            }
        }
    }

    /**
     * Renders the print image at imageSize (a 0 component takes the print rectangle's size) and
     * writes it to fileName as PNG. Returns 0 on success, or the out_of_memory string resource id
     * when the bitmap cannot be created or saved. A null caused by a failing object draw is
     * reported the same way.
     */
    public static int createPrintImage(String fileName, LBXFileWrapper mLbx, Point imageSize, String lbxPath, float labelLength) {

        Bitmap backgroundBitmap = createOriginBitmap(mLbx, imageSize, false, "");
        if (backgroundBitmap == null) {
            return R.string.out_of_memory;
        }

        Bitmap resultBitmap;

        // For a repeat template the label is first resized to the given length in mm, with the
        // current point size's y taken as the new width, so the print rectangle read next spans
        // the whole length to tile over.
        if (RepeatTemplateLabel.isRepeatTemplate(lbxPath)) {
            if (BrPrintLabelApp.isUsingInchCountry()) {
                mLbx.setLabelSizeInch(ConvertUnit.convertPTToInch(mLbx.getLabelSizePt().y), ConvertUnit.convertMmToInch(labelLength));
            } else {
                mLbx.setLabelSizeMM(ConvertUnit.convertPTToMM(mLbx.getLabelSizePt().y), labelLength);
            }
            Point repeatSize = new Point(Math.round(mLbx.getPrintRect().width()), Math.round(mLbx.getPrintRect().height()));
            boolean isHasNonSymbolObjectOrContinuousFrame = RepeatTemplateLabel.isHasNonSymbolOrContinuousFrame(mLbx);
            int interval = 0;
            // The interval is padding added after each trimmed tile; it stays 0 unless the label
            // has a continuous frame.
            if (RepeatTemplateLabel.hasContinuousFrame(mLbx)) {
                interval = Math.round(RepeatTemplateLabel.getFrameIntervalValue(mLbx));
            }
            resultBitmap = drawRepeatBitmap(backgroundBitmap, repeatSize, Color.WHITE, isHasNonSymbolObjectOrContinuousFrame, interval);
        } else {
            resultBitmap = backgroundBitmap;
        }
        int outOfMemory = saveBitmapToFile(resultBitmap, fileName, 1.0f);
        backgroundBitmap.recycle();

        if (resultBitmap != null) {
            resultBitmap.recycle();
        }

        if (outOfMemory == 1) {
            return R.string.out_of_memory;
        }
        return 0;
    }

    /**
     * Creates the label thumbnail and saves it scaled by scale. Returns 0 on success and 1 when
     * the bitmap could not be built or saved.
     */
    public static int getThumbnailFile(boolean isFromPreview, DisplayMetrics mMetrics, LBXFileWrapper mLbx, String fileName, float scale,
            boolean isGetRepeatImage, float labelLength, String folderPath) {
        Bitmap labelBitmap = createThumbnailForPreview(isFromPreview, mMetrics, mLbx, isGetRepeatImage, labelLength, folderPath);
        if (labelBitmap != null) {
            return saveBitmapToFile(labelBitmap, fileName, scale);
        }
        return 1;
    }

    /**
     * Draws the print-area bitmap onto a bitmap the size of the whole label, filled with the label
     * color. When isFromPreview is false, each side is capped at LIMITED_THUMBNAIL_SIZE pixels.
     */
    public static Bitmap createThumbnailForPreview(boolean isFromPreview, DisplayMetrics mMetrics, LBXFileWrapper mLbx,
            boolean isGetRepeatImage, float labelLength, String folderPath) {

        Bitmap backgroundBitmap = createPrintRectBitmap(mMetrics, mLbx, isGetRepeatImage, labelLength, folderPath);
        if (backgroundBitmap == null) {
            return null;
        }

        if (isGetRepeatImage) {
            if (BrPrintLabelApp.isUsingInchCountry()) {
                mLbx.setLabelSizeInch(ConvertUnit.convertPTToInch(mLbx.getLabelSizePt().y), ConvertUnit.convertMmToInch(labelLength));
            } else {
                mLbx.setLabelSizeMM(ConvertUnit.convertPTToMM(mLbx.getLabelSizePt().y), labelLength);
            }
        }
        PointF labelSize = mLbx.getLabelSize();

        if (!isFromPreview) {
            labelSize.x = getLimitedImageSize(labelSize.x);
            labelSize.y = getLimitedImageSize(labelSize.y);
        }

        Bitmap labelBitmap;
        // After each OutOfMemoryError both sides are halved and allocation is retried until it
        // succeeds, e.g. 4096 × 1024, then 2048 × 512.
        while (true) {
            try {
                labelBitmap = Bitmap.createBitmap((int) labelSize.x, (int) labelSize.y, Bitmap.Config.RGB_565);
                break;
            } catch (OutOfMemoryError e) {
                labelSize.x = labelSize.x / 2;
                labelSize.y = labelSize.y / 2;
            }
        }

        int label_color = convertStringToHex(mLbx.getLabelColor());

        Canvas canvas = new Canvas();
        canvas.setBitmap(labelBitmap);
        canvas.drawColor(label_color);
        // Centers the print area horizontally on the label: a label 600 wide with a print
        // rectangle 500 wide gives an offset of 50. Only the horizontal position is adjusted; the
        // print bitmap is drawn from the top.
        int mOffsetX = Math.round((mLbx.getLabelSize().x - mLbx.getPrintRect().width()) / 2);
        canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
                new RectF(mOffsetX, 0, mOffsetX + backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), null);
        backgroundBitmap.recycle();
        return labelBitmap;
    }

    private static Bitmap createPrintRectBitmap(DisplayMetrics mMetrics, LBXFileWrapper mLbx, boolean isGetRepeatImage, float labelLength,
            String folderPath) {
        // Builds the printer from the model name saved in the document, not from the current
        // selection. Its horizontal DPI is applied before symbol fitting and layout below run.
        SelectedPrinter mPrinter = new SelectedPrinter(SelectedPrinter.PrinterModel.getPrinterModel(mLbx.getPrinterModelName()));
        int mPrinterDpiX = mPrinter.getSpec().mXDpi;
        mLbx.setPrintDpi(mPrinterDpiX);
        mLbx.setPrinter(mPrinter.getPrinter());

        if (mLbx.hasSymbolObject()) {
            mLbx.fitSymbolSize();
        }

        // Returns null when the document needs automatic layout but cannot be prepared for it.
        if (mLbx.needsAutoLayout()) {
            if (!mLbx.prepareForAutoLayout()) {
                return null;
            }
            mLbx.updateLabelLayout();
        }

        // Draws in label mode: the label and ink colors come from the document, and the height is
        // that of the whole label.
        Bitmap originBitmap = createOriginBitmap(mLbx, new Point(0, 0), true, folderPath);
        if (originBitmap != null) {
            if (isGetRepeatImage) {
                int label_color = convertStringToHex(mLbx.getLabelColor());
                if (BrPrintLabelApp.isUsingInchCountry()) {
                    mLbx.setLabelSizeInch(ConvertUnit.convertPTToInch(mLbx.getLabelSizePt().y), ConvertUnit.convertMmToInch(labelLength));
                } else {
                    mLbx.setLabelSizeMM(ConvertUnit.convertPTToMM(mLbx.getLabelSizePt().y), labelLength);
                }
                Point repeatSize = new Point(Math.round(mLbx.getPrintRect().width()), Math.round(mLbx.getPrintRect().height()));
                boolean isHasNonSymbolObjectOrContinuousFrame = RepeatTemplateLabel.isHasNonSymbolOrContinuousFrame(mLbx);
                int interval = 0;
                if (RepeatTemplateLabel.hasContinuousFrame(mLbx)) {
                    // Scales the frame interval by the screen's horizontal DPI over 180: an
                    // interval of 36 on a 320 dpi screen gives 36 × 320 / 180 = 64 pixels.
                    interval = Math.round(RepeatTemplateLabel.getFrameIntervalValue(mLbx) * mMetrics.xdpi / 180);
                }
                return drawRepeatBitmap(originBitmap, repeatSize, label_color, isHasNonSymbolObjectOrContinuousFrame, interval);
            } else {
                return originBitmap;
            }
        }
        return null;
    }

    /**
     * Draws each object of the document into a new RGB_565 bitmap and returns it, or null when the
     * bitmap cannot be allocated or an object fails to draw. In label mode (isForLabel) the height
     * is the whole label height, objects keep their vertical position and the document's colors
     * are used. Otherwise the bitmap covers only the print rectangle, drawn in black on white.
     */
    private static Bitmap createOriginBitmap(LBXFileWrapper mLbx, Point bitmapSize, boolean isForLabel, String folderPath) {
        RectF printRect = mLbx.getPrintRect();
        Rect intPrintRect = new Rect();
        // Rounds the print rectangle inward so the integer rectangle does not extend past it.
        intPrintRect.set((int) Math.ceil(printRect.left), (int) Math.ceil(printRect.top), (int) Math.floor(printRect.right),
                (int) Math.floor(printRect.bottom));

        Point size = new Point();
        // A zero component in bitmapSize means the print rectangle's size is used.
        size.x = bitmapSize.x != 0 ? bitmapSize.x : intPrintRect.width();
        if (isForLabel) {
            size.y = Math.round(mLbx.getLabelSize().y);
        } else {
            size.y = bitmapSize.y != 0 ? bitmapSize.y : intPrintRect.height();
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            return null;
        }

        int labelColor = Color.WHITE;
        int inkColor = Color.BLACK;

        if (isForLabel) {
            labelColor = convertStringToHex(mLbx.getLabelColor());
            inkColor = convertStringToHex(mLbx.getInkColor());
        }

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.drawColor(labelColor);

        for (LBXObjectBase object : mLbx.getObjectList()) {
            RectF rect = object.getRect();
            RectF originRect = object.getRect();

            // Moves each object into bitmap coordinates by subtracting the print rectangle's
            // origin. Its rectangle is set back from originRect after drawing, also when drawing
            // fails, so the document keeps its own coordinates.
            rect.left = rect.left - printRect.left;
            rect.right = rect.right - printRect.left;
            if (!isForLabel) {
                rect.top = rect.top - printRect.top;
                rect.bottom = rect.bottom - printRect.top;
            }
            object.setRect(rect);

            // Text objects get the document's maximum text width at scale 1 before drawing.
            if (LBXObjectType.Text.equals(object.getObjectType())) {
                float maxTextWidth = LBXObjectExtendMethod.getMaxTextWidth(mLbx, 1.0f);
                object.setMaxWidth(maxTextWidth);
            }

            boolean isOk = false;
            if (isForLabel) {
                isOk = object.drawObject(canvas, 1.0f, inkColor, labelColor, false, folderPath);
            } else {
                // In print mode, rectangle objects are drawn through drawRectObject with the
                // bitmap bounds as the area.
                if (object.getObjectType() == LBXObjectType.Rect) {
                    RectF divideRect = new RectF();
                    divideRect.right = size.x;
                    divideRect.bottom = size.y;
                    isOk = LBXObjectExtendMethod.drawRectObject(object, canvas, 1.0f, divideRect, false);
                } else {
                    isOk = object.drawObject(canvas, 1.0f, inkColor, labelColor, false, LBXFileWrapper.getPrinterDpi());
                }
            }

            if (!isOk) {
                object.setRect(originRect);
                // Stops at the first object that fails to draw; the partly drawn bitmap is not
                // returned.
                return null;
            }
            object.setRect(originRect);
        }

        return bitmap;
    }

    /**
     * Tiles originBitmap horizontally over a bitmap at least as large as imageSize, filled with
     * labelColor. imageSize is grown in place when it is smaller than the tile. With
     * isDelWhiteLine the tile is first trimmed by deleteWhiteLine and padded by intervalValue.
     * Returns null when memory runs out.
     */
    private static Bitmap drawRepeatBitmap(Bitmap originBitmap, Point imageSize, int labelColor, boolean isDelWhiteLine, int intervalValue) {
        if (imageSize.x < originBitmap.getWidth()) {
            imageSize.x = originBitmap.getWidth();
        }
        if (imageSize.y < originBitmap.getHeight()) {
            imageSize.y = originBitmap.getHeight();
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(imageSize.x, imageSize.y, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            return null;
        }

        // Counts the whole tiles that fit: a 1000-pixel-wide bitmap and a 300-pixel tile give 3,
        // so tiles are drawn at 0, 300, 600 and 900, and the canvas clips the last one.
        int repeatTimes = bitmap.getWidth() / originBitmap.getWidth();
        Bitmap tempBitmap = originBitmap;

        if (isDelWhiteLine) {
            tempBitmap = deleteWhiteLine(originBitmap, intervalValue, labelColor);
            // If the trim fails for lack of memory, no bitmap is returned.
            if (tempBitmap != null) {
                repeatTimes = bitmap.getWidth() / tempBitmap.getWidth();
            } else {
                originBitmap.recycle();
                bitmap.recycle();
                return null;
            }
        }

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.drawColor(labelColor);

        canvas.drawBitmap(tempBitmap, new Matrix(), null);
        for (int i = 0; i < repeatTimes; i++) {
            canvas.drawBitmap(tempBitmap, tempBitmap.getWidth() * (i + 1), 0, null);
        }
        originBitmap.recycle();
        // When no trim took place, tempBitmap and originBitmap are the same object.
        tempBitmap.recycle();
        return bitmap;
    }

    // Trims blank columns in the label color from both sides, then pads the right side by the given amount.
    private static Bitmap deleteWhiteLine(Bitmap bitmap, int addition, int labelColor) {
        // Starting at the far ends means that, when no column has content, end stays below begin.
        int beginPixelValue = bitmap.getWidth();
        int endPixelValue = -1;

        int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is RGB_565, so the label color is passed through the same format first.
        // Comparing against the full 8-bit color could count blank columns as content.
        int labelColor565 = colorConvertRGB565(labelColor);

        // Finds the leftmost column holding any pixel that differs from the label color, then the
        // rightmost one.
        for (int i = 0; i < bitmap.getWidth(); i++) {
            boolean isOk = false;
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bitmap.getPixel(i, j) != labelColor565) {
                    isOk = true;
                    break;
                }
            }
            if (isOk) {
                beginPixelValue = i;
                break;
            }
        }

        for (int i = bitmap.getWidth() - 1; i >= 0; i--) {
            boolean isOk = false;
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bitmap.getPixel(i, j) != labelColor565) {
                    isOk = true;
                    break;
                }
            }
            if (isOk) {
                endPixelValue = i;
                break;
            }
        }

        // A bitmap holding only the label color is returned unchanged.
        if (endPixelValue < beginPixelValue) {
            return bitmap;
        }

        // Content width plus padding: content in columns 10 to 59 of a 100-wide bitmap with
        // addition 20 gives 50 + 20 = 70.
        int originBitmapWidth = bitmap.getWidth() - beginPixelValue - (bitmap.getWidth() - 1 - endPixelValue) + addition;

        // When the padding fits inside the columns already to the right of the content, a crop of
        // the source provides it: 70 ≤ 100 − 10 = 90, so columns 10 to 79 are returned. With
        // addition 50 the width is 100 > 90, so the else branch copies the 50 content columns into
        // a new 100-wide bitmap filled with the label color.
        if (originBitmapWidth <= bitmap.getWidth() - beginPixelValue) {
            return Bitmap.createBitmap(bitmap, beginPixelValue, 0, originBitmapWidth, bitmap.getHeight());
        } else {
            Bitmap newOriginBitmap;
            try {
                newOriginBitmap = Bitmap.createBitmap(bitmap, beginPixelValue, 0, bitmap.getWidth() - beginPixelValue - (bitmap.getWidth() - 1 - endPixelValue),
                        bitmap.getHeight());
                bitmap = Bitmap.createBitmap(newOriginBitmap.getWidth() + addition, newOriginBitmap.getHeight(), Bitmap.Config.RGB_565);

            } catch (OutOfMemoryError e) {
                return null;
            }

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.drawColor(labelColor);
            canvas.drawBitmap(newOriginBitmap, new Matrix(), null);

            newOriginBitmap.recycle();
            return bitmap;
        }
    }

    /**
     * Writes a copy of the bitmap, scaled by scale with filtering, to fileName as PNG; PNG is
     * lossless, so the quality value does not change the output. Returns 0 on success and 1 on any
     * Exception. The scaled copy is recycled; labelBitmap is left to the caller.
     */
    private static int saveBitmapToFile(Bitmap labelBitmap, String fileName, float scale) {

        try {
            FileOutputStream out = new FileOutputStream(fileName);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap tmpBitmap =
                    Bitmap.createBitmap(labelBitmap, 0, 0, labelBitmap.getWidth(), labelBitmap.getHeight(), matrix, true);
            tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            tmpBitmap.recycle();
        } catch (Exception e) {
            return 1;
        }
        return 0;
    }

    /**
     * Turns a hex color string given as "#RRGGBB" or "RRGGBB" into an ARGB int with full alpha:
     * "#00FF00" becomes "ff00FF00", which is parsed as a long and cast to int. Any other string is
     * parsed as it is.
     */
    private static int convertStringToHex(String colorString) {
        if (colorString.startsWith("#") && colorString.length() == 7) {
            colorString = colorString.replace("#", "ff");
        } else if (colorString.length() == 6) {
            StringBuilder temp = new StringBuilder(colorString);
            temp.insert(0, "ff");
            colorString = new String(temp);
        }
        return (int) Long.parseLong(colorString, 16);
    }

    /**
     * Clamps a size to LIMITED_THUMBNAIL_SIZE; smaller sizes are returned unchanged.
     */
    private static float getLimitedImageSize(float size) {
        float newSize = size;

        if (size > LIMITED_THUMBNAIL_SIZE) {
            newSize = LIMITED_THUMBNAIL_SIZE;
        }
        return newSize;
    }

    /**
     * Returns the color as an RGB_565 bitmap stores it, by drawing it into a 1 × 1 bitmap and
     * reading the pixel back.
     */
    private static int colorConvertRGB565(int color) {
        Bitmap rgb565 = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas();
        canvas.setBitmap(rgb565);
        canvas.drawColor(color);
        color = rgb565.getPixel(0, 0);
        rgb565.recycle();
        return color;
    }

    /**
     * True when either side exceeds LIMITED_THUMBNAIL_SIZE, i.e. when getLimitedImageSize would
     * clamp it.
     */
    public static boolean isLimitedSize(PointF labelSize) {
        return labelSize.x > LIMITED_THUMBNAIL_SIZE || labelSize.y > LIMITED_THUMBNAIL_SIZE;
    }
}
