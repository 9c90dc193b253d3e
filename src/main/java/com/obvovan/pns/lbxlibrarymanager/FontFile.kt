/*
 * Catalogues the bundled fonts. Each entry pairs a base file name with raw resource ids for up to
 * four styles, where -1 marks a missing style. Construction turns the supplied ids into
 * fontFileList, one FontFileInfo per style, named base plus style suffix plus .ttf, and records
 * which optional styles exist. getFileName maps a FontParams request onto this catalogue. For a
 * known font it returns a styled file name without an extension, and for an unknown one it returns
 * the requested name untouched.
 */
package com.obvovan.pns.lbxlibrarymanager

import com.obvovan.ptouch.esjlabelview.R

/**
 * The .ttf names built in init and the names returned by getFileName share these style suffixes,
 * so a change to one affects both.
 */
private const val SUFFIX_BOLD_ITALIC = "_v"
private const val SUFFIX_BOLD = "_b"
private const val SUFFIX_ITALIC = "_i"
private const val SUFFIX_REGULAR = "_r"

/**
 * Only fontFileList entries get this extension; getFileName returns names without one.
 */
private const val EXTENSION_TTF = ".ttf"

/**
 * Only rawRegular is required; the other styles default to -1, which init treats as absent.
 */
enum class FontFile(
    val baseFileName: String,
    rawRegular: Int,
    rawBold: Int = -1,
    rawItalic: Int = -1,
    rawBoldItalic: Int = -1
) {

    //region Fonts
    PT_MARUTSUDEI_B("ptmarutsudeib", R.raw.ptmarutsudeib_r),
    PT_RYOKAN_MM("ptryokanmm", R.raw.ptryokanmm_r),
    TBYM_M("tbymm", R.raw.tbymm_r),
    TBYM_H("tbymh", R.raw.tbymh_r),
    TBRG_SL("tbrgsl", R.raw.tbrgsl_r),
    TBG_SL("tbgsl", R.raw.tbgsl_r),
    TBG("tbgr", R.raw.tbgr_r),
    TBGB("tbgb", R.raw.tbgb_r),
    AXIS_CONDENSED("axiscond", R.raw.axiscond_r),
    TTCKAISH("ttckaish", R.raw.ttckaish_r),
    ARUDJINGXIHEIE1G30BD("arudjingxiheie1g30bd", R.raw.arudjingxiheie1g30bd_r),
    ARTANNIUGBBD("artianniugbbd", R.raw.artianniugbbd_r),
    COPPER_PLATE_TMED("copperplatetmed", R.raw.copperplatetmed_r),
    CORONET("coronet", R.raw.coronet_r),
    DOM_CASUAL_D("domcasuald", R.raw.domcasuald_r),
    FETTE_MIT_D("fettemitd", R.raw.fettemitd_r),
    FUTURA_T("futurat", R.raw.futurat_r),
    IMPACT_URW("impacturw", R.raw.impacturw_r),
    ATLANTA("atlanta",
        R.raw.atlanta_r,
        R.raw.atlanta_b,
        R.raw.atlanta_i,
        R.raw.atlanta_v),
    BERLIN("berlin", R.raw.berlin_r),
    BERMUDA_SCRIPT("bermudascript", R.raw.bermuda_script_r),
    BROUGHAM("brougham", R.raw.brougham_r, R.raw.brougham_b, R.raw.brougham_i,
        R.raw.brougham_v),
    /**
     * Bold only: a bold request gets brunei_b, but bold together with italic falls back to
     * brunei_r.
     */
    BRUNEI("brunei", R.raw.brunei_r, R.raw.brunei_b),
    BRUSSELS("brussels", R.raw.brussels_r, R.raw.brussels_b, R.raw.brussels_i, R.raw.brussels_v),
    BRUSSELS_CONDENSED("brusselscondensed", R.raw.brusselscondensed_r, R.raw.brusselscondensed_b,
        R.raw.brusselscondensed_i, R.raw.brusselscondensed_v),
    CALGARY("calgary", R.raw.calgary_r),
    COPENHARGEN("copenhagen", R.raw.copenhagen_r, R.raw.copenhagen_b, R.raw.copenhagen_i,
        R.raw.copenhagen_v),
    GUATEMALA("guatemala", R.raw.guatemala_r, R.raw.guatemala_b, R.raw.guatemala_i,
        R.raw.guatemala_v),
    HELSINKI("helsinki", R.raw.helsinki_r, R.raw.helsinki_b, R.raw.helsinki_i, R.raw.helsinki_v),
    HELSINKI_NARROW("helsinkinarrow", R.raw.helsinkinarrow_r, R.raw.helsinkinarrow_b,
        R.raw.helsinkinarrow_i, R.raw.helsinkinarrow_v),
    OKLAHOMA("oklahoma", R.raw.oklahoma_r, R.raw.oklahoma_b, R.raw.oklahoma_i, R.raw.oklahoma_v),
    PORTUGAL("portugal", R.raw.portugal_r, R.raw.portugal_b, R.raw.portugal_i, R.raw.portugal_v),
    SAN_DIEGO("sandiego", R.raw.sandiego_r),
    UTAR_CONDENSED("utahcondensed", R.raw.utahcondensed_r, R.raw.utahcondensed_b,
        R.raw.utahcondensed_i, R.raw.utahcondensed_v),
    UTAR("utah", R.raw.utah_r, R.raw.utah_b, R.raw.utah_i, R.raw.utah_v),
    IM_01("brins361", R.raw.brins361_r),
    IM_02("brins362", R.raw.brins362_r),
    IM_03("brins363", R.raw.brins363_r),
    IM_04("brins364", R.raw.brins364_r),
    IM_05("brins365", R.raw.brins365_r),
    IM_07("brins367", R.raw.brins367_r),
    IM_09("brins369", R.raw.brins369_r),
    IM_10("brins370", R.raw.brins370_r),
    IM_12("brins372", R.raw.brins372_r),
    IM_13("brins373", R.raw.brins373_r),
    IM_14("brins374", R.raw.brins374_r),
    IM_15("brins375", R.raw.brins375_r),
    IM_16("brins376", R.raw.brins376_r),
    IM_17("brins377", R.raw.brins377_r),
    IM_18("brins378", R.raw.brins378_r),
    IM_19("brins379", R.raw.brins379_r),
    IM_20("brins380", R.raw.brins380_r),
    ADAMS("bradart0", R.raw.bradart0_r),
    BELGIUM("brbelrt01", R.raw.brbelrt01_r),
    BOLIVIA("brbolrt0", R.raw.brbolrt0_r),
    FLORIDA("brflobt0", R.raw.brflobt0_r),
    SOFIA("brsofbt0", R.raw.brsofbt0_r),
    US("brusrt01", R.raw.brusrt01_r),
    VENEZIA("brvenrt0", R.raw.brvenrt0_r);
    //endregion

    companion object {
        /**
         * Exposed as a static method so Java callers can write FontFile.getFileName without going
         * through Companion.
         */
        @JvmStatic
        fun getFileName(fontParams: FontParams): String{
            // Keeps the text before the first underscore, so both a styled name such as atlanta_b
            // and a bare atlanta give atlanta. No base name here contains an underscore.
            val target = fontParams.fontFileName.split("_")[0]
            // Matches on baseFileName, not on the enum constant's name.
            val fontFile = values().firstOrNull { font -> font.baseFileName == target }

            return if (fontFile != null) {

                // Each styled branch needs both the exact bold/italic combination and that style's
                // resource; anything else gets the regular suffix. For example, helsinki with
                // isBold false and isItalic true gives helsinki_i, while tbymm with the same flags
                // gives tbymm_r.
                when {
                    fontParams.isBold && fontParams.isItalic && fontFile.hasBoldItalic -> target + SUFFIX_BOLD_ITALIC

                    fontParams.isBold && !fontParams.isItalic && fontFile.hasBold -> target + SUFFIX_BOLD

                    !fontParams.isBold && fontParams.isItalic && fontFile.hasItalic -> target + SUFFIX_ITALIC

                    else -> target + SUFFIX_REGULAR
                }
            } else {
                // Unknown fonts pass through with their full original name, suffix included.
                fontParams.fontFileName
            }
        }
    }

    /**
     * Declared above the init block so it already exists when init adds to it, because properties
     * and init blocks run in source order.
     */
    val fontFileList: ArrayList<FontFileInfo> = arrayListOf()

    private val hasBold: Boolean
    private val hasItalic: Boolean
    private val hasBoldItalic: Boolean

    init {
        // Entries go in regular, bold, italic, bold-italic order, and each is skipped when its id
        // is -1. Names come from baseFileName, not from the resource name.
        if (rawRegular != -1) fontFileList.add(
            FontFileInfo(baseFileName + SUFFIX_REGULAR + EXTENSION_TTF,
                rawRegular)
        )

        if (rawBold != -1) fontFileList.add(
            FontFileInfo(baseFileName + SUFFIX_BOLD + EXTENSION_TTF,
                rawBold)
        )

        if (rawItalic != -1) fontFileList.add(
            FontFileInfo(baseFileName + SUFFIX_ITALIC + EXTENSION_TTF,
                rawItalic)
        )

        if (rawBoldItalic != -1) fontFileList.add(
            FontFileInfo(baseFileName + SUFFIX_BOLD_ITALIC + EXTENSION_TTF,
                rawBoldItalic)
        )

        // These flags gate the styled branches in getFileName.
        hasBold = rawBold != -1
        hasItalic = rawItalic != -1
        hasBoldItalic = rawBoldItalic != -1
    }
}
