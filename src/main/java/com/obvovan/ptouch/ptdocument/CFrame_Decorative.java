/*
 * Builds a decorative frame out of four part images loaded from bitmap files, and either draws it
 * onto a Canvas or measures it. Rectangles arrive in display-dpi units and are converted to the
 * target image resolution. Every part is then scaled by one factor that makes the left part (or
 * the right one) as tall as the frame. The left and right parts are stretched down the full height
 * at the edges, and the top and bottom parts are tiled between them after the rectangle is
 * narrowed so that a whole number of tiles fits. Part bitmaps are decoded from disk each time they
 * are needed, including inside getPartsMag, and drawFrame, createFrameBitmap and
 * getFramePartsSizePt change the caller's RectF in place.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CFrame_Decorative {

	/**
	 * Selects which part file is loaded; each position maps to one letter in the file name.
	 */
	public enum PartsPosition {LEFT, TOP, RIGHT, BOTTOM};

	/**
	 * Only this category loads any images; every other category behaves as if all parts were
	 * missing.
	 */
	private static final String DECORATIVE_CATEGORY = "DECORATIVE";
	private CDeviceInfo mDi =  new CDeviceInfo();

	/**
	 * Returns false without drawing when the left or right part cannot be loaded; top and bottom
	 * parts are optional. mainRect is converted in place, so the caller's rectangle ends up in
	 * image units and narrowed by the centering step.
	 */
	private boolean draw(Canvas canvas, float mag, RectF mainRect, String category, int frameNum, boolean bClearDrawRectangle, int frameFirColor, int frameSecColor, PointF pntImageMax) {

		// Display-dpi units become target-resolution units by dividing by the display dpi and
		// multiplying by pntImageMax: with 160 dpi and a pntImageMax.x of 180, a left edge of 80
		// becomes 90.
		PointF pntDisplayDPI = mDi.getDisplayDpi();

		//表示用dpiから描画先の解像度に変換する
		mainRect.left = (mainRect.left / pntDisplayDPI.x) * pntImageMax.x;
		mainRect.right = (mainRect.right / pntDisplayDPI.x) * pntImageMax.x;
		mainRect.top = (mainRect.top / pntDisplayDPI.y) * pntImageMax.y;
		mainRect.bottom = (mainRect.bottom / pntDisplayDPI.y) * pntImageMax.y;

    	// byMag applies these factors at drawing time to map image units back to display units
    	// times mag: with mag 2, 160 dpi and 180, the converted left edge of 90 is drawn at 90 * 2
    	// * 160 / 180 = 160, twice the original 80.
    	float magWidth = mag * pntDisplayDPI.x / pntImageMax.x;
    	float magHeight = mag * pntDisplayDPI.y / pntImageMax.y;

		Bitmap bmpLeftOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.LEFT);
		Bitmap bmpTopOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.TOP);
		Bitmap bmpRightOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.RIGHT);
		Bitmap bmpBottomOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.BOTTOM);
		if ((bmpLeftOriginal == null) || (bmpRightOriginal == null)) {
			return false;
		}

		//パーツの倍率を調べる
		float partsMag = getPartsMag(mainRect, category, frameNum);

		//パーツの幅を決める
		float leftWidth = partsMag * bmpLeftOriginal.getWidth();
		float rightWidth = partsMag * bmpRightOriginal.getWidth();
		// A missing top or bottom part counts as zero size, which getCenterPartsWidth treats as
		// absent.
		float topWidth = (bmpTopOriginal == null) ? 0 : (partsMag * bmpTopOriginal.getWidth());
		float topHeight = (bmpTopOriginal == null) ? 0 : (partsMag * bmpTopOriginal.getHeight());
		float bottomWidth = (bmpBottomOriginal == null) ? 0 : (partsMag * bmpBottomOriginal.getWidth());
		float bottomHeight = (bmpBottomOriginal == null) ? 0 : (partsMag * bmpBottomOriginal.getHeight());

		//センタリング
		alignCenterHorizontal(mainRect, leftWidth, topWidth, rightWidth, bottomWidth);

		//得られたデータからビットマップを作る
		Bitmap bmpLeft;
		Bitmap bmpTop;
		Bitmap bmpRight;
		Bitmap bmpBottom;
		// Clear mode keeps the artwork's colours and only turns pure white transparent. Otherwise
		// pure black becomes frameFirColor and every other pixel becomes frameSecColor. Both paths
		// return new copies, or null for a missing part.
		if (bClearDrawRectangle) {
			bmpLeft = changeToClearColor(bmpLeftOriginal);
			bmpTop = changeToClearColor(bmpTopOriginal);
			bmpRight = changeToClearColor(bmpRightOriginal);
			bmpBottom = changeToClearColor(bmpBottomOriginal);
		} else {
			bmpLeft = changeToColor(bmpLeftOriginal, frameFirColor, frameSecColor);
			bmpTop = changeToColor(bmpTopOriginal, frameFirColor, frameSecColor);
			bmpRight = changeToColor(bmpRightOriginal, frameFirColor, frameSecColor);
			bmpBottom = changeToColor(bmpBottomOriginal, frameFirColor, frameSecColor);
		}

		RectF partsRect = new RectF();

		//push1:左パーツを上から下へかけていく
		Rect srcRect = new Rect(0, 0, bmpLeft.getWidth(), bmpLeft.getHeight());
		// Side parts keep their scaled width but are drawn over the full rectangle height.
		partsRect.left = mainRect.left;
		partsRect.top = mainRect.top;
		partsRect.right = mainRect.left + leftWidth;
		partsRect.bottom = mainRect.bottom;
		canvas.drawBitmap(bmpLeft, srcRect, byMag(partsRect, magWidth, magHeight), null);

		//push2:右パーツを上から下へかけていく
		srcRect = new Rect(0, 0, bmpRight.getWidth(), bmpRight.getHeight());
		partsRect.left = mainRect.right - rightWidth;
		partsRect.top = mainRect.top;
		partsRect.right = mainRect.right;
		partsRect.bottom = mainRect.bottom;
		canvas.drawBitmap(bmpRight, srcRect, byMag(partsRect, magWidth, magHeight), null);

		//push3:上と下のパーツを左から右へかけていく
		float centerPartsWidth = getCenterPartsWidth(topWidth, bottomWidth);		//上パーツ中パーツの幅（左右パーツのみの場合は幅０で出す）
		if (centerPartsWidth != 0) {		//上下パーツがすべて無い場合は中パーツ（左右以外）も作らない
            float width = mainRect.width() - leftWidth - rightWidth;
            // After alignCenterHorizontal the span is a whole multiple of the tile width, so
            // rounding only absorbs float error: a span of 149.99 with tiles of 30 still gives 5.
            int cnt = (int)(width / centerPartsWidth + .5f);                //四捨五入で個数を決める
            if (bmpTop != null) {                          //上パーツが無い場合は作らない
                srcRect = new Rect(0, 0, bmpTop.getWidth(), bmpTop.getHeight());
                for (int i = 0; i < cnt; i++) {
                    // Tiles start right after the left part and sit edge to edge; top tiles take
                    // the top part's scaled height, and bottom tiles below are anchored to the
                    // bottom edge.
                    partsRect.left = mainRect.left + leftWidth + i * centerPartsWidth;
                    partsRect.top = mainRect.top;
                    partsRect.right = partsRect.left + centerPartsWidth;
                    partsRect.bottom = mainRect.top + topHeight;
                    canvas.drawBitmap(bmpTop, srcRect, byMag(partsRect, magWidth, magHeight), null);
                }
            }
            if (bmpBottom != null) {                          //下パーツが無い場合は作らない
                srcRect = new Rect(0, 0, bmpBottom.getWidth(), bmpBottom.getHeight());
                for (int i = 0; i < cnt; i++) {
                    partsRect.left = mainRect.left + leftWidth + i * centerPartsWidth;
                    partsRect.top = mainRect.bottom - bottomHeight;
                    partsRect.right = partsRect.left + centerPartsWidth;
                    partsRect.bottom = mainRect.bottom;
                    canvas.drawBitmap(bmpBottom, srcRect, byMag(partsRect, magWidth, magHeight), null);
                }
            }
        }

		//データ削除
		bmpLeft.recycle();
		// Left and right copies are non-null here because of the earlier check; top and bottom may
		// be null.
		bmpRight.recycle();
		if (bmpTop != null) bmpTop.recycle();
		if (bmpBottom != null) bmpBottom.recycle();

		return true;

	}

	/**
	 * Draws the frame in the given two colours at magnification mag; afterwards the caller's
	 * mainRect is left in image units.
	 */
	public boolean drawFrame(Canvas canvas, float mag, RectF mainRect, String category, int frameNum, int frameFirColor, int frameSecColor, PointF pntImageMax) {
		return draw(canvas, mag, mainRect, category, frameNum, false, frameFirColor, frameSecColor, pntImageMax);
	}

	/**
	 * Returns an ARGB_8888 bitmap the size of mainRect, truncated to whole pixels, holding the
	 * frame in its own colours with white made transparent.
	 */
	public Bitmap createFrameBitmap(String category, int frameNum, RectF mainRect, PointF pntImageMax) {

		Bitmap bmpFrame = null;

		bmpFrame = Bitmap.createBitmap((int)mainRect.width(), (int)mainRect.height(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmpFrame);
		canvas.drawColor(Color.argb(0,0,0,0));

		// The rectangle is moved to the origin because the bitmap covers only the frame: (10, 5,
		// 110, 45) becomes (0, 0, 100, 40) in the caller's RectF.
		if ((mainRect.left != 0) || (mainRect.top != 0)) {
			mainRect.right -= mainRect.left;
			mainRect.left -= mainRect.left;
			mainRect.bottom -= mainRect.top;
			mainRect.top -= mainRect.top;
		}
		// With mag 1 the byMag factors are exactly display dpi over pntImageMax, so the parts land
		// in display units that match the bitmap size; the two colours go unused in clear mode.
		draw(canvas,1.0f, mainRect, category, frameNum, true,Color.BLACK,Color.TRANSPARENT,pntImageMax);

		return bmpFrame;

	}

	//mainRectは表示用のdpiによるptでもらってくる
	public RectF getFrameInsideRect(PointF pntImageMax, RectF mainRect, String category, int frameNum)
	{
		//mainRectは表示用のdpiによるptでもらってくる
		PointF displayDPI = mDi.getDisplayDpi();

    	// Works on a new rectangle and leaves the caller's mainRect untouched. It repeats draw's
    	// conversion, part sizing and centering so the result matches the drawn frame, and it
    	// returns null when a side part is missing.
    	RectF innerRect = new RectF();
    	innerRect.left = (mainRect.left / displayDPI.x) * pntImageMax.x;
    	innerRect.right = (mainRect.right / displayDPI.x) * pntImageMax.x;
    	innerRect.top = (mainRect.top / displayDPI.y) * pntImageMax.y;
    	innerRect.bottom = (mainRect.bottom / displayDPI.y) * pntImageMax.y;

		Bitmap bmpLeftOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.LEFT);
		Bitmap bmpTopOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.TOP);
		Bitmap bmpRightOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.RIGHT);
		Bitmap bmpBottomOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.BOTTOM);
		if ((bmpLeftOriginal == null) || (bmpRightOriginal == null)) {
			return null;
		}

		//パーツの倍率を調べる
		float partsMag = getPartsMag(innerRect, category, frameNum);

		//パーツの幅を決める
		float leftWidth = partsMag * bmpLeftOriginal.getWidth();
		float rightWidth = partsMag * bmpRightOriginal.getWidth();
		float topWidth = (bmpTopOriginal == null) ? 0 : (partsMag * bmpTopOriginal.getWidth());
		float topHeight = (bmpTopOriginal == null) ? 0 : (partsMag * bmpTopOriginal.getHeight());
		float bottomWidth = (bmpBottomOriginal == null) ? 0 : (partsMag * bmpBottomOriginal.getWidth());
		float bottomHeight = (bmpBottomOriginal == null) ? 0 : (partsMag * bmpBottomOriginal.getHeight());

		if (bmpLeftOriginal != null) bmpLeftOriginal.recycle();
		if (bmpRightOriginal != null) bmpRightOriginal.recycle();
		if (bmpTopOriginal != null) bmpTopOriginal.recycle();
		if (bmpBottomOriginal != null) bmpBottomOriginal.recycle();

		//センタリング
		alignCenterHorizontal(innerRect, leftWidth, topWidth, rightWidth, bottomWidth);

		// Insetting by the part sizes leaves the area the parts do not cover; a missing top or
		// bottom part insets nothing on that side.
		innerRect.left += leftWidth;
		innerRect.right -= rightWidth;
		innerRect.top += topHeight;
		innerRect.bottom -= bottomHeight;

    	// Reverses the earlier conversion so the result is in display-dpi units: 90 with 160 dpi
    	// and 180 becomes 80.
    	innerRect.left	= (innerRect.left * displayDPI.x)  / pntImageMax.x;
    	innerRect.right	= (innerRect.right * displayDPI.x)  / pntImageMax.x;
    	innerRect.top	= (innerRect.top * displayDPI.y)  / pntImageMax.y;
    	innerRect.bottom	= (innerRect.bottom * displayDPI.y)  / pntImageMax.y;

		return innerRect;

	}

	/*
	 * 飾りフレームのパーツの幅・高さを得る（実際にテープに印刷される大きさ、単位はptなので表示用dpiとは関係はなく、フレームサイズに応じて変わる）
	 *
	 * @param category		種類である英語でのカテゴリー名称
	 * @param frameNum		飾り枠に於ける番号
	 * @param mainRect		フレームの領域
	 * @param pntImageMax	これから描画を行うCanvasのサイズ
	 * @param posType		取得するパーツの位置
	 */
	public PointF getFramePartsSizePt(
			String category, int frameNum, RectF mainRect, PointF pntImageMax,
			PartsPosition posType
	){

		// Stays (0, 0) when the requested part cannot be loaded.
		PointF pntSize = new PointF(0,0);		//結果

		Bitmap bmpParts = null;

		//パーツの画像を得る
		switch(posType){
			case LEFT :
				bmpParts = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.LEFT);
				break;
			case TOP :
				bmpParts = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.TOP);
				break;
			case RIGHT :
				bmpParts = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.RIGHT);
				break;
			case BOTTOM :
				bmpParts = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.BOTTOM);
				break;
		}
		if(bmpParts == null){
			pntSize.x = 0;
			pntSize.y = 0;
			return pntSize;
		}

		//パーツのデフォルトサイズを取得（ここで単位は変換される）
		pntSize.x = mDi.getValue(mDi.toPtX((bmpParts.getWidth() * mDi.getDisplayDpi().x) / pntImageMax.x));
		// Both sizes take the same route: the pixel size is read as image units, scaled to
		// display-dpi units and passed through mDi's toPtX/toPtY and getValue, giving the unscaled
		// size.
		pntSize.y = mDi.getValue(mDi.toPtY((bmpParts.getHeight() * mDi.getDisplayDpi().y) / pntImageMax.y));

		//dpiを元に戻す（これをしておかないと後の計算がおかしくなる）
		mainRect.left *= pntImageMax.x / mDi.getDisplayDpi().x;
		// getPartsMag expects image units, so mainRect is converted here in place, which changes
		// the caller's rectangle.
		mainRect.right *= pntImageMax.x / mDi.getDisplayDpi().x;
		mainRect.top *= pntImageMax.y / mDi.getDisplayDpi().y;
		mainRect.bottom *= pntImageMax.y / mDi.getDisplayDpi().y;


		float partsMag = getPartsMag(mainRect, category, frameNum);
		// The pt size follows the frame height: a 128-pixel-high left part in a 64-unit-high frame
		// gives a factor of 0.5, halving both sizes.
		pntSize.x = partsMag * pntSize.x;
		pntSize.y = partsMag * pntSize.y;

		bmpParts.recycle();

		return pntSize;

	}



	//*********************************************************
	// 飾り枠以外のものによる社内でのみ使用する部品
	//*********************************************************

	private Bitmap getDecorativeFrameOriginalImage(String category, int frameNum, PartsPosition posType)
	{

		// frameNum is zero-based; the file number is frameNum + 1 padded to three digits, so 4
		// gives 005 and 11 gives 012, while numbers of four or more digits stay unpadded.
		String number = String.valueOf(frameNum + 1);
		if (number.length() == 2) {
			number = "0" + number;
		} else if (number.length() == 1) {
			number = "00" + number;
		}

		Bitmap bmpFrame = null;

		if (category.equals(DECORATIVE_CATEGORY)) {
			FileInputStream fis;
			File fileFrame;
			// Left, right, top and bottom map to the letters a, b, c and d in the file name.
			switch (posType) {
				case LEFT :
					fileFrame = new File(mDi.getFramePath() + "df_" + number + "_a_128.bmp");
					break;
				case TOP :
					fileFrame = new File(mDi.getFramePath() + "df_" + number + "_c_128.bmp");
					break;
				case RIGHT :
					fileFrame = new File(mDi.getFramePath() + "df_" + number + "_b_128.bmp");
					break;
				case BOTTOM :
					fileFrame = new File(mDi.getFramePath() + "df_" + number + "_d_128.bmp");
					break;
				default :
					return null;
			}
			// A missing file gives null, and BitmapFactory also returns null for data it cannot
			// decode. The stream is closed in the finally block, and a failing close only prints
			// its trace.
			try {
				fis = new FileInputStream(fileFrame);
				try {
					bmpFrame = BitmapFactory.decodeStream(fis);
				} finally {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}

		return bmpFrame;

	}

	/**
	 * Returns a mutable copy in which only pixels exactly equal to opaque white become
	 * transparent; off-white pixels keep their colour, and a null input returns null.
	 */
	private Bitmap changeToClearColor(Bitmap bitmap) {

		if (bitmap == null) return bitmap;

		//白は透明にして、それ以外はそのままにして返すメソッド

		Bitmap bmp = bitmap.copy(bitmap.getConfig(), true);

		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		int c;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				c = pixels[y * width + x];
				if (c == Color.WHITE) {
					pixels[y * width + x] = Color.TRANSPARENT;
				}
			}
		}

		bmp.eraseColor(Color.argb(0, 0, 0, 0));		//全体を透明にする
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return bmp;

	}

	/**
	 * Only pixels exactly equal to opaque black take fir; every other pixel, including grey or
	 * transparent ones, takes sec. The result is a mutable copy, and a null input returns null.
	 */
	private Bitmap changeToColor(Bitmap bitmapIn, int fir, int sec)
	{
		if (bitmapIn == null) return bitmapIn;

		Bitmap out = bitmapIn.copy(bitmapIn.getConfig(), true);

		int width = out.getWidth();
		int height = out.getHeight();
		int[] pixels = new int[width * height];
		out.getPixels(pixels, 0, width, 0, 0, width, height);
		int c;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				c = pixels[y * width + x];
				if (c == Color.BLACK) {
					pixels[y * width + x] = fir;
				} else {
					pixels[y * width + x] = sec;
				}
			}
		}

		out.setPixels(pixels, 0, width, 0, 0, width, height);

		return out;
	}

	/**
	 * Returns a new rectangle with the x edges scaled by mw and the y edges by mh; r is not
	 * changed.
	 */
	private RectF byMag(RectF r, float mw, float mh) {
		RectF rf = new RectF();
		rf.left = r.left * mw;
		rf.top = r.top * mh;
		rf.right = r.right * mw;
		rf.bottom = r.bottom * mh;
		return rf;
	}

	/**
	 * Insets both sides by half the leftover width so the tiled span is a whole multiple of the
	 * tile width. For example, width 200 with sides of 20 each and tiles of 30 leaves 160,
	 * remainder 10, so 5 comes off each side and 150 holds exactly 5 tiles. Without top and bottom
	 * parts nothing changes.
	 */
	private void alignCenterHorizontal(RectF mainRect, float left, float top, float right, float bottom) {

		float w = getCenterPartsWidth(top, bottom);
		if (w == 0) return;

		float currentWidth = mainRect.width() - (left + right);
		float offset = (currentWidth % w) / 2;
		mainRect.left += offset;
		mainRect.right-= offset;

		return;

	}

	private void alignLeft(RectF mainRect, float left, float top, float right, float bottom) {

		float w = getCenterPartsWidth(top, bottom);
		if (w == 0) return;

		float currentWidth = mainRect.width() - (left + right);
		mainRect.right-= (currentWidth % w);

		return;

	}

	/**
	 * Returns the frame height divided by the left part's pixel height, or the right part's when
	 * the left is missing, or 1 when neither loads: a 64-unit-high frame with a 128-pixel part
	 * gives 0.5.
	 */
	private float getPartsMag(RectF mainRect, String category, int frameNum) {

		//左のパーツの高さ（なければ右のパーツの高さ）で、パーツの倍率が決まるようになっている
		Bitmap bmpLeftOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.LEFT);
		if (bmpLeftOriginal == null) {
			bmpLeftOriginal = getDecorativeFrameOriginalImage(category, frameNum, PartsPosition.RIGHT);
			if (bmpLeftOriginal == null) return 1;
		}

		//パーツの倍率を決める（高さで合わせる）
		float partsMag = mainRect.height() / bmpLeftOriginal.getHeight();
		bmpLeftOriginal.recycle();

		return partsMag;

	}

	//センターパーツの幅を決める（下になければ上の方の幅を取る。上下両方あるなら下を取る。）
	private float getCenterPartsWidth(float top, float bottom) {

		//上下パーツがすべて無い場合は中パーツ（左右以外）も作らない
		if ((top == 0) && (bottom == 0)) return 0;

		// Returns 0 only when both widths are 0; otherwise the bottom width wins when non-zero,
		// else the top width is used, so top 30 and bottom 40 give 40.
		float w = 0;

		if (top != 0) {
			w = top;
		}

		//下のパーツがあるなら下を優先する
		if (bottom != 0) {
			w = bottom;
		}

		return w;

	}

}
