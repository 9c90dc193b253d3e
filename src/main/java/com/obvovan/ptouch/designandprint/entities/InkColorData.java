/*
 * Maps the printer SDK's label colours, together with a label type, to display data: a name
 * resource, an on-screen RGB value and a media colour resource. Three lookups exist: from an SDK
 * colour plus a tape kind, from an RGB int, or from a hex colour string. Each scans values() in
 * declaration order and returns the first match, so the order of the constants decides ties. A
 * miss returns Others, or UNSUPPORT for the string lookup.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.graphics.Color;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.sdk.LabelInfo;

public enum InkColorData {
    White(R.string.ink_color_white, Color.rgb(255, 255, 255),
    		LabelInfo.LabelColor.WHITE, LabelType.Normal, R.string.buy_label_color_white),
    /**
     * Its RGB differs from Black's by one unit, as Stencil's does, so valueFromRGB can tell these
     * entries apart.
     */
    Others(R.string.ink_color_others, Color.rgb(0, 0, 1),
    		LabelInfo.LabelColor.OTHERS, LabelType.Normal, R.string.buy_label_color_others),
    Red(R.string.ink_color_red, Color.rgb(255, 0, 0),
            LabelInfo.LabelColor.RED, LabelType.Normal, R.string.buy_label_color_red),
    Blue(R.string.ink_color_blue, Color.rgb(0, 51, 255),
            LabelInfo.LabelColor.BLUE, LabelType.Normal, R.string.buy_label_color_blue),
    Black(R.string.ink_color_black, Color.rgb(0, 0, 0),
            LabelInfo.LabelColor.BLACK, LabelType.Normal, R.string.buy_label_color_black),
    Gold(R.string.ink_color_gold, Color.rgb(242, 183, 6),
            LabelInfo.LabelColor.GOLD, LabelType.Normal, R.string.buy_label_color_gold),
    /**
     * Reuses the blue name and media resources but has its own SDK colour, RGB and the Fabric
     * label type.
     */
    FabricBlue(R.string.ink_color_blue, Color.rgb(18, 70, 136),
            LabelInfo.LabelColor.FABRIC_BLUE, LabelType.Fabric, R.string.buy_label_color_blue),
    /**
     * Shares Black's SDK colour and RGB; valueFromID separates the two by label type, but
     * valueFromRGB and getFontColorByName always hit Black first because it is declared earlier,
     * and the same holds for RbBlack.
     */
    FlexibleBlack(R.string.ink_color_black, Color.rgb(0, 0, 0),
    		LabelInfo.LabelColor.BLACK, LabelType.Flexible, R.string.buy_label_color_black),
	Stencil(R.string.ink_color_black, Color.rgb(0, 1, 0),
			LabelInfo.LabelColor.STENCIL, LabelType.Normal, R.string.buy_label_color_black),
	/**
	 * Shares GOLD with Gold; it differs only in RGB and the Ribbon label type.
	 */
	RbGold(R.string.ink_color_gold, Color.rgb(204, 178, 102),
    		LabelInfo.LabelColor.GOLD, LabelType.Ribbon, R.string.buy_label_color_gold),
	RbBlack(R.string.ink_color_black, Color.rgb(0, 0, 0),
    		LabelInfo.LabelColor.BLACK, LabelType.Ribbon, R.string.buy_label_color_black);

    private int mDisplayNameId;
    private int mRGBValue;
    private LabelInfo.LabelColor mOriginalLabelColor;
    private LabelType mLabelType;
	private int mMediaColorResId;

    InkColorData(int displayNameResourceId, int RGBValue, LabelInfo.LabelColor originalInkColor, LabelType labelType, int mediaColorResId) {
        mDisplayNameId = displayNameResourceId;
        mRGBValue = RGBValue;
        mOriginalLabelColor = originalInkColor;
        mLabelType = labelType;
		mMediaColorResId = mediaColorResId;
    }

	/**
	 * LabelColor から 自身のEnumクラスを特定するメソッド
	 * @param labelColor LabelColor
	 * @param tapeKind テープ種別
	 * @return 自身のEnumクラス(該当無い場合は、OTHERS を返す)
	 */
    public static InkColorData valueFromID(LabelInfo.LabelColor labelColor, byte tapeKind) {

    	// Both the colour and the tape kind must match; BLACK is shared by Black, FlexibleBlack
    	// and RbBlack, so the tape kind picks among them, and if it matches more than one label
    	// type the earliest declared wins.
    	for (InkColorData inkColor : InkColorData.values()) {

			if( inkColor.getOriginalInkColor() == labelColor &&
				inkColor.getLabelType().isMatchLabelType(tapeKind) ){
    			return inkColor;
    		}
    	}

        // No match, such as a colour with no entry or a tape kind that fits none of its entries,
        // falls back to Others.
        return Others;
    }

	/**
	 * RGB値 から 自身のEnumクラスを特定するメソッド
	 * @param rgbValue RGB値
	 * @return 自身のEnumクラス(該当無い場合は、OTHERS を返す)
	 */
	public static InkColorData valueFromRGB(int rgbValue) {

		// Compares the whole int, alpha included; Color.rgb makes every stored value opaque, so an
		// input with any other alpha finds no match and yields Others.
		for (InkColorData inkColor : InkColorData.values()) {
			if (inkColor.getRGB() == rgbValue) {
				return inkColor;
			}
		}

		return Others;
	}

    public int getDisplayNameId() {
        return mDisplayNameId;
    }

    public int getRGB() {
        return mRGBValue;
    }

    public LabelInfo.LabelColor getOriginalInkColor() {
        return mOriginalLabelColor;
    }

    public LabelType getLabelType() {
        return mLabelType;
    }

	public int getMediaColorResId() {
		return mMediaColorResId;
    }

	/**
	 * RGB 文字列 から LabelColor を取り出す
	 * @param rgb 16進数表記のRGB文字列
	 * @return 該当するものがあれば 該当する LabelColor / 無ければ Unsupport
	 */
	public static LabelInfo.LabelColor getFontColorByName(String rgb) {
    	for (InkColorData labelColor : InkColorData.values()) {
    		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, and it
    		// runs again for each constant; e.g. "#FF0000" parses to opaque red and returns RED.
    		if (labelColor.getRGB() == Color.parseColor(rgb)) {
    			return labelColor.getOriginalInkColor();
    		}
    	}
    	// Unlike valueFromRGB, a miss here returns UNSUPPORT and not the colour of Others.
    	return LabelInfo.LabelColor.UNSUPPORT;
    }
}
