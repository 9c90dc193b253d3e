/*
 * Turns a barcode object's stored settings into pixels and draws them on an Android Canvas.
 * Settings come from tags in the tag list: barcode:barcodeStyle, barcode:qrcodeStyle, and the text
 * entry that follows a pt:data tag. checkText first validates the text for the protocol.
 * getBarcodeBitmap then sends EAN13, EAN8, EAN128/CODE128/CODE39 or QRCODE to an encoder and
 * scales the encoded cells to a bitmap. drawBarcode and getRectSizeOfPrintResolution build that
 * bitmap with the display dpi temporarily set to a print resolution, and restore it afterwards.
 * Drawing writes the drawn size back into the object's rect, and the static mBarDpi drives the
 * table lookups for the linear codes.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamBarcode.CBarcodeParam;
import com.obvovan.ptouch.barcode.Dsrobcm;
import com.obvovan.ptouch.barcode.JAN13;
import com.obvovan.ptouch.barcode.JAN8;
import com.obvovan.ptouch.barcode.QRcode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The getters fetch their style tag on every call and use it without a null check, so they need
 * barcode:barcodeStyle (and barcode:qrcodeStyle for the QR calls) in the tag list. The setters
 * simply do nothing when the tag is missing.
 */
public class CBarcode extends CObject {
	/**
	 * Shared by every instance. adjustBarWidth uses it to pick a table row, and getEAN128Bitmap
	 * divides the display xdpi by it. With 300, scaleTabelByDpi takes the 270–360 band, and since
	 * 300 <= 315 it picks row 2.
	 */
	static int mBarDpi = 300;
	final int BAW_S = 0;
	final int BAW_M = 1;
	final int BAW_L = 2;
	/**
	 * Minimum, maximum and step in points for the QR cell size and the bar width. They are only
	 * returned through the getters at the end of the class.
	 */
	private final float mQRcodeMaxCellSizePt = (float) 2.0;
	private final float mQRcodeMinCellSizePt = (float) 0.8;
	private final float mQRcodeIntervalCellSizePt = (float) 0.4;
	private final float mMaxBarWidthPt = (float) 1.6;
	private final float mMinBarWidthPt = (float) 0.8;
	private final float mIntervalBarWidthPt = (float) 0.4;
	/**
	 * A 16×4 table. scaleTabelByDpi chooses the row from a dpi and adjustBarWidth chooses the
	 * column from the barWidth attribute. The chosen entry is passed to the linear encoder's
	 * setSize.
	 */
	int g_BcdSize[][] = { { 0, 0, 0, 0 },
			{ 0, 0, 1, 2 },
			{ 0, 1, 0, 0 },
			{ 1, 0, 1, 2 },
			{ 0, 1, 0, 0 },
			{ 0, 0, 1, 2 },
			{ 0, 1, 0, 0 },
			{ 1, 0, 1, 2 },
			{ 0, 1, 0, 0 },
			{ 0, 0, 1, 2 },
			{ 0, 0, 0, 0 },
			{ 1, 0, 1, 2 },
			{ 1, 0, 0, 0 },
			{ 0, 0, 1, 2 },
			{ 0, 1, 0, 0 },
			{ 0, 0, 1, 2 },
	};
	/**
	 * Same shape and lookup as g_BcdSize. The chosen entry is the per-pixel multiplier used when
	 * the EAN128/CODE128/CODE39 row is stretched. At 300 dpi with "1.2pt", row 2 column 2 gives 2.
	 */
	int g_BcdSizeBai[][] = { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 2, 3 },
			{ 1, 2, 2, 2 }, { 2, 2, 4, 5 }, { 2, 3, 3, 3 }, { 2, 2, 4, 6 },
			{ 2, 4, 4, 4 }, { 3, 3, 7, 9 }, { 4, 5, 5, 5 }, { 4, 6, 8, 11 },
			{ 3, 6, 6, 6 }, { 3, 7, 9, 13 }, { 5, 7, 7, 7 }, { 5, 5, 11, 15 },
			{ 6, 8, 8, 8 } };
	// BarcodeParam
	private CBarcodeParam mBarcodeParam = new CBarcodeParam();

	/**
	 * Only marks the instance as ObjectType.Barcode. Protocol, text and style are set later
	 * through the tag list or setAddObjectParam.
	 */
	public CBarcode() {
		super();
		mObjectType = ObjectType.Barcode;
	}

	public static int getBarDpi() {
		return mBarDpi;
	}

	/**
	 * A static setter, so changing it changes later linear-barcode rendering for every instance.
	 */
	public static void setBarDpi(int dpi) {
		mBarDpi = dpi;
	}

	/**
	 * Fills mBarcodeParam, not the tag list. makeObjectTagList later builds tags from these
	 * values. setArray runs after setProtocol here and in setBarcodeParamArray. The name is
	 * "Barcode" plus num, so num 3 gives "Barcode3".
	 */
	public void setAddObjectParam(RectF rect, String bcd, String txt,
			boolean isSameBarWidth, int num) {
		mBarcodeParam.setRect(rect);
		mBarcodeParam.setProtocol(bcd);
		mBarcodeParam.setData(txt);
		mBarcodeParam.setSameBarWidth(isSameBarWidth);
		mBarcodeParam.setArray();
		mBarcodeParam.setObjectName("Barcode" + String.valueOf(num));
	}

	public void setBarcodeParamArray(String bcd) {
		mBarcodeParam.setProtocol(bcd);
		mBarcodeParam.setArray();
	}

	/**
	 * タグリストからバーコードのテキストを返す。
	 */
	public String getText() {
		String txt = "";
		for (int i = 0; i < mTagList.size(); i++) {
			if (mTagList.get(i).mTagName.equals("pt:data")) {
				txt = mTagList.get(i + 1).mText;
				break;
			}
		}

		return txt;
	}

	/**
	 * タグリストにバーコードのテキストを設定する。
	 */
	public void setText(String txt) {
		for (int i = 0; i < mTagList.size(); i++) {
			if (mTagList.get(i).mTagName.equals("pt:data")) {
				mTagList.get(i + 1).mText = txt;
				break;
			}
		}
	}

	/**
	 * The returned string is compared against BarcodeProtocol names throughout the class.
	 */
	public String getProtocol() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return tag.getAttributeValue("protocol");
	}

	public void setProtocol(String protocol) {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		if (tag != null) {
			tag.setAttributeValue("protocol", String.valueOf(protocol));
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException if "lengths" is missing or not an integer.
	 */
	public int getTextLengthLimit() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return Integer.parseInt(tag.getAttributeValue("lengths"));
	}

	public String getQRcodeModel() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:qrcodeStyle");
		return tag.getAttributeValue("model");
	}

	public String getQRcodeEccLevel() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:qrcodeStyle");
		return tag.getAttributeValue("eccLevel");
	}

	/**
	 * The attribute holds a value such as "1.2pt". It goes through mDi.getValue and toPixX and is
	 * then truncated to a whole pixel count. The JAN bitmaps use it as the width of one module.
	 */
	public int getBarWidth() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return (int) mDi.toPixX(mDi.getValue(tag.getAttributeValue("barWidth")))
				.floatValue();
	}

	public String getBarRatio() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return tag.getAttributeValue("barRatio");
	}

	public boolean getShowText() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return Boolean.parseBoolean(tag.getAttributeValue("humanReadable"));
	}

	public void setShowText(boolean isShow) {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		if (tag != null) {
			tag.setAttributeValue("humanReadable", String.valueOf(isShow));
		}
	}

	/**
	 * Returns the raw attribute string. adjustBarWidth compares it literally, so "1.2pt" matches
	 * and a differently formatted value such as "1.20pt" does not.
	 */
	private String getBarWidthPt() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return tag.getAttributeValue("barWidth");
	}

	/**
	 * String.valueOf(float) plus "pt" turns 1.2f into "1.2pt", which is one of the strings
	 * adjustBarWidth recognises.
	 */
	public void setBarWidthPt(float barWidthPt) {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		if (tag != null) {
			tag.setAttributeValue("barWidth",
					String.valueOf(barWidthPt) + "pt");
		}
	}

	/**
	 * The pixel value is truncated to an int in getQRcodeBitmap and used as the scale factor
	 * there. It is also used unrounded as the quiet margin: two cells on each side.
	 */
	public float getQRcodeCellSize() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:qrcodeStyle");
		return mDi.toPixX(mDi.getValue(tag.getAttributeValue("cellSize")))
				.floatValue();
	}

	/**
	 * The same attribute in points, with no pixel conversion.
	 */
	public float getQRcodeCellSizePt() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:qrcodeStyle");
		return mDi.getValue(tag.getAttributeValue("cellSize"));
	}

	public void setQRcodeCellSizePt(float qRcodeCellSizePt) {
		CTag tag = CTag.getTagByName(mTagList, "barcode:qrcodeStyle");
		if (tag != null) {
			tag.setAttributeValue("cellSize",
					String.valueOf(qRcodeCellSizePt) + "pt");
		}
	}

	public boolean getSameLengthBar() {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		return Boolean.parseBoolean(tag.getAttributeValue("sameLengthBar"));
	}

	public void setSameLengthBar(boolean isSameLength) {
		CTag tag = CTag.getTagByName(mTagList, "barcode:barcodeStyle");
		if (tag != null) {
			tag.setAttributeValue("sameLengthBar",
					String.valueOf(isSameLength));
		}
	}

	/**
	 * QRCodeのビットマップデータを返す。
	 */
	private Bitmap getQRcodeBitmap(int foreColor, int backColor) {
		QRcode qr = new QRcode();
		String qrModel = getQRcodeModel();

		// "1" selects 0, "2" selects 1, and any other value (including "MICRO", which checkText
		// tests for) selects 2.
		if (qrModel.equals("1")) {
			qr.setModelNumber(0);
		} else if (qrModel.equals("2")) {
			qr.setModelNumber(1);
		} else {
			qr.setModelNumber(2);
		}

		String qrLevel = getQRcodeEccLevel();

		// "7%" selects 0, "15%" selects 1, "25%" selects 2, and any other level selects 3.
		if (qrLevel.equals("7%")) {
			qr.setCorrectionLevel(0);
		} else if (qrLevel.equals("15%")) {
			qr.setCorrectionLevel(1);
		} else if (qrLevel.equals("25%")) {
			qr.setCorrectionLevel(2);
		} else {
			qr.setCorrectionLevel(3);
		}

		qr.setJointMode(0);
		qr.setCodeNumber(0);
		qr.setJointNumber(1);
		qr.setParityData("");
		qr.setMaskNumber(-1);
		qr.setInputMode("A");

		byte[] bytes = null;
		try {
			// The text reaches the encoder as Shift_JIS bytes. If that charset is unavailable,
			// null is returned, which callers treat as a build failure.
			bytes = getText().getBytes("Shift_JIS");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		qr.setBinary(bytes);

		// The result is read as csize×csize cells in row order. 0 paints backColor, 1 paints
		// foreColor, and any other value leaves the pixel untouched.
		short[] bitMap = qr.createAllBarcode();
		int csize = qr.getCsize();
		Bitmap btmp1 = null;
		Bitmap btmp2 = null;
		try {
			btmp1 = Bitmap.createBitmap(csize, csize,
					Bitmap.Config.RGB_565);
			for (int i = 0, y = 0; y < csize; y++) {
				for (int x = 0; x < csize; x++) {
					if (bitMap[i] == 0x0000)
						btmp1.setPixel(x, y, backColor);
					else if (bitMap[i] == 0x0001)
						btmp1.setPixel(x, y, foreColor);
					i++;
				}
			}
		} catch (OutOfMemoryError e) {
			return null;
		}

		// Nearest-neighbour scaling (filter false) by the whole-pixel cell size. For example, 21
		// cells at 4 px give 84×84. If scaling runs out of memory, btmp2 stays null and null is
		// returned, and btmp1 is released in both cases.
		int size = (int) getQRcodeCellSize();
		try {
			btmp2 = Bitmap
					.createScaledBitmap(btmp1, size * csize, size * csize, false);
		} catch (OutOfMemoryError e) {
		}
		releaseBmp(btmp1);
		return btmp2;
	}

	/**
	 * JANCode-13のビットマップデータを返す。
	 */
	private Bitmap getJAN13Bitmap(int foreColor, int backColor) {
		// The encoder output is read as a 95-module row. The same row is copied into every line of
		// a bitmap as tall as the object's rect, truncated to an int.
		JAN13 bar = new JAN13();
		bar.setEncodeData(getText());
		short[] bitMap = bar.createAllBarcode();
		int height;
		float size = getRect().height();
		Bitmap btmp1 = null;
		Bitmap btmp2 = null;
		try {
			height = (int) size;
			btmp1 = Bitmap.createBitmap(95, height,
					Bitmap.Config.RGB_565);

			for (int h = 0; h < height; h++) {
				for (int w = 0; w < 95; w++) {
					if (bitMap[w] == 0x0000)
						btmp1.setPixel(w, h, backColor);
					else if (bitMap[w] == 0x0001)
						btmp1.setPixel(w, h, foreColor);
				}
			}
		} catch (OutOfMemoryError e) {
			return null;
		}

		// The width becomes module width × 95, so a 3 px bar width gives 285 px. The height is
		// kept.
		float barWidth = getBarWidth();
		try {
			btmp2 = Bitmap
					.createScaledBitmap(btmp1, (int) barWidth * 95, height, false);
		} catch (OutOfMemoryError e) {
		}
		releaseBmp(btmp1);
		return btmp2;
	}

	/**
	 * JANCode-8のビットマップデータを返す。
	 */
	private Bitmap getJAN8Bitmap(int foreColor, int backColor) {
		// Works like getJAN13Bitmap but with a 67-module row. With a 3 px bar width the scaled
		// bitmap is 201 px wide.
		JAN8 bar = new JAN8();
		bar.setEncodeData(getText());
		short[] bitMap = bar.createAllBarcode();
		int height;
		float size = getRect().height();
		Bitmap btmp1 = null;
		Bitmap btmp2 = null;
		try {
			height = (int) size;
			btmp1 = Bitmap.createBitmap(67, height,
					Bitmap.Config.RGB_565);

			for (int h = 0; h < height; h++) {
				for (int w = 0; w < 67; w++) {
					if (bitMap[w] == 0x0000)
						btmp1.setPixel(w, h, backColor);
					else if (bitMap[w] == 0x0001)
						btmp1.setPixel(w, h, foreColor);
				}
			}
		} catch (OutOfMemoryError e) {
			return null;
		}

		float barWidth = getBarWidth();
		try {
			btmp2 = Bitmap
					.createScaledBitmap(btmp1, (int) barWidth * 67, height, false);
		} catch (OutOfMemoryError e) {
		}

		releaseBmp(btmp1);
		return btmp2;
	}

	/**
	 * EAN128/CODE128/CODE39 のビットマップデータを返す。
	 */
	private Bitmap getEAN128Bitmap(String protocol, int foreColor, int backColor) {
		Dsrobcm lb;
		int height;
		float size2;
		float barWidth;
		Bitmap btmp1 = null;
		Bitmap btmp2 = null;
		lb = new Dsrobcm();
		// Only these three protocols are accepted. Any other protocol returns null before
		// encoding.
		if (protocol.equals(BarcodeProtocol.EAN128.name())) {
			lb.setProtocol(Dsrobcm.PROTOCOL_EAN128);
		} else if (protocol.equals(BarcodeProtocol.CODE39.name())) {
			lb.setProtocol(Dsrobcm.PROTOCOL_CODE39);
		} else if (protocol.equals(BarcodeProtocol.CODE128.name())) {
			lb.setProtocol(Dsrobcm.PROTOCOL_CODE128);
		} else {
			return null;
		}
		lb.setEncodeData(getText());

		// The encoder's size comes from g_BcdSize, looked up at the static mBarDpi rather than at
		// the display dpi.
		lb.setSize(adjustBarWidth(mBarDpi, g_BcdSize));
		lb.setRatio(getBarRatio());
		int pw;
		short sBitMap[];

		sBitMap = lb.createAllBarcode();
		// BarcodeにかかわるBitMapの生成
		if (sBitMap.length > 1)
			pw = ((sBitMap.length - 2) << 4) // ２行目以降の行数×１６ドット＋１行目の端数ドット
					+ sBitMap[0];// １行目の端数をたして１行のドット数にする
		else
			pw = sBitMap[0];

		size2 = getRect().height();
		try {
			height = (int) size2;
			// Only one pixel row is encoded. createScaledBitmap stretches it to the full rect
			// height later.
			btmp1 = Bitmap.createBitmap(pw, 1,
					Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			return null;
		}
		int x = 0;
		int w = 0;
		// Every 16 pixels a new word is loaded from index x/16 + 1, and its bits are consumed
		// lowest first, so bit 0 is the leftmost pixel of each group. Masking with 0xffff keeps
		// the short's sign bit from spreading when it becomes an int.
		for (int j = 0; j < pw; j++, x++) {
			if ((x & 0x000f) == 0x0000) {
				w = sBitMap[(x >> 4) + 1] & 0xffff;
			}
			btmp1.setPixel(j, 0, ((w & 0x0001) != 0) ? foreColor : backColor);
			w = w >> 1;
		}
		// The width is multiplier × (display xdpi / mBarDpi) × pw. With multiplier 2, xdpi 320,
		// mBarDpi 300 and pw 55, that is 117.33, truncated to 117 px.
		barWidth = adjustBarWidth(mBarDpi, g_BcdSizeBai);
		float mDpi = mDi.getDisplayMetrics().xdpi;
		try {
			btmp2 = Bitmap.createScaledBitmap(
					btmp1, (int) ((barWidth * (mDpi / mBarDpi)) * pw), height, false);
		} catch (OutOfMemoryError e) {
		}
		releaseBmp(btmp1);
		return btmp2;
	}

	/**
	 * Picks the row by dpi, then the column by the exact barWidth string: "1.6pt" gives 3, "1.2pt"
	 * gives 2, "0.8pt" gives 1, and any other string gives column 0.
	 */
	private int adjustBarWidth(float dpi, int[][] size) {
		int _size[] = scaleTabelByDpi(dpi, size);
		String barWidthPt = getBarWidthPt();
		if (barWidthPt.equals("1.6pt")) {
			return _size[3];
		} else if (barWidthPt.equals("1.2pt")) {
			return _size[2];
		} else if (barWidthPt.equals("0.8pt")) {
			return _size[1];
		} else {
			return _size[0];
		}
	}

	/**
	 * From 90 dpi up, the band [90k, 90(k+1)) yields row k−1 up to and including its midpoint and
	 * row k above it. From 1350 up, the result is row 14 up to 1395 and row 15 beyond. For
	 * example, 320 gives row 2 and 340 gives row 3.
	 */
	private int[] scaleTabelByDpi(float dpi, int[][] size) {
		if (90f <= dpi && dpi < 180f) {
			if (dpi <= 135f) {
				return size[0];
			}
			return size[1];
		} else if (180f <= dpi && dpi < 270f) {
			if (dpi <= 225f) {
				return size[1];
			}
			return size[2];
		} else if (270f <= dpi && dpi < 360f) {
			if (dpi <= 315f) {
				return size[2];
			}
			return size[3];
		} else if (360f <= dpi && dpi < 450f) {
			if (dpi <= 405f) {
				return size[3];
			}
			return size[4];
		} else if (450f <= dpi && dpi < 540f) {
			if (dpi <= 495f) {
				return size[4];
			}
			return size[5];
		} else if (540f <= dpi && dpi < 630f) {
			if (dpi <= 585f) {
				return size[5];
			}
			return size[6];
		} else if (630f <= dpi && dpi < 720f) {
			if (dpi <= 675f) {
				return size[6];
			}
			return size[7];
		} else if (720f <= dpi && dpi < 810f) {
			if (dpi <= 765f) {
				return size[7];
			}
			return size[8];
		} else if (810f <= dpi && dpi < 900f) {
			if (dpi <= 855f) {
				return size[8];
			}
			return size[9];
		} else if (900f <= dpi && dpi < 990f) {
			if (dpi <= 945f) {
				return size[9];
			}
			return size[10];
		} else if (990f <= dpi && dpi < 1080f) {
			if (dpi <= 1035f) {
				return size[10];
			}
			return size[11];
		} else if (1080f <= dpi && dpi < 1170f) {
			if (dpi <= 1125f) {
				return size[11];
			}
			return size[12];
		} else if (1170f <= dpi && dpi < 1260f) {
			if (dpi <= 1215f) {
				return size[12];
			}
			return size[13];
		} else if (1260f <= dpi && dpi < 1350f) {
			if (dpi <= 1305f) {
				return size[13];
			}
			return size[14];
		} else {
			if (dpi <= 1395f) {
				return size[14];
			}
			return size[15];
		}
	}

	/**
	 * 46 px at 180 dpi, scaled linearly to the display xdpi, so 360 dpi gives 92. It is added on
	 * each side of linear barcodes when measuring and drawing.
	 */
	private int getMarginOf1DimBar() {
		return (int) (46f * mDi.getDisplayMetrics().xdpi
				/ 180f);
	}

	/**
	 * 22 px at 180 dpi, scaled the same way, so xdpi 320 gives 39. This is the height of the text
	 * band under linear barcodes.
	 */
	private int getFontSizeOfLowerWord() {
		return (int) (22f * mDi.getDisplayMetrics().xdpi
				/ 180f);
	}

	/**
	 * 英数字がある一次元バーコードのテキストを返す。
	 */
	private String getJAN13Text() {
		String txt = "";
		char jan[] = getText().toCharArray();
		char jan13[] = new char[13];
		for (int i = 0; i < jan.length; i++) {
			jan13[i] = jan[i];
		}

		int odd = 0; // 奇数
		int even = 0; // 偶数
		for (int i = 0; i < jan.length; i++) {
			if ((i % 2) == 0)
				even += (jan[i] - '0');
			else
				odd += (jan[i] - '0');
		}

		int length = odd * 3 + even;

		if ((length % 10) != 0)
			jan13[12] = (char) (10 - (length % 10) + '0');
		else if ((length % 10) == 0)
			jan13[12] = '0';

		txt = String.valueOf(jan13);
		return txt;
	}

	/**
	 * 英数字がある一次元バーコードのテキストを返す。
	 */
	private String getJAN8Text() {
		String txt = "";
		char jan[] = getText().toCharArray();
		char jan8[] = new char[8];

		int even = 0; // 偶数
		int odd = 0; // 奇数

		for (int i = 0; i < 7; i++) {
			jan8[i] = jan[i];
			if ((i % 2) == 0)
				even += (jan8[i] - '0');
			else if ((i % 2) == 1)
				odd += (jan8[i] - '0');
		}
		int length = even * 3 + odd;

		if ((length % 10) != 0)
			jan8[7] = (char) (10 - (length % 10) + '0');
		else if ((length % 10) == 0)
			jan8[7] = '0';

		txt = String.valueOf(jan8);
		return txt;
	}

	/**
	 * 入力されたテキストがプロトコルのエンコード範囲内かをチェックする。
	 */
	public boolean checkText(String encodeData) {
		// Both drawing and sizing call this first. Null or empty text is always rejected, whatever
		// the protocol.
		if (encodeData == null || encodeData.length() == 0) {
			return false;
		}
		String protocol = getProtocol();
		// EAN13 and EAN8 take exactly 12 or 7 digits. The check digit is not typed in;
		// getJAN13Text or getJAN8Text appends it for display.
		if (protocol.equals(BarcodeProtocol.EAN13.name())) {
			if (encodeData.length() != 12
					|| !encodeData.matches("^[0-9]*$")) {
				return false;
			}
		} else if (protocol.equals(BarcodeProtocol.EAN8.name())) {
			if (encodeData.length() != 7 || !encodeData.matches("^[0-9]*$")) {
				return false;
			}
		} else if (protocol.equals(BarcodeProtocol.EAN128.name())
				|| protocol.equals(BarcodeProtocol.CODE128.name())) {
			if (encodeData.length() > 250
					|| !encodeData.matches("\\p{ASCII}*")) {
				return false;
			}
		} else if (protocol.equals(BarcodeProtocol.CODE39.name())) {
			if (encodeData.length() > 250
					|| !encodeData.matches("^[0-9A-Z/$///%/+-/. ]*$")) {
				return false;
			}
		} else if (protocol.equals(BarcodeProtocol.QRCODE.name())) {
			// For the MICRO model, each level allows a digits-only limit, a letters-and-digits
			// limit, and a limit for any character. At 7% these are 35, 15 and 9; at 15% they are
			// 30, 13 and 8; at any other level they are 21, 9 and 5. For example, "ABC123DEF45"
			// (11 characters) passes at 7% but fails at 25%.
			if (getQRcodeModel().equals("MICRO")) {
				String sLevel = getQRcodeEccLevel();
				if (sLevel.equals("7%")) {
					if (encodeData.length() > 35
							|| (encodeData.length() > 15 && !encodeData
									.matches("^[0-9]*$"))
							|| (encodeData.length() > 9 && !encodeData
									.matches("^[0-9a-zA-Z]*$"))) {
						return false;
					}
				} else if (sLevel.equals("15%")) {
					if (encodeData.length() > 30
							|| (encodeData.length() > 13 && !encodeData
									.matches("^[0-9]*$"))
							|| (encodeData.length() > 8 && !encodeData
									.matches("^[0-9a-zA-Z]*$"))) {
						return false;
					}
				} else {
					if (encodeData.length() > 21
							|| (encodeData.length() > 9 && !encodeData
									.matches("^[0-9]*$"))
							|| (encodeData.length() > 5 && !encodeData
									.matches("^[0-9a-zA-Z]*$"))) {
						return false;
					}
				}
			} else {
				// Other QR models allow up to 7089 digits, or up to 1817 characters when the text
				// is not purely numeric.
				if (encodeData.length() > 7089
						|| (encodeData.length() > 1817 && !encodeData
								.matches("^[0-9]*$"))) {
					return false;
				}
			}
		} else {
			// Protocols without a branch here (ITF25, UPCA, MICROQRCODE and the rest) are always
			// rejected, so they are never drawn or measured.
			return false;
		}
		return true;
	}

	private void drawText(Canvas canvas, String text, RectF textRect,
			int foreColor, int backColor) {
		Paint paint = new Paint();
		// Starts with the box height as the text size. The height loop only runs when the line is
		// taller than the box, which is the case where the step is −0.1, so the size only shrinks.
		// The width loop then shrinks it further until the whole string fits.
		float textSize = textRect.height();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textHeight = (int) (fm.descent - fm.ascent);
		float incWidth;
		if (textHeight >= textRect.height()) {
			incWidth = (float) -0.1;// 0.1ずつ小さくする
		} else {
			incWidth = (float) 0.1;// 0.1ずつ大きくする
		}
		float textWidth = 0;
		while (textHeight > textRect.height()) {
			textSize += incWidth;
			paint.setTextSize(textSize);
			fm = paint.getFontMetrics();
			textHeight = (int) (fm.descent - fm.ascent);
		}

		textWidth = paint.measureText(text);
		while (textWidth > textRect.width()) {
			textSize -= (float) 0.1;
			paint.setTextSize(textSize);
			textWidth = paint.measureText(text);
		}

		// テキストの高さの再計算
		fm = paint.getFontMetrics();

		paint.setTextSize(textSize);
		paint.setColor(getColor(foreColor, backColor));
		// テキスト位置の計算
		float x, y;
		// The ascent is negative, so subtracting it puts the baseline where glyph tops meet the
		// box top.
		y = textRect.top - fm.ascent; // Top - Ascent
		// Characters are spaced at a fixed pitch measured from the width of "0", so the last one
		// starts one "0" width before the right edge. With a box 200 wide, a "0" 10 wide and 13
		// characters, the pitch is 190/12 ≈ 15.8. A single character divides by 1.
		textWidth = paint.measureText("0");
		float between = (textRect.width() - textWidth)
				/ (text.length() - 1 == 0 ? text.length() : text.length() - 1);
		// 文字の描画(１文字ずつ)
		for (int i = 0; i < text.length(); i++) {
			x = textRect.left + i * between;
			canvas.drawText(text.substring(i, i + 1), x, y, paint);
		}
	}

	/**
	 * Draws black on white at the current display dpi, so the dpi swap inside drawBarcode sets the
	 * value it already had.
	 */
	@Override
	public boolean drawObject(Canvas canvas, float magnification, boolean isAliasing) {
		return drawBarcode(canvas, magnification, Color.BLACK, Color.WHITE, isAliasing,
				mDi.getDisplayDpi());

	}

	public RectF getRectSize(float magnification) {
		return getRectSizeOfPrintResolution(magnification,
				mDi.getDisplayDpi());
	}

	/**
	 * Measures the barcode by building its bitmap at printDpi with the display dpi swapped in;
	 * callers get null only when the bitmap could not be built.
	 */
	public RectF getRectSizeOfPrintResolution(float magnification,
			PointF printDpi) {
		RectF rect = getRect();
		// Invalid text returns the stored rect as it is, without applying magnification. Null is
		// returned only after a failed bitmap build, and the display dpi is restored on that path
		// too.
		if (!checkText(getText())) {
			return rect;
		}
		String protocol = getProtocol();
		RectF r = getRect();
		PointF bk = mDi.getDisplayDpi();
		// The bitmap is built with the print resolution in place. The margin and cell-size terms
		// below are also computed before the old dpi is restored at the end.
		mDi.setDisplayDpi(printDpi);
		Bitmap btmp = getBarcodeBitmap();
		if (btmp == null) {
			mDi.setDisplayDpi(bk);
			return null;
		}
		if (protocol.equals(BarcodeProtocol.EAN13.name())
				|| protocol.equals(BarcodeProtocol.EAN128.name())
				|| protocol.equals(BarcodeProtocol.CODE128.name())
				|| protocol.equals(BarcodeProtocol.CODE39.name())
				|| protocol.equals(BarcodeProtocol.EAN8.name())) {
			// For linear codes, the size is the bitmap size plus one getMarginOf1DimBar on each
			// side.
			r.bottom = r.top + btmp.getHeight();
			r.right = r.left + btmp.getWidth() + getMarginOf1DimBar() * 2;
		} else if (protocol.equals(BarcodeProtocol.QRCODE.name())) {
			// 周囲の余白を減らす。
			r.right = r.left + btmp.getWidth();
			r.bottom = r.top + btmp.getHeight();
			// Grows the QR by two cells on every side. An 84 px bitmap with 4 px cells becomes
			// 100×100.
			r.left -= getQRcodeCellSize() * 2;
			r.top -= getQRcodeCellSize() * 2;
			r.right += getQRcodeCellSize() * 2;
			r.bottom += getQRcodeCellSize() * 2;
		}
		RectF s = byMag(r, magnification, magnification);
		mDi.setDisplayDpi(bk);
		releaseBmp(btmp);
		return s;
	}
	/**
	 * Measures at print resolution, then converts the rect to points with the print dpi set, and
	 * restores the display dpi afterwards.
	 */
	public RectF getRectSizePtOfPrintResolution(float magnification,
			PointF printDpi) {
		RectF rect = getRectSizeOfPrintResolution(magnification, printDpi);
		PointF bk = mDi.getDisplayDpi();
		mDi.setDisplayDpi(printDpi);
		rect = mDi.toPtRect(rect);
		mDi.setDisplayDpi(bk);
		return rect;
	}
	private Bitmap getBarcodeBitmap() {
		return getBarcodeBitmap(Color.BLACK, Color.WHITE);
	}
	
	/**
	 * Dispatches on the protocol string. Any protocol not listed returns null, which callers treat
	 * as failure.
	 */
	private Bitmap getBarcodeBitmap(int foreColor, int backColor) {
		Bitmap btmp = null;
		String protocol = getProtocol();
		if (protocol.equals(BarcodeProtocol.EAN13.name())
				|| protocol.equals(BarcodeProtocol.EAN128.name())
				|| protocol.equals(BarcodeProtocol.CODE128.name())
				|| protocol.equals(BarcodeProtocol.CODE39.name())
				|| protocol.equals(BarcodeProtocol.EAN8.name())) {
			if (protocol.equals(BarcodeProtocol.EAN13.name())) {
				btmp = getJAN13Bitmap(foreColor, backColor);
			} else if (protocol.equals(BarcodeProtocol.EAN8.name())) {
				btmp = getJAN8Bitmap(foreColor, backColor);
			} else {
				btmp = getEAN128Bitmap(protocol, foreColor, backColor);
			}
		} else if (protocol.equals(BarcodeProtocol.QRCODE.name())) {
			btmp = getQRcodeBitmap(foreColor, backColor);
		}
		return btmp;
	}

	/**
	 * EAN13 and EAN8 get their computed check digit appended. The other protocols return the raw
	 * text, and only the linear branch of drawBarcode draws it.
	 */
	private String getLowerText() {
		String txt = getText();
		String protocol = getProtocol();
		if (protocol.equals(BarcodeProtocol.EAN13.name())
				|| protocol.equals(BarcodeProtocol.EAN128.name())
				|| protocol.equals(BarcodeProtocol.CODE128.name())
				|| protocol.equals(BarcodeProtocol.CODE39.name())
				|| protocol.equals(BarcodeProtocol.EAN8.name())) {
			if (protocol.equals(BarcodeProtocol.EAN13.name())) {
				txt = getJAN13Text();
			} else if (protocol.equals(BarcodeProtocol.EAN8.name())) {
				txt = getJAN8Text();
			}
		}
		return txt;
	}

	private boolean drawBarcode(Canvas canvas, float magnification,
			int foreColor, int backColor, boolean isAliasing, PointF printResolution) {
		if (!checkText(getText())) {
			return false;
		}
		String protocol = getProtocol();

		// 原点と回転角は1次元Barcode, 2次元Barcodeで共用.
		RectF rect = getRect();
		float angle = getAngle();

		PointF bk = mDi.getDisplayDpi();
		// The dpi is restored right after building the bitmap. The bitmap is in print pixels, so
		// its size ÷ print dpi × display dpi gives display units: 600 px at 300 dpi with a 160 dpi
		// display becomes 320.
		mDi.setDisplayDpi(printResolution);
		Bitmap barcodeBtmp = getBarcodeBitmap(foreColor, backColor);
		mDi.setDisplayDpi(bk);
		if (barcodeBtmp == null) {
			return false;
		}

		String txt = this.getLowerText();
		if (protocol.equals(BarcodeProtocol.EAN13.name())
				|| protocol.equals(BarcodeProtocol.EAN128.name())
				|| protocol.equals(BarcodeProtocol.CODE128.name())
				|| protocol.equals(BarcodeProtocol.CODE39.name())
				|| protocol.equals(BarcodeProtocol.EAN8.name())) {
			// 移動量の計算
			Rect src = new Rect(0, 0, barcodeBtmp.getWidth(),
					barcodeBtmp.getHeight());
			rect.left += getMarginOf1DimBar();
			rect.right = rect.left + barcodeBtmp.getWidth()
					/ printResolution.x * bk.x;
			rect.bottom = rect.top + barcodeBtmp.getHeight()
					/ printResolution.y * bk.y;
			canvas.drawBitmap(barcodeBtmp, src, byMag(rect, magnification, magnification),
					null);
			// The text band is getFontSizeOfLowerWord high at the foot of the bars, with a 1 px
			// border where there is room. It is drawn only if it is at most half the rect height:
			// with height 100 and font 39 the band is 41 high and drawn, but with height 70 it is
			// skipped. A rectangle painted with getColor(backColor, foreColor) covers the bars
			// underneath first.
			if ((getShowText())) {
				float aa = 0;
				float bb = 0;
				if (rect.left >= 1) {
					aa = 1;
				} else {
					aa = 0;
				}
				if ((rect.bottom - getFontSizeOfLowerWord()) >= 1) {
					bb = 1;
				} else {
					bb = 0;
				}
				RectF txtRect = new RectF(rect.left - aa, rect.bottom
						- getFontSizeOfLowerWord() - bb, rect.right + 1,
						rect.bottom + 1);
				if (txtRect.height() <= (rect.height() / 2)) {
					Paint pnt = new Paint();
					pnt.setColor(getColor(backColor, foreColor));
					pnt.setAntiAlias(isAliasing);
					canvas.drawRect(byMag(txtRect, magnification, magnification), pnt);
					drawText(canvas, txt, byMag(txtRect, magnification, magnification),
							foreColor, backColor);
				}
			}
			rect.left -= getMarginOf1DimBar();
			rect.right += getMarginOf1DimBar();
		} else if (protocol.equals(BarcodeProtocol.QRCODE.name())) {
			// 移動量の計算
			Rect src = new Rect(0, 0, barcodeBtmp.getWidth(),
					barcodeBtmp.getHeight());
			// 周囲の余白を減らす。
			rect.left += getQRcodeCellSize() * 2;
			rect.top += getQRcodeCellSize() * 2;
			// rectにバーコードのサイズを反映し直す。
			rect.right = rect.left + barcodeBtmp.getWidth()
					/ printResolution.x * bk.x;
			rect.bottom = rect.top + barcodeBtmp.getHeight()
					/ printResolution.y * bk.y;
			// Only QR codes are rotated. The stored rect is switched to its afterRotation form
			// while drawing and back after restore. The setRect(rect) at the end replaces it in
			// any case.
			canvas.save();
			if (0 != angle) {
				canvas.rotate(angle);
				setRect(afterRotation(rect));
			}
			canvas.drawBitmap(barcodeBtmp, src, afterRotation(byMag(rect, magnification, magnification)), null);
			canvas.restore();
			if (0 != angle) {
				setRect(beforeRotation(getRect()));
			}
			// 追加した余白をはずす
			rect.left -= getQRcodeCellSize() * 2;
			rect.top -= getQRcodeCellSize() * 2;
			rect.right += getQRcodeCellSize() * 2;
			rect.bottom += getQRcodeCellSize() * 2;
		}
		// Saves the drawn size, margins included, as the object's rect, so later draws and
		// measurements start from it.
		setRect(rect);
		releaseBmp(barcodeBtmp);
		return true;
	}

	@Override
	public boolean drawObject(Canvas canvas, float magnification, int foreColor, int backColor,
			boolean isAliasing) {
		return drawBarcode(canvas, magnification, foreColor, backColor, isAliasing, mDi.getDisplayDpi());
	}

	/**
	 * Barcodes ignore srcFile. This overload and the one at 911 just forward to the matching
	 * overload without it.
	 */
	@Override
	public boolean drawObject(Canvas canvas, float magnification, int foreColor, int backColor,
			boolean isAliasing, String srcFile) {
		return this.drawObject(canvas, magnification, foreColor, backColor, isAliasing);
	}
	@Override
	public boolean drawObject(Canvas canvas, float magnification, int foreColor, int backColor,
			boolean isAliasing, PointF printResolution) {
		return drawBarcode(canvas, magnification, foreColor, backColor, isAliasing, printResolution);
	}
	@Override
	public boolean drawObject(Canvas canvas, float magnification, int foreColor, int backColor,
			boolean isAliasing, String srcFile, PointF printResolution) {
		return this.drawObject(canvas, magnification, foreColor, backColor, isAliasing, printResolution);
	}

	/**
	 * The tags are built from mBarcodeParam, which setAddObjectParam and setBarcodeParamArray
	 * fill, not from mTagList.
	 */
	@Override
	public ArrayList<CTag> makeObjectTagList() {
		return mBarcodeParam.makeBarcodeTagList();
	}

	@Override
	public String getObjectStartNodeName() {
		return mBarcodeParam.getObjectStartNodeName();
	}

	@Override
	public int getObjectNodeNum() {
		return mBarcodeParam.getObjectNodeNum();
	}

	@Override
	public void setObjectParamName(String name) {
		mBarcodeParam.setObjectName(name);
	}

	/**
	 * Always null for barcodes.
	 */
	@Override
	public RectF getFrameInsideRect(PointF printResolution) {
		return null;
	}

	/**
	 * プロトコルの定義
	 */
	public enum BarcodeProtocol {
		CODE39, // Code 39
		CODE128, // Code 128
		EAN8, // ＪＡＮコード８
		EAN13, // ＪＡＮコード１３
		EAN128, // EAN128
		ITF25, // ＩＴＦコード
		CODABAR, // 書籍コード/CODABAR
		UPCA, // ＵＰＣコードＡ
		UPCE, // ＵＰＣコードＥ
		ISBN2, // ＩＳＢＮ２
		ISBN5, // ＩＳＢＮ５
		POSTNET, // ＵＳＰＳコード
		LASERBARCODE, // ＲＭ用コード
		RSS, // ＲＳＳコード（２次元）
		PDF417, // ＰＤＦ４１７コード（２次元）
		QRCODE, // ＱＲコード（２次元）
		MICROQRCODE, // マイクロＱＲコード（２次元）
		DATAMATRIX, // ＤａｔａＭａｔｒｉｘコード（２次元）
		MAXICODE, // ＭａｘｉＣｏｄｅコード（２次元）
		NEWPOST, // Ｎｅｗｐｏｓｔ
		AZTECCODE, // Ａｚｔｅｃｃｏｄｅ
	}

	/**
	 * Returns the fixed constants above. Nothing in this class changes them.
	 */
	public float getIntervalBarWidthPt() {
		return mIntervalBarWidthPt;
	}

	public float getMaxBarWidthPt() {
		return mMaxBarWidthPt;
	}

	public float getMinBarWidthPt() {
		return mMinBarWidthPt;
	}

	public float getQRcodeIntervalCellSizePt() {
		return mQRcodeIntervalCellSizePt;
	}

	public float getQRcodeMaxCellSizePt() {
		return mQRcodeMaxCellSizePt;
	}

	public float getQRcodeMinCellSizePt() {
		return mQRcodeMinCellSizePt;
	}
}
