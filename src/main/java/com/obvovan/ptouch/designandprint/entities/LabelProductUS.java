/*
 * Supplies the US range of tape appearances for each tape width, and maps each appearance to a
 * string resource id for its product number. Six static lists, one per width from 3.5 mm to 24 mm,
 * are built once when the class loads and are returned by the list getters. A switch per width
 * turns an appearance into its resource id and falls back to R.string.empty. In every width, each
 * appearance in the list has a case in that width's switch, so a list and its switch must be
 * edited together. displayMatteColorLabel separately answers false for certain clear appearances,
 * depending on the width string.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Package-private subclass of LabelProduct with no instance state, so all instances share the same
 * static lists.
 */
class LabelProductUS extends LabelProduct {
    /**
     * The 3.5 mm list holds only one appearance. It is copied into a new ArrayList because
     * Collections.singletonList returns a plain List and the field is declared as ArrayList.
     */
    private final static ArrayList<LabelAppearance> sLabelList3_5mm = new ArrayList<>(
            Collections.singletonList(LabelAppearance.BlackOnWhite));

    /**
     * Arrays.asList returns a List view, so the entries are copied into an ArrayList to match the
     * declared type. Callers get the entries in the order written here.
     */
    private final static ArrayList<LabelAppearance> sLabelList6mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnClear
                    , LabelAppearance.BlackOnWhite
                    , LabelAppearance.WhiteOnBlack
            ));

    /**
     * The 9 mm list is the three 6 mm appearances plus BlackOnRed, and getProductName9mm has a
     * case for all four.
     */
    private final static ArrayList<LabelAppearance> sLabelList9mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnClear
                    , LabelAppearance.BlackOnWhite
                    , LabelAppearance.WhiteOnBlack
                    , LabelAppearance.BlackOnRed
            ));

    /**
     * The 12 mm list has 29 appearances, including fabric, flexible and ribbon types. Any entry
     * added here also needs a case in getProductName12mm, or its id resolves to R.string.empty.
     */
    private final static ArrayList<LabelAppearance> sLabelList12mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnClear
                    , LabelAppearance.WhiteOnClear
                    , LabelAppearance.BlackOnWhite
                    , LabelAppearance.RedOnWhite
                    , LabelAppearance.GoldOnBlack
                    , LabelAppearance.WhiteOnBlack
                    , LabelAppearance.BlackOnYellow
                    , LabelAppearance.WhiteOnSatinGold
                    , LabelAppearance.GoldOnSatinSilver
                    , LabelAppearance.WhiteOnLimeGreen
                    , LabelAppearance.WhiteOnBerryPink
                    , LabelAppearance.BlackOnPremiumGold
                    , LabelAppearance.WhiteOnPremiumSilver
                    , LabelAppearance.BlackOnPastelPink
                    , LabelAppearance.BlackOnBlue
                    , LabelAppearance.BlackOnPastelPurple
                    , LabelAppearance.FabricBlueOnWhite
                    , LabelAppearance.FlexibleBlackOnWhite
                    , LabelAppearance.FlexibleBlackOnYellow
                    , LabelAppearance.WhiteOnLightGray
                    , LabelAppearance.RibbonGoldOnRed
                    , LabelAppearance.RibbonGoldOnDarkBlue
                    , LabelAppearance.RibbonGoldOnWhite
                    , LabelAppearance.RibbonGoldOnLightPink
                    , LabelAppearance.RibbonBlackOnWhite
                    , LabelAppearance.RibbonGoldOnSatinLightBlue
                    , LabelAppearance.RibbonGoldOnBlack
                    , LabelAppearance.RibbonGoldOnSatinMint
                    , LabelAppearance.RibbonBlackOnSilver
            ));

    /**
     * The 18 mm list has 15 appearances. Its order differs from the case order in
     * getProductName18mm, which is harmless because case order has no effect, but callers see the
     * order used here.
     */
    private final static ArrayList<LabelAppearance> sLabelList18mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnWhite
                    , LabelAppearance.BlackOnClear
                    , LabelAppearance.BlackOnRed
                    , LabelAppearance.BlackOnYellow
                    , LabelAppearance.BlackOnGreen
                    , LabelAppearance.BlackOnBlue
                    , LabelAppearance.BlackOnFluOrange
                    , LabelAppearance.WhiteOnBlack
                    , LabelAppearance.WhiteOnClear
                    , LabelAppearance.WhiteOnBlue
                    , LabelAppearance.RedOnWhite
                    , LabelAppearance.BlueOnWhite
                    , LabelAppearance.GoldOnBlack
                    , LabelAppearance.BlackOnSilverMatt
                    , LabelAppearance.FlexibleBlackOnWhite
            ));

    /**
     * The 24 mm list is the largest, with 31 appearances. It is the only list with
     * BlackOnSatinGold, and it lacks FabricBlueOnWhite, which the 12 mm list has.
     */
    private final static ArrayList<LabelAppearance> sLabelList24mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnWhite
                    , LabelAppearance.BlackOnClear
                    , LabelAppearance.BlackOnRed
                    , LabelAppearance.BlackOnYellow
                    , LabelAppearance.BlackOnFluOrange
                    , LabelAppearance.WhiteOnBlack
                    , LabelAppearance.RedOnWhite
                    , LabelAppearance.GoldOnBlack
                    , LabelAppearance.BlackOnSilverMatt
                    , LabelAppearance.BlackOnPremiumGold
                    , LabelAppearance.WhiteOnPremiumSilver
                    , LabelAppearance.WhiteOnLightGray
                    , LabelAppearance.BlackOnSatinGold
                    , LabelAppearance.FlexibleBlackOnWhite
                    , LabelAppearance.FlexibleBlackOnYellow
                    , LabelAppearance.RibbonGoldOnRed
                    , LabelAppearance.RibbonGoldOnDarkBlue
                    , LabelAppearance.RibbonGoldOnWhite
                    , LabelAppearance.RibbonGoldOnLightPink
                    , LabelAppearance.RibbonBlackOnWhite
                    , LabelAppearance.RibbonGoldOnSatinLightBlue
                    , LabelAppearance.RibbonGoldOnBlack
                    , LabelAppearance.RibbonGoldOnSatinMint
                    , LabelAppearance.RibbonBlackOnSilver
                    , LabelAppearance.WhiteOnSatinGold
                    , LabelAppearance.GoldOnSatinSilver
                    , LabelAppearance.WhiteOnLimeGreen
                    , LabelAppearance.WhiteOnBerryPink
                    , LabelAppearance.BlackOnPastelPink
                    , LabelAppearance.BlackOnBlue
                    , LabelAppearance.BlackOnPastelPurple
            ));
    /**
     * Returns the static list itself, not a copy, so every caller and every instance share one
     * ArrayList object.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList3_5mm() {
        return sLabelList3_5mm;
    }

    /**
     * Returns the shared instance, the same as the other list getters.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList6mm() { return sLabelList6mm; }

    /**
     * The shared 9 mm list, whose four entries all have cases in getProductName9mm.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList9mm() {
        return sLabelList9mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList12mm() {
        return sLabelList12mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList18mm() {
        return sLabelList18mm;
    }

    /**
     * The shared 24 mm list, whose entries all have cases in getProductName24mm.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList24mm() {
        return sLabelList24mm;
    }

    /**
     * Maps an appearance to a product-number string resource id for 3.5 mm tape. Any appearance
     * other than BlackOnWhite falls out of the switch and gets R.string.empty. A null argument
     * throws NullPointerException, because a Java switch on an enum reads the constant's ordinal.
     */
    @Override
    int getProductName3_5mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_35_us;
        }
        return R.string.empty;
    }

    /**
     * There are three cases, one for each entry of sLabelList6mm. For example, WhiteOnBlack
     * returns the white_on_black_6 id, while BlackOnRed, which the 6 mm list lacks, reaches the
     * fallback below.
     */
    @Override
    int getProductName6mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_6_us;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_6_us;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_6_us;
        }
        return R.string.empty;
    }

    /**
     * There are four cases, one per entry of sLabelList9mm. Any appearance without a case reaches
     * the R.string.empty fallback after the switch.
     */
    @Override
    int getProductName9mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_9_us;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_9_us;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_9_us;
            case BlackOnRed:
                return R.string.product_number_black_on_red_9_us;
        }
        return R.string.empty;
    }

    /**
     * The 29 cases match sLabelList12mm one for one, though in a different order. Resource names
     * do not always echo the enum constant: FabricBlueOnWhite maps to the blue_on_fabric_white id
     * and RibbonGoldOnRed to the gold_on_ribbon_wine_red id. When editing, search by the enum
     * constant rather than the resource name.
     */
    @Override
    int getProductName12mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_12_us;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_12_us;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_12_us;
            case RedOnWhite:
                return R.string.product_number_red_on_white_12_us;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_12_us;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_12_us;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_12_us;
            case WhiteOnSatinGold:
                return R.string.product_number_white_on_satin_gold_12_us;
            case GoldOnSatinSilver:
                return R.string.product_number_gold_on_satin_silver_12_us;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_12_us;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_12_us;
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_12_us;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_12_us;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_12_us;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_12_us;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_12_us;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_12_us;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_12_us;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_12_us;
            case WhiteOnLightGray:
                // Here the resource name spells grey while the enum constant spells Gray.
                return R.string.product_number_white_on_light_grey_12_us;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_12_us;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_12_us;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_12_us;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_12_us;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_12_us;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_12_us;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_12_us;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_12_us;
            case RibbonBlackOnSilver:
                return R.string.product_number_black_on_ribbon_silver_12_us;
        }
        // Any appearance without a case reaches this line, for example RedOnClear, which no list
        // in this class contains.
        return R.string.empty;
    }

    /**
     * The 15 cases match sLabelList18mm. BlackOnSilverMatt maps to the mat_silver id.
     */
    @Override
    int getProductName18mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_18_us;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_18_us;
            case BlackOnRed:
                return R.string.product_number_black_on_red_18_us;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_18_us;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_18_us;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_18_us;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_18_us;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_18_us;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_18_us;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_18_us;
            case RedOnWhite:
                return R.string.product_number_red_on_white_18_us;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_18_us;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_18_us;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_18_us;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_18_us;
        }
        return R.string.empty;
    }

    /**
     * The 31 cases match sLabelList24mm, making this the largest switch. A null argument throws
     * NullPointerException here, as in the other mappers.
     */
    @Override
    int getProductName24mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_24_us;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_24_us;
            case BlackOnRed:
                return R.string.product_number_black_on_red_24_us;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_24_us;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_24_us;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_24_us;
            // BlackOnPremiumGold also has a 12 mm id. Each width looks up its own resource, so the
            // two never share an entry.
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_24_us;
            case BlackOnSatinGold:
                return R.string.product_number_black_on_satin_gold_24_us;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_24_us;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_24_us;
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_24_us;
            case WhiteOnSatinGold:
                return R.string.product_number_white_on_satin_gold_24_us;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_24_us;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_24_us;
            case RedOnWhite:
                return R.string.product_number_red_on_white_24_us;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_24_us;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_24_us;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_24_us;
            case GoldOnSatinSilver:
                return R.string.product_number_gold_on_satin_silver_24_us;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_24_us;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_24_us;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_24_us;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_24_us;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_24_us;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_24_us;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_24_us;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_24_us;
            case RibbonBlackOnSilver:
                return R.string.product_number_black_on_ribbon_silver_24_us;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_24_us;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_24_us;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_24_us;
        }
        return R.string.empty;
    }

    /**
     * Answers true unless the appearance is one of the clear tapes excluded for the given width.
     * The width must equal "12 mm" or "24 mm" exactly. Any other string, including "18 mm" or
     * "12mm", takes the default branch. A null width throws NullPointerException from the String
     * switch. The boolean result is autoboxed to Boolean.
     */
    @Override
    public Boolean displayMatteColorLabel(LabelAppearance labelAppearance, String width) {
        // Which clear tapes are excluded depends on the tape width
        switch (width) {
            // At 12 mm, WhiteOnClear is not excluded: it gives !(false), which is true, while
            // BlackOnClear gives false.
            case "12 mm":
                return !(labelAppearance == LabelAppearance.BlackOnClear
                        || labelAppearance == LabelAppearance.RedOnClear
                        || labelAppearance == LabelAppearance.BlueOnClear);
            // At 24 mm, BlackOnClear stays available: it matches none of the three, so the result
            // is true. WhiteOnClear gives false.
            case "24 mm":
                return !(labelAppearance == LabelAppearance.RedOnClear
                        || labelAppearance == LabelAppearance.BlueOnClear
                        || labelAppearance == LabelAppearance.WhiteOnClear);
            // All four clear appearances give false here. For example, width "9 mm" with
            // BlackOnClear gives !(true), which is false, while BlackOnWhite gives true.
            default:
                return !(labelAppearance == LabelAppearance.BlackOnClear
                        || labelAppearance == LabelAppearance.RedOnClear
                        || labelAppearance == LabelAppearance.BlueOnClear
                        || labelAppearance == LabelAppearance.WhiteOnClear);
        }
    }
}
