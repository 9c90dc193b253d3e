/*
 * Places new label objects (text, symbol, barcode, frame and image) into the label held by an
 * LBXFileWrapper and keeps them laid out. The constructor picks one AutoLayout strategy into
 * mLayout, and its draw rectangle is the area the add methods size against. Symbol, barcode and
 * image adds set the new object's leading edge from a reference object or from the layout's start,
 * then register the object with mLbx; symbol and barcode adds also ask the layout to reflow when
 * placed in front. Other methods delete, reorder, align and rescale objects, test whether they
 * leave the label, and copy data from a linked parent object to its children.
 */
package com.obvovan.pns.autolayout;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;

import java.io.File;
import java.util.Arrays;

/**
 * オブジェクト管理クラス、オブジェクト追加指示をオブジェクトのレイアウトマネージャーに通知し、オブジェクト
 * をレイアウトします
 *
 */
public class ObjectManager {
	
	/**
	 * コンストラクタ、インスタンス生成時にレイアウトパターンを設定します
	 * @param lbx	lbx情報
	 */
	public ObjectManager(LBXFileWrapper lbx){
		// Vertical-layout files get LayoutVertical; every other file gets LayoutLinear.
		this.mLbx = lbx;
		if(this.mLbx.isVerticalLayout()) {
			this.mLayout = new LayoutVertical(this.mLbx);
		} else {
			this.mLayout = new LayoutLinear(this.mLbx);
		}
	}
	
	/**
	 * コンストラクタ、インスタンス生成時にレイアウトパターンを設定します
	 * @param lbx			lbx情報
	 * @param item			レイアウトパターン（PORTRAIT、LANDSCAPE、FIX）
	 */
	public ObjectManager(LBXFileWrapper lbx, String item){
		// item is compared with LANDSCAPE, PORTRAIT and FIX; any other string leaves mLayout null,
		// and a null item throws at equals.
		this.mLbx = lbx;
		if(item.equals(LANDSCAPE)) {
			this.mLayout = new LayoutLinear(this.mLbx);
		}else if(item.equals(PORTRAIT)) {
			this.mLayout = new LayoutVertical(this.mLbx);
		}else if(item.equals(FIX)) {
			this.mLayout = new LayoutFixed(this.mLbx);
		}
	}

	/**
	 * 配置パターンを"後ろに配置"に設定して、オブジェクトを追加します
	 * @param info	追加オブジェクトのプロパティ
	 * @param object	追加処理の基準となるオブジェクト
	 * 					nullの場合はレイアウトの開始位置を基準とする
	 * @return	処理が成功したかどうか
	 */
	public boolean addRequest(ObjectInfo info, LBXObjectBase object){
		// Delegates with BEHIND, so the object goes after the reference object, or at the layout's
		// behind start when object is null.
		return addRequest(info, AddDirection.BEHIND, object);
	}
	/**
	 * 追加処理の基準となるオブジェクトを設定して、オブジェクトを追加します
	 * @param info	追加オブジェクトのプロパティ
	 * @param direction	追加方向 （前か後か）
	 * @param object	追加処理の基準となるオブジェクト
	 * 					nullの場合はレイアウトの開始位置を基準とする
	 * @return	処理が成功したかどうか
	 */
	public boolean addRequest(ObjectInfo info, AddDirection direction, LBXObjectBase object){
		// A null info returns false before anything is counted; an unrecognised object type also
		// returns false and skips the count and label update.
		boolean bRet = false;
		if(info==null) return bRet;
		
		if(info.getObjectType().equals(LBXObjectType.Text)) {
			bRet = addText(info, direction, object);
		} else if(info.getObjectType().equals(LBXObjectType.Symbol)) {
			bRet = addSymbol(info, direction, object);
		} else if(info.getObjectType().equals(LBXObjectType.Barcode)) {
			bRet = addBarcode(info, direction, object);
		} else if(info.getObjectType().equals(LBXObjectType.Frame)) {
			// Frames ignore direction and the reference object and take the whole draw rectangle.
			bRet = addFrame(info);
		} else {
			return bRet;
		}
		// This runs whenever a known type was dispatched, even if the add helper returned false.
		mLbx.addObjectNum();
		mLbx.updateLabel();
		return bRet;
	}
	
	/**
	 * 配置パターンにテキストオブジェクトを追加
	 * @return	処理が成功したかどうか
	 */
	private boolean addText(ObjectInfo info, AddDirection direction, LBXObjectBase object) {
		// Text placement goes to a new SingleTextEditor that shares this file and layout, and its
		// result is returned unchanged.
		SingleTextEditor editor = new SingleTextEditor(mLbx, mLayout);
		return editor.addText(info, direction, object);
	}

	/**
	 * オブジェクトを追加する際に、選択されたオブジェクトの位置に合わせて矩形の開始位置を更新します
	 * @param object 選択されたオブジェクト
	 * @param isVertical 縦レイアウトかどうか
	 * @param direction 追加位置（前か後か）
	 * @param rectF オブジェクトのサイズ（PT）
	 */
	private void updateSelectedObjectRectWhenAdd(LBXObjectBase object, Boolean isVertical, AddDirection direction, RectF rectF) {
		// Only one edge of rectF is written: top in vertical layouts, left otherwise; the other
		// edges keep what the caller set. When the reference object belongs to a multi-text group,
		// the union rectangle of the whole group is used, so the new object is placed before or
		// after the group as a whole rather than beside one member.
		if(isVertical) {
			// 縦レイアウト：上端の位置を決める
			switch (direction) {
			// Example: a group spanning top 10 pt to bottom 40 pt gives top 40 for BEHIND and 10
			// for INFRONT.
			case BEHIND:
				if(object!=null) {
					if(object.getMultiTextStructure()!=null) {
						rectF.top = new MultiTextLayout().getMultiTextRectPT(Arrays.asList(mLbx.getObjectList()), object.getMultiTextStructure().getGroup()).bottom;
					} else {
						rectF.top = object.getRectPt().bottom ;
					}
				}
				else {
					// With no reference object, the layout supplies the start position.
					rectF.top = mLayout.getStartPosForAddObjectToBehind();

				}
				break;
			// INFRONT reuses the reference's own leading edge, so the new object starts where the
			// reference starts.
			case INFRONT:
				if(object!=null) {
					if(object.getMultiTextStructure()!=null) {
						rectF.top = new MultiTextLayout().getMultiTextRectPT(Arrays.asList(mLbx.getObjectList()), object.getMultiTextStructure().getGroup()).top;

					} else {
						rectF.top = object.getRectPt().top;
					}
				} else {
					rectF.top = mLayout.getStartPosForAddObjectToInfront();
				}
				break;
			}
		} else {
			// 横レイアウト：左端の位置を決める
			switch(direction) {
			case BEHIND:
				if(object!=null) {
					if(object.getMultiTextStructure()!=null) {
						rectF.left = new MultiTextLayout().getMultiTextRectPT(Arrays.asList(mLbx.getObjectList()), object.getMultiTextStructure().getGroup()).right;
					} else {
						rectF.left = object.getRectPt().right;
					}
				} else {
					rectF.left = mLayout.getStartPosForAddObjectToBehind();
				}
				break;
			case INFRONT:
				if(object!=null) {
					if(object.getMultiTextStructure()!=null) {
						rectF.left = new MultiTextLayout().getMultiTextRectPT(Arrays.asList(mLbx.getObjectList()), object.getMultiTextStructure().getGroup()).left;
					} else {
						rectF.left = object.getRectPt().left;
					}
				} else {
					rectF.left = mLayout.getStartPosForAddObjectToInfront();
				}
				break;
			}
		}
	}
	/**
	 * 配置パターンに記号オブジェクトを追加
	 * @param object	追加処理の基準となるオブジェクト
	 * 					nullの場合はレイアウトの開始位置を基準とする
	 * @return	処理が成功したかどうか
	 */
	private boolean addSymbol(ObjectInfo info, AddDirection direction, LBXObjectBase object) {
		// The base size is first set from the cross-axis extent of the draw rectangle (width in
		// vertical layouts, height otherwise). The rendered size is then measured; if its height
		// exceeds that limit, the base size is scaled down once and measured again.
		LBXObjectBase symbol = new LBXObjectBase(LBXObjectType.Symbol);
		//レイアウトマネージャーからのrect情報を取得
		RectF rectF	= mLayout.getDrawRectPt();
		RectF newRectF = new RectF();
		
		// Only SymbolInfo is accepted; on a mismatch the symbol object built above is dropped.
		if(!info.getObjectInfoType().equals(ObjectInfo.ObjectInfoType.SymbolInfo)) return false;
		NewSymbolInfo symbolInfo = (NewSymbolInfo)info;
		//シンボルのサイズを計算し、1辺がobjectRectFより大きい場合には、objectRectFにフィットさせる
		PointF symbolSize = null;
		if(mLbx.isVerticalLayout()) {
			// widthを基準にサイズを設定
			LBXObjectExtendMethod.setSymbolSize(symbol, rectF.width());
			// 現在のwidth(=height)を取得
			symbolSize = getSymbolSize(symbol, symbolInfo);
			// widthが枠外であれば、ぴったりに調整
			if(symbolSize.y > rectF.width()) {
				// Example: a draw width of 20 pt and a measured height of 25 pt give a scale of
				// 0.8, so the base size becomes 16 pt before remeasuring.
				float scale = rectF.width()/symbolSize.y;
				// 枠サイズに縮小率を掛け合わせる
				LBXObjectExtendMethod.setSymbolSize(symbol, rectF.width()*scale);
				// 調整後のwidth（＝height）を取得しなおす
				symbolSize = getSymbolSize(symbol, symbolInfo);
			}
			newRectF.left	= rectF.left;
			newRectF.right	= newRectF.left + symbolSize.x;
			// Top is filled by the start-position helper before bottom is derived from it, so this
			// order must stay.
			this.updateSelectedObjectRectWhenAdd(object, mLbx.isVerticalLayout(), direction, newRectF);
			newRectF.bottom	= newRectF.top + symbolSize.y;
		} else {
			LBXObjectExtendMethod.setSymbolSize(symbol, rectF.height());
			symbolSize = getSymbolSize(symbol, symbolInfo);
			if(symbolSize.y > rectF.height()) {
				float scale = rectF.height()/symbolSize.y;
				// 枠サイズに縮小率を掛け合わせる
				LBXObjectExtendMethod.setSymbolSize(symbol, rectF.height()*scale);
				// 調整後のwidth（＝height）を取得しなおす
				symbolSize = getSymbolSize(symbol, symbolInfo);
			}

			newRectF.top	= rectF.top;
			newRectF.bottom	= newRectF.top + symbolSize.y;
			// Left is filled by the helper before right is derived from it, so this order must
			// stay.
			this.updateSelectedObjectRectWhenAdd(object, mLbx.isVerticalLayout(), direction, newRectF);
			newRectF.right	= newRectF.left + symbolSize.x;
		}

		// getObjectNum is read here, before addRequest increments the count after this method
		// returns.
		LBXObjectExtendMethod.setSymbolAddObjectParam(
			symbol,
			newRectF,	//矩形Rect情報
			symbolInfo.getSymbolCode(),
			symbolInfo.getFontName(),
			mLbx.getObjectNum()
		);
		mLbx.addObject(symbol);

		//ObjectRect内に収まる拡大率を再計算し直す
		float magnification = makeMagnification(symbolSize);
		LBXObjectExtendMethod.setSymbolMagnification(symbol, String.valueOf(magnification));

		// BEHIND needs no further work; INFRONT asks the layout to reflow around the new symbol.
		switch(direction) {
			case BEHIND:
				break;
			case INFRONT:
				mLayout.addInfrontPatternLayout(symbol);
				break;
			default:
				return false;
		}

		return true;
	}

	// 記号ののSymbolSize設定後に一旦codeをセットする必要があるための処理。
	private PointF getSymbolSize(LBXObjectBase symbol, NewSymbolInfo info) {
		// Measures at magnification 1.0 with the base size already stored on the symbol, so
		// setSymbolSize must be called first. The symbol code is cast to one char to form the
		// measured text.
		PointF pt = new PointF();

		// 幅用、高さ用にそれぞれ取得する
		pt.x = LBXObjectExtendMethod.getSymbolObjectWidthPt(symbol, 1.0f, String.valueOf((char) info.getSymbolCode()), info.getFontName(), LBXObjectExtendMethod.getSymbolSize(symbol));
		pt.y = LBXObjectExtendMethod.getSymbolObjectHeightPt(symbol, 1.0f, String.valueOf((char) info.getSymbolCode()), info.getFontName(), LBXObjectExtendMethod.getSymbolSize(symbol));
		return pt;
	}

	/**
	 * 配置パターンにバーコードオブジェクトを追加
	 * @param object	追加処理の基準となるオブジェクト
	 * 					nullの場合はレイアウトの開始位置を基準とする
	 * @return	処理が成功したかどうか
	 */
	private boolean addBarcode(ObjectInfo info, AddDirection direction, LBXObjectBase object) {
		LBXObjectBase barcode	= new LBXObjectBase(LBXObjectType.Barcode);

		//レイアウトマネージャーからのrect情報を取得
		RectF rectF	= mLayout.getDrawRectPt();

		// On a type mismatch this returns false; addRequest still increments the count.
		if(!info.getObjectInfoType().equals(ObjectInfo.ObjectInfoType.BarcodeInfo)) return false;
		NewBarcodeInfo barcodeInfo	= (NewBarcodeInfo)info;
		String protocolType			= barcodeInfo.getProtocol();
		String data					= barcodeInfo.getData();
		int	objectNum = mLbx.getObjectNum();
		boolean sameLengthBar = (barcodeInfo.getSameLengthBar());


		// Sets only the leading edge; the rest of rectF still comes from the draw rectangle and is
		// replaced once the barcode's real size is measured below.
		this.updateSelectedObjectRectWhenAdd(object, mLbx.isVerticalLayout(), direction, rectF);

		LBXObjectExtendMethod.setBarcodeAddObjectParam(
			barcode,
			rectF,
			protocolType,
			data,
			sameLengthBar,
			objectNum
			);
		mLbx.addObject(barcode);

		//印刷解像度でのバーコードサイズを取得し直す
		RectF newRectF = LBXObjectExtendMethod.getBarcodeRectSizePtOfPrintResolution(barcode, 1.0f, LBXFileWrapper.getPrinterDpi());
		float width	= newRectF.width();
		float height	= newRectF.height();
		if(mLbx.isVerticalLayout()) {
			newRectF.bottom	= newRectF.top + height;
		} else {
			newRectF.right	= newRectF.left + width;
		}
		barcode.setRectPt(newRectF);

		// For BEHIND the barcode is already added and positioned.
		switch(direction) {
			case BEHIND:
				break;
			case INFRONT:
				mLayout.addInfrontPatternLayout(barcode);
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * 配置パターンに枠飾りオブジェクトを追加
	 * @return	処理が成功したかどうか
	 */
	private boolean addFrame(ObjectInfo info) {
		// The frame gets the full draw rectangle with no anchor, and after it is added its
		// direction string is set to follow the file's orientation.
		LBXObjectBase frame	= new LBXObjectBase(LBXObjectType.Frame);

		//レイアウトマネージャーからのrect情報を取得
		RectF rectF = mLayout.getDrawRectPt();

		if(!info.getObjectInfoType().equals(ObjectInfo.ObjectInfoType.FrameInfo)) return false;
		NewFrameInfo frameInfo	= (NewFrameInfo)info;

		LBXObjectExtendMethod.setFrameAddObjectParam(frame,
			rectF,
			frameInfo.getFrameStyle(),
			frameInfo.getStretchCenter(),
			frameInfo.getCategory(),
			mLbx.getObjectNum()
		);

		mLbx.addObject(frame);

		//枠飾りにDirection情報をセット
		if(mLbx.isVerticalLayout()) {
			LBXObjectExtendMethod.setFrameDirection(frame, PORTRAIT);
		} else {
			LBXObjectExtendMethod.setFrameDirection(frame, LANDSCAPE);
		}
		return true;
	}

	/**
	 * 画像オブジェクトを後ろに追加
	 * @param imagePath 画像ファイルパス
	 * @param object 追加処理の基準となるオブジェクト
	 * @return	処理が成功したかどうか
	 */
	public boolean addImage(String imagePath, LBXObjectBase object) {
		return addImage(imagePath, AddDirection.BEHIND, object);
	}
	/**
	 * 画像オブジェクトを追加
	 * @param imagePath 画像ファイルパス
	 * @param direction 追加位置(前か後か)
	 * @param object 追加処理の基準となるオブジェクト
	 * @return	処理が成功したかどうか
	 */
	public boolean addImage(String imagePath, AddDirection direction, LBXObjectBase object) {
		// Unlike addRequest, this method does the count increment and label update itself, and
		// only on success. A missing file or unreadable bounds returns false before anything is
		// added. No layout reflow is requested for INFRONT.
		LBXObjectBase image	= new LBXObjectBase(LBXObjectType.Image);

		//レイアウトマネージャーからのrect情報を取得
		RectF objectRectF	= mLayout.getDrawRectPt();
		RectF rectF = new RectF(objectRectF);

		File file = new File(imagePath);
		if(!file.exists()) {
			return false;
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the header, so outWidth and outHeight are filled without
		// allocating pixel memory.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, option);
		if((option.outWidth <= 0) || (option.outHeight <= 0)) {
			// 画像の幅/高さを取得できなければロードできないファイル
			return false;
		}
		// Pixel dimensions are used directly as point sizes.
		int width = option.outWidth;
		int height = option.outHeight;

		this.updateSelectedObjectRectWhenAdd(object, mLbx.isVerticalLayout(), direction, rectF);

		// Magnification False で小さな画像のまま扱う
		PointF sizePt = this.getImageSizeFitToDrawRect(new PointF(width, height));
		// Bottom and right are set after the leading edge moves, so the rectangle keeps the fitted
		// size from its new start.
		rectF.bottom = rectF.top + sizePt.y;
		rectF.right = rectF.left + sizePt.x;

		LBXObjectExtendMethod.setImageAddObjectParam(
				image,
				rectF,		//LBXRect情報,画像に適した配置サイズを計算
				imagePath,						//画像ファイルパス
				false,
				mLbx.getObjectNum()
		);
		mLbx.addObject(image);

		//矩形の縦横比率を維持しつつ、適切な表示倍率を算出
		float magnification = makeMagnification(sizePt);
		//倍率を示す数値をセット
		LBXObjectExtendMethod.setImagePath(image, imagePath);
		// sizePt already fits the cross axis, so magnification only shrinks further when the other
		// axis overflows more, and it is 1.0 with auto length.
		LBXObjectExtendMethod.setImageMagnification(image, String.valueOf(magnification));

		mLbx.addObjectNum();
		mLbx.updateLabel();
		return true;
	}

	/**
	 * 画像オブジェクト中の画像を差し替える変更に使用します。オブジェクトの位置、サイズのレイアウト計算は行わず、画像パスと切り抜き範囲の
	 * 画像オブジェクトプロパティを更新します。
	 * @param imageObject 画像オブジェクト
	 * @param imagePath 画像パス
	 * @return 処理が成功したかどうか
	 */
	public boolean changeImage(LBXObjectBase imageObject, String imagePath) {
		//レイアウトマネージャーからのrect情報を取得
		RectF objectRectF	= mLayout.getDrawRectPt();
		// Only the path and crop rectangle change; size, position and magnification stay as the
		// previous image left them.
		RectF rectF = new RectF(objectRectF);

		File file = new File(imagePath);
		if(!file.exists()) {
			return false;
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, option);
		if((option.outWidth <= 0) || (option.outHeight <= 0)) {
			// 画像の幅/高さを取得できなければロードできないファイル
			return false;
		}

		if(mLbx.isVerticalLayout()) {
			rectF.top = imageObject.getRectPt().top;
		} else {
			rectF.left = imageObject.getRectPt().left;
		}

		//画像パスと切り抜き範囲を更新
		//ここでは倍率を自動計算しなおしていないので、表示倍率の値は以前の画像選択操作時に算出された値となる
		LBXObjectExtendMethod.setImagePath(imageObject, imagePath);
		// The crop covers the whole new image in pixels, for example 0,0 to 640,480 for a 640 by
		// 480 file.
		LBXObjectExtendMethod.setImageCropRect(imageObject, new RectF(0, 0, option.outWidth, option.outHeight));

		return true;
	}

	/**
	 * 実際の記述エリアに合わせて画像サイズを変更する。
	 * @param originalSize 変更前のサイズ
	 * @return 変更後のサイズ
	 */
	public PointF getImageSizeFitToDrawRect(PointF originalSize) {
		PointF pt = new PointF();
		// Scaling is uniform and only shrinks. Example: in a horizontal layout with a draw height
		// of 40 pt, a 200 by 100 image gets 0.4 and becomes 80 by 40, while a 50 by 30 image keeps
		// 1.0.
		float magnification = 1.0f;
		//レイアウトマネージャーからのrect情報を取得
		RectF rectF	= mLayout.getDrawRectPt();

		//レイアウト方向に応じて描画範囲に合わせる
		if(mLbx.isVerticalLayout()) {
			// 縦レイアウトの場合、横幅に合わせる
			if(originalSize.x > rectF.width()) {
				magnification = rectF.width()/originalSize.x;
			}
		} else {
			// 横レイアウトの場合、縦幅に合わせる
			if(originalSize.y > rectF.height()) {
				magnification = rectF.height()/originalSize.y;
			}
		}
		// 倍率を加味した値を設定する
		pt.x = originalSize.x*magnification;
		pt.y = originalSize.y*magnification;
		return pt;
	}

	/**
	 * 描画範囲の矩形に合わせて、縦横比率を維持した表示倍率を算出します。
	 * 自動長さの場合は常に1.0を返します。
	 * @param contentRectF オブジェクトの中身のサイズ
	 * @return 算出された倍率
	 */
	public float makeMagnification(PointF contentRectF) {
		float magnification	= 1.0f;

		//レイアウトマネージャーからのrect情報を取得
		RectF rectF	= mLayout.getDrawRectPt();

		if(mLbx.getAutoLength()) return magnification;

		//はみ出し量の大きい辺を基準に倍率を算出
		if((contentRectF.x - rectF.width()) < (contentRectF.y - rectF.height())) {
			if(rectF.height() < contentRectF.y){
				magnification	= rectF.height()/contentRectF.y;
			}
		} else {
			if(rectF.width() < contentRectF.x) {
				magnification	= rectF.width()/contentRectF.x;
			}
		}
		return magnification;
	}

	/**
	 * すべてのオブジェクトを削除する
	 * @return	処理が成功したかどうか
	 */
	public boolean deleteRequest() {
		// Stops at the first object whose deletion returns false; objects already deleted stay
		// removed.
		LBXObjectBase[] list = mLbx.getObjectList();
		for(LBXObjectBase object : list) {
			if(object.getObjectType().equals(LBXObjectType.Barcode)) {
				//バーコードのパラメーター文字列から、バーコードのタイプを抽出する
				String barcodeStr		= LBXObjectExtendMethod.getBarcodeProtocol(object);
				LBXObjectExtendMethod.setBarcodeParamArray(object, barcodeStr);
			}
			if(!deleteRequest(object)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * オブジェクトを削除する
	 * @param object 削除するオブジェクト
	 * @return	処理が成功したかどうか
	 */
	public boolean deleteRequest(LBXObjectBase object) {
		// Null returns false. Any other object is deleted and true is returned; barcodes first
		// have their parameter array rebuilt from their protocol string.
		if(object == null) return false;

		if(object.getObjectType().equals(LBXObjectType.Barcode)) {
			//バーコードのパラメーター文字列から、バーコードのタイプを抽出する
			String barcodeStr			= LBXObjectExtendMethod.getBarcodeProtocol(object);
			LBXObjectExtendMethod.setBarcodeParamArray(object, barcodeStr);
		}
		mLbx.deleteObject(object);

		return true;
	}

	/**
	 * 指定したオブジェクトを前/後ろへ移動させる。
	 * @param	object	移動の基準となるオブジェクト
	 * @param action: 0→前へ移動　2→後ろへ移動
	 * @return	処理が成功したかどうか
	 */
	public boolean changePositionRequest(LBXObjectBase object, int action) {
		boolean bRet = false;

		// Frames are refused. Action 0 shifts toward the front and 2 toward the back; any other
		// value returns false.
		if(object.getObjectType() == LBXObjectType.Frame) return false;

		switch(action) {
			case 0:
				bRet = mLayout.shiftInfrontPatternLayout(object);
				break;
			case 2:
				bRet = mLayout.shiftBehindPatternLayout(object);
				break;
		}
		return bRet;
	}

	/**
	 * オブジェクトがラベル範囲外にはみ出しているかを判定します
	 */
	public boolean isObjectOutOfLabel() {
		// Builds the bounding box of all objects. right and bottom start at 0, while left and top
		// both start from getMaxLabelWidth converted from mm to points; for example, 100 mm gives
		// 100 / 25.4 * 72 ≈ 283.5 pt.
		LBXObjectBase[] list = mLbx.getObjectList();

		float right = 0.0f;
		float bottom = 0.0f;
		// mmをptに換算
		float left = mLbx.getMaxLabelWidth() / 25.4f * 72.0f;
		float top = mLbx.getMaxLabelWidth() / 25.4f * 72.0f;

		RectF labelRect = mLbx.getPrintRectPt();
		for(LBXObjectBase object : list) {
			RectF rect = object.getRectPt();
			if(right < rect.right) {
				right = rect.right;
			}
			if(bottom < rect.bottom) {
				bottom = rect.bottom;
			}
			if(left > rect.left) {
				left = rect.left;
			}
			if(top > rect.top) {
				top = rect.top;
			}
		}

		// Rounding outward gives integer bounds no smaller than the float rectangle; only the
		// horizontal check uses them.
		Rect rect = new Rect();
		labelRect.roundOut(rect);

		// rect.bottomが実際のbottomより0.5～1ピクセル小さく、条件判定だとtopと同様幅広く判定されるので、rectFに調整
		if(mLbx.isVerticalLayout()) {
			// Vertical layouts test only top and bottom, and horizontal layouts only left and
			// right.
			return ((labelRect.bottom < bottom) || (labelRect.top > top)) ? true : false;
		} else {
			return ((rect.right < right) || (rect.left > left)) ? true : false;
		}
	}

	/**
	 * フレームの方向を再レイアウトします
	 */
	public void updateFrameDirection() {
		// Delegates to the layout chosen in the constructor.
		mLayout.updateFrameDirection();
	}

	/**
	 * ラベルのレイアウトを更新します
	 */
	public void updateLabelLayout() {
		mLayout.updateLabelLayout();
	}

	/**
	 * 配置パターン内の記号オブジェクトのサイズをオブジェクトの描画サイズに合わせる
	 */
	public void fitSymbolSize() {
		// For each symbol, the rectangle height is taken as the base size, the symbol is measured
		// at 100% with it, and the size is scaled by the same larger-overflow rule as
		// makeMagnification. Example: a 30 by 20 rectangle measured at 40 by 22 gives overflows of
		// 10 and 2, so width wins and the size becomes 20 * 30/40 = 15, raised to
		// MIN_SYMBOL_SIZE_PT if smaller.
		LBXObjectBase[] list = mLbx.getObjectList();
		for(LBXObjectBase object : list) {
			if(object.getObjectType().equals(LBXObjectType.Symbol)) {
				RectF rect = object.getRectPt();

				// The stored code is parsed as a decimal integer, so a non-numeric value throws
				// NumberFormatException.
				String code = String.valueOf((char)Integer.parseInt(LBXObjectExtendMethod.getSymbolCode(object)));
				String font = LBXObjectExtendMethod.getSymbolFontName(object);

				float sizePt = rect.height();
				float magnification = 1.0f;

				// 実際のサイズを取得
				PointF pt = new PointF();
				// 記号はsizePtの計算にmagnificationが影響するため、100%時の記号サイズで計算する
				pt.x = LBXObjectExtendMethod.getSymbolObjectWidthPt(object, 1.0f, code, font, sizePt);
				pt.y = LBXObjectExtendMethod.getSymbolObjectHeightPt(object, 1.0f, code, font, sizePt);

				// はみ出し量の大きい辺に合わせる
				if((pt.x - rect.width()) < (pt.y - rect.height())) {
					if(rect.height() < pt.y) {
						magnification = rect.height() / pt.y;
					}
				} else {
					if(rect.width() < pt.x) {
						magnification = rect.width() / pt.x;
					}
				}

				sizePt = sizePt * (magnification);
				// 最低サイズチェック
				if(sizePt < LBXObjectExtendMethod.MIN_SYMBOL_SIZE_PT) sizePt = LBXObjectExtendMethod.MIN_SYMBOL_SIZE_PT;
				LBXObjectExtendMethod.setSymbolSize(object, sizePt);
			}
		}
	}

	/**
	 * 記号オブジェクトに与えられたプロパティに従って拡大率をセットします。
	 * 0より大きく1以下でない場合は1.0をセットします。
	 * TODO:縦横比率の維持処理がない
	 */
	public void setSymbolMagnification(LBXObjectBase object, float magnification) {
		if(!object.getObjectType().equals(LBXObjectType.Symbol)) return;

		// Only (0, 1] is kept; zero, negatives, values above 1 and NaN all store 1.0, so 1.5
		// becomes 1.0.
		if(magnification > 0 && magnification <= 1) {
			LBXObjectExtendMethod.setSymbolMagnification(object, String.valueOf(magnification));
		} else {
			LBXObjectExtendMethod.setSymbolMagnification(object, String.valueOf(1.0f));
		}
	}

	/**
	 * 画像オブジェクトに与えられたプロパティに従って拡大率をセットします。
	 * 0より大きく1以下でない場合は1.0をセットします。
	 * TODO:縦横比率の維持処理がない
	 */
	public void setImageMagnification(LBXObjectBase object, float magnification) {
		if(!object.getObjectType().equals(LBXObjectType.Image)) return;

		// Same range rule as for symbols: anything outside (0, 1], NaN included, stores 1.0.
		if(magnification > 0 && magnification <= 1) {
			LBXObjectExtendMethod.setImageMagnification(object, String.valueOf(magnification));
		} else {
			LBXObjectExtendMethod.setImageMagnification(object, String.valueOf(1.0f));
		}
	}

	/**
	 * アライメント情報を変更してレイアウトを更新します
	 * @param alignment アライメント
	 */
	public void changeLabelAlign(int alignment) {
		mLayout.changeAlignPatternLayout(alignment);
	}

	/**
	 * オブジェクトのアライメント情報を変更してレイアウトを更新します
	 * @param object 対象オブジェクト
	 * @param alignment アライメント
	 */
	public void changeObjectAlign(LBXObjectBase object, int alignment) {
		mLayout.changeAlignPatternLayout(object, alignment);
	}

	/**
	 * [デバイス連携対応]選択オブジェクトがリンクオブジェクトかどうかを判定
	 * @param object	選択オブジェクト
	 * @return リンクオブジェクトまたはnull(true)、非リンクオブジェクト(false)
	 */
	public boolean isLinkObject(LBXObjectBase object) {
    	// nullまたはリンクステータスがnone以外の場合
    	return object == null || LBXObjectExtendMethod.getlinkStatus(object).equals(LinkStatus.NONE.name()) == false;
	}

	/**
	 * [デバイス連携対応]選択オブジェクトがリンクされている場合のParentオブジェクトを取得する
	 * Childの場合は、Parentオブジェクトを、Parentの場合は自分自身を取得する
	 * @param object 選択オブジェクト
	 * @return　Parentオブジェクト
	 */
	public LBXObjectBase getParentObject(LBXObjectBase object) {
		// NONE gives null and PARENT gives the object itself. Any other status counts as a child:
		// the first PARENT under the same link id is returned, or null if there is none.
		if (LBXObjectExtendMethod.getlinkStatus(object).equals(LinkStatus.NONE.name())) {
			// linkObjectじゃない
			return null;
		} else 	if (LBXObjectExtendMethod.getlinkStatus(object).equals(LinkStatus.PARENT.name())) {
			// このオブジェクトがparent
			return object;
		} else {
			// このオブジェクトがChild
			String linkId = LBXObjectExtendMethod.getlinkID(object);
			for (LBXObjectBase obj : mLbx.getLinkObjectList(linkId)) {
				if (LBXObjectExtendMethod.getlinkStatus(obj).equals(LinkStatus.PARENT.name())) {
					return obj;
				}
			}
			// ないはずな処理
			return null;
		}
	}

	/**
	 * [デバイス連携対応] ChildのオブジェクトにParentオブジェクトのデータを上書きする
	 * @param object　Parentオブジェクト
	 */
	public void updateLinkObjectData(LBXObjectBase object) {
		// Propagates only from a PARENT and only to CHILD entries under its link id; only Text and
		// Symbol sources copy anything.
		if (object != null && LBXObjectExtendMethod.getlinkStatus(object).equals(LinkStatus.PARENT.name())) {
			String linkId = LBXObjectExtendMethod.getlinkID(object);
			for (LBXObjectBase obj : mLbx.getLinkObjectList(linkId)) {
				if (LBXObjectExtendMethod.getlinkStatus(obj).equals(LinkStatus.CHILD.name())) {
					if (object.getObjectType().equals(LBXObjectType.Text)) {
						obj.updateTextLinkObjectData(object);
					} else if (object.getObjectType().equals(LBXObjectType.Symbol)) {
						LBXObjectExtendMethod.updateSymbolLinkObjectData(obj, object);
					}
				}
			}
		}
	}

	/**
	 * [デバイス連携対応] ChildのオブジェクトにParentオブジェクトのプロパティを上書きする
	 * @param object　Parentオブジェクト
	 */
	public void updateLinkObjectProperties(LBXObjectBase object) {
		// Same selection as updateLinkObjectData, but copies properties instead of data.
		if (object != null && LBXObjectExtendMethod.getlinkStatus(object).equals(LinkStatus.PARENT.name())) {
			String linkId = LBXObjectExtendMethod.getlinkID(object);
			for (LBXObjectBase obj : mLbx.getLinkObjectList(linkId)) {
				if (LBXObjectExtendMethod.getlinkStatus(obj).equals(LinkStatus.CHILD.name())) {
					if (object.getObjectType().equals(LBXObjectType.Text)) {
						obj.updateTextLinkObjectProperties(object);
					} else if (object.getObjectType().equals(LBXObjectType.Symbol)) {
						LBXObjectExtendMethod.updateSymbolLinkObjectProperties(obj, object);
					}
				}
			}
		}
	}

	/**
	 * [デバイス連携対応] リンクステータス
	 */
	public static enum LinkStatus {
		/**
		 * Statuses are matched through name() against the stored string, so renaming a constant
		 * changes what matches.
		 */
		NONE,
		PARENT,
		CHILD,
	}

	/**
	 * オブジェクト追加方向（前or後ろ）
	 */
	public static enum AddDirection {
		BEHIND,
		INFRONT,
	}

	static final int PAD = 0;
	/**
	 * The layout strategy fixed at construction; it supplies the draw rectangle and start
	 * positions used by the add methods.
	 */
	AutoLayout	mLayout;
	LBXFileWrapper mLbx;

	/**
	 * LANDSCAPE and PORTRAIT are also written as frame direction strings by addFrame.
	 */
	public static final String LANDSCAPE 	= "landscape";
	public static final String PORTRAIT 	= "portrait";
	public static final String FIX        	= "fix";
	public static final int LEFT			= 0;
	public static final int CENTER_HORIZONTAL = 1;
	public static final int RIGHT			= 2;
	public static final int TOP				= 3;
	public static final int CENTER_VERTICAL			= 4;
	public static final int BOTTOM			= 5;
}
