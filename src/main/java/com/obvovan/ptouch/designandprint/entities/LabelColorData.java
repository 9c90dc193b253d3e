/*
 * Links each tape or ribbon colour the app knows to a display-name string resource, an on-screen
 * RGB value, the printer SDK's LabelInfo.LabelColor, a LabelType and a second string resource.
 * Three static lookups go from the SDK colour plus a tape-kind byte, from an RGB int, or from a
 * colour string back to these entries. Each one scans values() in declaration order and returns
 * the first hit, so where constants share an SDK colour or an RGB value, their order decides which
 * one is found. Input that matches nothing falls back to Others, or to LabelColor.UNSUPPORT for
 * the string lookup.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.graphics.Color;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.sdk.LabelInfo;

public enum LabelColorData {
    // Normal Tapes
    White(R.string.label_color_white, Color.rgb(255, 255, 255), LabelInfo.LabelColor.WHITE, LabelType.Normal, R.string.buy_label_color_white),
    /**
     * Others is the fallback of valueFromID and valueFromRGB; its near-white RGB differs from
     * White's, so an RGB lookup of 255,254,254 finds Others rather than White.
     */
    Others(R.string.label_color_others, Color.rgb(255, 254, 254), LabelInfo.LabelColor.OTHERS, LabelType.Normal, R.string.buy_label_color_others),
    Clear(R.string.label_color_clear, Color.rgb(238, 251, 254), LabelInfo.LabelColor.CLEAR, LabelType.Normal, R.string.buy_label_color_clear),
    Red(R.string.label_color_red, Color.rgb(255, 62, 74), LabelInfo.LabelColor.RED, LabelType.Normal, R.string.buy_label_color_red),
    Blue(R.string.label_color_blue, Color.rgb(102, 153, 255), LabelInfo.LabelColor.BLUE, LabelType.Normal, R.string.buy_label_color_blue),
    Yellow(R.string.label_color_yellow, Color.rgb(255, 237, 0), LabelInfo.LabelColor.YELLOW, LabelType.Normal, R.string.buy_label_color_yellow),
    Green(R.string.label_color_green, Color.rgb(67, 209, 173), LabelInfo.LabelColor.GREEN, LabelType.Normal, R.string.buy_label_color_green),
    Black(R.string.label_color_black, Color.rgb(0, 0, 0), LabelInfo.LabelColor.BLACK, LabelType.Normal, R.string.buy_label_color_black),
    /**
     * ClearWhite shares Clear's display name and buy resource but has its own SDK colour and RGB,
     * so lookups still tell the two apart.
     */
    ClearWhite(R.string.label_color_clear, Color.rgb(225, 236, 238), LabelInfo.LabelColor.CLEAR_WHITE, LabelType.Normal, R.string.buy_label_color_clear),
    PremiumGold(R.string.label_color_premium_gold, Color.rgb(178, 141, 18), LabelInfo.LabelColor.GOLD_PREMIUM, LabelType.Normal, R.string.buy_label_color_gold),
    PremiumSilver(R.string.label_color_premium_silver, Color.rgb(97, 97, 97), LabelInfo.LabelColor.SILVER_PREMIUM, LabelType.Normal, R.string.buy_label_color_silver),

    MatteWhite(R.string.label_color_white, Color.rgb(255, 255, 254), LabelInfo.LabelColor.MATTE_WHITE, LabelType.Normal, R.string.buy_label_color_matte_white),
    MatteClear(R.string.label_color_clear_matt, Color.rgb(238, 251, 253), LabelInfo.LabelColor.MATTE_CLEAR, LabelType.Normal, R.string.buy_label_color_matte_clear),
    SilverMatt(R.string.label_color_silver_matt, Color.rgb(139, 139, 139), LabelInfo.LabelColor.MATTE_SILVER, LabelType.Normal, R.string.buy_label_color_matte_silver),
    SatinGold(R.string.label_color_satin_gold, Color.rgb(253, 220, 119), LabelInfo.LabelColor.SATIN_GOLD, LabelType.Normal, R.string.buy_label_color_satin_gold),
    SatinSilver(R.string.label_color_satin_silver, Color.rgb(138, 139, 139), LabelInfo.LabelColor.SATIN_SILVER, LabelType.Normal, R.string.buy_label_color_satin_silver),

    /**
     * PastelPink, FabricPink and RbLightPink all use FABRIC_PINK and the same RGB, so valueFromRGB
     * always returns PastelPink for that colour, while valueFromID returns whichever of the three,
     * in this order, has a LabelType that accepts the tape kind.
     */
    PastelPink(R.string.label_color_pastel_pink, Color.rgb(0xFF, 0xE7, 0xEB), LabelInfo.LabelColor.FABRIC_PINK, LabelType.Normal, R.string.buy_label_color_pink),
    /**
     * Same RGB and SDK colour as FabricBlue (0xBA,0xDB,0xFF is 186,219,255), so valueFromRGB
     * resolves that colour to PastelBlue, and FabricBlue is found only through valueFromID.
     */
    PastelBlue(R.string.label_color_pastel_blue, Color.rgb(0xBA, 0xDB, 0xFF), LabelInfo.LabelColor.FABRIC_BLUE, LabelType.Normal, R.string.buy_label_color_blue),
    PastelPurple(R.string.label_color_pastel_purple, Color.rgb(0xC5, 0xB4, 0xE3), LabelInfo.LabelColor.PASTEL_PURPLE, LabelType.Normal, R.string.buy_label_color_pastel_purple),

    /**
     * BlueWhite reuses Blue's display-name and buy resources but has its own SDK colour and a
     * darker RGB.
     */
    BlueWhite(R.string.label_color_blue, Color.rgb(0x2F, 0x4E, 0xA7), LabelInfo.LabelColor.BLUE_WHITE, LabelType.Normal, R.string.buy_label_color_blue),
    RedWhite(R.string.label_color_red, Color.rgb(0xC4, 0x0F, 0x0F), LabelInfo.LabelColor.RED_WHITE, LabelType.Normal, R.string.buy_label_color_red),
    FluOrange(R.string.label_color_flu_orange, Color.rgb(0xFF, 0x61, 0), LabelInfo.LabelColor.FLUORESCENT_ORANGE, LabelType.Normal, R.string.buy_label_color_flu_orange),
    FluYellow(R.string.label_color_flu_yellow, Color.rgb(0xD7, 0xE8, 0x16), LabelInfo.LabelColor.FLUORESCENT_YELLOW, LabelType.Normal, R.string.buy_label_color_flu_yellow),
    BerryPink(R.string.label_color_berry_pink, Color.rgb(242, 90, 184), LabelInfo.LabelColor.BERRY_PINK, LabelType.Normal, R.string.buy_label_color_berry_pink),

    LightGray(R.string.label_color_light_gray, Color.rgb(195, 195, 195), LabelInfo.LabelColor.LIGHT_GRAY, LabelType.Normal, R.string.buy_label_color_light_gray),
    LimeGreen(R.string.label_color_lime_green, Color.rgb(122, 193, 67), LabelInfo.LabelColor.LIME_GREEN, LabelType.Normal, R.string.buy_label_color_lime_green),

    // Ribbons
    WineRed(R.string.label_color_wine_red, Color.rgb(150, 0, 20), LabelInfo.LabelColor.WINE_RED, LabelType.Ribbon, R.string.buy_label_color_wine_red),
    NavyBlue(R.string.label_color_navy_blue, Color.rgb(44, 52, 71), LabelInfo.LabelColor.NAVY_BLUE, LabelType.Ribbon, R.string.buy_label_color_navy_blue),

    // Fabric Tapes
    FabricYellow(R.string.label_color_yellow, Color.rgb(255, 255, 179), LabelInfo.LabelColor.FABRIC_YELLOW, LabelType.Fabric, R.string.buy_label_color_yellow),
    FabricPink(R.string.label_color_pink, Color.rgb(0xFF, 0xE7, 0xEB), LabelInfo.LabelColor.FABRIC_PINK, LabelType.Fabric, R.string.buy_label_color_pink),
    FabricBlue(R.string.label_color_blue, Color.rgb(186, 219, 255), LabelInfo.LabelColor.FABRIC_BLUE, LabelType.Fabric, R.string.buy_label_color_blue),
    /**
     * FabricWhite has the same SDK colour and RGB as White, which comes first, so valueFromRGB
     * never returns it and valueFromID returns it only when White's Normal type rejects the tape
     * kind.
     */
    FabricWhite(R.string.label_color_white, Color.rgb(255, 255, 255), LabelInfo.LabelColor.WHITE, LabelType.Fabric, R.string.buy_label_color_white),

    // Heat-Shrink Tubes
    TubeWhite(R.string.label_color_white, Color.rgb(255, 254, 255), LabelInfo.LabelColor.TUBE_WHITE, LabelType.Normal, R.string.buy_label_color_white),

    // Self-Laminated Tapes
    SelfLaminated(R.string.label_color_white, Color.rgb(254, 255, 255), LabelInfo.LabelColor.SELF_WHITE, LabelType.Normal, R.string.buy_label_color_white),

    // Flexible Tapes
    FlexibleWhite(R.string.label_color_white, Color.rgb(254, 254, 255), LabelInfo.LabelColor.FLEXIBLE_WHITE, LabelType.Flexible, R.string.buy_label_color_white),
    FlexibleYellow(R.string.label_color_yellow, Color.rgb(254, 237, 0), LabelInfo.LabelColor.FLEXIBLE_YELLOW, LabelType.Flexible, R.string.buy_label_color_yellow),

    // Stencil Tape
    Stencil(R.string.label_color_white, Color.rgb(249, 249, 249), LabelInfo.LabelColor.STENCIL, LabelType.Normal, R.string.buy_label_color_white),

    // Ribbon
    RbLightPink(R.string.label_color_pink, Color.rgb(0xFF, 0xE7, 0xEB), LabelInfo.LabelColor.FABRIC_PINK, LabelType.Ribbon, R.string.buy_label_color_pink),
    RbWhite(R.string.label_color_white, Color.rgb(255, 255, 255), LabelInfo.LabelColor.WHITE, LabelType.Ribbon, R.string.buy_label_color_white),
    RbMint(R.string.label_color_satin_mint, Color.rgb(164, 244, 172), LabelInfo.LabelColor.MINT_SATIN, LabelType.Ribbon, R.string.buy_label_color_satin_mint),
    RbLightBlue(R.string.label_color_satin_light_blue, Color.rgb(180, 228, 230), LabelInfo.LabelColor.LIGHTBLUE_SATIN, LabelType.Ribbon, R.string.buy_label_color_satin_light_blue),
    RbSilver(R.string.label_color_ribbon_silver, Color.rgb(229, 225, 225), LabelInfo.LabelColor.SILVER_SATIN, LabelType.Ribbon, R.string.buy_label_color_ribbon_silver),
    /**
     * RbBlack repeats Black's SDK colour and RGB, so an RGB lookup of 0,0,0 always yields Black.
     */
    RbBlack(R.string.label_color_black, Color.rgb(0, 0, 0), LabelInfo.LabelColor.BLACK, LabelType.Ribbon, R.string.buy_label_color_black);

    /**
     * String resource id for the colour's name; several entries share one, for example White,
     * MatteWhite and FabricWhite.
     */
    private int mDisplayNameId;
    /**
     * Colour int from Color.rgb, which sets alpha to 255, so every stored value has the form
     * 0xFFrrggbb.
     */
    private int mRGBValue;
    /**
     * SDK colour that valueFromID matches against and that getLabelColorByName returns.
     */
    private LabelInfo.LabelColor mOriginalLabelColor;
    private LabelType mLabelType;
    /**
     * Second string resource, for the buy text; entries of one colour family share it, e.g. Blue,
     * PastelBlue, BlueWhite and FabricBlue.
     */
    private int mMediaColorResId;

    LabelColorData(int resourceId, int color, LabelInfo.LabelColor original, LabelType labelType, int mediaColorResId) {
        this.mDisplayNameId = resourceId;
        this.mRGBValue = color;
        this.mOriginalLabelColor = original;
        this.mLabelType = labelType;
        this.mMediaColorResId = mediaColorResId;
    }

    /**
     * Returns the first constant in declaration order whose SDK colour matches and whose type
     * accepts tapeKind; declaration order therefore decides ties, and Others is returned when
     * nothing matches.
     */
    public static LabelColorData valueFromID(LabelInfo.LabelColor fromSDK, byte tapeKind) {
        for (LabelColorData value : LabelColorData.values()) {
            if ((value.getOriginalLabelColor() == fromSDK) && (value.getLabelType().isMatchLabelType(tapeKind))) {
                return value;
            }
        }
        return LabelColorData.Others;
    }

    /**
     * Compares the whole int, alpha included, so a colour with alpha below 255 never matches and
     * falls to Others; 0xFFFFFFFF yields White, never FabricWhite or RbWhite.
     */
    public static LabelColorData valueFromRGB(int rgbValue) {
        for (LabelColorData value : LabelColorData.values()) {
            if (value.getRGB() == rgbValue) {
                return value;
            }
        }
        return LabelColorData.Others;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. For example,
     * "#FF3E4A" parses to 0xFFFF3E4A, which equals Red's Color.rgb(255, 62, 74), so RED is
     * returned.
     */
    public static LabelInfo.LabelColor getLabelColorByName(String colorString) {
        int colorParse = Color.parseColor(colorString);
        for (LabelColorData colorData : LabelColorData.values()) {
            if (colorData.getRGB() == colorParse) {
                return colorData.getOriginalLabelColor();
            }
        }
        // Reached when the parsed colour equals no entry's RGB, including any "#AARRGGBB" string
        // whose alpha is not FF.
        return LabelInfo.LabelColor.UNSUPPORT;
    }

    public int getDisplayNameId() {
        return mDisplayNameId;
    }

    public int getRGB() {
        return mRGBValue;
    }

    public LabelInfo.LabelColor getOriginalLabelColor() {
        return mOriginalLabelColor;
    }

    public LabelType getLabelType() {
        return mLabelType;
    }

    public int getMediaColorResId() {
        return mMediaColorResId;
    }
}
