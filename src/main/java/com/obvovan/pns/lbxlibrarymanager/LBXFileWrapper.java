package com.obvovan.pns.lbxlibrarymanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.labelmanager.Util;
import com.obvovan.ptouch.bpac.IDocument;
import com.obvovan.ptouch.bpac.IObject;
import com.obvovan.ptouch.ptdocument.CObject;
import com.obvovan.ptouch.ptdocument.CText;
import com.obvovan.ptouch.sdk.Printer;

import java.util.Locale;

/**
 * LBX Wrapper クラス
 */
public class LBXFileWrapper {

	/**
	 * ラベルタイプ
	 */
	public enum LabelType {
		/**
		 * シンプルテープ
		 */
		LABELTYPE_SIMPLE(IDocument.LABELTYPE_SIMPLE),

		/**
		 * キーホルダーなど
		 */
		LABELTYPE_TEMPLATE(IDocument.LABELTYPE_TEMPLATE);

		private final String text;

		/**
		 * @param text Enum value
		 */
		LabelType(final String text) {
			this.text = text;
		}

		/**
		 * @return Enum value
		 */
		public String getString() {
			return text;
		}
	}

	private IDocument mIDocument;

	/**
	 * ラベル作成のコンストラクタ
	 *
	 * @param metrics DisplayMetrics
	 * @param type    ラベルタイプ LABELTYPE_SIMPLE、LABELTYPE_TEMPLATE
	 */
	public LBXFileWrapper(DisplayMetrics metrics, LabelType type) {
		// Any type other than SIMPLE, including null, produces a template document.
		if (type == LabelType.LABELTYPE_SIMPLE) {
			this.mIDocument = new IDocument(metrics, IDocument.LABELTYPE_SIMPLE);
		} else {
			this.mIDocument = new IDocument(metrics, IDocument.LABELTYPE_TEMPLATE);
		}

	}

	/**
	 * ラベル作成のコンストラクタ
	 *
	 * @param iDocument IDocument型のオブジェクト
	 */
	public LBXFileWrapper(IDocument iDocument) {
		this.mIDocument = iDocument;
	}

	/**
	 * プリンターのdpiを取得
	 *
	 * @return プリンターのdpi
	 */
	public static PointF getPrinterDpi() {
		return IDocument.getPrinterDpi();
	}

	/**
	 * 指定されたパスのlbxファイルを読み込み
	 *
	 * @param filePath 指定パス
	 * @return true:ok false:エラー
	 */
	public boolean open(String filePath) {
		return this.mIDocument.open(filePath);
	}

	/**
	 * 指定したパスにlbxファイルを保存
	 *
	 * @param filePath 指定パス
	 * @return true:ok false:エラー
	 */
	public boolean save(String filePath) {
		return this.mIDocument.save(filePath);
	}

	/**
	 * IDocument型のオブジェクトを取得
	 *
	 * @return IDocument型のオブジェクト
	 */
	public IDocument getIDocument() {
		return this.mIDocument;
	}

	/**
	 * ラベルIDとラベル名を設定
	 *
	 * @param labelID   LabelID
	 * @param labelName ラベル名　ex："12mm"
	 */
	public void setLabelName(String labelID, String labelName) {
		this.mIDocument.setLabelName(labelID, labelName);
	}

	/**
	 * 左と上の余白を設定
	 *
	 * @param left 左の余白
	 * @param top  上の余白
	 */
	public void setMarginPt(Float left, Float top) {
		this.mIDocument.setMarginPt(left, top);
	}

	/**
	 * ラベルのFixedサイズを設定
	 *
	 * @param width  ラベルの幅(インチ)
	 * @param height ラベルの長さ(インチ)
	 */
	public void setLabelSizeInch(float width, float height) {
		this.mIDocument.setLabelSizeInch(width, height);
	}

	/**
	 * ラベルのFixedサイズを設定
	 *
	 * @param width  ラベルの幅mm
	 * @param height ラベルの長さmm
	 */
	public void setLabelSizeMM(float width, float height) {
		this.mIDocument.setLabelSizeMM(width, height);
	}

	/**
	 * オブジェクトの向きを設定
	 *
	 * @param vertical ture：縦書き falseは横書き
	 * @param angle    ラベルの向き
	 */
	public void setWriteDirection(boolean vertical, String angle) {
		// Only Text and Symbol objects are rotated; Text also has its vertical flag set. Every
		// other type keeps its angle.
		for (LBXObjectBase lbxObjectBase : this.getObjectList()) {
			LBXObjectType objectType = lbxObjectBase.getObjectType();
			if (objectType.equals(LBXObjectType.Text)) {
				CText text = (CText) lbxObjectBase.getCObject();
				text.setVertical(vertical);
				lbxObjectBase.setAngle(angle);
			} else if (objectType.equals(LBXObjectType.Symbol)) {
				lbxObjectBase.setAngle(angle);
			}
		}
	}

	/**
	 * 縦書き
	 * Text と Symbole オブジェクトの縦書きチェック
	 * 他のオブジェクトは縦書きを適用できないため
	 * チェックしない
	 *
	 * @return true:ok false:no
	 */
	public boolean isWriteDirectionVertical() {
		for (LBXObjectBase lbxObjectBase : this.getObjectList()) {
			// A vertical layout is recognised only by an angle of exactly 270; other angles count
			// as horizontal.
			if (lbxObjectBase.getAngle() == 270f) {
				if (lbxObjectBase.getObjectType() == LBXObjectType.Text
						|| lbxObjectBase.getObjectType() == LBXObjectType.Symbol) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 画面のdpiを設定
	 *
	 * @param displayDpi 画面のdpi
	 */
	public void setDisplayDpi(PointF displayDpi) {
		this.mIDocument.setDisplayDpi(displayDpi);
	}

	/**
	 * 画面のデバイスのdpiを設定
	 *
	 * @param metrics metrics
	 */
	public void setDeviceDpi(DisplayMetrics metrics) {
		this.mIDocument.setDeviceDpi(metrics);
	}

	/**
	 * プリンターの型番
	 *
	 * @return プリンターの型番
	 */
	public String getPrinterModelName() {
		return this.mIDocument.getPrinterModelName();
	}

	/**
	 * プリンターの型番を設定
	 *
	 * @param printerModelName プリンターの型番
	 */
	public void setPrinterModelName(String printerModelName) {
		this.mIDocument.setPrinterModelName(printerModelName);
	}

	/**
	 * ラベル名の取得
	 *
	 * @return label名
	 */
	public String getLabelName() {
		return this.mIDocument.getLabelName();
	}

	/**
	 * 自動伸縮ループ
	 *
	 * @return 自動伸縮ループならtrue、長さがFixedならfalse
	 */
	public boolean getAutoLength() {
		return this.mIDocument.getAutoLength();
	}

	/**
	 * 自動伸縮ループ
	 *
	 * @param isAuto true：自動伸縮ループに設定
	 *               false：長さがFixedに設定
	 */
	public void setAutoLength(boolean isAuto) {
		this.mIDocument.setAutoLength(isAuto);
	}

	/**
	 * ラベルのサイズを取得
	 *
	 * @return PointF(ラベルの幅,ラベルの長さ)
	 */
	public PointF getLabelSize() {
		return this.mIDocument.getLabelSize();
	}

	/**
	 * テープ幅とテープ長さのPT値を取得
	 *
	 * @return PointF(テープ幅,テープ長さ)
	 */
	public PointF getLabelSizePt() {
		return this.mIDocument.getLabelSizePt();
	}

	/**
	 * ラベルの向きを取得
	 *
	 * @return ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
	 */
	public String getOrientation() {
		return this.mIDocument.getOrientation();
	}

	/**
	 * ラベルの向き設定
	 *
	 * @param orientation ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
	 */
	public void setOrientation(String orientation) {
		this.mIDocument.setOrientation(orientation);
	}

	/**
	 * ラベルIDの取得
	 *
	 * @return ラベルID
	 */
	public String getLabelID() {
		return this.mIDocument.getLabelID();
	}

	/**
	 * 印刷領域の取得
	 *
	 * @return テープ幅（The actual label width - (and left and right margin) ）および長さ(The actual label length)
	 */
	public RectF getPrintRect() {
		return this.mIDocument.getPrintRect();
	}

	/**
	 * 印刷領域を設定
	 *
	 * @param rectf Rect
	 */
	public void setPrintRect(RectF rectf) {
		this.mIDocument.setPrintRect(rectf);
	}

	/**
	 * 用紙を横にした印刷領域を設定
	 */
	public void stretchPrintRectInLandscape() {
		this.mIDocument.stretchPrintRectInLandscape();
	}

	/**
	 * オブジェクト一覧を取得
	 *
	 * @return テンプレートファイルに配置されているすべてのオブジェクト
	 */
	public LBXObjectBase[] getObjectList() {
		LBXObjectBase[] xobjectbases = null;

		// Each call returns fresh wrappers, so edits that go into the wrapper itself are not kept
		// between calls.
		int length = this.mIDocument.getObjectList().length;
		xobjectbases = new LBXObjectBase[length];
		for (int i = 0; i < length; i++) {
			// getObjectList is called again on every iteration; the loop assumes the list length
			// does not change while it runs.
			xobjectbases[i] = new LBXObjectBase(this.mIDocument.getObjectList()[i]);
		}

		return xobjectbases;
	}

	/**
	 * lbxファイルの初期化
	 */
	public void fileClear() {
		this.mIDocument.fileClear();
	}

	/**
	 * プリンタのdpi を設定
	 *
	 * @param dpi プリンタの印刷解像度（定数）
	 */
	public void setPrintDpi(float dpi) {
		this.mIDocument.setPrintDpi(dpi);
	}

	/**
	 * LinkObjectsの取得
	 *
	 * @param linkname リンクオブジェクトの名前
	 * @return リンクオブジェクト一覧
	 */
	public LBXObjectBase[] getLinkObjectList(String linkname) {
		LBXObjectBase[] xobjectbases = null;

		// Like getObjectList, this builds new wrappers and queries the linked list on every
		// iteration.
		int length = this.mIDocument.getLinkObjectList(linkname).length;
		xobjectbases = new LBXObjectBase[length];
		for (int i = 0; i < length; i++) {
			xobjectbases[i] = new LBXObjectBase(this.mIDocument.getLinkObjectList(linkname)[i]);
		}

		return xobjectbases;
	}

	/**
	 * テキストオブジェクトの有無を確認
	 *
	 * @return true:ある false:ない
	 */
	public boolean hasTextObject() {
		boolean hasTextObject = false;

		for (IObject iObject : this.mIDocument.getObjectList()) {
			CObject.ObjectType objectType = iObject.getObjectType();
			if (CObject.ObjectType.Text == objectType) {
				hasTextObject = true;
				break;
			}
		}

		return hasTextObject;
	}

	/**
	 * シンボルオブジェクトの有無を確認
	 *
	 * @return true:ある false:ない
	 */
	public boolean hasSymbolObject() {
		return checkHasObject(CObject.ObjectType.Symbol);
	}

	/**
	 * バーコードオブジェクトの有無を確認
	 *
	 * @return true:ある false:ない
	 */
	public boolean hasBarcodeObject() {
		return checkHasObject(CObject.ObjectType.Barcode);
	}

	/**
	 * 指定したバーコードオブジェクトの有無を確認
	 *
	 * @param barcodeRect バーコードの位置と長さ
	 * @return true:指定したバーコードオブジェクトがある false:指定したバーコードオブジェクトがない
	 */
	public boolean hasBarcodeObjectWithRect(RectF barcodeRect) {
		return checkHasObject(CObject.ObjectType.Barcode, barcodeRect);
	}

	/**
	 * フレームオブジェクトの有無を確認
	 *
	 * @return true:ある false:ない
	 */
	public boolean hasFrameObject() {
		return checkHasObject(CObject.ObjectType.Frame);
	}

	/**
	 * 日付オブジェクトの有無を確認
	 *
	 * @return 	true:ある false:ない
	 */
	public boolean hasDatetimeObject() {
		return checkHasObject(CObject.ObjectType.Datetime);
	}

	/**
	 * イメージオブジェクトの有無を確認
	 * @return true:ある false:ない
	 */
	public boolean hasImageObject() {
		return checkHasObject(CObject.ObjectType.Image);
	}

	/**
	 * 【共通】指定したオブジェクトの有無を確認
	 *
	 * @param objectType ObjectType
	 * @return 		true:ある false:ない
	 */
	private boolean checkHasObject(CObject.ObjectType objectType) {
		boolean hasObject = false;
		for (IObject iObject : this.mIDocument.getObjectList()) {
			if (objectType == iObject.getObjectType()) {
				hasObject = true;
				break;
			}
		}
		return hasObject;
	}

	/**
	 * 【共通】指定したオブジェクトの有無を確認し、最初に見つかったオブジェクトの領域を返す
	 *
	 * @param objectType ObjectType
	 * @param outRect    RectF
	 * @return 		true:ある false:ない
	 */
	private boolean checkHasObject(CObject.ObjectType objectType, RectF outRect) {
		// outRect is filled only when a match is found; otherwise the caller's rectangle is left
		// unchanged.
		boolean hasObject = false;
		for (IObject iObject : this.mIDocument.getObjectList()) {
			if (objectType == iObject.getObjectType()) {
				// Only the first matching object's rectangle is copied, even if more objects of
				// that type exist.
				outRect.set(iObject.getRect());
				hasObject = true;
				break;
			}
		}
		return hasObject;
	}

	// Section: []Symble object.
	// ======================================================

	/**
	 * シンボルオブジェクトの数をカウント
	 *
	 * @return シンボルオブジェクトの数
	 */
	public int symbolObjectCount() {
		return getObjectCount(CObject.ObjectType.Symbol);
	}

	/**
	 * イメージオブジェクトの数をカウント
	 * @return イメージオブジェクトの数
	 */
	public int imageObjectCount() {
		return getObjectCount(CObject.ObjectType.Image);
	}

	/**
	 * 【共通】指定したオブジェクトの数をカウント
	 *
	 * @param objectType ObjectType
	 * @return 指定したオブジェクトの数
	 */
	private int getObjectCount(CObject.ObjectType objectType) {
		int result = 0;
		IObject[] objects = this.mIDocument.getObjectList();
		for (IObject object : objects) {
			if (object.getObjectType() == objectType) {
				result++;
			}
		}
		return result;
	}

	// Section: Label.
	// ==========================================================

	/**
	 * 左と右の揃えを取得
	 * @return 揃え
	 */
	public String getUserPattern() {
		return this.mIDocument.getUserPattern();
	}

	/**
	 * 左と右の揃え設定
	 * @param alignmentString 揃え
	 */
	public void setUserPattern(String alignmentString) {
		this.mIDocument.setUserPattern(alignmentString);
	}

	/**
	 * フォントパスの設定
	 * @param path フォントパス
	 */
	public void setFontPath(String path) {
		this.mIDocument.setFontPath(path);
	}

	/**
	 * テンプレートの変更時に呼び出し、バーコードオブジェクトやシンボルオブジェクトをデータと合わせてアップデートする
	 */
	public void updateLabel() {
		this.mIDocument.updateLabel();
	}

	// Section: []Size.
	// ======================================================

	/**
	 * 印刷領域の取得（実際のラベルサイズからマージン（上下左右）を引いた領域を返す）
	 *
	 * @return RectF
	 */
	public RectF getPrintRectPt() {
		return this.mIDocument.getPrintRectPt();
	}

	/**
	 * 印刷領域の設定
	 *
	 * @param rectf 印刷領域
	 */
	public void setPrintRectPt(RectF rectf) {
		this.mIDocument.setPrintRectPt(rectf);
	}

	/**
	 * ラベルの余白を取得
	 *
	 * @return PointF
	 */
	public PointF getMarginPt() {
		return this.mIDocument.getMarginPt();
	}

	/**
	 * ディスプレイに対する余白を取得（プリンターとディスプレイのdpi倍率を含む）
	 *
	 * @return ピクセルでの余白
	 */
	public PointF getMarginPixel() {
		return this.mIDocument.getMarginPixel();
	}

	/**
	 * 最大サイズのラベルから1つ小さなサイズのラベルの幅
	 * 最大サイズのラベルの場合は　ラベルの幅を返す
	 *
	 * @return 最大サイズのラベルの幅
	 */
	public float getMaxLabelWidthPt() {
		return this.mIDocument.getMaxLabelWidthPt();
	}

	/**
	 * ラベルの最小幅を取得
	 *
	 * @return 最小サイズのラベルの幅
	 */
	public float getMinLabelWidthPt() {
		return this.mIDocument.getMinLabelWidthPt();
	}

	// Section: []Object.
	// ======================================================

	/**
	 * オブジェクト数を取得
	 *
	 * @return　オブジェクト数
	 */
	public int getObjectNum() {
		return this.mIDocument.getObjectNum();
	}

	/**
	 * オブジェクト数を追加
	 */
	public void addObjectNum() {
		this.mIDocument.addObjectNum();
	}

	/**
	 * オブジェクトを追加
	 *
	 * @param xobjectbase LBXObjectBase
	 */
	public void addObject(LBXObjectBase xobjectbase) {
		this.mIDocument.addObject(xobjectbase.getCObject());

	}
	/**
	 * A null resource ID falls back to the plain addObject overload.
	 */
	public void addObject(LBXObjectBase xobjectbase, String imageResourceID) {

		if ( null == imageResourceID ){
			this.mIDocument.addObject(xobjectbase.getCObject());
		}else{
			this.mIDocument.addObject(xobjectbase.getCObject(),imageResourceID);
		}

	}

	/**
	 * 指定されたオブジェクトを削除
	 *
	 * @param xobjectbase LBXObjectBase
	 */
	public void deleteObject(LBXObjectBase xobjectbase) {
		this.mIDocument.deleteObject(xobjectbase.getCObject());
	}

	/**
	 * LabelTypeとMaxLabelSize毎に、ラベルの最大幅を取得
	 *
	 * @return LABELTYPE_SIMPLE:テープ幅ex.18 LABELTYPE_TEMPLATE:テープ長さ
	 */
	public float getMaxLabelWidth() {
		return this.mIDocument.getMaxLabelWidth();
	}

	// Section: []offset.
	// ================================================

	/**
	 * ラベルの向きが縦かを判断
	 * @return 縦向きならtrue
	 */
	public boolean isPortrait() {
		return this.mIDocument.isPortrait();
	}

	/**
	 * フレームデータを設定
	 *
	 * @param framePath フレームデータ
	 */
	public void setFramePath(String framePath) {
		this.mIDocument.setFramePath(framePath);
	}

	/**
	 * プリンターを設定
	 *
	 * @param printer Printerオブジェクト
	 */
	public void setPrinter(Printer printer) {
		this.mIDocument.setPrinter(printer);
	}

	public boolean isVerticalLayout(){
		return this.mIDocument.isVerticalLayout();
	}

	/**
	 * 特殊ラベルかを判断
	 *
	 * @return 特殊ラベルならtrue
	 */
	public boolean isSpecialLabel() {
		return this.mIDocument.isSpecialLabel();
	}

	/**
	 * ラベルの色
	 * @return ラベルの色()
	 */
	public String getLabelColor() {
		return this.mIDocument.getLabelColor();
	}

	/**
	 * ラベルの色を設定
	 * @param mLabelColor ラベルの色
	 */
	public void setLabelColor(String mLabelColor) {
		this.mIDocument.setLabelColor(mLabelColor);
	}

	/**
	 * インクの色を取得
	 * @return インクの色
	 */
	public String getInkColor() {
		return this.mIDocument.getInkColor();
	}

	/**
	 * インクの色を設定
	 * @param ink インクの色
	 */
	public void setInkColor(String ink) {
		this.mIDocument.setInkColor(ink);
	}

	/**
	 * 背景ベタ塗りかを判断
	 * @return ベタならtrue
	 */
	public boolean isBackgroundFill() {
		// The fill counts as solid only when the style is "PATTERN" and the brush id is 1; a null
		// style would throw here.
		return this.mIDocument.getBackgroundStyle().equals("PATTERN")
				&& 1 == this.mIDocument.getBackgroundBrushId();
	}

	/**
	 * 背景塗りつぶし部分の色を取得
	 * @return 背景色
	 */
	public String getBackgroundColor() {
		return this.mIDocument.getBackgroundColor();
	}

	public void updateLabelAlignment(String alignType) {
		ObjectManager objectManager = new ObjectManager(this);
		// 該当しない指定は上揃え(3)として扱う
		int type = ObjectManager.TOP;
		// Mapping: LEFT 0, CENTER_HORIZONTAL 1, RIGHT 2, TOP 3, CENTER_VERTICAL 4, BOTTOM 5. A
		// null alignType throws.
		if (alignType.equals("LEFT")) {
			type = ObjectManager.LEFT;
		} else if (alignType.equals("CENTER_HORIZONTAL")) {
			type = ObjectManager.CENTER_HORIZONTAL;
		} else if (alignType.equals("RIGHT")) {
			type = ObjectManager.RIGHT;
		} else if (alignType.equals("CENTER_VERTICAL")) {
			type = ObjectManager.CENTER_VERTICAL;
		} else if (alignType.equals("TOP")) {
			type = ObjectManager.TOP;
		} else if (alignType.equals("BOTTOM")) {
			type = ObjectManager.BOTTOM;
		}

		//get the alignment type and change it
		objectManager.changeLabelAlign(type);
	}
	public void updateLabelLayout() {
		ObjectManager objectManager = new ObjectManager(this);

		objectManager.updateLabelLayout();
	}

	/**
	 * Only SimpleLabel reads the user pattern; every other type, or a label whose alignment cannot
	 * change, yields "LEFT".
	 */
	public String getAlignment(Util.Type type){
		String align = "LEFT";
		if(enableChangeAlignment()){
			switch (type) {
				case SimpleLabel:
					align = getUserPattern();
					break;
				default:
					break;
			}
		}
		return align;
	}

	/**
	 * Labels with a fixed length can always change alignment; auto-length labels can change it
	 * only under the name rule below.
	 */
	private boolean enableChangeAlignment() {
		boolean canChangeAlignment = true;

		if(this.getAutoLength() == false){
			canChangeAlignment = true;
		}else{
			// ラベル名に'H'を含み、'S'を含まない場合のみ変更可
			if(this.getLabelName().indexOf('H') >= 0  && this.getLabelName().indexOf('S') < 0 ){
				canChangeAlignment = true;
			}else{
				canChangeAlignment = false;
			}
		}

		return canChangeAlignment;
	}

	/**
	 * フレームオブジェクトを取得
	 * @return 最初のフレームオブジェクト、ない場合はnull
	 */
	public LBXObjectBase getFrameObject(){
		for(LBXObjectBase base : getObjectList()){
			// Returns the first Frame object in list order; null when the label has none.
			if(base.getCObject().getObjectType().equals(CObject.ObjectType.Frame)){
				return base;
			}
		}
		return null;
	}

	/**
	 *　イメージデータを更新
	 */
	public void updateImageBitmap() {
		this.mIDocument.updateImageBitmap();
	}

	public void fitSymbolSize(){
		ObjectManager objectManager = new ObjectManager(this);
		objectManager.fitSymbolSize();
	}

	public void setDateTimeFormatLocale(Locale locale){
		LBXObjectBase[] objectList = this.getObjectList();
		for (LBXObjectBase lbxObjectBase : objectList) {
			DateTimeObjectEditor.setDateTimeFormatLocale(lbxObjectBase,locale);
		}
	}

	/**
	 * 自動レイアウトが必要かを判断
	 *
	 * @return シンプルラベルならtrue
	 */
	public boolean needsAutoLayout() {
		// Template labels are positioned as stored and skip auto layout.
		return IDocument.LABELTYPE_SIMPLE.equals(this.mIDocument.getLabelType());
	}

	/**
	 *
	 * 自動調整のオブジェクトを準備する
	 * メモリ不足の場合はビットマップのサイズを半分にして再試行する
	 *
	 * @return 全オブジェクトの描画に成功した場合true
	 */
	public boolean prepareForAutoLayout() {
		boolean result = true;
		// This modifies the PointF returned by getLabelSize; whether that also changes the
		// document's own size depends on whether a copy was returned.
		PointF labelSizeF = getLabelSize();

		while (true) {
			// GC is requested before each attempt so freed memory is available for the next
			// allocation.
			System.gc();
			Bitmap bitmap;
			try {
				// The float size is truncated to int, and RGB_565 uses 2 bytes per pixel. For
				// example, 1000x300 needs about 600 KB.
				bitmap = Bitmap.createBitmap((int) labelSizeF.x, (int) labelSizeF.y, Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError err) {
				// On allocation failure both sides are halved and the loop tries again, e.g.
				// 1000x300 becomes 500x150. Once a side truncates to 0, createBitmap throws
				// IllegalArgumentException, which is not caught here.
				labelSizeF.x = labelSizeF.x / 2f;
				labelSizeF.y = labelSizeF.y / 2f;
				continue;
			}
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);

			LBXObjectBase[] objArray = getObjectList();
			for (LBXObjectBase obj : objArray) {
				// Drawing stops at the first object that fails and the method reports false; the
				// rendered output is thrown away either way.
				if (!obj.drawObject(canvas, 1.0f, Color.BLACK, Color.WHITE, false)) {
					// The bitmap is recycled here and then again after the loop, so it is recycled
					// twice on the failure path.
					bitmap.recycle();
					result =  false;
					break;
				}
			}
			bitmap.recycle();
			break;
		}
		return result;
	}
}
