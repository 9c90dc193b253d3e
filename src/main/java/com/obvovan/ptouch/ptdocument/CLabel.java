/*
 * Holds a parsed label document as one flat tag list plus a tag list and an object list for each
 * sheet, and edits the selected sheet's paper and background tags in place. tagParse fills
 * mSheetList and mTagList from an XML pull parser, records the sheet named by pt:body's
 * currentSheet attribute, and sets the next object number. Most getters and setters find the
 * current sheet by that name, then read or write string attributes of its style:paper or
 * style:backGround tag. Adding, deleting and updateLabel change the sheet's tag list and the
 * document-wide mTagList one after the other.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds on CDocument, whose mTagList holds every tag read outside and inside the sheets in
 * reading order.
 */
public class CLabel extends CDocument {

	/**
	 * One entry per style:sheet element in document order; each keeps the objects and the tags
	 * read inside that element.
	 */
	private ArrayList<CSheet> mSheetList;
	/**
	 * Name of the selected sheet, taken from pt:body's currentSheet attribute; getCurrentSheet
	 * matches it against the first attribute value of each sheet's first tag.
	 */
	private String mCurrentSheet;

	/**
	 * Upper limits for label length in mm: 999 in general and 499 when the paper's printerID is
	 * PT_P300BT, chosen by getMaxLabelWidth.
	 */
	static final  float MAX_EDIT_WIDTH = 999;
	static final  float MAX_EDIT_WIDTH_PTP300BT = 499;
	/**
	 * Lower limit for label length in mm; converted with mmToPt and stripped of its "pt" suffix
	 * before it is used as a clamp.
	 */
	private final float MIN_EDIT_WIDTH = (float) 25;
	/**
	 * Label IDs, stored in the paper's format attribute, for which isVerticalLayout inverts the
	 * layout direction.
	 */
	private final String[] SPECIAL_LABEL_LIST = { "274", "374" };

	/**
	 * Background height and width in pt captured by setOriginalDrawRect; updatePrintRect uses
	 * their ratio for auto-length labels, so setOriginalDrawRect has to run first or both stay 0.
	 */
	private float ORIGINAL_DRAWRECT_HEIGHT;
	private float ORIGINAL_DRAWRECT_WIDTH;

	/**
	 * Number appended to the next default object name; tagParse lifts it past the largest number
	 * found in pt:expanded objectName values and addObjectNum advances it.
	 */
	private int m_nObjectNum = 0;

	public CLabel() {
		mSheetList = new ArrayList<CSheet>();
	}
	
	/*  セッター・ゲッター                                                      */
	/**
	*	ラベルサイズに応じたバックグラウンドの縦横（DrawRectのHeightとWidth）を保持する
	**/
	public void setOriginalDrawRect() {
		// Passes each background attribute through getValue, plusPtUnit and getValue again and
		// stores the number; without a style:backGround tag both fields keep their earlier values,
		// 0 on a new label.
		CSheet	cSheet = getCurrentSheet();
		CDeviceInfo deviceInfo = new CDeviceInfo();
		CTag cBgdTag = CTag.getTagByName(cSheet.tagList, "style:backGround");
		if( null != cBgdTag ) {
			final String height = deviceInfo.plusPtUnit( deviceInfo.getValue( cBgdTag.getAttributeValue("height")));
			ORIGINAL_DRAWRECT_HEIGHT = deviceInfo.getValue(height);

			final String WIDTH = deviceInfo.plusPtUnit( deviceInfo.getValue( cBgdTag.getAttributeValue("width")));
			ORIGINAL_DRAWRECT_WIDTH = deviceInfo.getValue(WIDTH);
		}
	}

	/**
	*	@brief  現在選択されているシートと同一IDを持つオブジェクトを取得する
	*	@param	なし
	*	@return オブジェクト配列
	**/
	protected CObject[] getObjectList() {
		// Returns a new array over the current sheet's objects, so callers can loop over it while
		// the sheet's list is replaced or changed.
		CSheet	cSheet = CLabel.this.getCurrentSheet();
		return cSheet.objectList.toArray( new CObject[cSheet.objectList.size()] );
	}

	/*  ラベルサイズ情報アクセス：Dot単位										*/
	/**
	*	@brief  現在選択されているシートのラベルサイズをDot単位で取得する
	*	@param	なし
	*	@return ラベルサイズを格納したPointF
	**/
	protected PointF getLabelSize() {
		// The full label size is the background size plus its offset counted twice, once per side:
		// width 200 with x 10 gives 220. The sum is in the tag's pt values and toPix turns it into
		// dots; without a background tag the result is toPix of (0,0).
		PointF pointFsize = new PointF(0,0);

		CSheet		cSheet = getCurrentSheet();

		CDeviceInfo	deviceInfo = new CDeviceInfo();

		CTag	cBgdTag = CTag.getTagByName( cSheet.tagList, "style:backGround" );
		if( cBgdTag != null ){
			pointFsize.x =
					deviceInfo.getValue( cBgdTag.getAttributeValue( "width" ) ) +
							deviceInfo.getValue( cBgdTag.getAttributeValue( "x" ) ) * 2;
			pointFsize.y =
					deviceInfo.getValue( cBgdTag.getAttributeValue( "height" ) ) +
							deviceInfo.getValue( cBgdTag.getAttributeValue( "y" ) ) * 2;
		}
		pointFsize = deviceInfo.toPix( pointFsize );
		return pointFsize;
	}

	/**
	 * Same sum as getLabelSize, returned in pt without the toPix step.
	 */
	protected PointF getLabelSizePt() {
		PointF pointFsize = new PointF(0,0);
		
		CSheet		cSheet = getCurrentSheet();
		
		CDeviceInfo	deviceInfo = new CDeviceInfo();
		
		CTag	cBgdTag = CTag.getTagByName( cSheet.tagList, "style:backGround" );
		if( cBgdTag != null ){
			pointFsize.x =
					deviceInfo.getValue( cBgdTag.getAttributeValue( "width" ) ) +
							deviceInfo.getValue( cBgdTag.getAttributeValue( "x" ) ) * 2;
			pointFsize.y =
					deviceInfo.getValue( cBgdTag.getAttributeValue( "height" ) ) +
							deviceInfo.getValue( cBgdTag.getAttributeValue( "y" ) ) * 2;
		}
		
		return pointFsize;
	}
	
	/*  ラベルサイズ情報アクセス：mm単位										*/
	/**
	*	@brief  ラベルの幅、高さをmmで設定する ストアには（pt）で保持する
	*	@param	横幅 高さ[mm] 0ならAutoLength
	*	@return なし
	**/
	protected void setLabelSizeMM(float width, float height) {
		// A height of 0 marks the label as auto length; both sizes are still written through
		// mmToPt, so the stored height is then the pt form of 0.
		CSheet			cSheet = getCurrentSheet();
		CDeviceInfo		deviceInfo = new CDeviceInfo();
		CTag			cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cObjTag != null ){
			if( height != 0 ){
				cObjTag.setAttributeValue( "autoLength", "false" );
			}else{
				cObjTag.setAttributeValue( "autoLength", "true" );
			}
			cObjTag.setAttributeValue( "width", deviceInfo.mmToPt( width ) );
			cObjTag.setAttributeValue( "height", deviceInfo.mmToPt( height ) );
		}
	}

	/**
	*	@brief  ラベルの幅、高さをinchで設定する ストアには（pt）で保持する
	*	@param	横幅 高さ[inch] 0ならAutoLength
	*	@return なし
	**/
	protected void setLabelSizeInch( float width, float height ){
		// Same as setLabelSizeMM, with the inch input converted by inchToPt.
		CSheet			cSheet = getCurrentSheet();
		CDeviceInfo		deviceInfo = new CDeviceInfo();
		CTag			cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cObjTag != null ){
			if( height != 0 ){
				cObjTag.setAttributeValue( "autoLength", "false" );
			}else{
				cObjTag.setAttributeValue( "autoLength", "true" );
			}
			cObjTag.setAttributeValue( "width", deviceInfo.inchToPt( width ) );
			cObjTag.setAttributeValue( "height", deviceInfo.inchToPt( height ) );
		}
	}
	/*  ラベルマージン情報アクセス：pt単位										*/
	
	/**
	*	@brief  すべてのマージンをpt情報を基にセットする
	*	@param	横方向マージン縦方向マージン
	*	@return なし
	**/
	protected void setMarginPt( Float horizontalMargin, Float verticalMargin ) {
		// One value covers top and bottom and one covers left and right, which updatePrintRect
		// relies on when it doubles marginTop and marginLeft.
		CSheet			cSheet = getCurrentSheet();
		CDeviceInfo		deviceInfo = new CDeviceInfo();
		CTag			cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cObjTag != null ){
			cObjTag.setAttributeValue( "marginTop", deviceInfo.plusPtUnit( verticalMargin ) );
			cObjTag.setAttributeValue( "marginBottom", deviceInfo.plusPtUnit( verticalMargin ) );
			cObjTag.setAttributeValue( "marginLeft", deviceInfo.plusPtUnit( horizontalMargin ) );
			cObjTag.setAttributeValue( "marginRight", deviceInfo.plusPtUnit( horizontalMargin ) );
		}
	}

	/**
	*	@brief  現在選択されているシートのマージンをpt単位の矩形左上情報で取得する
	*	@param	なし
	*	@return マージンの矩形左上ptのx値yを格納したPointF
	**/
	protected PointF getMarginPt() {
		// Only the left and top margins are read, since setMarginPt always writes right and bottom
		// equal to them.
		PointF pointFMargin = new PointF(0,0);
		CSheet		cSheet = getCurrentSheet();
		CDeviceInfo	deviceInfo = new CDeviceInfo();
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cObjTag != null ){
			pointFMargin.x = deviceInfo.getValue( cObjTag.getAttributeValue( "marginLeft" ));
			pointFMargin.y = deviceInfo.getValue( cObjTag.getAttributeValue( "marginTop" ));
		}
		return pointFMargin;
	}
	
	/*  ラベル矩形情報アクセス													*/
	
	/**
	*	@brief  paperタグの情報からBackgroundタグの情報(DrawRect)を算出し、オブジェクトの位置とサイズを合わせる
	*	@param	なし
	*	@return なし
	**/
	protected void updateObjectRect() {

		// 現在設定されている印刷領域の、サイズ(RectF)を退避
		RectF oldPrintRect =  getPrintRect();

		// 印刷領域の更新
		updatePrintRect();

		// 更新後の印刷領域の、サイズ(RectF)を取得
		RectF newPrintRect = CLabel.this.getPrintRect();

		// 縦と横それぞれの現在のラベルからの拡大率を取得
		float scaleWidth = newPrintRect.width() / oldPrintRect.width();
		// Ratios of new to old print rect size; for example a rect growing from 100 to 150 dots
		// wide gives scaleWidth 1.5.
		float scaleHeight = newPrintRect.height() / oldPrintRect.height();

		// オブジェクトリストの取得
		CObject[] cObjectList = CLabel.this.getObjectList();

		// オブジェクトの位置＆サイズの調整を行う
		RectF tempRect = new RectF();
		for ( int iCntObj = 0; iCntObj < cObjectList.length; iCntObj++ ) {
			
			// オブジェクトの矩形を取得
			RectF objRect = cObjectList[iCntObj].getRect();
			
			// 位置＆サイズを調整
			objRect.sort();
			// After sort puts left before right and top before bottom, each object keeps its
			// offset from the rect corner and its size in proportion: left 40 in an old rect
			// starting at 20 with scaleWidth 1.5 moves to new left plus 30.
			tempRect.left = newPrintRect.left + (float)( objRect.left - oldPrintRect.left ) * scaleWidth;
			tempRect.top = newPrintRect.top + (float)( objRect.top - oldPrintRect.top ) * scaleHeight;
			tempRect.right = tempRect.left + objRect.width() * scaleWidth;
			tempRect.bottom = tempRect.top + objRect.height() * scaleHeight;

			// 位置＆サイズ設定後のオブジェクトのサイズ(RectF)を設定
			cObjectList[iCntObj].setRect(tempRect);
		}
	}

	/**
	 * Rebuilds the background rect from the paper tag: the usable height is the paper height less
	 * twice marginTop and the usable width the paper width less twice marginLeft, and these are
	 * written to the background with axes swapped in landscape.
	 */
	protected void updatePrintRect() {

		String marginTop = "";
		String marginLeft = "";
		String outTempHeight = "";
		String outTempWidth = "";

		// 指定されているシートのストアを取得
		CSheet cSheet = getCurrentSheet();

		CDeviceInfo deviceInfo = new CDeviceInfo();
		CTag cPaperTag = CTag.getTagByName(cSheet.tagList, "style:paper");
		if( cPaperTag != null ){

			float tempHeight = 0;
			float tempWidth = 0;

			// 各種データ値を取得
			marginTop = cPaperTag.getAttributeValue("marginTop");
			marginLeft = cPaperTag.getAttributeValue("marginLeft");
			tempHeight = deviceInfo.getValue(cPaperTag.getAttributeValue("height"));
			tempWidth = deviceInfo.getValue(cPaperTag.getAttributeValue("width"));

			// 余白を除いた高さと幅を算出
			outTempHeight = deviceInfo.plusPtUnit( tempHeight - (deviceInfo.getValue(marginTop)*2) );
			// Example: height 100pt with marginTop 5pt gives 90pt, and width 300pt with marginLeft
			// 10pt gives 280pt.
			outTempWidth = deviceInfo.plusPtUnit(tempWidth - (deviceInfo.getValue(marginLeft)*2));

		}
		
		CTag cBgdTag = CTag.getTagByName(cSheet.tagList, "style:backGround");
		// 縦方向だった場合
		if( getOrientation().equals("portrait") ) {

			// In portrait the paper's left margin becomes x and the usable paper width becomes the
			// background width.
			if( null != cBgdTag ) {

				// featureの設定
				cBgdTag.setAttributeValue( "x", marginLeft );
				cBgdTag.setAttributeValue( "y", marginTop );
				// An auto-length portrait label keeps the original aspect ratio: with original
				// height 50 and width 100, a usable width of 280pt gives a height of 140pt.
				if( getAutoLength() ) {
					// 可変ラベルだった場合
					// 高さを計算
					String outTemp = deviceInfo.plusPtUnit(
							(deviceInfo.getValue( outTempWidth ) *
									ORIGINAL_DRAWRECT_HEIGHT / ORIGINAL_DRAWRECT_WIDTH ));
					cBgdTag.setAttributeValue( "height", outTemp );
				}
				else{
					cBgdTag.setAttributeValue( "height", outTempHeight );
				}
				cBgdTag.setAttributeValue( "width", outTempWidth );
			}
		}
		// 横方向だった場合
		else {

			// In landscape the axes swap: marginTop becomes x, marginLeft becomes y and the usable
			// paper width becomes the background height.
			if( null != cBgdTag ) {

				// featureの設定
				cBgdTag.setAttributeValue( "x", marginTop );
				cBgdTag.setAttributeValue( "y", marginLeft );
				// The auto length scales the usable paper width by original width over height,
				// then is clamped so that the length plus two top margins stays between the
				// minimum and maximum label length.
				if( getAutoLength() ) {
					// 可変ラベルだった場合
					// 幅を計算
					float outTemp = deviceInfo.getValue( outTempWidth ) *
							ORIGINAL_DRAWRECT_WIDTH / ORIGINAL_DRAWRECT_HEIGHT;
					// 最小サイズ・最大サイズで制限を行う（上限・下限を超える場合に丸め込み）

					// 下限
					float minWidth = Float.valueOf( deviceInfo.mmToPt( MIN_EDIT_WIDTH ).replaceAll( "pt", "" ) );
					// 上限
					float maxWidth = Float.valueOf( deviceInfo.mmToPt( getMaxLabelWidth(getPrinterID()) ).replaceAll( "pt", "" ) );
					// 制限計算
					if( outTemp < (minWidth - (deviceInfo.getValue(marginTop)*2)) ){
						// Example: if mmToPt gives about 70.9pt for 25mm and marginTop is 5pt, any
						// length below 60.9pt is raised to 60.9pt.
						outTemp = minWidth - (deviceInfo.getValue(marginTop)*2);
					}
					else if( outTemp > (maxWidth - (deviceInfo.getValue(marginTop)*2)) ){
						outTemp = maxWidth - (deviceInfo.getValue(marginTop)*2);
					}
					cBgdTag.setAttributeValue( "width", deviceInfo.plusPtUnit(outTemp) );
				}
				else{
					// For a fixed length the usable paper height becomes the background width.
					cBgdTag.setAttributeValue( "width", outTempHeight );
				}
				cBgdTag.setAttributeValue( "height", outTempWidth );
			}
		}
	}

	/**
	 * Background rect in dots: x and y give the corner and width and height extend it; without a
	 * background tag it is toPix of an empty rect.
	 */
	protected RectF getPrintRect() {

		RectF printRect = new RectF();
		CSheet cSheet = getCurrentSheet();
		CDeviceInfo deviceInfo = new CDeviceInfo();
		CTag cBackTag = CTag.getTagByName(cSheet.tagList, "style:backGround");

		if( cBackTag != null ) {
			printRect.left = deviceInfo.getValue(cBackTag.getAttributeValue("x"));
			printRect.top = deviceInfo.getValue(cBackTag.getAttributeValue("y"));
			printRect.right = printRect.left + deviceInfo.getValue(cBackTag.getAttributeValue("width"));
			printRect.bottom = printRect.top + deviceInfo.getValue(cBackTag.getAttributeValue("height"));
		}
		// Dot単位
		printRect = deviceInfo.toPix(printRect);

		return printRect;
	}
	
	/**
	 * Same rect as getPrintRect, left in pt.
	 */
	protected RectF getPrintRectPt() {
		
		RectF printRect = new RectF();
		
		CSheet cSheet = getCurrentSheet();
		
		CDeviceInfo deviceInfo = new CDeviceInfo();
		CTag cBackTag = CTag.getTagByName(cSheet.tagList, "style:backGround");
		
		if( cBackTag != null ) {
			printRect.left = deviceInfo.getValue(cBackTag.getAttributeValue("x"));
			printRect.top = deviceInfo.getValue(cBackTag.getAttributeValue("y"));
			printRect.right = printRect.left + deviceInfo.getValue(cBackTag.getAttributeValue("width"));
			printRect.bottom = printRect.top + deviceInfo.getValue(cBackTag.getAttributeValue("height"));
		}
		
		return printRect;
	}
	
	/**
	*	@brief  印刷領域のサイズ（有効エリア）をセットする
	*	@param	[in] バックグランドタグにセットする矩形左上ptのx値y値と幅値と高さ値（Dot情報から丸めpt変換）
	*	@return なし
	**/
	protected void setPrintRect( final RectF printRect ) {

		CDeviceInfo deviceInfo = new CDeviceInfo();
		// newPrintRect is the caller's own RectF, so widening it below also changes the rect the
		// caller passed in.
		RectF newPrintRect = printRect;
		
		// 最小幅（1mm）の確保
		if( (newPrintRect.right - newPrintRect.left) < deviceInfo.toPixX((float) (1 * 72 / 25.4)) ) {
			// A width below 1mm, 72/25.4 or about 2.83pt turned into dots by toPixX, is raised to
			// 1mm by moving the right edge; the height has no such floor.
			newPrintRect.right = newPrintRect.left + deviceInfo.toPixX((float) (1 * 72 / 25.4));
		}

		CSheet cSheet = getCurrentSheet();
		CTag cPageTag = CTag.getTagByName(cSheet.tagList, "style:backGround");
		// toPT gives four pt strings, used here in the order x, y, width and height.
		String[] pt = deviceInfo.toPT(newPrintRect);
		
		// 印刷領域の情報を保存
		if( cPageTag != null ) {
			cPageTag.setAttributeValue("x", pt[0]);
			cPageTag.setAttributeValue("y", pt[1]);
			cPageTag.setAttributeValue("width", pt[2]);
			cPageTag.setAttributeValue("height", pt[3]);
		}
	}
	
	/**
	 * Pt counterpart of setPrintRect: the 1mm floor is compared in pt directly and ptToPT formats
	 * the rect, again changing the caller's RectF.
	 */
	protected void setPrintRectPt( final RectF printRect ) {
		
		CDeviceInfo deviceInfo = new CDeviceInfo();
		RectF newPrintRect = printRect;
		
		// 最小幅（1mm）の確保
		if( (newPrintRect.right - newPrintRect.left) < (float)(1 * 72 / 25.4) ) {
			newPrintRect.right = newPrintRect.left + (float)(1 * 72 / 25.4);
		}
		
		CSheet cSheet = getCurrentSheet();
		CTag cPageTag = CTag.getTagByName(cSheet.tagList, "style:backGround");
		String[] pt = deviceInfo.ptToPT(newPrintRect);
		
		// 印刷領域の情報を保存
		if( cPageTag != null ) {
			cPageTag.setAttributeValue("x", pt[0]);
			cPageTag.setAttributeValue("y", pt[1]);
			cPageTag.setAttributeValue("width", pt[2]);
			cPageTag.setAttributeValue("height", pt[3]);
		}
	}

	/**
	*	@brief  エディタ内で情報を更新した時に横方向のみ拡張するための処理
	*	@return なし
	**/
	protected void stretchPrintRectInLandscape() {

		// objectListの情報を取得
		CObject[] objectList = getObjectList();
		
		// PrintRect情報を取得
		RectF printRect = getPrintRect();

		// オブジェクトリスト中で、最も右側に存在している部分を算出
		float objectRight = 0;
		// Finds the largest right edge among the objects; it starts at 0, so with no objects the
		// new right edge is 1 before clamping.
		for( CObject objectItem : objectList ) {
			if( objectItem.getRect().right > objectRight ){
				objectRight = objectItem.getRect().right;
			}
		}

		// 最も右側に存在しているオブジェクトの位置に余裕分をプラスし、PrintRectのサイズを算出
		printRect.right = objectRight + 1;

		CDeviceInfo deviceInfo = new CDeviceInfo();
		
		// 最小ラベルサイズ
		float minLabelSize = Float.valueOf( deviceInfo.mmToPt( MIN_EDIT_WIDTH ).replaceAll( "pt", "" ) );
		// 最大ラベルサイズ
		float maxLabelSize = Float.valueOf( deviceInfo.mmToPt( getMaxLabelWidth(getPrinterID()) ).replaceAll( "pt", "" ) );
		// Clamps the full label length, width plus left offset counted twice, in dots: right
		// becomes limit minus left, so with a minimum of 200 and left 10 the width is 180 and 180
		// plus 20 equals 200.
		if (printRect.width() + (printRect.left * 2) <= deviceInfo.toPixX(minLabelSize)) {
			printRect.right = deviceInfo.toPixX(minLabelSize) - printRect.left;
		} else if (printRect.width() + (printRect.left * 2) >= deviceInfo.toPixX(maxLabelSize)) {
			printRect.right = deviceInfo.toPixX(maxLabelSize) - printRect.left;
		}
		
		// 算出したPrintRectの値を設定
		setPrintRect(printRect);
	}
	
	/**
	*	@brief  ラベルを簡単に編集するクラス用のメソッド
	*	@return なし
	**/
	protected void stretchPrintRectInPortrait() {

		// objectListの情報を取得
		CObject[] objectList = getObjectList();
		
		// PrintRect情報を取得
		RectF printRect = getPrintRect();

		// Only grows the rect downward; no length limits are applied here, and setPrintRect's 1mm
		// floor concerns the width only.
		float objectBottom;
		// 印刷領域の下端を超えているオブジェクトの下端を算出
		// Starts 1 short of the current bottom, so the margin of 1 added below leaves the bottom
		// where it is when no object extends past it.
		float sizeMax = printRect.bottom - 1;
		// Keeps the lowest bottom of the objects that extend past the print rect.
		for (int loopCnt = 0; loopCnt < objectList.length; loopCnt++) {
			objectBottom = objectList[loopCnt].getRect().bottom;
			if( objectBottom > printRect.bottom && objectBottom > sizeMax ){
				sizeMax = objectBottom;
			}
		}

		// オブジェクトの下端に余裕分をプラスし、PrintRectのサイズを算出
		printRect.bottom = sizeMax + 1;
		
		// 算出したPrintRectの値を設定
		setPrintRect(printRect);
	}
	
	/*  ラベル属性情報アクセス：AutoLength										*/
	/**
	*	@brief  現在設定されている用紙情報のAutoLengthを取得する
	*	@param	なし
	*	@return AutoLength
	**/
	protected boolean getAutoLength(){
		boolean bRet = false;
		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			// Boolean.parseBoolean is true only for "true" in any case, so any other value reads
			// as false.
			bRet = Boolean.parseBoolean( cObjTag.getAttributeValue( "autoLength" ));
		}
		return bRet;
	}

	/**
	 * Writes "true" or "false", the forms getAutoLength parses.
	 */
	protected void setAutoLength( boolean bAuto ){
		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			cObjTag.setAttributeValue( "autoLength", String.valueOf( bAuto ) );
		}
	}

	/**
	 * Returns "" without a paper tag; updatePrintRect and isVerticalLayout treat any value other
	 * than "portrait" as landscape.
	 */
	protected String getOrientation() {
		String orientation = "";

		CSheet cSheet = getCurrentSheet();
		CTag cPageTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cPageTag != null ){
			orientation = cPageTag.getAttributeValue("orientation");
		}

		return orientation;
	}

	/**
	 * The old print rect is taken before the swap so changeOrientationObjectRect can scale objects
	 * from it to the new one; nothing changes when the orientation is already the requested one.
	 */
	protected void setOrientation( String orientation ) {
		if( isChangeOrientation( orientation ) ){
			RectF oldRect = getPrintRect();

			changeOrientationDrawRect(orientation);
			changeOrientationObjectRect(oldRect);
		}
	}
	
	/**
	 * Swaps the paper orientation and the background axes only; object rects stay as they are.
	 */
	protected void setOrientationForSimpleLabel( String orientation ) {
		if( isChangeOrientation( orientation ) ){
			changeOrientationDrawRect(orientation);
		}
	}

	/**
	 * True when the requested orientation differs from the stored one, compared with equals.
	 */
	private boolean isChangeOrientation( String orientation ) {
		boolean ret;

		String curOrientation = getOrientation();

		if (curOrientation.equals(orientation)) {
			ret = false;
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * Writes the new orientation and swaps x with y and width with height on the background, so a
	 * 280 by 90 rect becomes 90 by 280.
	 */
	private void changeOrientationDrawRect( String orientation ) {
		CSheet cSheet = getCurrentSheet();

		// 用紙サイズの情報を変更
		CTag cPageTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cPageTag != null ){
			cPageTag.setAttributeValue( "orientation", orientation );
		}

		// PrintRectの縦横を入れ替える
		CTag cBackTag = CTag.getTagByName( cSheet.tagList, "style:backGround" );
		if( cBackTag != null ){
			String tmp = cBackTag.getAttributeValue("x");
			cBackTag.setAttributeValue("x", cBackTag.getAttributeValue("y"));
			cBackTag.setAttributeValue("y", tmp);

			tmp = cBackTag.getAttributeValue("width");
			cBackTag.setAttributeValue("width", cBackTag.getAttributeValue("height"));
			cBackTag.setAttributeValue("height", tmp);
		}
	}

	/**
	 * Same proportional mapping as updateObjectRect, from oldRect to the swapped rect, without
	 * sorting each object rect first.
	 */
	private void changeOrientationObjectRect( RectF oldRect ) {

		RectF newPrintRect = getPrintRect();

		float scaleWidth = newPrintRect.width() / oldRect.width();
		float scaleHeight = newPrintRect.height() / oldRect.height();

		CObject[] objectList = getObjectList();
		RectF tempRect = new RectF();

		for( int cntObj = 0; cntObj < objectList.length; cntObj++ ) {
			RectF objRect = (objectList[cntObj]).getRect();
			tempRect.left = newPrintRect.left + (objRect.left - oldRect.left) * scaleWidth;
			tempRect.top = newPrintRect.top + (objRect.top - oldRect.top) * scaleHeight;
			tempRect.right = tempRect.left + objRect.width() * scaleWidth;
			tempRect.bottom = tempRect.top + objRect.height() * scaleHeight;
			(objectList[cntObj]).setRect(tempRect);

		}
	}

	/*  ラベル属性情報アクセス：文字列[PrinterId]								*/
	/*  現在設定されているPrinterIdを取得する
	*  @param	なし
	*  @return	Printer ID														*/
	protected String getPrinterID() {
		// The stored printerID is what getMaxLabelWidth and getMaxLabelWidthPt compare with
		// PT_P300BT.
		String sRet = "";
		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			sRet = cObjTag.getAttributeValue( "printerID" );
		}
		return sRet;
	}

	protected void setPrinterID(String strPrinterId) {
		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			cObjTag.setAttributeValue( "printerID", strPrinterId );	// タグにPrinterIdを設定
		}
	}

	/**
	 * The label ID lives in the paper's format attribute; isSpecialLabel checks it against
	 * SPECIAL_LABEL_LIST.
	 */
	protected String getLabelID() {
		final String KEY_FORMAT = "format";

		String sRet = "";
		CSheet cSheet = getCurrentSheet();
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );
		if( cObjTag != null ){
			sRet = cObjTag.getAttributeValue( KEY_FORMAT );
		}
		return sRet;
	}

	protected void setLabelID( String strLabelId ) {
		final String KEY_FORMAT = "format";

		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:paper" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			cObjTag.setAttributeValue( KEY_FORMAT, strLabelId );	// タグにラベルIDを設定
		}
	}

	/**
	*	@brief	ラベルドキュメントの選択されているシートIDからシートを取得
	*	@param	なし
	*	@return 選択シートのシートクラス
	**/
	private CSheet getCurrentSheet() {
		// Linear search for the sheet whose first tag's first attribute value equals
		// mCurrentSheet, so each sheet needs at least one tag with one attribute; returns null
		// when none matches or the list is empty.
		int nSheetLen = mSheetList.size();
		for( int nCntSheet = 0; nCntSheet < nSheetLen; nCntSheet++ ) {
			CSheet	cRetSheet = mSheetList.get( nCntSheet );
			CTag	cTmpTag = cRetSheet.tagList.get( 0 );
			if(cTmpTag.mAttributeValue.get(0).equals( mCurrentSheet )) {
				return cRetSheet;
			}
		}
		return( null );
	}
	
	/*  ドキュメント属性情報アクセス													*/
	/*  ドキュメントタグのgeneratorアトリビュートから情報を取得する
	*  @param	なし
	*  @return	generator														*/
	protected String getLibraryVersion(){
		String sRet = "";
		// Reads the pt:document tag in the document-wide mTagList, not a sheet's list.
		CTag cObjTag = CTag.getTagByName( mTagList, "pt:document" );	// タグリストから指定された名前のタグを取得
		if( cObjTag != null ){
			sRet = cObjTag.getAttributeValue( "generator" );
		}
		return sRet;
	}

	protected void setLibraryVersion( String strGenerator ) {
		CTag cObjTag = CTag.getTagByName( mTagList, "pt:document" );	// タグリストから指定された名前のタグを取得
		if( cObjTag != null ){
			cObjTag.setAttributeValue( "generator", strGenerator );	// タグにバージョンを設定
		}
	}
	/*  ラベル解析																*/
	@Override
	public boolean tagParse( XmlPullParser parser ) {

		XmlPullParser	stream = parser;
		try {
			// Walks parser events from the current one to END_DOCUMENT. A style:sheet start tag
			// hands the parser to CSheet.saveSheet, and its tags are then also appended to
			// mTagList; other start, end and text events become CTag entries in mTagList. A sheet
			// or text that fails to save, or a parser exception, returns false with the lists
			// partly filled.
			int eventType = stream.getEventType();

		while( XmlPullParser.END_DOCUMENT != eventType ){
			// 解析対象文字列の取得
			String tagName = stream.getName();

				// Parserのイベントタイプごとに処理解析処理を行う
				switch( eventType ){
					case XmlPullParser.START_TAG:
						// タグ解析を開始するかチェックを行う
						if( tagName.equals( "style:sheet" )){

							CSheet	cSheet = new CSheet();
							if( cSheet.saveSheet(stream) ) {
								mSheetList.add( cSheet );
								// copyTagList adds the same CTag objects, so attribute edits made
								// through a sheet's tags also show in mTagList.
								copyTagList(cSheet.tagList, mTagList);
							}
							//シートタグ読込み失敗
							else {
								return false;
							}
						}
						else {

							// 現在のシート情報を取得
							if( tagName.equals( "pt:body" ) ) {
								// Takes the first currentSheet attribute on pt:body; the pt:body
								// tag itself is still saved below like any other start tag.
								for( int nCount = 0; nCount < stream.getAttributeCount(); nCount++ ) {
									String attrName = stream.getAttributeName( nCount );
									// currentSheetタグの内容を現在のシートとして保持
									if( attrName.equals("currentSheet") ) {
										mCurrentSheet = stream.getAttributeValue( nCount );
										break;
									}
								}
							}

							// 保存用のクラスを用意
							CTag	cObjTag = new CTag(CTag.Type.Start);
							// タグの内容を保存
							if( cObjTag.saveTag(stream) ) {
								mTagList.add( cObjTag );
							}
						}						
						break;					
					case XmlPullParser.END_TAG:
						// 保存用のクラスを用意
						CTag	cObjTag = new CTag(CTag.Type.End);
						
						// タグの内容を保存
						if( cObjTag.saveTag(stream) ) {
							mTagList.add( cObjTag );
						}
						break;
					case XmlPullParser.TEXT:
						// タグ以外の文字列を保存するクラスを用意
						CTag	textTag = new CTag(CTag.Type.NotTag);
						
						// タグの内容を保存
						if( textTag.saveTag(stream) ) {
							mTagList.add( textTag );
						}
						//タグがNotTagじゃなかった
						else {
							return false;
						}
						break;
					default:
						break;
				}
			// The next event is read only after the current one is handled, so the loop ends right
			// when next returns END_DOCUMENT.
			eventType = stream.next();
		}
		
		// 現在までに読み込んだNodeNameから、pt:expandedTagからオブジェクト名の数値部分を取得し、
		// m_nObjectNumを補正する
		
		// オブジェクトタグリスト（sheetを除く）から、pt:expandedを検索し、オブジェクト数を取得する
		for( int i = 0; i < mTagList.size(); i++ ) {
			// オブジェクトタグリストから取得したオブジェクト名を保持
			String strNodeName = mTagList.get( i ).getTagName();
			// タグ名がない場合は読み飛ばす
			if( null == strNodeName ) {
				continue;
			}

			// pt:expandedの処理を行う
			// 発見したタグがpt:expandedの場合
			else if( strNodeName.equals( "pt:expanded" ) ){
				// ObjectNameを取得（文字列）
				String strObjectName = mTagList.get( i ).getAttributeValue( "objectName" );
				// オブジェクト名から数値部分を取得（文字列として）
				String strObjectNum = strObjectName.replaceAll( "[^0-9]", "" );
				// Names without digits are skipped; otherwise all digits are joined, so a name
				// ending in 12 gives 12 and m_nObjectNum becomes at least 13.
				if( "".equals( strObjectNum ) ){
					continue;
				}
				// オブジェクト名の文字列から取得した数値を数値型に変換（intに）
				int nObjectNum = Integer.parseInt( strObjectNum );
				// よりラベル中のオブジェクト名に含まれる数値の大きい値が存在したら、その次の値をm_nObjectNumに設定
				if( nObjectNum >= m_nObjectNum ) {
					// Keeps m_nObjectNum one past the largest number seen, so a default name from
					// addObject gets a number above all loaded ones.
					m_nObjectNum = nObjectNum + 1;
				}
			}
		}
		}
		catch( XmlPullParserException e )
		{
			return false;
		}
		catch( IOException e ) {			
			return false;
		}
		return true;
	}
	
	/*  シートクラス																*/
	private class CSheet {
		/**
		 * Objects of this sheet, with Frame objects put at the front by addObjectInfo; tagList
		 * holds the sheet's tags in the order read.
		 */
		public ArrayList<CObject> objectList;
		private ArrayList<CTag> tagList;
		
		//コンストラクタ
		public CSheet() {
			objectList = new ArrayList<CObject>();
			tagList = new ArrayList<CTag>();
		}
		
		/**
		 * Delegates to CObject.createObjectList, which fills both lists from the same parser for
		 * the style:sheet element.
		 */
		private boolean saveSheet( XmlPullParser parser ) {
			return( CObject.createObjectList("style:sheet", parser, objectList, tagList ));
		}
		
		// セッター・ゲッター
		private void setObjectList( ArrayList<CObject> cObjList ){
			objectList = cObjList;
		}
		
		private ArrayList<CObject> getObjectList() {
			return( objectList );
		}
		
		private void setTagList( ArrayList<CTag> cPageTagList ){
			tagList = cPageTagList;
		}
		
		private ArrayList<CTag> getTagList() {
			return( tagList );
		}
	}
	
	/*  private ライブラリ															*/
	
	private void copyTagList( ArrayList<CTag> origList, ArrayList<CTag> destList ) {
		// Appends references to the same tags, not copies.
		for( int nCntList = 0; nCntList < origList.size(); nCntList++ ) {
			destList.add( origList.get( nCntList ));
		}
	}
	
	/*  オブジェクト処理															*/
	
	public boolean addObject( CObject cObject )
	{
		// The default name joins the string form of the object type with m_nObjectNum; the counter
		// is not advanced here, which addObjectNum does.
		return( addObject( cObject, cObject.getObjectType() + String.valueOf(m_nObjectNum) ));
	}
	
	public boolean addObject( CObject cObject, String strObjectName ) {
		boolean bRet = true;
		
		// Updates the current sheet's objects and tags, then inserts the object's tags into
		// mTagList on its own; every addTagInfo call asks the object for its tag list again.
		// Returns true in every case.
		cObject.setObjectParamName( strObjectName );
		
		for( int nCntSheet = 0; nCntSheet < mSheetList.size(); nCntSheet++ ) {
			CTag tmpTag = mSheetList.get( nCntSheet ).tagList.get( 0 );
			if(tmpTag.mAttributeValue.get(0).equals( mCurrentSheet )) {
				mSheetList.get( nCntSheet ).setObjectList( addObjectInfo(mSheetList.get( nCntSheet ).getObjectList(), cObject) );
				mSheetList.get( nCntSheet ).setTagList( addTagInfo(mSheetList.get( nCntSheet ).getTagList(), cObject ));
				break;
			}
		}
		
		mTagList = addTagInfo( mTagList, cObject );

		return( bRet );
	}

	public boolean deleteObject( CObject cObject ) {
		
		boolean bRet = true;

		// Removes by object name from the current sheet's object list and from both tag lists;
		// returns true in every case.
		String strObjectName = cObject.getObjectName();

		for( int nCntSheet = 0; nCntSheet < mSheetList.size(); nCntSheet++ ) {
			CTag tmpTag = mSheetList.get( nCntSheet ).tagList.get( 0 );
			if(tmpTag.mAttributeValue.get(0).equals( mCurrentSheet )) {
				mSheetList.get( nCntSheet ).setObjectList( deleteObjectInfo(mSheetList.get( nCntSheet ).getObjectList(), strObjectName) );
				mSheetList.get( nCntSheet ).setTagList( deleteTagInfo(mSheetList.get( nCntSheet ).getTagList(), strObjectName, cObject ));
				break;
			}
		}
	
		mTagList = deleteTagInfo( mTagList, strObjectName, cObject );
	
		return bRet;
	}
	
	/**
	 * Finds the first object whose name equals strObjectName and removes it from the same list,
	 * which is also returned.
	 */
	private ArrayList<CObject> deleteObjectInfo( ArrayList<CObject> origObjectList, String strObjectName ) {
		
		int nDeleteRowNumber = 0;
		
		for( int nCntList = 0; nCntList < origObjectList.size(); nCntList++ ) {
			String strObjectNodeName = origObjectList.get( nCntList ).getObjectName();
			if( null != strObjectNodeName ) {
				if( strObjectNodeName.equals(strObjectName) ) {
					nDeleteRowNumber = nCntList;
					break;
				}
			}
		}
		origObjectList.remove( nDeleteRowNumber );
		
		return( origObjectList );
	}

	/**
	 * Scans for blocks that open and close with the object's start node name, counting each
	 * block's tags, untitled text tags included; a block is the target when it holds a pt:expanded
	 * tag whose objectName matches. At the target's closing tag the count is final and the scan
	 * stops, while blocks of other objects reset the count. Example: start tag, pt:expanded, one
	 * text tag and end tag give a count of 4.
	 */
	private ArrayList<CTag> deleteTagInfo( ArrayList<CTag> origTagList, String strObjectName, CObject cObject ) {

		int nStartNodeNumber = -1;
		int nEndNodeNumber = 0;
	
		String strTagName = cObject.getObjectStartNodeName();
		boolean bTargetObjectFlag = false;
		boolean bNameFound = false;
	
		for( int nCntList = 0; nCntList < origTagList.size(); nCntList++ ) {
			String strTagNodeName = origTagList.get( nCntList ).getTagName();
			if( null != strTagNodeName ) {
				// let's start !
				if( strTagNodeName.equals(strTagName) ){
					// if this pt:object already finished, break now
					if( -1 != nStartNodeNumber ){
						nEndNodeNumber++;
						if( bNameFound ){
							break;
						}
						// another object's block of the same type: look further
						nStartNodeNumber = -1;
						nEndNodeNumber = 0;
						bTargetObjectFlag = false;
						continue;
					}
					bTargetObjectFlag = !bTargetObjectFlag;
					nStartNodeNumber = nCntList;
				}
				if( bTargetObjectFlag ){
					nEndNodeNumber++;
					if( strTagNodeName.equals("pt:expanded") && strObjectName.equals(origTagList.get( nCntList ).getAttributeValue("objectName")) ){
						bNameFound = true;
					}
				}
			}else{
				if( -1 != nStartNodeNumber ){
					nEndNodeNumber++;
				}
			}
		}
	
		// delete !!
		for( int nCnt = 0; nCnt < nEndNodeNumber; nCnt++ ) {
			// Removing at the same index works because each removal shifts the next tag of the
			// block into it.
			origTagList.remove( nStartNodeNumber );
		}
	
		return( origTagList );
	}

	/**
	 * Rebuilds the object's own tag list first, then puts Frame objects at index 0 and others at
	 * the end of the object list.
	 */
	private ArrayList<CObject> addObjectInfo( ArrayList<CObject> origObjectList, CObject cObject ) {

		ArrayList<CObjParamTag>	objParamTag = new ArrayList<CObjParamTag>();
		ArrayList<CTag>	cTagList = new ArrayList<CTag>();
		
		cObject.setTagList( cObject.makeObjectTagList() );
	
		// only for frame object
		if(
				CObject.ObjectType.Frame == cObject.getObjectType()
		){
			origObjectList.add( 0, cObject );
		}
		else{
			origObjectList.add( cObject );
		}
	
		return( origObjectList );
	}
	
	/**
	 * Finds an insertion index in the tag list and returns a new list with the object's tags
	 * spliced in there; the original list is not changed.
	 */
	private ArrayList<CTag> addTagInfo( ArrayList<CTag> origTagList, CObject cObject ) {
		ArrayList<CTag>		tmpTagList = new ArrayList<CTag>();
		ArrayList<CObjParamTag>	objParamTag = new ArrayList<CObjParamTag>();
		ArrayList<CTag>		cTagList = new ArrayList<CTag>();
		
		int nCntList = 0;
		
		cTagList = cObject.makeObjectTagList();	
	
		int nPtObjectsAppearance = 0;
		boolean bFound = false;
	
		// 2回目の<pt:objects>の位置を挿入位置とする（フレームは1回目の<pt:objects>の直後）
		// 見つからなければ先頭に挿入する
		for( nCntList = 0; nCntList < origTagList.size(); nCntList++ ) {
			String strTagNodeName = origTagList.get( nCntList ).getTagName();
			
			if( null != strTagNodeName ) {

			// <pt:objects>の登場回数をカウントする
				if( strTagNodeName.equals("pt:objects") ) {
					// A Frame goes right after the first pt:objects tag; other objects go at the
					// index of the second pt:objects tag, so they land just before it, at the end
					// of the first objects section.
					nPtObjectsAppearance++;

					//指定された位置がフレームの場合
					if( CObject.ObjectType.Frame == cObject.getObjectType() ) {
						// pt:objectsタグをカウントした時点まで（ここにframe挿入）
						nCntList++;
						bFound = true;
						break;
					}
				}

				if( nPtObjectsAppearance == 2 ) {
					bFound = true;
					break;
				}
			}
		}
		// Without a suitable pt:objects tag the object's tags go at the very start.
		if( !bFound ) {
			nCntList = 0;
		}

		// getObjectNodeNum has to equal the size of makeObjectTagList's result, since exactly that
		// many entries are read from cTagList.
		int objectNodeNum = cObject.getObjectNodeNum();

		int nCount = 0;
		// Builds the merged list index by index: originals before the insertion index, then
		// objectNodeNum new tags, then the remaining originals shifted back. Example: 5 tags,
		// insertion at 2 and 3 new tags give original 0 and 1, new 0 to 2, original 2 to 4.
		for( nCount = 0; nCount < origTagList.size() + objectNodeNum; nCount++ ) {
			if( nCount < nCntList ) {
				tmpTagList.add( origTagList.get( nCount ) );
			}
			else if( nCount > nCntList + objectNodeNum - 1 ) {
				tmpTagList.add( origTagList.get( nCount - objectNodeNum ) );
			}
			else {
				tmpTagList.add( cTagList.get( nCount - nCntList ) );
			}
		}
		return( tmpTagList );
	}

	/**
	 * Static so it can be used without a label; equals gives false for a null printerId, which
	 * therefore gets MAX_EDIT_WIDTH.
	 */
	public static float getMaxLabelWidth(String printerId) {
		if (CPrinterAndLabelID.PrinterID.PT_P300BT.equals(printerId)) {
			return MAX_EDIT_WIDTH_PTP300BT;
		} else {
			return MAX_EDIT_WIDTH;
		}
	}

	/**
	 * Returned in mm.
	 */
	public float getMinLabelWidth(){ return MIN_EDIT_WIDTH; }

	/**
	 * Converts the mm limit to pt with 72/25.4: 999mm gives about 2831.8pt and 499mm about
	 * 1414.5pt.
	 */
	public float getMaxLabelWidthPt(){
		float maxEditWidth ;
		if( CPrinterAndLabelID.PrinterID.PT_P300BT.equals( getPrinterID() )){
			maxEditWidth = MAX_EDIT_WIDTH_PTP300BT;
		}else{
			maxEditWidth = MAX_EDIT_WIDTH;
		}
		return maxEditWidth / 25.4F * 72.0F;
	}
	/**
	 * 25mm gives about 70.87pt.
	 */
	public float getMinLabelWidthPt(){
		return  (float) (MIN_EDIT_WIDTH/25.4 * 72);
	}
	
	public int getObjectNum(){
		return m_nObjectNum;
	}
	/**
	 * Advances the counter that addObject reads for default names.
	 */
	public void addObjectNum(){
		m_nObjectNum += 1;	
	}
	
	/**
	*	@brief  プリンタで使用しているラベル印刷のパターン
	*	@param	なし
	*	@return パターン
	**/
	protected String getUserPattern(){
		// Unlike the paper attributes, the pattern is read from the current sheet's background
		// tag.
		String sRet = "";
		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:backGround" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			sRet = cObjTag.getAttributeValue( "userPattern" );
		}
		return sRet;
	}
	
	protected void setUserPattern( String strPattern ){
		CSheet cSheet = getCurrentSheet();							// ラベルクラスから 現在設定されているシートを取得
		CTag cObjTag = CTag.getTagByName( cSheet.tagList, "style:backGround" );	// シートタグのリストから指定された名前のタグを取得
		if( cObjTag != null ){
			cObjTag.setAttributeValue( "userPattern" ,strPattern );	// タグにパターンを設定
		}
	} 
	
	/**
	*	@brief  ラベルドキュメントの描画情報更新処理
	*	@param	なし
	*	@return なし
	**/
	public void updateLabel() {
		// Rebuilds the current sheet's tags and then mTagList so the object sections match the
		// current object list; the sheet's list is replaced by the rebuilt copy.
		CSheet cSheet = getCurrentSheet();
		ArrayList<CTag> TagList = cSheet.getTagList();
		ArrayList<CTag> updateTagList = new ArrayList<CTag>();
		
		TagList = updateTagListforObject(TagList);
		cSheet.setTagList( TagList );
		
		mTagList = updateTagListforObject(mTagList);		
	}
	
	/**
	*	@brief  現在のシートのObjectListをTagList上に展開
	*	@param	[in]	tagList	オブジェクトリスト情報を展開するTagList
	*	@return	展開済みのTagList
	**/
	private ArrayList<CTag> updateTagListforObject( ArrayList<CTag> tagList ) {
		// Copies tags outside pt:objects pairs; at the first tag inside a pair it emits every
		// object's tags instead and skips ahead by the number emitted, which relies on the old
		// section holding that same number of tags. A pair with nothing between its tags gets no
		// objects, since the closing tag is reached first and flips the flag back.
		ArrayList<CTag> updateTagList = new ArrayList<CTag>();
		ArrayList<CObject> objectList = this.getCurrentSheet().getObjectList();
		boolean bFlag = false;
		// 指定されたTagListの要素数分、情報をチェック
		for( int nCnt = 0; nCnt < tagList.size(); nCnt++ ){
			// オブジェクトTag以外のタグを保持
			String strXmlTag = tagList.get( nCnt ).getTagName();
			if( (strXmlTag != null) && (strXmlTag.equals("pt:objects")) ) {
				bFlag = !bFlag;
				updateTagList.add(tagList.get(nCnt));
			}else if(!bFlag){
				updateTagList.add(tagList.get(nCnt));
			}
			// オブジェクトタグ内に到達、内部のオブジェクト情報を展開
			else{
				// ObjectListの情報を取得、順番にTagListへ設定
				for( CObject cObject : objectList ){
					// CObjectTagListの全てをTagListに追加
					for( CTag tag : cObject.mTagList ){
						updateTagList.add(tag);
						nCnt++;
					}
				}
				nCnt--;
			}
		}
		return updateTagList;
	}
	
	/**
	 * Portrait is vertical and landscape horizontal, inverted for special labels: a portrait label
	 * with format 274 gives false.
	 */
	public boolean isVerticalLayout(){
		boolean bVertical = false;
		if( getOrientation().equals("portrait")){
			bVertical = !isSpecialLabel();
		}else{
			if( isSpecialLabel() ){
				bVertical = true;
			}
		}
		
		return bVertical;
	}
	
	public boolean isSpecialLabel(){
		boolean bSpecialLabel = false;
		
		String strLabelId = getLabelID();
		// The list view from Arrays.asList does the contains check; an ID of null or not listed
		// gives false.
		List<String> lst = Arrays.asList(SPECIAL_LABEL_LIST);
		if( lst.contains(strLabelId) ){
			bSpecialLabel = true;
		}
		
		return bSpecialLabel;
	}
	
	public void setLabelColor(String labelColor) {
		// Adds a leading # when it is missing, so FF0000 is stored as #FF0000.
		if (!labelColor.startsWith("#")) {
			StringBuilder buf = new StringBuilder(labelColor);
			buf.insert(0, "#");
			labelColor = new String(buf);
		}

		CSheet cSheet = getCurrentSheet();
		CTag cObjTag = CTag.getTagByName(cSheet.tagList,
				"style:paper");
		if (cObjTag != null) {
			cObjTag.setAttributeValue("paperColor", labelColor);
		}
	}

	/**
	 * Reads the first style:paper tag in mTagList rather than looking up the current sheet.
	 */
	public String getLabelColor() {
		String strRet = "";

		CTag cObjTag = CTag.getTagByName(mTagList, "style:paper");
		if (cObjTag != null) {
			strRet = cObjTag.getAttributeValue("paperColor");
		}

		return strRet;
	}

	/**
	 * Same # handling as setLabelColor, for the paperInk attribute.
	 */
	public void setInkColor(String inkColor) {
		if (!inkColor.startsWith("#")) {
			StringBuilder buf = new StringBuilder(inkColor);
			buf.insert(0, "#");
			inkColor = new String(buf);
		}

		CSheet cSheet = getCurrentSheet();
		CTag cObjTag = CTag.getTagByName(cSheet.tagList,
				"style:paper");
		if (cObjTag != null) {
			cObjTag.setAttributeValue("paperInk", inkColor);
		}
	}

	public String getInkColor() {
		String strRet = "";

		CTag cObjTag = CTag.getTagByName(mTagList, "style:paper");
		if (cObjTag != null) {
			strRet = cObjTag.getAttributeValue("paperInk");
		}

		return strRet;
	}
	
	public String getBackgroundStyle() {
		String strRet = "";

		// Reads the first style:backGround tag in mTagList, not the current sheet's.
		CTag cObjTag = CTag.getTagByName(mTagList, "style:backGround");
		if (cObjTag != null) {
			strRet = cObjTag.getAttributeValue("brushStyle");
		}

		return strRet;
	}
	
	/**
	 * A missing or non-numeric brushId makes parseInt throw NumberFormatException, which is caught
	 * and leaves 0.
	 */
	public int getBackgroundBrushId() {
		int nRet = 0;

		CTag cObjTag = CTag.getTagByName(mTagList, "style:backGround");
		if (cObjTag != null) {
			String str = cObjTag.getAttributeValue("brushId");
			try {
				nRet = Integer.parseInt(str);
			} catch (NumberFormatException e) {
			}
		}

		return nRet;
	}
	
	public String getBackgroundFillColor() {
		String strRet = "";

		// The fill color also comes from the first background tag in mTagList.
		CTag cObjTag = CTag.getTagByName(mTagList, "style:backGround");
		if (cObjTag != null) {
			strRet = cObjTag.getAttributeValue("color");
		}

		return strRet;
	}
}
