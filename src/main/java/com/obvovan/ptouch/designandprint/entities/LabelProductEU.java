/*
 * Holds the tape appearances offered in one market's catalogue for each tape width, from 3.5 mm to
 * 24 mm, and turns a width and appearance pair into a string resource id for its product number.
 * Each width has a static list, returned by a getter, and a switch method that maps every
 * appearance in that list to its own resource. A caller would normally take an appearance from a
 * width's list and pass it to the same width's name method. An appearance outside that width's
 * list falls to R.string.empty. displayMatteColorLabel sits apart from the lists and decides from
 * the appearance and a width string alone.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Package-private, so only code in this package can create it; the override annotations tie every
 * width getter and name method to LabelProduct. Because each list is static, every instance
 * returns the very same list objects.
 */
class LabelProductEU extends LabelProduct {

    /**
     * Single-entry list: the only appearance offered at 3.5 mm, and the only one
     * getProductName3_5mm maps to a real resource. It is wrapped in an ArrayList because the
     * getters must return ArrayList, which a bare singleton list is not.
     */
    private static final ArrayList<LabelAppearance> sLabelList3_5mm = new ArrayList<>(
            Collections.singletonList(LabelAppearance.BlackOnWhite)
    );

    /**
     * Six appearances for 6 mm. Each one has a matching case in getProductName6mm, so any
     * appearance taken from this list yields a non-empty resource id; adding an entry here without
     * a case there would yield R.string.empty.
     */
    private static final ArrayList<LabelAppearance> sLabelList6mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnClear,
                    LabelAppearance.BlackOnWhite,
                    LabelAppearance.WhiteOnBlack,
                    LabelAppearance.BlackOnYellow,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow
            )
    );

    /**
     * Twelve appearances for 9 mm, matched one for one by the twelve cases in getProductName9mm.
     * The entries are copied into a fresh ArrayList, so callers get a list that can grow, unlike
     * the fixed-size view Arrays.asList returns.
     */
    private static final ArrayList<LabelAppearance> sLabelList9mm = new ArrayList<>(
            Arrays.asList(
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

            )
    );

    /**
     * Widest catalogue: thirty-seven appearances for 12 mm, including the only uses of RedOnClear,
     * BlueOnClear, the berry pink, lime green and pastel tapes. Every entry has a case in
     * getProductName12mm. RedOnClear and BlueOnClear appear here, and they are two of the
     * appearances for which displayMatteColorLabel returns false.
     */
    private static ArrayList<LabelAppearance> sLabelList12mm = new ArrayList<>(Arrays.asList(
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
            LabelAppearance.WhiteOnRed,
            LabelAppearance.BlackOnBlue,
            LabelAppearance.WhiteOnBlue,
            LabelAppearance.BlackOnYellow,
            LabelAppearance.BlackOnGreen,
            LabelAppearance.BlackOnFluOrange,
            LabelAppearance.BlackOnFluYellow,
            LabelAppearance.BlackOnSilverMatt,
            LabelAppearance.WhiteOnLimeGreen,
            LabelAppearance.WhiteOnLightGray,
            LabelAppearance.WhiteOnBerryPink,
            LabelAppearance.BlackOnPremiumGold,
            LabelAppearance.WhiteOnPremiumSilver,
            LabelAppearance.BlackOnPastelPink,
            LabelAppearance.BlackOnPastelPurple,
            LabelAppearance.FabricBlueOnWhite,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow,
            LabelAppearance.RibbonGoldOnRed,
            LabelAppearance.RibbonGoldOnDarkBlue,
            LabelAppearance.RibbonGoldOnWhite,
            LabelAppearance.RibbonGoldOnLightPink,
            LabelAppearance.RibbonBlackOnWhite,
            LabelAppearance.RibbonGoldOnSatinLightBlue,
            LabelAppearance.RibbonGoldOnBlack,
            LabelAppearance.RibbonGoldOnSatinMint,
            LabelAppearance.RibbonBlackOnSilver
    ));

    /**
     * Fifteen appearances for 18 mm, each matched by a case in getProductName18mm. It omits the
     * ribbon, fluorescent and premium tapes found at 12 mm and 24 mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList18mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnClear,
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
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow,
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.FabricBlueOnWhite
            )
    );

    /**
     * Thirty-one appearances for 24 mm; BlackOnSatinGold is offered at this width only. Every
     * entry has a case in getProductName24mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList24mm = new ArrayList<>(
            Arrays.asList(
                    LabelAppearance.BlackOnClear,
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
                    LabelAppearance.BlackOnSilverMatt,
                    LabelAppearance.BlackOnPremiumGold,
                    LabelAppearance.WhiteOnPremiumSilver,
                    LabelAppearance.WhiteOnLightGray,
                    LabelAppearance.BlackOnSatinGold,
                    LabelAppearance.FlexibleBlackOnWhite,
                    LabelAppearance.FlexibleBlackOnYellow,
                    LabelAppearance.RibbonGoldOnRed,
                    LabelAppearance.RibbonGoldOnDarkBlue,
                    LabelAppearance.RibbonGoldOnWhite,
                    LabelAppearance.RibbonGoldOnLightPink,
                    LabelAppearance.RibbonBlackOnWhite,
                    LabelAppearance.RibbonGoldOnSatinLightBlue,
                    LabelAppearance.RibbonGoldOnBlack,
                    LabelAppearance.RibbonGoldOnSatinMint,
                    LabelAppearance.RibbonBlackOnSilver
            )
    );

    /**
     * Returns the shared static list itself, not a copy, so a caller that adds or removes entries
     * changes the list for every later caller and every instance.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList3_5mm() {
        // No copy is made here, so list order as declared above is the order callers see.
        return sLabelList3_5mm;
    }

    /**
     * Same sharing rule as the other getters: the returned ArrayList is the static field, and
     * changing it changes the 6 mm offering everywhere.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList6mm() {
        return sLabelList6mm;
    }

    /**
     * Returns the static 9 mm list directly; callers that need to filter or sort it should copy it
     * first.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList9mm() {
        return sLabelList9mm;
    }

    /**
     * Returns the static 12 mm list directly; it is the same object on every call and for every
     * instance.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList12mm() {
        return sLabelList12mm;
    }

    /**
     * Returns the static 18 mm list directly, with no copy.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList18mm() {
        return sLabelList18mm;
    }

    /**
     * Returns the static 24 mm list directly, with no copy.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList24mm() {
        return sLabelList24mm;
    }

    /**
     * Maps a 3.5 mm appearance to a product number resource id. For example, BlackOnWhite gives
     * product_number_black_on_white_35_eu, and WhiteOnBlack falls through to R.string.empty. A
     * null appearance throws NullPointerException, because a Java switch on an enum reference
     * dereferences it.
     */
    @Override
    int getProductName3_5mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_35_eu;
            // Any appearance not offered at this width lands here. The caller gets the id of an
            // empty string resource, never zero or an exception, so it cannot tell an unsupported
            // appearance from one whose name is blank.
            default:
                return R.string.empty;
        }
    }

    /**
     * Returns the 6 mm product number resource, one case per entry of sLabelList6mm. For example,
     * FlexibleBlackOnYellow gives product_number_black_on_flexible_yellow_6_eu, while RedOnWhite,
     * which is not offered at 6 mm, gives R.string.empty.
     */
    @Override
    int getProductName6mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_6_eu;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_6_eu;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_6_eu;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_6_eu;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_6_eu;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_6_eu;
            default:
                return R.string.empty;
        }
    }

    /**
     * Covers exactly the twelve 9 mm appearances. For example, BlackOnSilverMatt gives
     * product_number_black_on_mat_silver_9_eu, and GoldOnBlack, offered only from 12 mm up, gives
     * R.string.empty. The order of the cases does not affect the result; only the list order is
     * visible to callers.
     */
    @Override
    int getProductName9mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_9_eu;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_9_eu;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_9_eu;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_9_eu;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_9_eu;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_9_eu;
            case RedOnWhite:
                return R.string.product_number_red_on_white_9_eu;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_9_eu;
            case BlackOnRed:
                return R.string.product_number_black_on_red_9_eu;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_9_eu;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_9_eu;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_9_eu;
            default:
                return R.string.empty;
        }
    }

    /**
     * Handles all thirty-seven 12 mm appearances. The resource names do not always echo the enum
     * names: RibbonGoldOnRed maps to product_number_gold_on_ribbon_wine_red_12_eu and
     * WhiteOnLightGray maps to product_number_white_on_light_grey_12_eu, so search by case label,
     * not by spelling, when editing. BlackOnSatinGold is not listed for 12 mm and returns
     * R.string.empty.
     */
    @Override
    int getProductName12mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_12_eu;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_12_eu;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_12_eu;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_12_eu;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_12_eu;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_12_eu;
            case RedOnWhite:
                return R.string.product_number_red_on_white_12_eu;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_12_eu;
            case BlackOnRed:
                return R.string.product_number_black_on_red_12_eu;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_12_eu;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_12_eu;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_12_eu;
            case RedOnClear:
                return R.string.product_number_red_on_clear_12_eu;
            case BlueOnClear:
                return R.string.product_number_blue_on_clear_12_eu;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_12_eu;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_12_eu;
            case WhiteOnRed:
                return R.string.product_number_white_on_red_12_eu;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_12_eu;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_12_eu;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_12_eu;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_12_eu;
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_12_eu;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_12_eu;
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_12_eu;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_12_eu;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_12_eu;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_12_eu;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_12_eu;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_12_eu;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_12_eu;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_12_eu;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_12_eu;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_12_eu;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_12_eu;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_12_eu;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_12_eu;
            case RibbonBlackOnSilver:
                return R.string.product_number_black_on_ribbon_silver_12_eu;
            default:
                return R.string.empty;
        }
    }

    /**
     * Handles the fifteen 18 mm appearances. For example, FabricBlueOnWhite gives
     * product_number_blue_on_fabric_white_18_eu, and a ribbon appearance such as RibbonGoldOnRed,
     * which is not offered at 18 mm, falls to R.string.empty.
     */
    @Override
    int getProductName18mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_18_eu;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_18_eu;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_18_eu;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_18_eu;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_18_eu;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_18_eu;
            case RedOnWhite:
                return R.string.product_number_red_on_white_18_eu;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_18_eu;
            case BlackOnRed:
                return R.string.product_number_black_on_red_18_eu;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_18_eu;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_18_eu;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_18_eu;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_18_eu;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_18_eu;
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_18_eu;
            default:
                return R.string.empty;
        }
    }

    /**
     * Handles the thirty-one 24 mm appearances, including BlackOnSatinGold, which is matched only
     * here. WhiteOnBerryPink, offered only at 12 mm, returns R.string.empty at this width. A null
     * appearance throws before any case is tested.
     */
    @Override
    int getProductName24mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_24_eu;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_24_eu;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_24_eu;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_24_eu;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_24_eu;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_24_eu;
            case RedOnWhite:
                return R.string.product_number_red_on_white_24_eu;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_24_eu;
            case BlackOnRed:
                return R.string.product_number_black_on_red_24_eu;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_24_eu;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_24_eu;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_24_eu;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_24_eu;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_24_eu;
            case WhiteOnRed:
                return R.string.product_number_white_on_red_24_eu;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_24_eu;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_24_eu;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_24_eu;
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_24_eu;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_24_eu;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_24_eu;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_24_eu;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_24_eu;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_24_eu;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_24_eu;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_24_eu;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_24_eu;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_24_eu;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_24_eu;
            case RibbonBlackOnSilver:
                return R.string.product_number_black_on_ribbon_silver_24_eu;
            case BlackOnSatinGold:
                return R.string.product_number_black_on_satin_gold_24_eu;
            default:
                return R.string.empty;
        }
    }

    /**
     * Returns a boxed Boolean, but the expression below always produces true or false, so callers
     * never receive null from this method.
     */
    @Override
    public Boolean displayMatteColorLabel(LabelAppearance labelAppearance, String width) {
        // Returns false, meaning no matte colour label, for the three colour-on-clear appearances
        // at any width, and for every appearance when width is exactly "24 mm". Everything
        // else returns true. For example, BlackOnWhite with "24 mm" gives false, BlackOnWhite with
        // "12 mm" gives true, and RedOnClear with "12 mm" gives false. The width is compared as an
        // exact string, so "24mm" without the space, or a different case, is not treated as 24 mm.
        // Calling equals on the literal means a null width does not throw; it simply counts as
        // not 24 mm.
        return !(labelAppearance == LabelAppearance.RedOnClear
                || labelAppearance == LabelAppearance.BlueOnClear
                || labelAppearance == LabelAppearance.WhiteOnClear
                || "24 mm".equals(width));
    }
}
