/*
 * Maps each tape width from 3.5mm to 24mm to a fixed list of LabelAppearance values, and maps an
 * appearance at a given width to an Android string resource id for its product number. The six
 * list getters return static lists built once at class load and shared by every instance. The six
 * getProductName methods are switches kept in step with those lists: each appearance in a width's
 * list has a case in that width's switch, and anything else falls to R.string.empty.
 * displayMatteColorLabel answers a separate yes/no question from the appearance alone and ignores
 * the width.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Internal class to describe attributes of labels available for printers at application level
 *           with AP in product name.
 */

class LabelProductAP extends LabelProduct{

    /**
     * List of available labels at 3.5mm tape width.
     */
    private static final ArrayList<LabelAppearance> sLabelList3_5mm =
            new ArrayList<>(Collections.singletonList(
                    LabelAppearance.BlackOnWhite
            ));

    /**
     * List of available labels at 6mm tape width.
     */
    private static final ArrayList<LabelAppearance> sLabelList6mm =
            new ArrayList<>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow
    ));

    /**
     * List of available labels at 9mm tape width.
     */
    private static final ArrayList<LabelAppearance> sLabelList9mm =
            new ArrayList<>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow
    ));

    /**
     * List of available labels at 12mm tape width.
     */
    private static final ArrayList<LabelAppearance> sLabelList12mm =
            new ArrayList<>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.RedOnClear,
                    LabelAppearance.WhiteOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.GoldOnBlack,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.WhiteOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.WhiteOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.BlackOnFluOrange,
                    LabelAppearance.BlackOnFluYellow,
                    LabelAppearance.BlueOnClear,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.WhiteOnSatinGold,
                    LabelAppearance.GoldOnSatinSilver,
                    LabelAppearance.WhiteOnLimeGreen,
                    LabelAppearance.WhiteOnLightGray,
                    LabelAppearance.WhiteOnBerryPink,
                    LabelAppearance.BlackOnPremiumGold,
                    LabelAppearance.WhiteOnPremiumSilver,
                    LabelAppearance.BlackOnPastelPink,
                    LabelAppearance.BlackOnPastelPurple,
                    LabelAppearance.FabricBlueOnWhite,
                    LabelAppearance.FabricBlueOnYellow,
                    LabelAppearance.FabricBlueOnPink,
                    LabelAppearance.FabricBlueOnBlue,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow,
                    LabelAppearance.RibbonGoldOnRed,
                    LabelAppearance.RibbonGoldOnDarkBlue,
                    LabelAppearance.RibbonGoldOnWhite,
                    LabelAppearance.RibbonGoldOnLightPink,
                    LabelAppearance.RibbonBlackOnWhite
            ));

    /**
     * List of available labels at 18mm tape width.
     */
    private static final ArrayList<LabelAppearance> sLabelList18mm =
            new ArrayList<>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.GoldOnBlack,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow,
                    LabelAppearance.BlackOnSilverMatt
    ));

    /**
     * List of available labels at 24mm tape width.
     */
    private static final ArrayList<LabelAppearance> sLabelList24mm =
            new ArrayList<>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.GoldOnBlack,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.WhiteOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.BlackOnFluOrange,
                    LabelAppearance.BlackOnFluYellow,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.BlackOnPremiumGold,
                    LabelAppearance.WhiteOnPremiumSilver,
                    LabelAppearance.WhiteOnLightGray,
                    LabelAppearance.BlackOnSatinGold,
                    LabelAppearance.RibbonGoldOnRed,
                    LabelAppearance.RibbonGoldOnDarkBlue,
                    LabelAppearance.RibbonGoldOnWhite,
                    LabelAppearance.RibbonGoldOnLightPink,
                    LabelAppearance.RibbonBlackOnWhite,
                    LabelAppearance.RibbonGoldOnSatinLightBlue,
                    LabelAppearance.RibbonGoldOnBlack,
                    LabelAppearance.RibbonGoldOnSatinMint
    ));

    /**
     * Each list getter returns the static field itself, not a copy, so the ArrayList is shared by
     * every LabelProductAP instance; adding or removing an entry through the returned reference
     * changes what every later caller sees for that width. List order is the declaration order
     * above, which need not match the case order in the matching getProductName method.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList3_5mm() {
        // Wrapping Collections.singletonList in a new ArrayList gives a resizable list holding one
        // entry, BlackOnWhite, so iterating this width yields exactly one appearance.
        return sLabelList3_5mm;
    }

    /**
     * The six appearances here each have a case in getProductName6mm, so no entry of this list
     * resolves to R.string.empty.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList6mm() {
        return sLabelList6mm;
    }

    /**
     * All six 6mm appearances reappear in this twelve-entry list, which adds the red, blue, green
     * and matte silver tapes.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList9mm() {
        return sLabelList9mm;
    }

    /**
     * At 38 entries this is the largest list, and no other width lists the fabric tapes or
     * RedOnClear, BlueOnClear and WhiteOnClear. Those three are the appearances for which
     * displayMatteColorLabel returns false.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList12mm() {
        return sLabelList12mm;
    }

    /**
     * Thirteen entries, each matched by a case in getProductName18mm.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList18mm() {
        return sLabelList18mm;
    }

    /**
     * Twenty-eight entries. The list includes BlackOnSatinGold and three ribbon appearances
     * (RibbonGoldOnSatinLightBlue, RibbonGoldOnBlack, RibbonGoldOnSatinMint) that the 12mm list
     * lacks, while the 12mm list's WhiteOnSatinGold is absent here.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList24mm() {
        return sLabelList24mm;
    }

    /**
     * The getProductName methods have no access modifier, so only code in this package can call
     * them. They return an int id from R.string, not text, and the caller resolves it through
     * Android resources. For example, getProductName3_5mm(BlackOnClear) returns R.string.empty
     * because sLabelList3_5mm holds only BlackOnWhite.
     */
    @Override
    int getProductName3_5mm(LabelAppearance labelAppearance) {
        // Switching on an enum dereferences the value, so a null appearance throws
        // NullPointerException in each getProductName method, unlike displayMatteColorLabel, which
        // returns true for null.
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_35_ap;
            // No exception is thrown for an appearance outside this width's list; the
            // R.string.empty id is the only sign that the width does not offer it.
            default:
                return R.string.empty;
        }
    }

    /**
     * Six cases mirror sLabelList6mm. WhiteOnBlack maps to product_number_white_on_black_6_ap,
     * while RedOnWhite, which the 6mm list does not offer, falls to default.
     */
    @Override
    int getProductName6mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_6_ap;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_6_ap;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_6_ap;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_6_ap;
            // In the resource key the flexible marker sits before the background colour
            // (black_on_flexible_white), the reverse of the enum name FlexibleBlackOnWhite, so a
            // text search on one spelling will not find the other.
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_6_ap;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_6_ap;
            default:
                return R.string.empty;
        }
    }

    /**
     * The twelve cases mirror sLabelList9mm entry for entry, though in a different order.
     */
    @Override
    int getProductName9mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_9_ap;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_9_ap;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_9_ap;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_9_ap;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_9_ap;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_9_ap;
            case RedOnWhite:
                return R.string.product_number_red_on_white_9_ap;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_9_ap;
            case BlackOnRed:
                return R.string.product_number_black_on_red_9_ap;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_9_ap;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_9_ap;
            // The enum says SilverMatt but the key is spelled mat_silver; the same spelling recurs
            // at 12, 18 and 24mm.
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_9_ap;

            // An appearance that exists at other widths but is missing from sLabelList9mm, such as
            // GoldOnBlack, reaches this default.
            default:
                return R.string.empty;
        }
    }

    /**
     * Thirty-eight cases, one for each entry of sLabelList12mm. If an appearance is added to that
     * list without a case here, its product name silently becomes R.string.empty.
     */
    @Override
    int getProductName12mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_12_ap;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_12_ap;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_12_ap;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_12_ap;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_12_ap;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_12_ap;
            case RedOnWhite:
                return R.string.product_number_red_on_white_12_ap;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_12_ap;
            case BlackOnRed:
                return R.string.product_number_black_on_red_12_ap;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_12_ap;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_12_ap;
            // Cases after BlackOnSilverMatt cover the appearances that only the larger widths
            // offer, starting with the clear tapes with coloured text.
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_12_ap;
            case RedOnClear:
                return R.string.product_number_red_on_clear_12_ap;
            case BlueOnClear:
                return R.string.product_number_blue_on_clear_12_ap;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_12_ap;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_12_ap;
            case WhiteOnRed:
                return R.string.product_number_white_on_red_12_ap;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_12_ap;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_12_ap;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_12_ap;
            case WhiteOnSatinGold:
                return R.string.product_number_white_on_satin_gold_12_ap;
            case GoldOnSatinSilver:
                return R.string.product_number_gold_on_satin_silver_12_ap;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_12_ap;
            // The key uses the spelling light_grey although the enum constant is WhiteOnLightGray;
            // the 24mm case below does the same.
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_12_ap;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_12_ap;
            // Fabric keys place fabric before the background colour, so FabricBlueOnWhite maps to
            // blue_on_fabric_white.
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_12_ap;
            case FabricBlueOnYellow:
                return R.string.product_number_blue_on_fabric_yellow_12_ap;
            case FabricBlueOnPink:
                return R.string.product_number_blue_on_fabric_pink_12_ap;
            case FabricBlueOnBlue:
                return R.string.product_number_blue_on_fabric_blue_12_ap;
            // Ribbon keys use different colour words from the enum: RibbonGoldOnRed maps to
            // wine_red, RibbonGoldOnDarkBlue to navy_blue and RibbonGoldOnLightPink to pink.
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_12_ap;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_12_ap;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_12_ap;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_12_ap;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_12_ap;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_12_ap;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_12_ap;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_12_ap;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_12_ap;
            default:
                return R.string.empty;
        }
    }

    /**
     * Thirteen cases mirror sLabelList18mm. WhiteOnRed has a case in the 12mm switch but not here,
     * so getProductName18mm(WhiteOnRed) returns R.string.empty.
     */
    @Override
    int getProductName18mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_18_ap;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_18_ap;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_18_ap;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_18_ap;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_18_ap;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_18_ap;
            case RedOnWhite:
                return R.string.product_number_red_on_white_18_ap;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_18_ap;
            case BlackOnRed:
                return R.string.product_number_black_on_red_18_ap;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_18_ap;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_18_ap;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_18_ap;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_18_ap;
            default:
                return R.string.empty;
        }
    }

    /**
     * Twenty-eight cases mirror sLabelList24mm, so each appearance returned by getLabelList24mm
     * resolves to a non-empty id here.
     */
    @Override
    int getProductName24mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_24_ap;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_24_ap;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_24_ap;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_24_ap;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_24_ap;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_24_ap;
            case RedOnWhite:
                return R.string.product_number_red_on_white_24_ap;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_24_ap;
            case BlackOnRed:
                return R.string.product_number_black_on_red_24_ap;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_24_ap;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_24_ap;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_24_ap;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_24_ap;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_24_ap;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_24_ap;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_24_ap;
            // BlackOnSatinGold has a case only at this width, and WhiteOnSatinGold only in the
            // 12mm switch. Passing WhiteOnSatinGold here therefore returns R.string.empty.
            case BlackOnSatinGold:
                return R.string.product_number_black_on_satin_gold_24_ap;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_24_ap;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_24_ap;
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_24_ap;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_24_ap;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_24_ap;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_24_ap;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_24_ap;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_24_ap;
            // The satin qualifier is dropped from the key, so RibbonGoldOnSatinLightBlue maps to
            // light_blue and RibbonGoldOnSatinMint to mint.
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_24_ap;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_24_ap;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_24_ap;
            default:
                return R.string.empty;
        }
    }

    /**
     * Returns false only for RedOnClear, BlueOnClear and WhiteOnClear, and true for every other
     * appearance, BlackOnClear included. The test uses reference comparison on enum constants, so
     * a null appearance gives true rather than throwing. The width does not affect the
     * result.
     */
    @Override
    public Boolean displayMatteColorLabel(LabelAppearance labelAppearance, String width) {
        // The negated boolean is autoboxed into the Boolean return type, so this override never
        // returns null.
        return !(labelAppearance == LabelAppearance.RedOnClear ||
                labelAppearance == LabelAppearance.BlueOnClear ||
                labelAppearance == LabelAppearance.WhiteOnClear);
    }
}
