/*
 * Represents a single dingbat glyph as a label object and draws it as one character of a font
 * file. The font name and code live in the draw:symbolStyle tag. Names are written there in the
 * spaced editor form and returned in the lowercase form used for font files. Codes are stored
 * relative to a font-dependent base, which getSymbolCode adds back. Drawing builds a DrawInfo with
 * a DPI, rotates the canvas by the object's angle, fills the info in setDrawInfo and hands it to
 * TextObjectDraw with the symbol strategy; the resulting rect becomes the object's rect.
 * mSymbolParam separately collects the parameters of a newly added symbol for its tag list.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.obvovan.ptouch.ObjectParamSymbol.CSymbolParam;

import java.util.ArrayList;

/**
 * 図形オブジェクト用クラス
 */
public class CSymbol extends CObject {

	/**
	 * Replaced on every drawBitmap call, so it holds the drawer of the most recent draw.
	 */
	private TextObjectDraw mTextObjectDraw;
	/**
	 * Filled by setAddObjectParam and setObjectParamName; makeObjectTagList,
	 * getObjectStartNodeName and getObjectNodeNum read from it.
	 */
	private CSymbolParam mSymbolParam = new CSymbolParam();
	/**
	 * Symbol size in points; 0 means setDrawInfo sizes the glyph from the rect height instead.
	 */
	private float mSymbolSize = 0;

	/**
	 * シンボルの最大幅の設定
	 */
	public CSymbol() {
		super();
		mObjectType = ObjectType.Symbol;
		mMaxWidth = 1414.4882F;
	}

	/**
	 * シンボルのフォント名
	 */
	public enum SymbolFontName {
		PT_DINGBATS_1("PT Dingbats 1"),
		PT_DINGBATS_2("PT Dingbats 2"),
		PT_DINGBATS_3("PT Dingbats 3"),
		PT_DINGBATS_4("PT Dingbats 4"),
		PT_DINGBATS_5("PTM Dingbats 5"),
		PT_DINGBATS_1C("PTC Dingbats 1"),
		PT_DINGBATS_C("PTC Dingbats"),
		/**
		 * The lowercase names are what getFontName returns and what the draw path turns into a
		 * file name by appending .otf; the spaced names are what setFontName writes into the tag.
		 */
		PTM_DINGBATS_1("ptmdingbats1"),
		PTM_DINGBATS_2("ptmdingbats2"),
		PTM_DINGBATS_3("ptmdingbats3"),
		PTM_DINGBATS_4("ptmdingbats4"),
		PTC_DINGBATS_1("ptcdingbats1"),
		PTC_DINGBATS("ptcdingbats");

		/**
		 * Base added to a stored code to get the glyph's character: the two PTC fonts use the E000
		 * block, and every other font uses the F000 block.
		 */
		public static final int DEFAULT_OFFSET_POS = 0xF000;
		public static final int PTC_DINGBATS_OFFSET_POS = 0xE000;

		private final String fontName;
		SymbolFontName(String fontName) {
			this.fontName = fontName;
		}

		@Override
		public String toString() {
			return this.fontName;
		}
	}

	/**
	 * ラベルオブジェクトを追加する際のXMLタグリストを設定
	 *
	 * @param rect Rect
	 * @param code コード
	 * @param fontName フォント名
	 * @param index タグ用のナンバリング
	 */
	public void setAddObjectParam(RectF rect, int code, String fontName, int index) {
		mSymbolParam.setRect(rect);

		int offsetPos = getUnicodeOffsetPosition(fontName);
		// The code arrives as a full character value and is stored relative to the font base. For
		// example, 0xF041 with ptmdingbats1 is stored as 65, while a code at or below the base is
		// stored as given.
		int symbolCode = (code > offsetPos) ? (code - offsetPos) : code;
		mSymbolParam.setCode(String.valueOf(symbolCode));

		// The tag receives the spaced editor name whichever form was passed in.
		String editorFontName = changeToEditorFontName(fontName);
		mSymbolParam.setFontName(editorFontName);
		mSymbolParam.setObjectName("Symbol" + String.valueOf(index));
	}

	/**
	 * フォント依存のコードオフセットを取得
	 * @param fontName フォント名
	 * @return コードオフセット
	 */
	private int getUnicodeOffsetPosition(String fontName){
		int offsetPos;
		// Both the spaced and the lowercase PTC names are matched, so either form of font name
		// selects the right base.
		if(fontName.equals(SymbolFontName.PT_DINGBATS_C.toString()) ||
				fontName.equals(SymbolFontName.PTC_DINGBATS.toString())){
			offsetPos = SymbolFontName.PTC_DINGBATS_OFFSET_POS;//0xE000;

		}else{
			offsetPos = SymbolFontName.DEFAULT_OFFSET_POS;//0xf000;
		}
		return offsetPos;
	}

	/** 最小サイズ、単位 Pt */
	public static final int MIN_SYMBOL_SIZE_PT = 7;
	/** デフォルトの倍率 */
	public static final float DEFAULT_SYMBOL_MAGNIFICATION = 1.0f;
	/** 最小の倍率 */
	public static final float MIN_SYMBOL_MAGNIFICATION = 0.0f;
	/** 最大の倍率 */
	public static final float MAX_SYMBOL_MAGNIFICATION = 1.0f;

	public float getSymbolSize(){
		return mSymbolSize;
	}

	public void setSymbolSize(float symbolSize){
		mSymbolSize = symbolSize;
	}


	public Bitmap getSymbolBitmap(String symbolFontName, int code, RectF rect, int align){
		TextObjectDraw.DrawInfo info = new TextObjectDraw.DrawInfo();
		info.mDrawDpi = mDi.getDisplayDpi();

		// Moves the rect to the origin in place, changing the caller's RectF, so the glyph lands
		// inside a bitmap of the rect's size. For example, (10,20,50,60) becomes (0,0,40,40).
		if(rect.left != 0 || rect.top!=0){
			rect.right -= rect.left;
			rect.left  -= rect.left;
			rect.bottom -= rect.top;
			rect.top  -= rect.top;
		}
		// Draws in black with a white label color and anti-aliasing off; align is used for both
		// the horizontal and vertical alignment.
		setDrawInfo(info, symbolFontName, code, rect, align, Color.BLACK, Color.WHITE, false);
		return createSymbolBitmap(info);
	}

	private Bitmap createSymbolBitmap(TextObjectDraw.DrawInfo info){
		// Width and height are truncated to int; a rect under one pixel wide or tall makes
		// Bitmap.createBitmap throw IllegalArgumentException.
		Bitmap symbolBitmap = Bitmap.createBitmap((int)info.mDrawRect.width(), (int)info.mDrawRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(symbolBitmap);
		// Clears to fully transparent, so only the glyph pixels are set.
		canvas.drawColor(Color.argb(0, 0, 0, 0));
		this.drawBitmap(canvas, info, 1.0f);
		return symbolBitmap;
	}

	private RectF drawBitmap(Canvas canvas, TextObjectDraw.DrawInfo drawInfo, float displayRate){
		// A new drawer is built for each call and kept in mTextObjectDraw.
		mTextObjectDraw = new TextObjectDraw(drawInfo, mMaxWidth, TextObjectDraw.DrawStrategy.SYMBOL);
		mTextObjectDraw.setDisplayRate(displayRate * 100);
		return mTextObjectDraw.draw(canvas);
	}

	private RectF getDrawRect(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, TextObjectDraw.DrawInfo drawInfo){
		float angle = getAngle();
		// save and restore bracket the rotation so it does not carry over into later drawing on
		// the same canvas.
		canvas.save();
		if (angle != 0) {
			canvas.rotate(angle);
			// With a non-zero angle, the object's rect is rewritten through afterRotation before
			// drawing, and the drawn rect is mapped back through beforeRotation on return.
			RectF rotatedRect = afterRotation(getRect());
			this.setRect(rotatedRect);
		}
		// Throws NumberFormatException when there is no draw:symbolStyle tag, because
		// getSymbolCode then returns an empty string; alignment 1 is passed for both axes.
		this.setDrawInfo(drawInfo, getFontName(), Integer.parseInt(getSymbolCode()), getRect(), 1,
				objColor,
				labelColor, antiAlias);


		RectF drawRect = drawBitmap(canvas, drawInfo, displayRate);
		canvas.restore();
		return beforeRotation(drawRect);
	}

	/**
	 * 描画情報の設定
	 * @param drawInfo 描画情報
	 * @param fontName フォント名
	 * @param code コード
	 * @param rect 描画矩形
	 * @param align 配置
	 * @param objColor オブジェクト色
	 * @param labelColor ラベル色
	 * @param antiAlias アンチエイリアス
	 */
	private void setDrawInfo(TextObjectDraw.DrawInfo drawInfo, String fontName, int code, RectF rect, int align, int objColor,
			int labelColor, boolean antiAlias){
		drawInfo.mIsBold = false;
		drawInfo.mIsItalic = false;
		drawInfo.mAlign = align;
		drawInfo.mVerticalAlign = align;
		drawInfo.mObjectRect = rect;
		drawInfo.mDisplayMetrics = mDi.getDisplayMetrics();
		drawInfo.mFontPath = mDi.getFontPath() + fontName + ".otf";
		// The code becomes a single UTF-16 char; for example, 61505 (0xF041) from getSymbolCode
		// gives that one character.
		drawInfo.mText = String.valueOf((char)code);
		// A non-zero symbol size wins over the rect and is converted from points to pixels by
		// toPixY; otherwise the glyph is as tall as the rect.
		if(this.getSymbolSize() != 0){
			drawInfo.mTextSize = mDi.toPixY(this.getSymbolSize());
		} else{
			drawInfo.mTextSize = rect.height();
		}
		// mDrawDpi must be set beforehand, as every caller does; otherwise this
		// dereferences null.
		drawInfo.mTextSizePt = CText.convertPixelToPt(drawInfo.mTextSize, drawInfo.mDrawDpi.x);
		drawInfo.mObjColor = objColor;
		drawInfo.mLabelColor = labelColor;
		drawInfo.mEnableAntiAlias = antiAlias;
		// mObjectRect and mDrawRect refer to the same RectF as the caller's rect, so a change
		// through one is seen through the others.
		drawInfo.mObjectRect = rect;
		drawInfo.mDrawRect = rect;

	}

	private boolean drawSymbol(Canvas canvas, float displayRate, int objColor, int labelColor, boolean antiAlias, TextObjectDraw.DrawInfo drawInfo){
		RectF drawRect = getDrawRect(canvas, displayRate, objColor, labelColor, antiAlias, drawInfo);
		// Stores the rect the drawer reports as the object's new rect, so each draw can change
		// what getRect returns for the next one.
		this.setRect(drawRect);
		return true;
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, boolean antiAlias) {
		// Draws black on white through the five-argument overload.
		return drawObject(canvas, displayRate, Color.BLACK, Color.WHITE, antiAlias);

	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias) {

		TextObjectDraw.DrawInfo drawInfo = new TextObjectDraw.DrawInfo();

		// 機器のDPIを適用します。
		PointF canvasDpi = new PointF();
		canvasDpi.x = mDi.getDisplayMetrics().xdpi;
		canvasDpi.y = mDi.getDisplayMetrics().ydpi;
		drawInfo.mDrawDpi = canvasDpi;

		return drawSymbol(canvas, displayRate, objColor, labelColor, antiAlias, drawInfo);
	}

	/**
	 * フォント名を取得
	 * @return フォント名
	 */
	public String getFontName(){
		// Reads the name from the tag and returns it in lowercase file-name form; with no tag,
		// returns an empty string.
		CTag symbolTag = CTag.getTagByName(mTagList, "draw:symbolStyle");
		if(symbolTag != null){
			String fontName = symbolTag.getAttributeValue("fontName");
			return changeToMobileFontName(fontName);
		}else{
			return "";
		}
	}
	/**
	 * フォントの設定
	 * @param symbolFontName フォント名
	 */
	public void setFontName(String symbolFontName){
		// Converts the name to the spaced form before writing it; does nothing when there is no
		// tag.
		CTag symbolTag = CTag.getTagByName(mTagList, "draw:symbolStyle");
		if(symbolTag != null){
			symbolFontName = changeToEditorFontName(symbolFontName);
			symbolTag.setAttributeValue("fontName", symbolFontName);
		}
	}

	/**
	 * Accepts either form of name, and null passes through. Any unmatched name, including PTM
	 * Dingbats 5, becomes ptmdingbats1; for example, PT Dingbats 3 gives ptmdingbats3.
	 */
	private String changeToMobileFontName(String fontName){
		if(fontName != null){
			if(fontName.equals(SymbolFontName.PT_DINGBATS_1.toString()) ||
					fontName.equals(SymbolFontName.PTM_DINGBATS_1.toString()) ){
				fontName = SymbolFontName.PTM_DINGBATS_1.toString();
			}else if (fontName.equals(SymbolFontName.PT_DINGBATS_2.toString()) ||
					fontName.equals(SymbolFontName.PTM_DINGBATS_2.toString()) ){
				fontName = SymbolFontName.PTM_DINGBATS_2.toString();
			}else if (fontName.equals(SymbolFontName.PT_DINGBATS_3.toString()) ||
					fontName.equals(SymbolFontName.PTM_DINGBATS_3.toString()) ){
				fontName = SymbolFontName.PTM_DINGBATS_3.toString();
			}else if (fontName.equals(SymbolFontName.PT_DINGBATS_4.toString()) ||
					fontName.equals(SymbolFontName.PTM_DINGBATS_4.toString()) ){
				fontName = SymbolFontName.PTM_DINGBATS_4.toString();
			}else if (fontName.equals(SymbolFontName.PT_DINGBATS_1C.toString()) ||
					fontName.equals(SymbolFontName.PTC_DINGBATS_1.toString()) ){
				fontName = SymbolFontName.PTC_DINGBATS_1.toString();
			}else if (fontName.equals(SymbolFontName.PT_DINGBATS_C.toString()) ||
					fontName.equals(SymbolFontName.PTC_DINGBATS.toString()) ){
				fontName = SymbolFontName.PTC_DINGBATS.toString();
			}else{
				//すべての条件に一致しない場合、PTDINGBATS_1にする。
				fontName = SymbolFontName.PTM_DINGBATS_1.toString();
			}
		}
		return fontName;
	}

	/**
	 * Only the lowercase names are matched, and any other non-null string becomes PT Dingbats 1;
	 * for example, ptcdingbats gives PTC Dingbats.
	 */
	private String changeToEditorFontName(String fontName){
		if(fontName != null){
			if(fontName.equals(SymbolFontName.PTM_DINGBATS_1.toString())){
				fontName = SymbolFontName.PT_DINGBATS_1.toString();
			} else  if (fontName.equals(SymbolFontName.PTM_DINGBATS_2.toString())){
				fontName = SymbolFontName.PT_DINGBATS_2.toString();
			} else if (fontName.equals(SymbolFontName.PTM_DINGBATS_3.toString())){
				fontName = SymbolFontName.PT_DINGBATS_3.toString();
			} else if (fontName.equals(SymbolFontName.PTM_DINGBATS_4.toString())){
				fontName = SymbolFontName.PT_DINGBATS_4.toString();
			} else if (fontName.equals(SymbolFontName.PTC_DINGBATS_1.toString())){
				fontName = SymbolFontName.PT_DINGBATS_1C.toString();
			} else if (fontName.equals(SymbolFontName.PTC_DINGBATS.toString())){
				fontName = SymbolFontName.PT_DINGBATS_C.toString();
			}else{
				fontName = SymbolFontName.PT_DINGBATS_1.toString();
			}
		}
		return fontName;
	}

	/**
	 * コードの取得
	 * @return コード　タグがない場合、空文字が返る
	 */
	public String getSymbolCode(){
		CTag symbolTag = CTag.getTagByName(mTagList, "draw:symbolStyle");

		// The tag holds the code relative to the font base, so the base is added back. For
		// example, 65 with ptmdingbats1 gives 61505 (0xF041), while a stored value already at or
		// above the base is returned unchanged. A non-numeric code throws NumberFormatException.
		if(symbolTag != null){
			String symbolCode = symbolTag.getAttributeValue("code");
			int code = Integer.valueOf(symbolCode);
			int offsetPos = getUnicodeOffsetPosition(this.getFontName());
			if(code < offsetPos){
				code += offsetPos;
			}
			return String.valueOf(code);
		}else{
			return "";
		}
	}
	/**
	 * コードの設定
	 * @param code コード
	 */
	public void setSymbolCode(String code){
		CTag symbolTag = CTag.getTagByName(mTagList, "draw:symbolStyle");
		if(symbolTag != null){
			int paramCode = Integer.valueOf(code);
			// The base comes from the font currently in the tag, so a caller changing both font
			// and code must set the font first.
			int offsetPos = getUnicodeOffsetPosition(this.getFontName());
			if(paramCode > offsetPos){
				paramCode -= offsetPos;
			}
			symbolTag.setAttributeValue("code", String.valueOf(paramCode));
		}
	}

	/**
	 * 倍率の取得
	 */
	public String getSymbolMagnification(){
		CTag symbolTag = CTag.getTagByName(mTagList, "draw:symbolStyle");
		String symbolMagnification = "";
		if(symbolTag != null){
			symbolMagnification = symbolTag.getAttributeValue("magnification");
		}
		// A missing tag, an empty value or a value outside 0 to 1 all yield the default 1.0. For
		// example, 1.5 gives 1.0 and 0.5 stays 0.5; a non-numeric value throws
		// NumberFormatException.
		if(symbolMagnification.equals("")
				|| Float.valueOf(symbolMagnification) < MIN_SYMBOL_MAGNIFICATION
				|| Float.valueOf(symbolMagnification) > MAX_SYMBOL_MAGNIFICATION) {
			symbolMagnification = String.valueOf(DEFAULT_SYMBOL_MAGNIFICATION);
		}
		return symbolMagnification;
	}

	/**
	 *  倍率の設定
	 *  @param symbolMagnification 倍率の設定
	 */
	public void setSymbolMagnification(String symbolMagnification){
		CTag symbolTag = CTag.getTagByName(mTagList, "draw:symbolStyle");
		if(symbolTag != null){
			// A tag without the attribute gains one before it is written.
			if(!symbolTag.existAttribute("magnification")){
				symbolTag.addAttribute("magnification", String.valueOf(DEFAULT_SYMBOL_MAGNIFICATION));
			}
			// Same range check as the getter, so this setter writes only values within 0 to 1, or
			// the default.
			if(symbolMagnification.equals("") ||
					Float.valueOf(symbolMagnification) < MIN_SYMBOL_MAGNIFICATION ||
					Float.valueOf(symbolMagnification) > MAX_SYMBOL_MAGNIFICATION) {
				symbolTag.setAttributeValue("magnification", String.valueOf(DEFAULT_SYMBOL_MAGNIFICATION));
			}else{
				symbolTag.setAttributeValue("magnification", symbolMagnification);
			}
		}
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, String text) {
		// The text argument does not apply to a symbol and is dropped.
		return drawObject(canvas, displayRate, objColor, labelColor, antiAlias);
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, String text, PointF drawDpi) {
		// text is dropped and drawDpi goes to the PointF overload.
		return drawObject(canvas, displayRate, objColor, labelColor, antiAlias, drawDpi);
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, PointF CanvasDpi) {
		TextObjectDraw.DrawInfo drawInfo = new TextObjectDraw.DrawInfo();

		// Uses the caller's DPI instead of the device's.
		drawInfo.mDrawDpi = CanvasDpi;
		return drawSymbol(canvas, displayRate, objColor, labelColor, antiAlias, drawInfo);
	}


	/**
	 * オブジェクトのタグを返す。
	 * @return シンボルオブジェクトのタグリスト
	 */
	@Override
	public ArrayList<CTag> makeObjectTagList() {
		// Delegates to mSymbolParam, so the list reflects what setAddObjectParam and
		// setObjectParamName stored, not the current tag list.
		return this.mSymbolParam.MakeSymbolTagList();
	}

	@Override
	public String getObjectStartNodeName() {
		return this.mSymbolParam.getObjectStartNodeName();
	}

	@Override
	public int getObjectNodeNum() {
		return this.mSymbolParam.getObjectNodeNum();
	}

	@Override
	public void setObjectParamName(String objectNodeName) {
		mSymbolParam.setObjectName(objectNodeName);
	}

	/**
	 * シンボルオブジェクトの横幅を取得する。
	 * @param displayRate 拡大率
	 * @param text 描画するテキスト
	 * @param fontName フォント
	 * @param textSizeYPt 文字高さ
	 * @return シンボルの横幅
	 */
	public float getObjectWidthPt(float displayRate, String text, String fontName, float textSizeYPt){
		// Measures the text in the given font at the point size converted to pixels and scaled by
		// displayRate, then converts the width back to points through mDi.
		Paint paint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		Typeface typeface = Typeface.createFromFile(mDi.getFontPath() + fontName + ".otf");
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(mDi.toPixY(textSizeYPt) * displayRate);     //通常表示 draw=displayRate=1.0
		float lengthXPix = paint.measureText(String.valueOf(text));

		return mDi.getValue(mDi.toPtX(lengthXPix));
	}

	/**
	 * シンボルオブジェクトの縦幅を取得する。
	 * @param displayRate 拡大率
	 * @param text 描画するテキスト
	 * @param fontName フォント
	 * @param textSizeYPt 文字高さ
	 * @return シンボルの縦幅
	 */
	public float getObjectHeightPt(float displayRate, String text, String fontName, float textSizeYPt){
		Paint paint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		Typeface typeface = Typeface.createFromFile(mDi.getFontPath() + fontName + ".otf");
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(mDi.toPixY(textSizeYPt) * displayRate);     //通常表示 draw=displayRate=1.0
		Paint.FontMetrics fontMetric = paint.getFontMetrics();
		// ascent is negative and descent is positive, so their difference is the full line height;
		// for example, -8 and 2 give 10 pixels.
		float lengthYPix = fontMetric.descent - fontMetric.ascent;

		return mDi.getValue(mDi.toPtY(lengthYPix));
	}

	@Override
	public RectF getFrameInsideRect(PointF scale){
		return null;
	}

	@Override
	public void updateLinkObjectData(CObject linkObject) {
		// The linked object must be a CSymbol, or the cast throws ClassCastException; only the
		// code is copied here.
		CSymbol linkSymbol = (CSymbol) linkObject;
		this.setSymbolCode(linkSymbol.getSymbolCode());
	}

	@Override
	public void updateLinkObjectProperties(CObject linkObject){
		CSymbol linkSymbol = (CSymbol) linkObject;
		// The font is copied before the size and magnification. Magnification goes through its
		// setter's range check again, so an out-of-range value becomes 1.0.
		this.setFontName(linkSymbol.getFontName());
		this.setSymbolSize(linkSymbol.getSymbolSize());
		this.setSymbolMagnification(linkSymbol.getSymbolMagnification());
	}
}
