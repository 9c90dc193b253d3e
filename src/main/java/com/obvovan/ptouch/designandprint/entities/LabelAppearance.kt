/*
 * Defines each printable pairing of ink color, tape color and tape type, and turns a pairing into
 * display text, a preview bitmap and a product number. Text, product and list lookups depend on a
 * region derived from the buy-label country stored in default shared preferences. Every method
 * that needs the region first calls recordRegion, which overwrites the companion's shared region
 * field. Each method then delegates to that region's label product for width-specific lists, names
 * and matte options. valueFromColorInfo maps stored color data and a type byte back to a constant,
 * and getAppearanceImage draws a small density-scaled sample swatch.
 */
package com.obvovan.ptouch.designandprint.entities

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.preference.PreferenceManager

import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.entities.LabelProduct.LabelWidthMM
import com.obvovan.ptouch.designandprint.logics.Preference
import com.obvovan.ptouch.designandprint.manager.PrinterController

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

/**
 * Each constant bundles an ink, a tape color and a tape type. Declaration order matters because
 * valueFromColorInfo returns the first constant whose tape rgb, ink rgb and type all match. If two
 * constants share those values, the earlier one always wins.
 */
enum class LabelAppearance constructor(
    val inkColorData: InkColorData,
    val labelColorData: LabelColorData,
    val labelType: LabelType
) {

    BlackOnClear(
        InkColorData.Black,
        LabelColorData.Clear,
        LabelType.Normal
    ),
    /**
     * The Clear constants are the cases that getDisplayLabelColorName may extend with a
     * matte-clear pair at 12 and 24 mm, depending on the region's label product.
     */
    RedOnClear(InkColorData.Red, LabelColorData.Clear, LabelType.Normal),
    BlueOnClear(
        InkColorData.Blue,
        LabelColorData.Clear,
        LabelType.Normal
    ),
    /**
     * White ink on clear tape uses LabelColorData.ClearWhite rather than Clear. Its preview fill,
     * displayed tape name and reverse color lookup therefore all come from ClearWhite's data.
     */
    WhiteOnClear(
        InkColorData.White,
        LabelColorData.ClearWhite,
        LabelType.Normal
    ),
    /**
     * The tape data here is plain Clear, so the preview and valueFromColorInfo use Clear's rgb.
     * Only the display name swaps in MatteClear.
     */
    GoldOnClearMatt(
        InkColorData.Gold,
        LabelColorData.Clear,
        LabelType.Normal
    ),
    BlackOnWhite(
        InkColorData.Black,
        LabelColorData.White,
        LabelType.Normal
    ),
    RedOnWhite(InkColorData.Red, LabelColorData.White, LabelType.Normal),
    BlueOnWhite(
        InkColorData.Blue,
        LabelColorData.White,
        LabelType.Normal
    ),
    WhiteOnBlack(
        InkColorData.White,
        LabelColorData.Black,
        LabelType.Normal
    ),
    GoldOnBlack(
        InkColorData.Gold,
        LabelColorData.Black,
        LabelType.Normal
    ),
    BlackOnRed(InkColorData.Black, LabelColorData.Red, LabelType.Normal),
    /**
     * As with WhiteOnClear, white ink on a colored tape uses a separate tape entry, here RedWhite.
     * WhiteOnBlue likewise uses BlueWhite.
     */
    WhiteOnRed(InkColorData.White, LabelColorData.RedWhite, LabelType.Normal),
    BlackOnBlue(
        InkColorData.Black,
        LabelColorData.Blue,
        LabelType.Normal
    ),
    WhiteOnBlue(
        InkColorData.White,
        LabelColorData.BlueWhite,
        LabelType.Normal
    ),
    BlackOnYellow(
        InkColorData.Black,
        LabelColorData.Yellow,
        LabelType.Normal
    ),
    BlackOnGreen(
        InkColorData.Black,
        LabelColorData.Green,
        LabelType.Normal
    ),
    WhiteOnGreen(InkColorData.White, LabelColorData.Green, LabelType.Normal),
    BlackOnFluOrange(
        InkColorData.Black,
        LabelColorData.FluOrange,
        LabelType.Normal
    ),
    BlackOnFluYellow(
        InkColorData.Black,
        LabelColorData.FluYellow,
        LabelType.Normal
    ),
    BlackOnSilverMatt(
        InkColorData.Black,
        LabelColorData.SilverMatt,
        LabelType.Normal
    ),
    WhiteOnSatinGold(
        InkColorData.White,
        LabelColorData.SatinGold,
        LabelType.Normal
    ),
    BlackOnSatinGold(
        InkColorData.Black,
        LabelColorData.SatinGold,
        LabelType.Normal
    ),
    GoldOnSatinSilver(
        InkColorData.Gold,
        LabelColorData.SatinSilver,
        LabelType.Normal
    ),
    WhiteOnLimeGreen(InkColorData.White, LabelColorData.LimeGreen, LabelType.Normal),
    WhiteOnLightGray(InkColorData.White, LabelColorData.LightGray, LabelType.Normal),
    WhiteOnBerryPink(InkColorData.White, LabelColorData.BerryPink, LabelType.Normal),

    /**
     * Fabric, flexible and ribbon constants carry their own LabelType. In the default display
     * branch this adds a type suffix. It also lets valueFromColorInfo tell them apart from normal
     * tapes with equal rgb values.
     */
    FabricBlueOnWhite(
        InkColorData.FabricBlue,
        LabelColorData.FabricWhite,
        LabelType.Fabric
    ),
    FabricBlueOnYellow(
        InkColorData.FabricBlue,
        LabelColorData.FabricYellow,
        LabelType.Fabric
    ),
    FabricBlueOnPink(
        InkColorData.FabricBlue,
        LabelColorData.FabricPink,
        LabelType.Fabric
    ),
    FabricBlueOnBlue(
        InkColorData.FabricBlue,
        LabelColorData.FabricBlue,
        LabelType.Fabric
    ),

    FlexibleBlackOnWhite(
        InkColorData.FlexibleBlack,
        LabelColorData.FlexibleWhite,
        LabelType.Flexible
    ),
    FlexibleBlackOnYellow(
        InkColorData.FlexibleBlack,
        LabelColorData.FlexibleYellow,
        LabelType.Flexible
    ),

    RibbonGoldOnRed(
        InkColorData.RbGold,
        LabelColorData.WineRed,
        LabelType.Ribbon
    ),
    RibbonGoldOnDarkBlue(
        InkColorData.RbGold,
        LabelColorData.NavyBlue,
        LabelType.Ribbon
    ),
    RibbonGoldOnWhite(
        InkColorData.RbGold,
        LabelColorData.RbWhite,
        LabelType.Ribbon
    ),
    RibbonGoldOnLightPink(
        InkColorData.RbGold,
        LabelColorData.RbLightPink,
        LabelType.Ribbon
    ),
    RibbonBlackOnWhite(
        InkColorData.RbBlack,
        LabelColorData.RbWhite,
        LabelType.Ribbon
    ),
    RibbonGoldOnSatinLightBlue(
        InkColorData.RbGold,
        LabelColorData.RbLightBlue,
        LabelType.Ribbon
    ),
    RibbonGoldOnBlack(
        InkColorData.RbGold,
        LabelColorData.RbBlack,
        LabelType.Ribbon
    ),
    RibbonGoldOnSatinMint(
        InkColorData.RbGold,
        LabelColorData.RbMint,
        LabelType.Ribbon
    ),
    /**
     * Unlike the other ribbon constants, this pairs the standard Black ink with ribbon silver
     * tape. Its ink name and ink rgb are those of normal black.
     */
    RibbonBlackOnSilver(
        InkColorData.Black,
        LabelColorData.RbSilver,
        LabelType.Ribbon
    ),

    BlackOnPremiumGold(
        InkColorData.Black,
        LabelColorData.PremiumGold,
        LabelType.Normal
    ),
    WhiteOnPremiumSilver(
        InkColorData.White,
        LabelColorData.PremiumSilver,
        LabelType.Normal
    ),
    BlackOnPastelPink(
        InkColorData.Black,
        LabelColorData.PastelPink,
        LabelType.Normal
    ),
    /**
     * valueFromColorInfo never returns this constant: a match on it is turned into BlackOnBlue.
     */
    BlackOnPastelBlue(
        InkColorData.Black,
        LabelColorData.PastelBlue,
        LabelType.Normal
    ),
    BlackOnPastelPurple(
        InkColorData.Black,
        LabelColorData.PastelPurple,
        LabelType.Normal
    );

    /**
     * Exposes the raw type byte, the same kind of value that valueFromColorInfo checks through
     * isMatchLabelType.
     */
    fun getLabelTypeValue(): Byte {
        return labelType.value
    }

    /**
     * Display name of the label color and ink color.
     * @param width label width
     */
    fun getDisplayLabelColorName(context: Context?, width: String?): String {
        // Refreshes the shared region before any branch below reads it. The region then decides
        // which matte or pastel alternatives are appended.
        recordRegion(context)
        // Every branch builds "tape name/ink name" from string resources. Some branches add a
        // second comma-separated pair when a width- or region-specific variant exists. If context
        // or its resources are null, the expression yields null and the elvis returns an empty
        // string.
        return context?.resources?.run {
            when (this@LabelAppearance) {
                BlackOnClear, RedOnClear, BlueOnClear, WhiteOnClear -> {
                    StringBuilder().apply {
                        append(getString(labelColorData.displayNameId))
                        append("/")
                        append(getString(inkColorData.displayNameId))

                        // Width checks are exact string comparisons against the companion
                        // constants, so only "12 mm" or "24 mm" (with the space) match. In those
                        // cases the result can become "clear name/ink name,matte clear name/ink
                        // name" when the region's product allows it.
                        if (width == LABEL_WIDTH_12 || width == LABEL_WIDTH_24) {
                            // 対象外の地域を除く
                            if (region.getLabelProduct().displayMatteColorLabel(
                                    this@LabelAppearance,
                                    width
                                )
                            ) {
                                append(",")
                                append(
                                    getString(
                                        LabelColorData.MatteClear.displayNameId
                                    )
                                )
                                append("/")
                                append(getString(inkColorData.displayNameId))
                            }
                        }
                    }.toString()
                }

                // The tape name is always MatteClear's, whatever the width or region.
                GoldOnClearMatt -> {
                    StringBuilder().apply {
                        append(getString(LabelColorData.MatteClear.displayNameId))
                        append("/")
                        append(getString(inkColorData.displayNameId))
                    }.toString()
                }

                WhiteOnBlack -> {
                    StringBuilder().apply {
                        append(getString(labelColorData.displayNameId))
                        append("/")
                        append(getString(inkColorData.displayNameId))
                        // The matte black pair is appended for 24 mm in every region. No other
                        // width gets it.
                        if (width == LABEL_WIDTH_24) {
                            append(",")
                            append(getString(R.string.label_color_black_matt))
                            append("/")
                            append(getString(inkColorData.displayNameId))
                        }
                    }.toString()
                }

                BlackOnWhite -> {
                    StringBuilder().apply {
                        append(getString(labelColorData.displayNameId))
                        append("/")
                        append(getString(inkColorData.displayNameId))
                        // The matte white pair is added only when both conditions hold: the US
                        // region and 24 mm.
                        if (region == RegionForLabelList.US && width == LABEL_WIDTH_24) {
                            append(",")
                            append(getString(R.string.label_color_matte_white))
                            append("/")
                            append(getString(inkColorData.displayNameId))
                        }
                    }.toString()
                }

                BlackOnSatinGold -> {
                    StringBuilder().apply {
                        // This branch replaces the tape name rather than adding a pair. US at 24
                        // mm shows the matte gold name, and every other case shows the satin gold
                        // name, so the result is always a single pair.
                        if (region == RegionForLabelList.US && width == LABEL_WIDTH_24) {
                            append(getString(R.string.label_color_matte_gold))
                        } else {
                            append(getString(labelColorData.displayNameId))
                        }
                        append("/").append(getString(inkColorData.displayNameId))
                    }.toString()
                }

                BlackOnSilverMatt -> {
                    StringBuilder().apply {
                        append(getString(labelColorData.displayNameId))
                        append("/")
                        append(getString(inkColorData.displayNameId))
                        // For 18 mm in the EU region, the suffix is appended as a literal constant
                        // directly after the ink name, not taken from resources.
                        if (width == LABEL_WIDTH_18 && region == RegionForLabelList.EU) {
                            append(STRONG_ADHESIVE)
                        }
                    }.toString()
                }

                BlackOnBlue -> {
                    StringBuilder().apply {
                        // The pastel blue name depends on region and width. US at 12 or 24 mm
                        // shows only the pastel blue name in place of blue. JP never adds it.
                        // Other appends a pastel pair at 12 and 24 mm. Any remaining region
                        // appends it only at 12 mm. For example, Other at "24 mm" gives
                        // "blue/ink,pastel blue/ink", while EU at "24 mm" gives just "blue/ink".
                        when (region) {
                            RegionForLabelList.US -> {
                                if (width == LABEL_WIDTH_12 || width == LABEL_WIDTH_24) {
                                    append(getString(LabelColorData.PastelBlue.displayNameId))
                                    append("/")
                                    append(getString(inkColorData.displayNameId))
                                } else {
                                    append(getString(labelColorData.displayNameId))
                                    append("/")
                                    append(getString(inkColorData.displayNameId))
                                }
                            }

                            RegionForLabelList.JP -> {
                                append(getString(labelColorData.displayNameId))
                                append("/")
                                append(getString(inkColorData.displayNameId))
                            }

                            RegionForLabelList.Other -> {
                                append(getString(labelColorData.displayNameId))
                                append("/")
                                append(getString(inkColorData.displayNameId))

                                if (width == LABEL_WIDTH_12 || width == LABEL_WIDTH_24) {
                                    append(",")
                                    append(getString(LabelColorData.PastelBlue.displayNameId))
                                    append("/")
                                    append(getString(inkColorData.displayNameId))
                                }
                            }

                            else -> {
                                append(getString(labelColorData.displayNameId))
                                append("/")
                                append(getString(inkColorData.displayNameId))

                                if (width == LABEL_WIDTH_12) {
                                    append(",")
                                    append(getString(LabelColorData.PastelBlue.displayNameId))
                                    append("/")
                                    append(getString(inkColorData.displayNameId))
                                }
                            }
                        }
                    }.toString()
                }

                RibbonBlackOnSilver -> {
                    StringBuilder().apply {
                        append(getString(R.string.label_color_ribbon_silver))
                        // For silver ribbon the tape name is a fixed ribbon-silver resource, not
                        // labelColorData's name. The ribbon suffix goes between that name and the
                        // slash.
                        append(getString(R.string.description_ribbon)).append("/")
                            .append(getString(inkColorData.displayNameId))
                    }.toString()
                }

                // Both white ribbon constants share the same ribbon-white tape text. Only the ink
                // name after the slash differs.
                RibbonBlackOnWhite, RibbonGoldOnWhite -> {
                    StringBuilder().apply {
                        append(getString(R.string.label_color_ribbon_white))
                        append(getString(R.string.description_ribbon)).append("/")
                            .append(getString(inkColorData.displayNameId))
                    }.toString()
                }
                RibbonGoldOnBlack -> {
                    StringBuilder().apply {
                        append(getString(R.string.label_color_ribbon_black))
                        append(getString(R.string.description_ribbon)).append("/")
                            .append(getString(inkColorData.displayNameId))
                    }.toString()
                }
                else -> {
                    // All remaining constants use their own tape name plus at most one type
                    // suffix, checked in the order fabric, flexible, ribbon. Normal tapes get no
                    // suffix.
                    StringBuilder().apply {
                        append(getString(labelColorData.displayNameId))
                        if (labelType.isFabric) {
                            append(getString(R.string.description_fabric))
                        } else if (labelType.isFlexible) {
                            append(getString(R.string.description_flexible))
                        } else if (labelType.isRibbon) {
                            append(getString(R.string.description_ribbon))
                        }
                        append("/").append(getString(inkColorData.displayNameId))
                    }.toString()
                }
            }
        } ?: ""
    }

    /**
     * Each size is a dp constant times density, rounded up with BigDecimal so fractional pixels
     * never shrink the swatch. At density 1.5 the border is ceil(1.5)=2, the width ceil(81+3)=84,
     * the height ceil(30+3)=33 and the text ceil(15)=15 px.
     */
    fun getAppearanceImage(resources: Resources): Bitmap {
        val metrics = resources.displayMetrics
        val density = metrics.density
        val borderWidth =
            BigDecimal((BORDER_WIDTH * density).toDouble()).setScale(0, BigDecimal.ROUND_UP).toInt()
        val labelWidth = BigDecimal(
            (LABEL_IMAGE_WIDTH * density + BORDER_WIDTH * density * 2).toDouble()
        ).setScale(0, BigDecimal.ROUND_UP).toInt()
        val labelHeight = BigDecimal(
            (LABEL_IMAGE_HEIGHT * density + BORDER_WIDTH * density * 2).toDouble()
        ).setScale(0, BigDecimal.ROUND_UP).toInt()
        val sampleText = resources.getString(R.string.label_appearance_image_sample_text)

        val textSize =
            BigDecimal((10 * density).toDouble()).setScale(0, BigDecimal.ROUND_UP).toInt()

        val labelImage = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888)
        val cv = Canvas(labelImage)
        // These inner dimensions subtract the border on both sides; at density 1.5 they give
        // 84-4=80 by 33-4=29. They are used as the right and bottom coordinates of both rectangles
        // and as the area in which the text is centered.
        val imageWidth = labelImage.width - borderWidth * 2
        val imageHeight = labelImage.height - borderWidth * 2
        // draw label
        val pfill = Paint()
        // The fill is drawn before the stroke on the same rectangle. The border, which Android
        // centers on the rectangle edge at borderWidth thickness, therefore stays on top of the
        // tape color.
        pfill.color = labelColorData.rgb
        cv.drawRect(
            borderWidth.toFloat(),
            borderWidth.toFloat(),
            imageWidth.toFloat(),
            imageHeight.toFloat(),
            pfill
        )
        // draw border
        val pline = Paint()
        pline.style = Paint.Style.STROKE
        pline.strokeWidth = borderWidth.toFloat()
        // The border is opaque black for every appearance, independent of tape and ink.
        pline.color = Color.rgb(0x00, 0x00, 0x00)
        cv.drawRect(
            borderWidth.toFloat(),
            borderWidth.toFloat(),
            imageWidth.toFloat(),
            imageHeight.toFloat(),
            pline
        )
        // draw text
        val ptext = Paint()
        ptext.strokeWidth = borderWidth.toFloat()
        ptext.style = Paint.Style.FILL
        ptext.isAntiAlias = true
        ptext.color = inkColorData.rgb
        ptext.textSize = textSize.toFloat()
        ptext.textAlign = Paint.Align.CENTER
        val fontMetrics = ptext.fontMetrics
        // top is negative above the baseline, so bottom plus |top| gives the full glyph box
        // height, truncated to an int.
        val textHeight =
            (fontMetrics.bottom + Math.abs(fontMetrics.top)).toInt()
        // Align.CENTER makes x the horizontal middle of the inner width. The baseline |top| +
        // (imageHeight - textHeight)/2 puts the top of the glyph box half the leftover height
        // down. With imageHeight 29, textHeight 18 and |top| 14, the baseline is 14 + 5.5 = 19.5.
        cv.drawText(
            sampleText,
            imageWidth / 2f,
            Math.abs(fontMetrics.top) + (imageHeight - textHeight) / 2f,
            ptext
        )
        return labelImage
    }

    /**
     * Resolves the width name to a LabelWidthMM and asks the region's label product for this
     * appearance's product number at that width. When the run block yields null, as for UnSupport
     * or a name valueFromName does not resolve, the 12 mm lookup is used if
     * PrinterController.isPT300BT(context) is true, otherwise the 24 mm lookup.
     */
    fun getProductNumber(width: String, context: Context): Int {
        recordRegion(context)
        return LabelWidthMM.valueFromName(width)?.run {
            when (this) {
                LabelWidthMM.W_3_5 -> region.getLabelProduct().getProductName3_5mm(this@LabelAppearance)
                LabelWidthMM.W_6 -> region.getLabelProduct().getProductName6mm(this@LabelAppearance)
                LabelWidthMM.W_9 -> region.getLabelProduct().getProductName9mm(this@LabelAppearance)
                LabelWidthMM.W12 -> region.getLabelProduct().getProductName12mm(this@LabelAppearance)
                LabelWidthMM.W18 -> region.getLabelProduct().getProductName18mm(this@LabelAppearance)
                LabelWidthMM.W24 -> region.getLabelProduct().getProductName24mm(this@LabelAppearance)
                LabelWidthMM.UnSupport -> null
            }
        } ?: if (PrinterController.isPT300BT(context)) {
            region.getLabelProduct().getProductName12mm(this)
        } else {
            region.getLabelProduct().getProductName24mm(this)
        }
    }

    companion object {
        /**
         * This field is shared by every constant and every caller. It holds whatever the most
         * recent recordRegion call computed and starts as Other until one runs.
         */
        private var region: RegionForLabelList = RegionForLabelList.Other
        /**
         * This value, and the image dimensions below, are in dp and are multiplied by display
         * density in getAppearanceImage.
         */
        private const val BORDER_WIDTH = 1

        //label default dimension, counted by dp
        private const val LABEL_IMAGE_WIDTH = 54
        private const val LABEL_IMAGE_HEIGHT = 20

        /**
         * These are exact width strings compared with the width arguments in
         * getDisplayLabelColorName. The space before "mm" is part of the match.
         */
        const val LABEL_WIDTH_3_5: String = "3.5 mm"
        const val LABEL_WIDTH_6: String = "6 mm"
        const val LABEL_WIDTH_9: String = "9 mm"
        const val LABEL_WIDTH_12: String = "12 mm"
        const val LABEL_WIDTH_18: String = "18 mm"
        const val LABEL_WIDTH_24: String = "24 mm"
        private const val STRONG_ADHESIVE = "(Strong Adhesive)"

        // stores the region of the country selected for buying labels
        private fun recordRegion(context: Context?) {
            // A missing preference falls back to the default given here. How that value maps to a
            // region is up to getRegionForLabelList.
            val selectedCountry = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Preference.PreferenceKey.BUY_LABEL_COUNTRY.name, "")
            region = RegionForLabelList.getRegionForLabelList(selectedCountry)
        }

        @JvmStatic
        fun getLabelListFromWidthAndRegion(
            width: String,
            context: Context
        ): ArrayList<LabelAppearance> {
            // This uses the same width resolution and fallback as getProductNumber: an unresolved
            // or UnSupport width gives the 12 mm list when isPT300BT is true, otherwise the 24 mm
            // list.
            recordRegion(context)
            return LabelWidthMM.valueFromName(width)?.run {
                when (this) {
                    LabelWidthMM.W_3_5 -> region.getLabelProduct().getLabelList3_5mm()
                    LabelWidthMM.W_6 -> region.getLabelProduct().getLabelList6mm()
                    LabelWidthMM.W_9 -> region.getLabelProduct().getLabelList9mm()
                    LabelWidthMM.W12 -> region.getLabelProduct().getLabelList12mm()
                    LabelWidthMM.W18 -> region.getLabelProduct().getLabelList18mm()
                    LabelWidthMM.W24 -> region.getLabelProduct().getLabelList24mm()
                    LabelWidthMM.UnSupport -> null
                }
            } ?: if (PrinterController.isPT300BT(context)) {
                region.getLabelProduct().getLabelList12mm()
            } else {
                region.getLabelProduct().getLabelList24mm()
            }
        }

        /**
         * get the label color & ink color set.
         * @param labelColorData label color
         * @param inkColorData ink color
         * @param labelType label type value
         * @return LabelAppearance
         */
        @JvmStatic
        fun valueFromColorInfo(
            labelColorData: LabelColorData,
            inkColorData: InkColorData,
            labelType: Byte
        ): LabelAppearance {
            // Matching compares rgb values instead of enum identity, plus the type byte via
            // isMatchLabelType. A constant whose color data differs but shares rgb values can
            // therefore match, and the first one in declaration order is returned.
            val appearance = entries.find {
                it.labelColorData.rgb == labelColorData.rgb
                        && it.inkColorData.rgb == inkColorData.rgb
                        && it.labelType.isMatchLabelType(labelType)
            }

            //if the difference is only matte pastel blue, use default BlackOnBlue.
            return if (appearance == BlackOnPastelBlue) {
                BlackOnBlue
            } else {
                // When no constant matches, BlackOnWhite is returned, so the result is never null.
                appearance ?: BlackOnWhite
            }
        }

        @JvmStatic
        fun getSupportingQRCodeLabelAppearances(): List<LabelAppearance> {
            // This is a fixed subset of normal and flexible tapes, with no fabric or ribbon
            // entries, returned as a new list in this order on each call.
            return listOf(
                BlackOnWhite, RedOnWhite,
                BlueOnWhite, BlackOnYellow, BlackOnFluOrange,
                BlackOnFluYellow, BlackOnSilverMatt,
                FlexibleBlackOnYellow, FlexibleBlackOnWhite
            )
        }
    }
}
