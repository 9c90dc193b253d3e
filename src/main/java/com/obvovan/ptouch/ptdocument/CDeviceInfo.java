/*
 * Converts lengths between pixels and points (1/72 inch) and keeps shared paths, print dpi and
 * display metrics. Every field is static, so a setter called on one instance changes what all
 * other instances read. setDisplayMetrics must run before any dpi accessor or pixel conversion,
 * because those read fields of mDM. Point values go out as strings such as "12.5pt" from
 * plusPtUnit and come back as numbers through getValue.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

public class CDeviceInfo
{
	/**
	 * Shared by all instances and null until setDisplayMetrics is called.
	 */
	protected static DisplayMetrics mDM;
	protected static float mPrintDpi;
	protected static String mFolderPath = "";
	protected static String mLibVersion = "";
	protected static String mFontPath = "";
	protected static final String VERSION_INFO = "BrotherLbxLibrary For Android Ver.1.0.1";
	protected static String mFramePath = "";

	/**
	 * mDM holds the display metrics used for converting between pixels and points
	 * (1pt = 1/72 inch).
	 *
	 * pt = px * 72 / dpi
	 * px = pt * dpi / 72
	 */

	public CDeviceInfo(){}

	public String getFontPath()
	{
		return mFontPath;
	}
	public void setFontPath(String path)
	{
		mFontPath = path;
	}
	public String getFramePath()
	{
		return mFramePath;
	}
	public void setFramePath(String path)
	{
		mFramePath = path;
	}

	/**
	 * Writes into the stored metrics object itself, so any other holder of that DisplayMetrics
	 * sees the new dpi too.
	 */
	public void setDisplayDpi(PointF dpi)
	{
		mDM.xdpi = dpi.x;
		mDM.ydpi = dpi.y;
	}

	public PointF getDisplayDpi()
	{
		PointF ret = new PointF(0f, 0f);
		ret.x = mDM.xdpi;
		ret.y = mDM.ydpi;
		return ret;
	}

	public void setPrintDpi(float dpi)
	{
		mPrintDpi = dpi;
	}
	public float getPrintDpi()
	{
		return mPrintDpi;
	}

	public void setFolderPath(String path)
	{
		mFolderPath = path;
	}
	public String getFolderPath()
	{
		return mFolderPath;
	}

	public void setDisplayMetrics(DisplayMetrics metrics)
	{
		mDM = metrics;
	}
	public DisplayMetrics getDisplayMetrics(){
		return mDM;
	}

	public void setLibraryVersion(String version)
	{
		mLibVersion = version;
	}
	public String getLibraryVersion(){
		return mLibVersion;
	}

	/**
	 * Parses the text before the first "p", so "12.5pt" gives 12.5; a string with no "p" makes
	 * indexOf return -1 and substring throw.
	 */
	public float getValue(String value)
	{
		return Float.parseFloat(value.substring(0,value.indexOf("p")));
	}

	public PointF toPix(PointF pt)
	{
		PointF var = new PointF(0f, 0f);
		var.x = toPixX(pt.x);
		var.y = toPixY(pt.y);
		return var;
	}
	
	public RectF toPix(RectF pt)
	{
		RectF var = new RectF();
		var.left = toPixX(pt.left);
		var.top = toPixY(pt.top);
		var.right = toPixX(pt.right);
		var.bottom = toPixY(pt.bottom);
		return var;
	}

	/**
	 * Each side is formatted to a two-decimal "pt" string and parsed back, so the result is in
	 * points rounded to 0.01.
	 */
	public RectF toPtRect(RectF pix)
	{
		RectF var = new RectF();
		var.left = getValue(toPtX(pix.left));
		var.top = getValue(toPtY(pix.top));
		var.right = getValue(toPtX(pix.right));
		var.bottom = getValue(toPtY(pix.bottom));
		return var;
	}

	public Float toPixY(Float pt)
	{
		Float var =(float) 0.0;
		var = (pt/72)*mDM.ydpi;
		return var;
	}

	public Float toPixX(Float pt)
	{
		Float var =(float)  0.0;
		var = (pt/72)*mDM.xdpi;
		return var;
	}
	
	public String toPtX(Float pix)
	{	
		float var;
		var = (pix*72) / mDM.xdpi;
		return plusPtUnit(var);
	}
	
	public String toPtY(Float pix)
	{	
		float var;
		var = (pix*72) / mDM.ydpi;
		return plusPtUnit(var);
	}

	/**
	 * Scales by a fixed 1/10 instead of a dpi; for example, a left edge of 125 becomes "12.5pt".
	 */
	public String[] pixToPtForCrop(RectF pix)
	{
		String[] var = new String[4];

		var[0] = plusPtUnit(pix.left/10f);
		var[1] = plusPtUnit(pix.top/10f);
		var[2] = plusPtUnit(pix.width()/10f);
		var[3] = plusPtUnit(pix.height()/10f);
		return var;
	}


	public String[] toPT(PointF pix)
	{
		String[] var = new String[2];
		var[0] = toPtX(pix.x);
		var[1] = toPtY(pix.y);

		return var;
	}

	/**
	 * The third and fourth entries are width and height, not right and bottom.
	 */
	public String[] toPT(RectF pix)
	{
		String[] var = new String[4];
		var[0] = toPtX(pix.left);
		var[1] = toPtY(pix.top);
		var[2] = toPtX(pix.width());
		var[3] = toPtY(pix.height());

		return var;
	}

	public String[] ptToPT(RectF pt)
	{
		String[] var = new String[4];
		var[0] = plusPtUnit(pt.left);
		var[1] = plusPtUnit(pt.top);
		var[2] = plusPtUnit(pt.width());
		var[3] = plusPtUnit(pt.height());

		return var;
	}

	public String mmToPt(float mm)
	{
		final double MM_INCH = 25.4;
		return plusPtUnit((float)(72.0f * mm/MM_INCH));
	}
	
	public String inchToPt(float inch)
	{
		return plusPtUnit(72.0f * inch);
	}

	public String plusPtUnit(Float input){
		// Rounds half up to two decimals; for example, mmToPt(10) computes about 28.3465 and
		// returns "28.35pt".
		input = new BigDecimal(input).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		return String.valueOf(input)+"pt";
	}

	/**
	 * Convert pixel to point for the display dpi
	 */
	float pixelToPtForDisplayX(float pixel)
	{
		// Unlike toPtX, this returns a bare float with no rounding; for example, 96 px at 160 dpi
		// gives 43.2.
		float dpi = getDisplayDpi().x;
		return pixel * 72 / dpi;
	}

	/**
	 * Convert point to pixel for the display dpi
	 */
	float ptToPixelForDisplayX(float pt)
	{
		float dpi = getDisplayDpi().x;
		return pt * dpi / 72;
	}
}
