/*
 * Wraps a label document and renders it into bitmaps, either a scaled preview or a raster at
 * printer resolution, after taking the label size and orientation from the current printer. Most
 * other methods pass straight through to the wrapped document. open, close, save and the two path
 * setters return false once close has dropped it. The printer and the display DPI are static, so
 * setPrinter and each constructor call affect every instance and getPrinterDpi. createPrintBitmap
 * switches the document to printer DPI while drawing and puts back the stored display DPI on each
 * path after that switch.
 */
package com.obvovan.ptouch.bpac;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.obvovan.ptouch.ptdocument.CDeviceInfo;
import com.obvovan.ptouch.ptdocument.CFrame;
import com.obvovan.ptouch.ptdocument.CLabel;
import com.obvovan.ptouch.ptdocument.CObject;
import com.obvovan.ptouch.ptdocument.CPtDocument;
import com.obvovan.ptouch.sdk.LabelParam;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.PrinterSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * A library for allowing a user to create labels.
 *
 */
public class IDocument {
	/**
	 * When mLabelType is this value, setOrientation, setLabelSizeMM and setLabelSizeInch take the
	 * simple-label branch instead of the template one.
	 */
	public static String LABELTYPE_SIMPLE = "simplelabel";
	public static String LABELTYPE_TEMPLATE = "template";

	private CPtDocument mLbx = null;
	/**
	 * Shared by all instances; while null, getPrinterDpi falls back to display DPI, and both
	 * bitmap methods return null.
	 */
	private static Printer mPrinter;
	/**
	 * Overwritten by each constructor; used as the getPrinterDpi fallback and to restore the
	 * document's DPI after print rendering.
	 */
	private static PointF mDispDpi;
	/**
	 * Selects the update path after orientation or size changes; see LABELTYPE_SIMPLE.
	 */
	private String mLabelType;

	public IDocument(DisplayMetrics disp, String labeltype) {
		mLbx = new CPtDocument(disp);
		mDispDpi = new PointF(0, 0);
		mDispDpi.x = disp.xdpi;
		mDispDpi.y = disp.ydpi;
		mLabelType = labeltype;
	}

	public boolean open(String filename) {
		if (mLbx == null) {
			return false;
		}
		return mLbx.readLbx(filename);
	}

	public boolean close() {
		if (mLbx == null) {
			return false;
		}
		// After this, mLbx is null, and the guarded methods above return false.
		mLbx.fileClear();
		mLbx = null;
		return true;
	}

	public boolean save(String filename) {
		if (mLbx == null) {
			return false;
		}
		return mLbx.saveLbx(filename);
	}

	public void setPrinter(Printer printer) {
		mPrinter = printer;
	}

	public boolean setFontPath(String path) {
		if (mLbx == null) {
			return false;
		}
		return mLbx.setFontpath(path);
	}

	public boolean setFramePath(String path) {
		if (mLbx == null) {
			return false;
		}
		return mLbx.setFramepath(path);
	}

	public void setMarginPt(Float horizontalMargin, Float verticalMargin) {
		mLbx.setMarginPt(horizontalMargin, verticalMargin);
	}

	public PointF getMarginPt() {
		return mLbx.getMarginPt();
	}

	public PointF getMarginPixel() {
		return mLbx.getMarginPixel();
	}

	public void setDisplayDpi(PointF dpi) {
		mLbx.setDisplayDpi(dpi);
	}

	public void setDeviceDpi(DisplayMetrics disp) {
		mLbx.setDeviceDpi(disp);
	}

	public int getBackgroundBrushId() {
		return mLbx.getBackgroundBrushId();
	}

	public String getBackgroundStyle() {
		return mLbx.getBackgroundStyle();
	}

	public String getBackgroundColor() {
		return mLbx.getBackgroundColor();
	}

	/**
	 * Convert a label template to a Bitmap for previewing.
	 * @param fDpi DPI resolution conversion factor.
	 * @return Converted Bitmap
	 */
	public Bitmap createPreviewBitmap(float fDpi) {
		// Defaults to black content on a white background.
		return createPreviewBitmap(fDpi, Color.BLACK, Color.WHITE);
	}

	/**
	 * Convert a label template to a Bitmap for previewing.
	 * @param fDpi DPI resolution conversion factor.
	 * @param foreColor Color of pixels which text printed.
	 * @param backColor Color of pixels which text did not printed.
	 * @return Converted Bitmap
	 */
	public Bitmap createPreviewBitmap(float fDpi, int foreColor, int backColor) {
		Bitmap bmp = null;

		CObject[] objs = mLbx.getObjectList();
		for (CObject child : objs) {
			RectF rect = child.getRectPt();
		}

		if (mLbx == null || mPrinter == null) {
			return null;
		}

		LabelParam lblParam = mPrinter.getLabelParam();
		// A zero label width from the printer gives no preview.
		if (lblParam.labelWidth == 0) {
			return null;
		}

		PrinterInfo prnInfo = new PrinterInfo();
		prnInfo = mPrinter.getPrinterInfo();

		if (prnInfo.orientation == PrinterInfo.Orientation.PORTRAIT) {
			setOrientation("portrait");
		} else {
			setOrientation("landscape");
		}

		// With auto length, 0 is passed as the label length.
		if(mLbx.getAutoLength()){
			setLabelSizeMM(lblParam.paperWidth, 0);
		} else {
			float paperLength;
			if (prnInfo.orientation == PrinterInfo.Orientation.PORTRAIT) {
				// Length in mm is the print rect extent plus the margin on both ends, converted
				// from points (1/72 inch) to mm. Example: 144 pt + 2 × 9 pt = 162 pt; 162 / 72 ×
				// 25.4 = 57.15 mm. Landscape uses the width instead.
				paperLength = (mLbx.getPrintRectPt().height()
						+ mLbx.getMarginPt().y * 2.0f)
						/ 72.0f * 25.4f;
			} else {
				paperLength = (mLbx.getPrintRectPt().width()
						+ mLbx.getMarginPt().y * 2.0f)
						/ 72.0f * 25.4f;
			}
			setLabelSizeMM(lblParam.paperWidth, paperLength);		
		}

		try {
			PointF size = mLbx.getLabelSize();
			// Pixel size is the label size times fDpi, truncated; for example 100 × 50 with factor
			// 2 gives 200 × 100. RGB_565 uses two bytes per pixel, and running out of memory
			// yields null.
			bmp = Bitmap.createBitmap((int) (size.x * fDpi), (int) (size.y * fDpi), Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			return null;
		}
		Canvas canvas = new Canvas();
		canvas.setBitmap(bmp);
		canvas.drawColor(backColor);

		PointF printerDpi; 
		printerDpi = getPrinterDpi();
		
		objs = mLbx.getObjectList();
		for (CObject cur : objs) {
			// Frames and barcodes are also given the printer DPI; the other object types are drawn
			// with fDpi alone.
			if (cur.getObjectType().equals(CObject.ObjectType.Frame) || cur.getObjectType().equals(CObject.ObjectType.Barcode)) {
				cur.drawObject(canvas, fDpi, foreColor, backColor, true, printerDpi);
			} else {
				cur.drawObject(canvas, fDpi, foreColor, backColor, true);
			}
		}
		return bmp;
	}

	/**
	 * Convert a label template to a Bitmap for printing.
	 * @return Converted Bitmap
	 */
	public Bitmap createPrintBitmap() {
		Bitmap bmp = null;

		if (mLbx == null || mPrinter == null) {
			return null;
		}

		LabelParam lblParam = mPrinter.getLabelParam();
		if (lblParam.labelWidth == 0) {
			return null;
		}

		// The print path takes both the paper width and the paper length from the printer, unlike
		// the preview's auto-length handling.
		setLabelSizeMM(lblParam.paperWidth, lblParam.paperLength);

		PrinterInfo prnInfo = new PrinterInfo();
		prnInfo = mPrinter.getPrinterInfo();

		if (prnInfo.orientation == PrinterInfo.Orientation.PORTRAIT) {
			setOrientation("portrait");
		} else {
			setOrientation("landscape");
		}

		// From here on, the document works in printer pixels, so the print rect and object rects
		// come out at print resolution. Each return after this restores mDispDpi.
		PointF dpi = getPrinterDpi();
		mLbx.setDisplayDpi(dpi);
		
		RectF printRect = mLbx.getPrintRect();

        Rect printableRect = new Rect();
        mLbx.getPrintRect().round(printableRect);

        // imageAreaWidth is the extent across the tape and imageAreaLength the extent along it. A
        // zero length means the printable rect supplies that side.
        Point rasterSize = new Point();	// 1 pixel size base
        Point rasterBound = new Point();	// 1 pixel size base
        rasterBound.x = lblParam.imageAreaLength;
        rasterBound.y = lblParam.imageAreaWidth;
        
        // Portrait maps tape width to bitmap width. Example: imageAreaWidth 128, imageAreaLength 0
        // and printable height 400 give a 128 × 400 bitmap. Landscape swaps the axes.
        if (mLbx.getOrientation().equals("portrait")) {
        	rasterSize.x = rasterBound.y;
        	rasterSize.y = rasterBound.x != 0 ? rasterBound.x : printableRect.height();
        } else {
        	rasterSize.y = rasterBound.y;
        	rasterSize.x = rasterBound.x != 0 ? rasterBound.x : printableRect.width();
        }

        try {
			// ARGB_8888 at print resolution; on OutOfMemoryError the display DPI is restored
			// before returning null.
			bmp = Bitmap.createBitmap(rasterSize.x, rasterSize.y, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			mLbx.setDisplayDpi(mDispDpi);
			return null;
		}

        Canvas canvas = new Canvas();
		canvas.setBitmap(bmp);
		canvas.drawColor(Color.WHITE);

		PointF location = new PointF(0, 0);
		// Each object's rect is shifted by the print rect origin so it lands relative to the
		// bitmap's top-left corner. Example: left 50 with print left 20 draws at 30. orgRect is
		// set back after drawing, on failure as well.
		for (CObject cur : mLbx.getObjectList()) {
			RectF orgRect = cur.getRect();
			RectF prinRect = cur.getRect();

			prinRect.left -= printRect.left;
			prinRect.top -= printRect.top;
			prinRect.right -= printRect.left;
			prinRect.bottom -= printRect.top;
			cur.setRect(prinRect);

			PointF printerResolution = getPrinterDpi();
			
			boolean drawObjectResult;
			if (cur.getObjectType().equals(CObject.ObjectType.Frame) || cur.getObjectType().equals(CObject.ObjectType.Barcode)) {
				// Scale 1 because the rects are already in printer pixels.
				drawObjectResult = cur.drawObject(canvas, 1, Color.BLACK, Color.WHITE, false, printerResolution);
			} else {
				drawObjectResult = cur.drawObject(canvas, 1, false);
			}
			
			// A single failed object discards the whole raster: the bitmap is recycled, DPI is
			// restored, and null is returned.
			if (!drawObjectResult) {
				cur.setRect(orgRect);
				bmp.recycle();
				mLbx.setDisplayDpi(mDispDpi);
				return null;
			}
			cur.setRect(orgRect);
		}
		mLbx.setDisplayDpi(mDispDpi);
		return bmp;
	}

	/**
	 * Find the first object by name.
	 * @param objName Name of object to find
	 */
	public IObject getObject(String objName) {
		// Linear scan in list order; the first name match wins, and null means no match.
		for (IObject cur : getObjectList()) {
			if (cur.mObject.getObjectName().equals(objName)) {
				return cur;
			}
		}
		return null;
	}

	/**
	 * Return the first object that is at location pt.
	 */
	public IObject getObject(PointF pt, float dpi) {
		CObject cur = mLbx.getObject(pt, dpi);
		if (cur == null) {
			return null;
		}

		return new IObject(cur);
	}


	/**
	 * Return objects of a label template.
	 */
	public IObject[] getObjectList() {
		// Builds fresh IObject wrappers on each call, so wrappers from different calls are
		// distinct objects.
		List<IObject> oList = new ArrayList<IObject>();

		for (CObject cur : mLbx.getObjectList()) {
			IObject obj = new IObject(cur);
			oList.add(obj);
		}
		return oList.toArray(new IObject[]{});
	}

	public boolean isPortrait() {
		if (mLbx.getOrientation().equals("portrait")) {
			return true;
		}
		return false;
	}

	/**
	 * Convert point unit to pixel unit.
	 * @param rect Rectangles to be converted.
	 * @param disp Object gives information about the display's size and density.
	 * @return Converted Rect
	 *
	 */
	public static RectF ptToPix(RectF rect, DisplayMetrics disp) {
		// A temporary device info built from disp does the conversion, leaving the document's own
		// DPI untouched.
		CDeviceInfo tmpDevice = new CDeviceInfo();
		tmpDevice.setDisplayMetrics(disp);
		return tmpDevice.toPix(rect);
	}

	/**
	 * Acquires the printer resolution.
	 * @return Printer resolution
	 */
	public static PointF getPrinterDpi() {
		// Priority: the printer spec DPI if a printer is set, then the display DPI from the most
		// recent constructor, then 180 × 180.
		PointF dpi = new PointF(0, 0);
		if (mPrinter != null) {
			PrinterInfo pi = mPrinter.getPrinterInfo();
			PrinterSpec ps = mPrinter.getPrinterSpec();
			dpi.x = ps.mXDpi;
			dpi.y = ps.mYDpi;
		} else {
			if (mDispDpi != null) {
				dpi.x = mDispDpi.x;
				dpi.y = mDispDpi.y;
			} else {
				dpi.x = 180;
				dpi.y = 180;
			}
		}

		return dpi;
	}

	public void setPrintDpi(float dpi) {
		mLbx.setPrintDpi(dpi);
	}

	public boolean addObject(CObject obj) {
		return mLbx.addObject(obj);
	}

	public boolean addObject(CObject obj, String objectName) {
		return mLbx.addObject(obj, objectName);
	}

	public boolean deleteObject(CObject obj) {
		return mLbx.deleteObject(obj);
	}

	public RectF getPrintRect() {
		return mLbx.getPrintRect();
	}

	public RectF getPrintRectPt() {
		return mLbx.getPrintRectPt();
	}

	public float getMaxLabelWidth() {
		return mLbx.getMaxLabelWidth();
	}

	public float getMinLabelWidth() {
		return mLbx.getMinLabelWidth();
	}

	public float getMaxLabelWidthPt() {
		return mLbx.getMaxLabelWidthPt();
	}

	public float getMinLabelWidthPt() {
		return mLbx.getMinLabelWidthPt();
	}

	public int getObjectNum() {
		return mLbx.getObjectNum();
	}

	public void addObjectNum() {
		mLbx.addObjectNum();
	}

	public void setPrintRect(RectF rect) {
		mLbx.setPrintRect(rect);
	}

	public void setPrintRectPt(RectF rect) {
		mLbx.setPrintRectPt(rect);
	}

	public boolean getAutoLength() {
		return mLbx.getAutoLength();
	}

	public void setAutoLength(boolean isAuto) {
		mLbx.setAutoLength(isAuto);
	}

	public PointF getLabelSize() {
		return mLbx.getLabelSize();
	}

	public PointF getLabelSizePt() {
		return mLbx.getLabelSizePt();
	}

	public String getOrientation() {
		return mLbx.getOrientation();
	}

	public void setOrientation(String orient) {
		// Simple labels use the document's simple-label orientation routine.
		if(mLabelType==LABELTYPE_SIMPLE){
			mLbx.setOrientationForSimpleLabel(orient);
		}else{
			mLbx.setOrientation(orient);
		}
	}

	/**
	 * Set the label size in millimetres
	 * @parm width
	 * @parm height
	 */
	public void setLabelSizeMM(float width, float height) {
		// After resizing, a simple label recomputes its print rect, while a template recomputes
		// its object rects.
		mLbx.setLabelSizeMM(width, height);
		if(mLabelType==LABELTYPE_SIMPLE){
			mLbx.updatePrintRect();
		}else{
			mLbx.updateObjectRect();
		}
	}

	public void setLabelSizeInch(float width, float height) {
		mLbx.setLabelSizeInch(width, height);
		if(mLabelType==LABELTYPE_SIMPLE){
			mLbx.updatePrintRect();
		}else{
			mLbx.updateObjectRect();
		}
	}

	public String getPrinterModelName() {
		return mLbx.getPrinterModelName();
	}
	public String getPrinterID() {
		return mLbx.getPrinterID();
	}

	public void setPrinterModelName(String modelName) {
		mLbx.setPrinterModelName(modelName);
	}
	
	public String getLabelName() {
		return mLbx.getLabelName();
	}

	public String getLabelID() {
		return mLbx.getLabelID();
	}

	/**
	 * Set ID and name of the label to print
	 * @parm Name
	 * @parm ID
	 */
	public void setLabelName(String Name, String ID) {
		mLbx.setLabelName(Name, ID);
	}

	public String getTitleProp() {
		return mLbx.getTitleProp();
	}

	public void fileClear() {
		mLbx.fileClear();
	}

	public void stretchPrintRectInLandscape() {
		mLbx.stretchPrintRectInLandscape();
	}

	public void stretchPrintRectInPortrait() {
		mLbx.stretchPrintRectInPortrait();
	}

	public CObject[] getLinkObjectList(String s) {
		return mLbx.getLinkObjectList(s);
	}

	public void setUserPattern(String str) {
		mLbx.setUserPattern(str);
	}

	public String getUserPattern() {
		return mLbx.getUserPattern();
	}

	public void updateLabel() {
		mLbx.updateLabel();
	}

	public String getLabelType(){
		return mLabelType;
	}

	/**
	 * Applies the static calculation to this instance's document.
	 */
	public float getTextWidth(float letterSpacing){
		return IDocument.getTextWidth(letterSpacing, mLbx);
	}

	/**
	 * Same wrapping as the instance getObjectList, but for any document passed in.
	 */
	private static IObject[] getObjectList(CPtDocument ptDoc) {
		List<IObject> oList = new ArrayList<IObject>();

		for (CObject cur : ptDoc.getObjectList()) {
			IObject obj = new IObject(cur);
			oList.add(obj);
		}
		return oList.toArray(new IObject[]{});
	}

	private static boolean isPortrait(CPtDocument ptDoc) {
		if (ptDoc.getOrientation().equals("portrait")) {
			return true;
		}
		return false;
	}

	public static float getMaxLimitedWidth(String PrinterID){
	    // Treats the label-table width as millimetres and converts it to points, less 0.01.
	    // Example: 24 mm gives 24 × 72 / 25.4 ≈ 68.03, then 68.02 pt.
	    return (float)(CLabel.getMaxLabelWidth(PrinterID)*72.0f/25.4)-0.01f;
	}

	/**
	 * Estimates the length left for text along the label. It starts from the maximum width less
	 * the margin on both ends, subtracts any frame end parts, then subtracts the non-text objects
	 * and their spacing.
	 */
	public static float getTextWidth(float letterSpacing, CPtDocument ptDoc) {
		IObject[] objList = getObjectList(ptDoc);

		float returnVal = 0;
		if (isPortrait(ptDoc)) {
		    returnVal = getMaxLimitedWidth(ptDoc.getPrinterID()) - ptDoc.getPrintRectPt().top*2.0f;
		} else {
		    returnVal = getMaxLimitedWidth(ptDoc.getPrinterID()) - ptDoc.getPrintRectPt().left*2.0f;
		}
		
		for (IObject iObj : objList) {
		    
			// Each frame resets the base and then subtracts its two end parts along the label, so
			// with several frames only the last one counts.
			if (iObj.getObjectType().equals(CObject.ObjectType.Frame)) {
				if (isPortrait(ptDoc)) {
					PointF v = ((CFrame)iObj.getObject()).getFramePartsSizePt(getPrinterDpi(),CFrame.PartsPosition.CENTER_TOP);
					PointF u = ((CFrame)iObj.getObject()).getFramePartsSizePt(getPrinterDpi(),CFrame.PartsPosition.CENTER_BOTTOM);
					returnVal = getMaxLimitedWidth(ptDoc.getPrinterID()) - ptDoc.getPrintRectPt().top*2.0f;
					returnVal -= v.y;
					returnVal -= u.y;
				} else {
					PointF v = ((CFrame)iObj.getObject()).getFramePartsSizePt(getPrinterDpi(),CFrame.PartsPosition.LEFT_CENTER);
					PointF u = ((CFrame)iObj.getObject()).getFramePartsSizePt(getPrinterDpi(),CFrame.PartsPosition.RIGHT_CENTER);
					returnVal = getMaxLimitedWidth(ptDoc.getPrinterID()) - ptDoc.getPrintRectPt().left*2.0f;
					returnVal -= v.x;
					returnVal -= u.x;
				}
			}
		}

		int objNum = 0;
		float textWidth = 0;
		// Counts objects that are neither frames nor text and sums their extent along the label;
		// the increment is undone for frames and text.
		for (IObject iObj : objList) {
			objNum++;
			if (!iObj.getObjectType().equals(CObject.ObjectType.Frame) 
					&& !iObj.getObjectType().equals(CObject.ObjectType.Text)) {
				if (isPortrait(ptDoc)) {
					textWidth += iObj.getRectPt().height();
				} else {
					textWidth += iObj.getRectPt().width();
				}
			} else {
				objNum--;
			}
		}

		// With no such objects, no letter spacing is subtracted.
		if (objNum == 0) {
			return returnVal;
		}

		// Example: base 68 pt, images of 10 and 5 pt, spacing 2 gives 68 − 15 − 2 × 2 = 49 pt.
		returnVal = returnVal - textWidth - letterSpacing * objNum;

		return returnVal;
	}

	public boolean isVerticalLayout(){
		return mLbx.isVerticalLayout();
	}

	public boolean isSpecialLabel(){
		return mLbx.isSpecialLabel();
	}
	
	/* Set media color */
	public void setLabelColor(String color){
		mLbx.setLabelColor(color);
	}
	
	/* Get media color */
	public String getLabelColor(){
		return mLbx.getLabelColor();
	}
	
	/* Set ink color */
	public void setInkColor(String color){
		mLbx.setInkColor(color);
	}
	
	/* Get ink color */
	public String getInkColor(){
		return mLbx.getInkColor();
	}
	
	/** 
	 * Update embed image object 
	 */
	public void updateImageBitmap(){
		mLbx.updateImageBitmap();
	}
}
