/*
 * Supplies the Japanese catalogue of label tapes: for each tape width (3.5, 6, 9, 12, 18 and 24
 * mm) it holds the list of label appearances offered, and it maps each appearance to an Android
 * string resource id for its product number. The getLabelList methods hand out the fixed static
 * lists, and the getProductName methods are switches that turn one appearance from those lists
 * into a resource id. They fall back to R.string.empty for an appearance they do not know.
 * displayMatteColorLabel answers a yes/no question from the width text and the appearance, and it
 * keeps no state.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Package-private subclass that overrides the LabelProduct hooks with Japanese lists and product
 * numbers. It keeps no instance fields, so every instance behaves the same and shares the static
 * lists below.
 */
class LabelProductJP extends LabelProduct {

    /**
     * Only one appearance is offered at 3.5 mm, so this list always has size 1. It is still
     * wrapped in a new ArrayList so that the getter can return the ArrayList type that the
     * overridden method declares.
     */
    private static final ArrayList<LabelAppearance> sLabelList3_5mm =
            new ArrayList<LabelAppearance>(Collections.singletonList(
                    LabelAppearance.BlackOnWhite));

    /**
     * Three appearances at 6 mm. Arrays.asList fixes the order, and that is the order callers get
     * back from getLabelList6mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList6mm =
            new ArrayList<LabelAppearance>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.BlackOnYellow
            ));

    /**
     * Eleven appearances at 9 mm. getProductName9mm has one case for each of these eleven, so each
     * entry here resolves to a real product number and never to R.string.empty.
     */
    private static final ArrayList<LabelAppearance> sLabelList9mm =
            new ArrayList<LabelAppearance>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow
            ));

    /**
     * The widest catalogue, with 35 appearances at 12 mm. It adds clear, matte, satin, premium,
     * fabric and ribbon tapes, and getProductName12mm has a case for each one. If you add an
     * appearance here, add a case there too, or it will resolve to R.string.empty.
     */
    private static final ArrayList<LabelAppearance> sLabelList12mm =
            new ArrayList<LabelAppearance>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.RedOnClear,
                    LabelAppearance.BlueOnClear,
                    LabelAppearance.WhiteOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.GoldOnBlack,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.BlackOnFluOrange,
                    LabelAppearance.BlackOnFluYellow,
                    LabelAppearance.GoldOnClearMatt,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.WhiteOnSatinGold,
                    LabelAppearance.GoldOnSatinSilver,
                    LabelAppearance.WhiteOnLimeGreen,
                    LabelAppearance.WhiteOnLightGray,
                    LabelAppearance.WhiteOnBerryPink,
                    LabelAppearance.BlackOnPremiumGold,
                    LabelAppearance.WhiteOnPremiumSilver,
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
                    LabelAppearance.RibbonGoldOnSatinLightBlue
            ));

    /**
     * Sixteen appearances at 18 mm. Each one matches exactly one of the sixteen cases in
     * getProductName18mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList18mm =
            new ArrayList<LabelAppearance>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.BlackOnFluOrange,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.GoldOnBlack,
                    LabelAppearance.WhiteOnClear,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.FabricBlueOnWhite,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow
            ));

    /**
     * Twenty-two appearances at 24 mm. Each one matches exactly one of the twenty-two cases in
     * getProductName24mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList24mm =
            new ArrayList<LabelAppearance>(Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.BlackOnRed,
                    LabelAppearance.BlackOnBlue,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.BlackOnGreen,
                    LabelAppearance.BlackOnFluOrange,
                    LabelAppearance.BlackOnFluYellow,
                    LabelAppearance.RedOnWhite,
                    LabelAppearance.BlueOnWhite,
                    LabelAppearance.GoldOnBlack,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.BlackOnPremiumGold,
                    LabelAppearance.WhiteOnPremiumSilver,
                    LabelAppearance.WhiteOnLightGray,
                    LabelAppearance.BlackOnSatinGold,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow,
                    LabelAppearance.RibbonGoldOnRed,
                    LabelAppearance.RibbonGoldOnDarkBlue,
                    LabelAppearance.RibbonGoldOnWhite
            ));

    /**
     * Returns the shared static list itself, not a copy, so anything a caller adds or removes
     * changes the list for every instance and every later call. The same holds for each
     * getLabelList getter below.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList3_5mm() {
        return sLabelList3_5mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList6mm() {
        return sLabelList6mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList9mm() {
        return sLabelList9mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList18mm() {
        return sLabelList18mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList24mm() {
        return sLabelList24mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList12mm() {
        return sLabelList12mm;
    }

    /**
     * Returns an int resource id from the generated R.string class, not text. Callers must resolve
     * it through Android resources to get the product number string.
     */
    @Override
    int getProductName3_5mm(LabelAppearance labelAppearance) {
        // A switch on an enum throws NullPointerException when labelAppearance is null, so every
        // getProductName method needs a non-null appearance.
        switch (labelAppearance) {
            // BlackOnWhite is the only appearance with a 3.5 mm product number, which matches
            // sLabelList3_5mm.
            case BlackOnWhite:
                return R.string.product_number_black_on_white_35_jp;
            // Any other appearance gets the R.string.empty id instead of an exception. For
            // example, BlackOnClear at 3.5 mm returns R.string.empty.
            default:
                return R.string.empty;
        }
    }

    /**
     * Maps the three 6 mm appearances; any other constant falls to the default and gets
     * R.string.empty. For example, RedOnWhite at 6 mm gives R.string.empty, while RedOnWhite at 9
     * mm gives a real product number.
     */
    @Override
    int getProductName6mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite: return R.string.product_number_black_on_white_6_jp;
            case BlackOnClear: return R.string.product_number_black_on_clear_6_jp;
            case BlackOnYellow: return R.string.product_number_black_on_yellow_6_jp;
            default: return R.string.empty;
        }
    }

    /**
     * Covers the eleven 9 mm appearances, two of them flexible tapes. The case order does not
     * follow the list order, which is fine because a switch matches by constant, not by position.
     */
    @Override
    int getProductName9mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite: return R.string.product_number_black_on_white_9_jp;
            case BlackOnClear: return R.string.product_number_black_on_clear_9_jp;
            case BlackOnYellow: return R.string.product_number_black_on_yellow_9_jp;
            case RedOnWhite: return R.string.product_number_red_on_white_9_jp;
            case BlueOnWhite: return R.string.product_number_blue_on_white_9_jp;
            case WhiteOnBlack: return R.string.product_number_white_on_black_9_jp;
            case BlackOnRed: return R.string.product_number_black_on_red_9_jp;
            case BlackOnBlue: return R.string.product_number_black_on_blue_9_jp;
            case BlackOnGreen: return R.string.product_number_black_on_green_9_jp;
            case FlexibleBlackOnWhite: return R.string.product_number_black_on_flexible_white_9_jp;
            case FlexibleBlackOnYellow: return R.string.product_number_black_on_flexible_yellow_9_jp;
            default: return R.string.empty;
        }
    }

    /**
     * Case order has no effect on the result. Each appearance returns its own 12 mm id, and every
     * constant not listed returns R.string.empty.
     */
    @Override
    int getProductName12mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite: return R.string.product_number_black_on_white_12_jp;
            case BlackOnClear: return R.string.product_number_black_on_clear_12_jp;
            case BlackOnYellow: return R.string.product_number_black_on_yellow_12_jp;
            case RedOnWhite: return R.string.product_number_red_on_white_12_jp;
            case BlueOnWhite: return R.string.product_number_blue_on_white_12_jp;
            case WhiteOnBlack: return R.string.product_number_white_on_black_12_jp;
            case BlackOnRed: return R.string.product_number_black_on_red_12_jp;
            case BlackOnBlue: return R.string.product_number_black_on_blue_12_jp;
            case BlackOnGreen: return R.string.product_number_black_on_green_12_jp;
            case FlexibleBlackOnWhite: return R.string.product_number_black_on_flexible_white_12_jp;
            case FlexibleBlackOnYellow: return R.string.product_number_black_on_flexible_yellow_12_jp;
            case RedOnClear: return R.string.product_number_red_on_clear_12_jp;
            case BlueOnClear: return R.string.product_number_blue_on_clear_12_jp;
            case WhiteOnClear: return R.string.product_number_white_on_clear_12_jp;
            case GoldOnBlack: return R.string.product_number_gold_on_black_12_jp;
            // WhiteOnBlue has a 12 mm product number here even though sLabelList12mm does not
            // include it. So it resolves only if a caller passes it in from somewhere other than
            // that list.
            case WhiteOnBlue: return R.string.product_number_white_on_blue_12_jp;
            case BlackOnFluOrange: return R.string.product_number_black_on_flu_orange_12_jp;
            case BlackOnFluYellow: return R.string.product_number_black_on_flu_yellow_12_jp;
            case GoldOnClearMatt: return R.string.product_number_gold_on_mat_clear_12_jp;
            case BlackOnSilverMatt: return R.string.product_number_black_on_mat_silver_12_jp;
            case WhiteOnSatinGold: return R.string.product_number_white_on_satin_gold_12_jp;
            case GoldOnSatinSilver: return R.string.product_number_gold_on_satin_silver_12_jp;
            case WhiteOnLimeGreen: return R.string.product_number_white_on_lime_green_12_jp;
            case WhiteOnLightGray: return R.string.product_number_white_on_light_grey_12_jp;
            case WhiteOnBerryPink: return R.string.product_number_white_on_berry_pink_12_jp;
            case FabricBlueOnWhite: return R.string.product_number_blue_on_fabric_white_12_jp;
            case FabricBlueOnYellow: return R.string.product_number_blue_on_fabric_yellow_12_jp;
            case FabricBlueOnPink: return R.string.product_number_blue_on_fabric_pink_12_jp;
            case FabricBlueOnBlue: return R.string.product_number_blue_on_fabric_blue_12_jp;
            case RibbonGoldOnRed: return R.string.product_number_gold_on_ribbon_wine_red_12_jp;
            case RibbonGoldOnDarkBlue: return R.string.product_number_gold_on_ribbon_navy_blue_12_jp;
            case BlackOnPremiumGold: return R.string.product_number_black_on_premium_gold_12_jp;
            case WhiteOnPremiumSilver: return R.string.product_number_white_on_premium_silver_12_jp;
            case RibbonGoldOnWhite: return R.string.product_number_gold_on_ribbon_white_12_jp;
            case RibbonGoldOnLightPink: return R.string.product_number_gold_on_ribbon_pink_12_jp;
            case RibbonGoldOnSatinLightBlue: return R.string.product_number_gold_on_ribbon_light_blue_12_jp;
            default: return R.string.empty;
        }
    }

    /**
     * Uses a switch with no default, then a return after the switch. An appearance with no case
     * falls out of the switch and reaches that return, which gives the same result as a default
     * branch.
     */
    @Override
    int getProductName18mm(LabelAppearance labelAppearance) {

        switch (labelAppearance) {
            case BlackOnClear: return R.string.product_number_black_on_clear_18_jp;
            case BlackOnWhite: return R.string.product_number_black_on_white_18_jp;
            case BlackOnYellow: return R.string.product_number_black_on_yellow_18_jp;
            case RedOnWhite: return R.string.product_number_red_on_white_18_jp;
            case BlueOnWhite: return R.string.product_number_blue_on_white_18_jp;
            case WhiteOnBlack: return R.string.product_number_white_on_black_18_jp;
            case BlackOnRed: return R.string.product_number_black_on_red_18_jp;
            case BlackOnBlue: return R.string.product_number_black_on_blue_18_jp;
            case BlackOnGreen: return R.string.product_number_black_on_green_18_jp;
            case BlackOnFluOrange: return R.string.product_number_black_on_flu_orange_18_jp;
            case WhiteOnClear: return R.string.product_number_white_on_clear_18_jp;
            case GoldOnBlack: return R.string.product_number_gold_on_black_18_jp;
            case BlackOnSilverMatt: return R.string.product_number_black_on_mat_silver_18_jp;
            case FabricBlueOnWhite: return R.string.product_number_blue_on_fabric_white_18_jp;
            case FlexibleBlackOnWhite: return R.string.product_number_black_on_flexible_white_18_jp;
            case FlexibleBlackOnYellow: return R.string.product_number_black_on_flexible_yellow_18_jp;
        }
        // Reached only for appearances without an 18 mm case. For example, RibbonGoldOnRed here
        // returns R.string.empty, while at 24 mm it has a product number.
        return R.string.empty;
    }

    /**
     * Same shape as the 18 mm method: one case for each of the twenty-two 24 mm appearances, with
     * the empty id returned after the switch.
     */
    @Override
    int getProductName24mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear: return R.string.product_number_black_on_clear_24_jp;
            case BlackOnWhite: return R.string.product_number_black_on_white_24_jp;
            case BlackOnYellow: return R.string.product_number_black_on_yellow_24_jp;
            case RedOnWhite: return R.string.product_number_red_on_white_24_jp;
            case BlueOnWhite: return R.string.product_number_blue_on_white_24_jp;
            case WhiteOnBlack: return R.string.product_number_white_on_black_24_jp;
            case BlackOnRed: return R.string.product_number_black_on_red_24_jp;
            case BlackOnBlue: return R.string.product_number_black_on_blue_24_jp;
            case BlackOnGreen: return R.string.product_number_black_on_green_24_jp;
            case BlackOnFluOrange: return R.string.product_number_black_on_flu_orange_24_jp;
            case BlackOnFluYellow: return R.string.product_number_black_on_flu_yellow_24_jp;
            case GoldOnBlack: return R.string.product_number_gold_on_black_24_jp;
            case BlackOnSilverMatt: return R.string.product_number_black_on_mat_silver_24_jp;
            case WhiteOnLightGray: return R.string.product_number_white_on_light_grey_24_jp;
            case BlackOnSatinGold: return R.string.product_number_black_on_satin_gold_24_jp;
            case FlexibleBlackOnWhite: return R.string.product_number_black_on_flexible_white_24_jp;
            case FlexibleBlackOnYellow: return R.string.product_number_black_on_flexible_yellow_24_jp;
            case RibbonGoldOnRed: return R.string.product_number_gold_on_ribbon_wine_red_24_jp;
            case RibbonGoldOnDarkBlue: return R.string.product_number_gold_on_ribbon_navy_blue_24_jp;
            case BlackOnPremiumGold: return R.string.product_number_black_on_premium_gold_24_jp;
            case WhiteOnPremiumSilver: return R.string.product_number_white_on_premium_silver_24_jp;
            case RibbonGoldOnWhite: return R.string.product_number_gold_on_ribbon_white_24_jp;
        }
        // Reached only for appearances without a 24 mm case, such as FabricBlueOnWhite, which has
        // product numbers at 12 and 18 mm but not at 24 mm.
        return R.string.empty;
    }

    /**
     * The result is a boxed Boolean built from a primitive expression by autoboxing, so it is
     * never null. The width must match the exact text "24 mm", with the space, for the appearance
     * check to matter.
     */
    @Override
    public Boolean displayMatteColorLabel(LabelAppearance labelAppearance, String width) {
        // The result is false only when the width is exactly "24 mm" and the appearance is
        // RedOnClear, BlueOnClear or WhiteOnClear. Worked cases: ("24 mm", WhiteOnClear) gives
        // false; ("24 mm", BlackOnClear) gives true; ("12 mm", RedOnClear) gives true because the
        // first operand is already true; ("24mm", RedOnClear) gives true because the text differs.
        // A null width also gives true, since "24 mm".equals(null) is false. A null appearance
        // gives true too, because != against each of the three constants holds.
        return ( !"24 mm".equals(width)
                || ( LabelAppearance.RedOnClear != labelAppearance
                && LabelAppearance.BlueOnClear != labelAppearance
                && LabelAppearance.WhiteOnClear != labelAppearance)
        );
    }
}
