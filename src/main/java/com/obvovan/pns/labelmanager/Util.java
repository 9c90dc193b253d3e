/*
 * Static constants and helpers for the label screens: a zoom step, link-status strings, the screen
 * Type that LabelView checks before re-laying out a label, a tape-width check and a bitmap
 * recolouring routine.
 */
package com.obvovan.pns.labelmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;

public class Util {
	/**
	 * A step chosen so that 14 steps give 4x zoom: 10^(log10(0.25)/14) is 0.25^(1/14), about
	 * 0.906, and its inverse is about 1.104.
	 */
	public static final float SCALE_FACTOR = (float) (1 / Math.pow(10, Math.log10(0.25) / 14));
	public static final int LABEL_CIRCLE = 16;
	public static final String LINK_STATUS_PARENT = "PARENT";
	public static final String LINK_STATUS_CHILD = "CHILD";
	public static final String LINK_ID_NONE = "0";
	public static final String COMMA = ",";


	/**
	 * After a font change, LabelView re-lays out the label only for SimpleLabel.
	 */
	public enum Type {
		SimpleLabel, CableLabelTemplate, Template, LabelCollection, Photo
	}

	/**
	 * ラベル幅が50mm以上かチェックする。
	 */
	public static boolean isLabelTapeWidthOver50millimeters(LBXFileWrapper lbxFileWrapper) {
		// 50mm以上か判定
		PointF labelSizePt = lbxFileWrapper.getLabelSizePt();
		// Points are 1/72 inch, and the 0.01 tolerance lets heights from about 141.0 pt pass; e.g.
		// 141.2 pt gives 1.961 + 0.01 = 1.971, which counts as 50 mm.
		if (((labelSizePt.y / 72) + 0.01) >= 1.968503937007874 /* 50mm in inches */) {
			return true;
		}
		return false;
	}
	
	public static Bitmap changeColor(Context context, Bitmap src, int replaceColor, int backgroundColor) {

		// Reads all pixels into one array row by row, so pixel (x, y) is at y * W + x.
		int W = src.getWidth();
		int H = src.getHeight();

		int[] pixels = new int[W * H];
		src.getPixels(pixels, 0, W, 0, 0, W, H);

		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				int index = y * W + x;
				int pixel = (pixels[index]);
				// Only exact opaque white and black are swapped; any other value, including
				// anti-aliased or transparent pixels, is kept.
				if (pixel == Color.WHITE) {
					pixels[index] = replaceColor;
				} else if (pixel == Color.BLACK) {
					pixels[index] = backgroundColor;
				}
			}
		}    

		// RGB_565 has no alpha channel, so any transparency in the source is lost.
		Bitmap bmOut = Bitmap.createBitmap(W, H, Bitmap.Config.RGB_565);
		bmOut.setPixels(pixels, 0, W, 0, 0, W, H);
		return bmOut;
	}

}
