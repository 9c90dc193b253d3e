/*
 * Represents an image element of a label document. It keeps the picture's file name, crop
 * rectangle, crop flag, magnification and transparency key in the element's tag list, and it
 * copies a chosen picture into the device folder. Loading goes through updateImage, which decodes
 * the file with a growing sample size until memory suffices, scales it to the element's rectangle
 * and rebuilds a dithered two-colour bitmap. drawObject then recolours that bitmap into a cache
 * for the requested ink and label colours and draws it fitted and centred in the rectangle. mScale
 * links these steps: it records how many file pixels one stored pixel covers, and crop rectangles
 * are divided by it before drawing.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamImage.CImageParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 画像オブジェクト
 *
 */
public class CImage extends CObject {
	//--------------------------------------------------
	// 定数
	//--------------------------------------------------
	/** 最小オリジナルサイズ(横 or 縦) *2.469mm以上か */
	static public final float MIN_IMAGE_SIZE_MM = 2.469f;
	/** デフォルトの倍率 */
	private final float MIN_SCALE = 1.0f;
	/**
	 * Magnification is accepted only when 0 < m <= 1. Anything else, including an empty string, is
	 * replaced by the default, so "0.5" is kept while "0" or "1.5" become "1.0".
	 */
	public final static float DEFAULT_IMAGE_MAGNIFICATION = 1;
	public final static float MAX_IMAGE_MAGNIFICATION = 1;
	public final static float MIN_IMAGE_MAGNIFICATION = 0;

	/** 画像パラメータ */
	private CImageParam mImageParam = new CImageParam();

	// -----------------------------------------------------
	// 変数
	// -----------------------------------------------------
	private Bitmap mBitmap;          // 元ビットマップ
	/**
	 * Dithered copy of mBitmap that holds only opaque black, opaque white or fully clear pixels.
	 * drawObject recolours it into mCasheBitmap, and that cache is discarded whenever this bitmap
	 * is rebuilt.
	 */
	private Bitmap mHalftoneBitmap;  // 点マップ

	/** 点マップ文字色 */
	private int mObjColor = Color.BLACK;
	/** 点マップラベル色 */
	private int mLabelColor = Color.WHITE;

	/** CacheImage */
	private Bitmap mCasheBitmap;

	/**
	 * Starts true so the first updateImage builds the dithered bitmap. setImage sets it again, so
	 * a new picture forces a rebuild even when mScale comes out unchanged.
	 */
	private boolean mImageChanged = true;

	// 計算用のデータ
	/** 画像の伸張倍率 (論理座標/Pt座標) */
	float mScale;

	/*
	 * コンストラクタ
	 *
	 */
	public CImage() {
		// ObjTypeの設定
		mObjectType = ObjectType.Image;
	}

	/**
	 * 画像を設定する
	 *
	 * @param path 設定画像パス
	 * @return 処理結果 true : 成功 false : 失敗
	 */
	public boolean setImage(String path) {
		// 引き数パスにファイルが存在するかをチェック
		if (new File(path).exists()==false) return false;

		// 変更先に同じファイル名があった場合は削除
		CDeviceInfo di = new CDeviceInfo();
		// The copy target keeps the element's current file name inside the device folder. If the
		// caller passes that very path, the file is already in place, so nothing is copied or
		// reloaded and the method reports success.
		String destFilePath = di.getFolderPath() + getFileName();
		// もし、移動元と移動先のファイルパスが同じなら、コピーをしない。
		if (path.equals(destFilePath)) {
			return true;
		}
		else {
			// 変更先に同じファイルがある場合は、ファイルを消す
			File destFile = new File(destFilePath);
			// The file under the old name is removed before the new name is chosen, so a picture
			// with a different extension does not sit beside the previous copy.
			if (destFile.exists()) {
				destFile.delete();
			}
		}

		// 新しいファイルの拡張子に合わせてファイル名を変更
		String strFileName = getFileName();		// 現在の名前を取得
		// The new name keeps the current base name and takes the extension of the picture being
		// set: current "Image1.bmp" and path "/x/photo.png" give "Image1.png". Both names need a
		// dot, because lastIndexOf returns -1 without one and substring then throws.
		String strNewPath = path.substring(path.lastIndexOf('/', path.length()) + 1);	// 新しいパスからファイル名を取得
		String newFileName = strFileName.substring(0, strFileName.lastIndexOf('.'));			// 現在の名前から拡張子を除く
		newFileName = newFileName + strNewPath.substring(strNewPath.lastIndexOf('.'), strNewPath.length());
		setFileName(newFileName);	// 新しいファイル名を設定
		// コピー実行
		if (!copyFile(path, di.getFolderPath() + newFileName))	return false;

		// Cropフラグを無効にする
		setCropFlag(false);

		// Marking the image changed makes the following updateImage rebuild the dithered bitmap
		// and drop the colour cache, even if the scale stays the same.
		mImageChanged = true;

		// 画像を更新する
		updateImage();

		return true;
	}

	/**
	 * ファイルをコピーする
	 *
	 * @param srFile コピー元
	 * @param dtFile コピー先
	 * @return 処理結果 true:成功, false:失敗
	 */
	private boolean copyFile(String srFile, String dtFile){

		// Copies in 4096-byte chunks. A missing source, an unwritable target or any read or write
		// error returns false.
		File of = new File(srFile);
		File cf = new File(dtFile);
	    try {
	        InputStream in = new FileInputStream(of);
	        OutputStream out = new FileOutputStream(cf);

	        // Transfer bytes from in to out
	        byte[] buf = new byte[4096];
	        int len;
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
	        in.close();
	        out.close();
	    }
	    catch (FileNotFoundException ex){
	        return false;
	    }
	    catch (IOException e) {
	    	return false;
	    }
	    return true;
	  }

	/**
	 * クリッピング領域サイズをPt座標系で取得する
	 *
	 * @return クリッピング領域サイズ(Pt座標系)
	 */
	public Rect getCropRectPt() {
		RectF rect=new RectF();

		// タグの値をPtに変換
		CTag tag = CTag.getTagByName(mTagList, "image:trimming");
		// Each trimming attribute is converted by mDi.getValue and multiplied by 10, and width and
		// height are added to the origin to give right and bottom. Without the tag the result is
		// the empty rectangle 0,0,0,0.
		if (tag !=null ) {
			rect.left   = mDi.getValue(tag.getAttributeValue("trimOrgX")) * 10;
			rect.top    = mDi.getValue(tag.getAttributeValue("trimOrgY")) * 10;
			rect.right  = rect.left + mDi.getValue(tag.getAttributeValue("trimOrgWidth")) * 10;
			rect.bottom = rect.top + mDi.getValue(tag.getAttributeValue("trimOrgHeight")) * 10;
		}

		Rect r = new Rect();
		// round takes the nearest integer for each edge, so 12.4 becomes 12 and 12.5 becomes 13.
		rect.round(r);
		return r;
	}

	/**
	 * クリッピング領域サイズを設定する
	 *
	 * @param rect クリッピング領域サイズ(Pt座標系)
	 */
	public void setCropRect(RectF rect) {
		// trimming の有効化
		setCropFlag(true);

		// The flag is written first, which may also update an old version. pixToPtForCrop returns
		// four strings, used in order as origin x, origin y, width and height. If the trimming tag
		// is missing, no values are stored.
		String[] data = mDi.pixToPtForCrop(rect);

		CTag tag = CTag.getTagByName(mTagList, "image:trimming");
		if (tag !=null ) {
			tag.setAttributeValue("trimOrgX", data[0]);
			tag.setAttributeValue("trimOrgY", data[1]);
			tag.setAttributeValue("trimOrgWidth", data[2]);
			tag.setAttributeValue("trimOrgHeight", data[3]);
		}
	}

	/**
	 * ファイル名を取得する
	 *
	 * @return ファイル名
	 */
	public String getFileName() {
		String result = "";

		CTag tag = CTag.getTagByName(mTagList, "image:imageStyle");
		if (tag !=null) {
			// Returns an empty string when the style tag is missing, so paths built from it reduce
			// to the bare folder path.
			result = tag.getAttributeValue("fileName");
		}
		return result;
	}

	/**
	 * ファイル名を設定する
	 *
	 * @param strPtmlFile ファイル名
	 */
	public void setFileName(String strPtmlFile) {
		CTag tag = CTag.getTagByName(mTagList, "image:imageStyle");
		if (tag !=null) {
			tag.setAttributeValue("fileName", strPtmlFile);
		}
	}

	/**
	 * クロップフラグを取得する
	 *
	 * @return クロップフラグ
	 */
	public boolean getCropFlag() {
		boolean result = false;

		CTag tag = CTag.getTagByName(mTagList, "image:trimming");
		if (tag !=null) {
			// Boolean.parseBoolean is true only for "true" in any case; a missing or other value
			// reads as false.
			result=Boolean.parseBoolean(tag.getAttributeValue("flag"));
		}

		// 古いバージョンのデータの場合は、必ず無効にする
		if ( isOldVersion() ) {
			// Old data always reports no crop, whatever the stored flag says. The stored flag is
			// honoured only once setCropFlag has rewritten the version.
			result=false;
		}
		return result;
	}

	/**
	 * クロップフラグを設定する
	 *
	 * @param bCrop クロップフラグ
	 */
	public void setCropFlag(boolean bCrop) {
		CTag tag = CTag.getTagByName(mTagList, "image:trimming");
		if (tag !=null) {
			tag.setAttributeValue("flag", Boolean.toString(bCrop));
		}
		// 古いバージョンのデータの場合は、
		// Cropフラグを書くタイミングでバージョンを更新する
		if ( isOldVersion() ) {
			// The version string is replaced with one that lacks the marker isOldVersion searches
			// for, so later getCropFlag calls can return the stored value instead of false.
			updateVersion();
		}
	}

	/**
	 * 画像の縮小率を取得する
	 *
	 * @return 画像の縮小率
	 */
	public String getImageMagnification()
	{
		String strMagnification = "";

		CTag tag = CTag.getTagByName(mTagList, "image:imageStyle");
		if (tag != null)
		{
			strMagnification = tag.getAttributeValue("magnification");
		}

		// An empty or out-of-range stored value is reported as the default "1.0". A non-numeric
		// value makes Float.valueOf throw NumberFormatException.
		if(strMagnification.equals("") || Float.valueOf(strMagnification) <= MIN_IMAGE_MAGNIFICATION || Float.valueOf(strMagnification) > MAX_IMAGE_MAGNIFICATION)
		{
			strMagnification = String.valueOf(DEFAULT_IMAGE_MAGNIFICATION);
		}

		return strMagnification;
	}

	/**
	 * 画像の縮小率を設定する
	 *
	 * @param strMagnification 画像の縮小率
	 */
	public void setImageMagnification(String strMagnification)
	{
		CTag tag = CTag.getTagByName(mTagList, "image:imageStyle");
		if (tag != null)
		{
			// attributeがなかったら作成する。
			if(tag.existAttribute("magnification") == false) {
				// The attribute is created with the default first, so the setAttributeValue calls
				// below have an attribute to update.
				tag.addAttribute("magnification", String.valueOf(DEFAULT_IMAGE_MAGNIFICATION));
			}
			if(strMagnification.equals("") || Float.valueOf(strMagnification) <= MIN_IMAGE_MAGNIFICATION || Float.valueOf(strMagnification) > MAX_IMAGE_MAGNIFICATION)
			{
				tag.setAttributeValue("magnification", String.valueOf(DEFAULT_IMAGE_MAGNIFICATION));
			}
			else{
				tag.setAttributeValue("magnification", strMagnification);
			}
		}
	}
	/**
	 * オリジナルサイズを取得する
	 *
	 * @return 指定ディレクトリ内の画像ファイルの縦、横サイズ
	 */
	public RectF  getOrgImageRect() {
		RectF rect = new RectF(0, 0, 0, 0);
		// With no loaded bitmap, only the file header is read (inJustDecodeBounds), which gives
		// the file's own size without allocating pixels, and a missing file returns null. Once a
		// bitmap is loaded, the size of mBitmap is returned instead. updateImage has already
		// scaled that bitmap to the element's rectangle, so the two branches can differ for the
		// same file.
		if(mBitmap == null) {
			// フォルダ
			String msFolderPath  = new CDeviceInfo().getFolderPath();
			// 画像ファイルのフルパス
			String strFullName = msFolderPath + getFileName();

			// オリジナルファイルの存在チェック
			if (!existsFile()) return null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strFullName, options);

			rect.right = rect.left + options.outWidth;
			rect.bottom = rect.top + options.outHeight;
		}else {
			rect.right = rect.left + mBitmap.getWidth();
			rect.bottom = rect.top + mBitmap.getHeight();
		}
		return rect;
	}

	/**
	 * オリジナルサイズを取得する
	 *
	 * @return 指定ディレクトリ内の画像ファイルの縦、横サイズ
	 */
	public RectF  getOrgImageRectPt() {
		RectF rect = getOrgImageRect();
		// A missing file gives null, which is passed on without conversion.
		if ( rect == null) return null;
		// Pt単位に変換
		return mDi.toPtRect(rect);
	}


	/**
	 * オリジナルファイルの存在チェック
	 *
	 * @return 処理結果
	 */
	private boolean existsFile() {
		String msFolderPath  = new CDeviceInfo().getFolderPath();
		// 画像ファイルのフルパス
		String strFullName = msFolderPath + getFileName();

		File pfFile = new File(strFullName);

		Boolean bExist=pfFile.exists();
		if (!bExist) return false;
		return true;
	}

	/**
	 * ライブラリのバージョンが古いか？
	 *
	 * @return 処理結果
	 */
	private boolean isOldVersion()
	{
		// Old data is recognised by a marker substring in the library version held by mDi.
		return mDi.getLibraryVersion().indexOf("P-touch Editor") !=-1;	// 古い
	}

	/**
	 * BrotherLBXFormatterのバージョンが古い場合の処理
	 *
	 */
	private void updateVersion() {
		mDi.setLibraryVersion("BrotherLbxLibrary For Android Ver.1.0.1");
	}
	/**
	 * ビットマップ画像に変換する
	 *
	 * @param strName ファイルパス
	 * @return ビットマップ
	 */
	private Bitmap fileToBitmap(String strName) {
		Bitmap result;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;

		// 色数を減らすために、これを設定する
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// mScale doubles as the sample size. Decoding starts at 1, and each OutOfMemoryError
		// raises the size by one. A file that fails at 1 and fits at 2 loads at half width and
		// height and leaves mScale at 2.
		mScale = MIN_SCALE;
		while(true)
		{
			try
			{
				options.inSampleSize = (int)mScale;
				result = BitmapFactory.decodeFile(strName, options);
				break;
			}
			catch(OutOfMemoryError E )
			{
				mScale += MIN_SCALE;
			}
		}
		return result;
	}


	/**
	 * 画像のタグを設定(画像に合わせた拡大縮小にする)
	 *
	 * @param	ImageBounds		画像の大きさ
	 * @param	LabelBounds	検索領域
	 */
	private RectF fitImageWithLabel(Rect ImageBounds, RectF LabelBounds) {

		RectF rect ;

		float ImageWidth;
		float ImageHeight;
		float ImageScale;
		int fit;

		// The smaller of the two label/image ratios becomes the scale, so the whole image fits
		// inside the label rectangle with its aspect kept. Example: label 100x50 and image 40x40
		// give ratios 2.5 and 1.25. Height wins with scale 1.25, the image becomes 50x50, and it
		// is moved right by half of the 50 spare, that is 25.
		ImageWidth = ImageBounds.width();
		ImageHeight = ImageBounds.height();

		// 画像の拡大か縮小かを決定
		if ( ( LabelBounds.width() / ImageWidth ) >= ( LabelBounds.height() / ImageHeight ) ) {
			//縦で　fit
			ImageScale = LabelBounds.height() / ImageHeight;
			fit = 0;
		} else {
			//横で　fit
			ImageScale = LabelBounds.width() / ImageWidth;
			fit = 1;
		}

		// 位置を決める
		rect = new RectF();
		// The result starts at the label's top left corner and is then centred along whichever
		// axis has space left over.
		rect.left = LabelBounds.left;
		rect.top = LabelBounds.top;
		rect.right = rect.left + ImageWidth * ImageScale;
		rect.bottom = rect.top + ImageHeight * ImageScale;

		// When fitting by width, vertical space remains, so the image is shifted down by half of
		// spareHeight; otherwise it is shifted right by half of spareWidth.
		float spareHeight =  (LabelBounds.height() - rect.height()) ;
		float spareWidth =  (LabelBounds.width() - rect.width()) ;


		// 位置のオフセットを求める
		if ( fit != 0 ) {
			rect.top += spareHeight/2;
			rect.bottom += spareHeight/2;
		} else {
			rect.left += spareWidth/2;
			rect.right += spareWidth/2;
		}

		return rect;
	}


	/**
	 * 画像を描画する
	 *
	 * @param canvas キャンバス
	 * @param scale 拡大縮小
	 * @param bPreview プレビューフラグ
	 * @return 画像描画処理 true:描画成功, false:描画失敗
	 */
	@Override
	public boolean drawObject(Canvas canvas, float scale, int ObjColor, int LabelColor, boolean bPreview) {
		// The overloads fill in defaults and pass down: print dpi from mDi for both axes, black
		// ink on a white label, and the device folder from CDeviceInfo. Each chain ends in the
		// seven-argument version.
		PointF dpi = new PointF(mDi.getPrintDpi(),mDi.getPrintDpi());

		return drawObject(canvas, scale, ObjColor, LabelColor, bPreview, dpi);
	}
	@Override
	public boolean drawObject(Canvas canvas, float scale,  boolean bPreview) {
		PointF dpi = new PointF(mDi.getPrintDpi(),mDi.getPrintDpi());

		return drawObject(canvas, scale, Color.BLACK, Color.WHITE, bPreview, dpi);
	}

	/**
	 * 画像を描画する
	 * @param canvas キャンバス
	 * @param scale 拡大縮小
	 * @param bPreview プレビューフラグ
	 * @param FolderPath フォルダーパス
	 * @return 画像描画処理 true:描画成功, false:描画失敗
	 */
	@Override
	public boolean drawObject(Canvas canvas, float scale, int ObjColor, int LabelColor, boolean bPreview, String FolderPath) {
		PointF dpi = new PointF(mDi.getPrintDpi(),mDi.getPrintDpi());

		return drawObject(canvas, scale, ObjColor, LabelColor, bPreview, FolderPath, dpi);
	}

	/**
	 * 画像を描画する
	 * @param canvas キャンバス
	 * @param scale 拡大縮小
	 * @param dpi DPI設定
	 * @param bPreview プレビューフラグ
	 * @return 画像描画処理 true:描画成功, false:描画失敗
	 */
	@Override
	public boolean drawObject(Canvas canvas, float scale, int ObjColor, int LabelColor, boolean bPreview, PointF dpi) {
		// フォルダ
		CDeviceInfo mdi = new CDeviceInfo();
		String msFolderPath  = mdi.getFolderPath();

		return drawObject(canvas, scale, ObjColor, LabelColor, bPreview, msFolderPath, dpi);
	}

	/**
	 * 画像を描画する
	 * @param canvas キャンバス
	 * @param scale 拡大縮小
	 * @param dpi DPI設定
	 * @param ObjColor オブジェクト色
	 * @param LabelColor ラベル色
	 * @return 画像描画処理 true:描画成功, false:描画失敗
	 */
	@Override
	public boolean drawObject(Canvas canvas, float scale, int ObjColor, int LabelColor, boolean bPreview, String strFolderPath, PointF dpi) {

		// The picture is loaded on the first draw. A missing file or a failed decode makes the
		// draw return false without touching the canvas.
		if (mBitmap == null) {
			// ファイルのフルパスを作成
			String strFullName = strFolderPath + getFileName();

			File pcFile = new File(strFullName);
			// ファイルが存在しなければ処理しない
			if (!pcFile.exists()) {
				return false;
			}

			updateImage(strFolderPath);
			if (mBitmap == null) {
				return false;
			}
		}
		RectF DrawRectF = getRect();

		// The source rectangle defaults to the whole stored bitmap.
		Rect rCrop = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

        // Both branches fit the source, cropped or not, into the element's rectangle. Before
        // fitting, getDrawingImageRect swaps the source's width and height for 90 and 270 degrees.
        if (getCropFlag())
        {
            rCrop = getCropRectPt();
            
            // The crop values are divided by mScale, the factor by which the stored bitmap was
            // reduced from the file, so they select pixels in mBitmap. With mScale 10, a crop edge
            // at 400 lands at 40.
            rCrop.left = (int)(rCrop.left / mScale);
            rCrop.right = (int)(rCrop.right / mScale);
            rCrop.top = (int)(rCrop.top / mScale);
            rCrop.bottom= (int)(rCrop.bottom / mScale);
             
             
            DrawRectF = fitImageWithLabel(getDrawingImageRect(rCrop), DrawRectF);
        } else {
            DrawRectF = fitImageWithLabel(getDrawingImageRect(rCrop), DrawRectF);
        }

		// ＊＊＊＊タグから特別なオブジェクトの描画処理＊＊＊＊
		// ここで「画像だけ回転処理」を行う
		float fAngle = getAngle();

		// For a nonzero angle the canvas is rotated and the element's rectangle is temporarily
		// replaced by its rotated form. It is converted back with beforeRotation after
		// canvas.restore, so save, restore and that final step must stay paired.
		canvas.save();
		if (fAngle != 0)	{
			canvas.rotate(fAngle);
			setRect(afterRotation(DrawRectF));
		}

		int width = mHalftoneBitmap.getWidth();
		int height = mHalftoneBitmap.getHeight();

		// The recoloured cache is rebuilt only when updateImage has dropped it or the requested
		// colours differ from those already in it. mObjColor and mLabelColor record the colours
		// the cache currently holds.
		if (mCasheBitmap == null || ObjColor != mObjColor || LabelColor != mLabelColor ) {
			// Bitmapを作成
			if (mCasheBitmap == null) {
				mCasheBitmap =
						Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			int[] pixels = new int[width * height];
			mHalftoneBitmap.getPixels(
					pixels, 0, width, 0, 0, width, height);


			// 色を変える
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {

					int pos = x + y * width;

					// Only exact opaque black becomes ink. Opaque white, fully clear pixels and
					// any other value take the label colour, so clear areas are painted in the
					// label colour rather than left empty.
					if (pixels[pos] == Color.BLACK) {
						pixels[pos] = ObjColor;
					} else {
						pixels[pos] = LabelColor;
					}
				}
			}

			mCasheBitmap.eraseColor(Color.argb(0, 0, 0, 0));
			mCasheBitmap.setPixels(
					pixels, 0, width, 0, 0, width, height);

			mObjColor = ObjColor;
			mLabelColor = LabelColor;
		}
		// 大きさを変更してから描画

		// mScale変更量を考慮し、実際のサイズを表現させないといけない
		canvas.drawBitmap(
				mCasheBitmap, rCrop, afterRotation(byMag(DrawRectF, scale, scale)), null);

		canvas.restore();

		if (fAngle != 0)
		{
			setRect(beforeRotation(getRect()));
		}

		return true;
	}

	private Rect getDrawingImageRect(Rect rCrop) {		
		// Only exactly 90 or 270 degrees swap width and height, keeping the top left corner: crop
		// 0,0,300,100 at 90 degrees becomes 0,0,100,300. Other angles return the given rectangle
		// itself, not a copy.
		if (Float.compare(getAngle(), 90.0f) == 0 ||
			Float.compare(getAngle(), 270.0f) == 0) {
			Rect r = new Rect(rCrop);			 
			r.bottom = rCrop.top + rCrop.width();
			r.right = rCrop.left + rCrop.height();
			return r;
		}

		return rCrop; 		
	}

	/**
	 * 角度を設定する
	 *
	 * @param angle 角度
	 */
	@Override
	public void setAngle(String angle) {
		super.setAngle(angle);

		// After the base class stores the angle, a quarter turn swaps the element's width and
		// height about its top left corner.
		if ("90".equals(angle) || "270".equals(angle)) {
			RectF r = getRect();
			RectF r2 = new RectF(r);
			r2.bottom = r2.top + r.width();
			r2.right = r2.left + r.height();
			setRect(r2);
		}
	}
	
	/**
	 * オブジェクトタグリストを作成する
	 *
	 * @return オブジェクトタグのリスト
	 */
	@Override
	public ArrayList<CTag> makeObjectTagList() {
		// Tag generation, node name, node number and object name all come from mImageParam, not
		// from mTagList.
		return mImageParam.makeImageTagList();
	}

	/**
	 * オブジェクト開始ノード名を取得する
	 *
	 * @return オブジェクト開始ノード名
	 */
	@Override
	public String getObjectStartNodeName() { return mImageParam.getObjectStartNodeName(); }

	/**
	 * オブジェクトノード番号 を取得する
	 *
	 * @return オブジェクトノード番号
	 */
	@Override
	public int getObjectNodeNum() { return mImageParam.getObjectNodeNum(); }

	/**
	 * オブジェクトパラメータ名 を設定する
	 *
	 * @param objectName オブジェクトパラメータ名
	 */
	@Override
	public void setObjectParamName(String objectName) { mImageParam.setObjectName(objectName); }

	/**
	 * 追加オブジェクトのパラメータを設定する
	 *
	 * @param rect 矩形
	 */
	public void setAddObjectParam(RectF rect, String strPtmlFile, boolean bCropFlag, int num ) {
		// Rectを設定する
		mImageParam.setRect(rect);
		// ファイル名を設定する
		mImageParam.setFilePath(strPtmlFile);
		// Cropフラグを設定する
		mImageParam.setCropFlag(bCropFlag);
		// オブジェクトパラメータ名を設定する
		mImageParam.setObjectName("Image" + String.valueOf(num));
	}
	
	/**
	 * 画像を更新する
	 *
	 * @param strPath フォルダパス
	 */
	private void updateImage(String strPath) {

		RectF DrawRectF = getRect();

		if(mBitmap!=null){
			mBitmap.recycle();
			mBitmap = null;
		}

		// 画像ファイルのフルパス
		String strFullName = strPath + getFileName();
		// The order of steps matters. The old bitmap is freed, then the file is decoded, which
		// resets mScale to the sample size, then the result is scaled. The mScale from before the
		// reload is kept in scale so a change can trigger a rebuild of the dithered bitmap.
		float scale = mScale;
		Bitmap bmp = fileToBitmap(strFullName);
		if (bmp == null )
			return;

		DrawRectF = afterRotation(DrawRectF);	// 回転を考慮した矩形を取得

		float dwidth  = bmp.getWidth()  - DrawRectF.width();
		float dheight = bmp.getHeight() - DrawRectF.height();

		float ww = 0;
		// The axis whose size exceeds the rotated rectangle by more decides the ratio ww, and a
		// tie goes to width. Example: a 2000x1000 decode into a 200x50 rectangle gives excesses
		// 1800 and 950, so width decides. ww is 10, the bitmap becomes 200x100, and mScale goes
		// from 1 to 10.
		if (dwidth<dheight) {
			ww = bmp.getHeight() / DrawRectF.height(); // 縦がフィットしている

		}else {
			ww =  bmp.getWidth() / DrawRectF.width(); // 横がフィットしている
		}

		if (ww != 1) {
			mBitmap = Bitmap.createScaledBitmap(bmp,
					(int)(bmp.getWidth()/ww),
					(int)(bmp.getHeight()/ww), false);

			// createScaledBitmap can return the same object, so the source is recycled only when a
			// new bitmap was made; otherwise mBitmap itself would be freed.
			if (mBitmap != bmp) {
				bmp.recycle();
			}
		} else {
			mBitmap = bmp;
		}

		mScale *= ww;

		// The dithered bitmap and the colour cache are rebuilt only for a new picture or a changed
		// mScale. Otherwise the previous dither is reused, and the transparency settings are read
		// again only on a rebuild.
		if (mImageChanged == true || scale != mScale) {
			// 再作成
			if(mHalftoneBitmap != null) {
				mHalftoneBitmap.recycle();
				mHalftoneBitmap = null;
			}
			if(mCasheBitmap != null) {
				mCasheBitmap.recycle();
				mCasheBitmap = null;
			}

			int width = mBitmap.getWidth();
			int  height = mBitmap.getHeight();

			// Transparency is applied before dithering. A keyed-out pixel is 0, and it comes out
			// of either dither branch as 0, so it stays clear.
			int []pixels = makeTransparentImage(width, height);

			makeHalftoneImage(pixels, width, height);

			// Bitmapを作成
			mHalftoneBitmap =
					Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				mHalftoneBitmap.eraseColor(Color.argb(0, 0, 0, 0));
				mHalftoneBitmap.setPixels(
						pixels, 0, width, 0, 0, width, height);


			mImageChanged = false;
		}

		return;
	}
	public void updateImage() {
		// フォルダ
		String strFolderPath  = new CDeviceInfo().getFolderPath();
		updateImage(strFolderPath) ;
	}

	
	/**
	 * 透過色を適用する
	 *
	 * @param width 幅
	 * @param height 高さ
	 * @return 透過処理したピクセル配列
	 */
	private int[] makeTransparentImage(int width, int height) {
		Boolean bFlag = false;
		int dwColor = Color.WHITE;

		// Without the transparent tag, nothing is keyed out. The stored colour is read with
		// Integer.decode, which accepts decimal, 0x, # and leading-zero octal forms. 0xFF000000 is
		// then added as opaque alpha, so "0xFFFFFF" becomes 0xFFFFFFFF. A malformed colour makes
		// decode throw.
		CTag tag = CTag.getTagByName(mTagList, "image:transparent");
		if (tag !=null ) {
			bFlag =Boolean.parseBoolean(tag.getAttributeValue("flag"));
			tag.getAttributeValue("color");

			dwColor = Integer.decode(tag.getAttributeValue("color"));
			dwColor = dwColor + 0xFF000000;
		}

		 int[] pixels = new int[width * height];
         mBitmap.getPixels(
    		pixels, 0, width, 0, 0, width, height);

         // Every pixel equal to the key colour, alpha included, becomes 0, which is fully clear.
         if( bFlag )
         {
        	 for( int nCountY = 0 ;nCountY < height;nCountY++ )
        	 {
        		 for( int nCountX = 0 ;nCountX < width;nCountX++ )
        		 {
        			 if( dwColor == pixels[ nCountX + nCountY *width ] )
        			 {
        				 pixels[ nCountX + nCountY *width ] = 0;
        			 }
        		 }
        	 }
         }
         return pixels;
	}

	/**
	 * 点マップ画像を設定する
	 *
	 * @param pixels ピクセル配列
	 * @param width 幅
	 * @param height 高さ
	 */
	private void makeHalftoneImage(int[] pixels, int width, int height) {
		double nTemp;
        // Three error rows are kept, each padded by two slots on either side so the five-wide
        // window stays inside the array; slot j+2 belongs to pixel j. After each swap, pThis holds
        // the row two above, pLast the row above, and pNext the current row, which reuses the
        // oldest buffer.
        double pNext[] = new double [ width + (4) ];
        double pLast[] = new double [ width + (4) ];
        double pThis[] = new double [ width + (4) ];
        double pSwap[];

		// Jarvis-Judice-Ninke の誤差拡散係数（2行前、1行前、現在行の順）
		double  matrix[] = {
				1/48.0,         3/48.0,         5/48.0,         3/48.0,         1/48.0,
				3/48.0,         5/48.0,         7/48.0,         5/48.0,         3/48.0,
				5/48.0,         7/48.0,         0,              0,              0
		};
		for (int i = 0; i < width+4; i++) {
			pNext[i] = 0;
			pLast[i] = 0;
		}
          /**
         * 注目点の位置
         */
        int left_ptr = 0;
        /**
         * 二次元行列の位置
         */
        int mat_ptr = 0;

        int Rval, Gval, Bval;
        int Transparence;
        int nGrayVal;
        // Each row first rotates the buffers, and only pNext[2] is reset. That is enough because
        // pixel j assigns slot j+3 before the next pixel adds to it, and slots 0, 1 and width+3
        // are never written, so they stay zero.
        for (int i = 0; i < height; i++) {
            //   配列ポインタの位置入替え
            pSwap = pThis;
            pThis = pLast;
            pLast = pNext;
            pNext = pSwap;

            //   注目点の誤差を0で初期化
            pNext[2] = 0;

            //注目点の座標を設定する
            left_ptr = 0;
            //行列開始位置を設定する
            mat_ptr = 0;

            //   横方向に走査しながら濃度を確定していく
            for (int j = 0; j < width; j++,left_ptr++) {
                //誤差拡散開始
                nTemp =
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         pThis[left_ptr]* matrix[mat_ptr]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pThis[left_ptr+1] * matrix[mat_ptr+1]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pThis[left_ptr+2] * matrix[mat_ptr+2]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pThis[left_ptr+3] * matrix[mat_ptr+3]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pThis[left_ptr+4] * matrix[mat_ptr+4]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pLast[left_ptr]   * matrix[mat_ptr+5]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pLast[left_ptr+1] * matrix[mat_ptr+6]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pLast[left_ptr+2] * matrix[mat_ptr+7]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pLast[left_ptr+3] * matrix[mat_ptr+8]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pLast[left_ptr+4] * matrix[mat_ptr+9]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pNext[left_ptr] * matrix[mat_ptr+10]
                         /* ↓拡散行列の要素に左から順に参照ができる二次元配列*/
                         + pNext[left_ptr+1] * matrix[mat_ptr+11];
				// nTemp now holds the error gathered from the window: five weights from two rows
				// up, five from the row above and two from the left on the current row, summing to
				// 48/48. left_ptr equals j, so this reads the current pixel.
				int cl = pixels[left_ptr + i * width];

				Transparence = (cl >> 24) & 0xff;
				Rval = (cl >> 16) & 0xff;
				Gval = (cl >> 8) & 0xff;
				Bval = cl & 0xff;

				//近似グレイ
				nGrayVal = ( ( Rval * 77 ) + ( Gval * 150 ) + ( Bval * 29 ) ) >> 8 ;
				nTemp += nGrayVal;
				if (nGrayVal !=0 || nTemp !=0) {
					nTemp += 0;
				}


				// Grey plus carried error below 128 prints a dot, and the remaining error is
				// halved before being passed on. Example: grey 100 with no carried error becomes
				// black and passes 50. Grey 200 becomes white and passes (200 - 255)/2 = -27.5.
				if( nTemp < 128 )
				{
					/* もし近似濃度が128以内なら黒としてよいから白は0 */
					Rval=Gval=Bval=0;

					/* 黒表示分の近似濃度を差し引く */
					nTemp /= 2;
				} else {
					/* でなければ明白な白なので */

					/* 白表示分の近似濃度（-255）を差し引く */
					nTemp = (nTemp - 255) / 2;

					/* 白で255で染めておく */
					if (Transparence!=0)
						Rval=Gval=Bval=Transparence=255;
					else {
						// A fully clear source pixel stays 0 in the white branch as well, so
						// keyed-out areas remain clear.
						Rval=Gval=Bval=0;
					}
				}

				// The black branch keeps the source alpha, so only opaque pixels become the exact
				// Color.BLACK that drawObject turns into ink.
				int newColor =
						(Transparence << 24) +
						(Rval << 16) +
						(Gval << 8) +
						Bval;
				pixels[left_ptr + i * width] =
						newColor;

				// The error is added to this pixel's own slot, which the next row reads as the row
				// above. The next slot is then overwritten with the same error for the following
				// pixel on this row.
				pNext[left_ptr+2] += nTemp;
				/**
				 * 走査線方向への誤差の伝播
				 */
				pNext[left_ptr + 3] = nTemp;
            }
        }
	}
	/**
	 * 枠の内側の領域を取得する
	 *
	 * @param LogicalFontSizeMM 文字列の大きさ
	 * @return 画像では常に null
	 */
	@Override
	public RectF getFrameInsideRect(PointF LogicalFontSizeMM) {
        return null;
	}

}
