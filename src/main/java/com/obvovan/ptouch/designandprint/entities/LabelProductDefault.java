/*
 * Supplies a fixed catalog of tape appearances for each tape width and maps each width and
 * appearance pair to an Android string resource id. Six static lists hold the appearances offered
 * at each width. Six switch-based lookups translate an appearance into that width's resource id,
 * and fall back to R.string.empty for any appearance without its own case. At every width, each
 * appearance in the width's list has its own non-empty case in the matching lookup, so a list and
 * its lookup have to be edited together. No state is kept per instance: all instances share the
 * same static lists, and a final predicate returns false for three clear appearances only when the
 * width string is exactly "24 mm".
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Concrete LabelProduct whose overrides answer purely from the static tables and switches below.
 * It is package-private, so only code in the entities package can name or construct it directly.
 */
class LabelProductDefault extends LabelProduct {

    /**
     * Single-entry list for the 3_5mm width; BlackOnWhite is also the only appearance with a
     * non-empty id in getProductName3_5mm. Copying Collections.singletonList into a new ArrayList
     * gives a resizable list of the declared ArrayList type instead of the immutable singleton.
     */
    private static final ArrayList<LabelAppearance> sLabelList3_5mm = new ArrayList<>(
            Collections.singletonList(LabelAppearance.BlackOnWhite));
    /**
     * Six appearances for the 6mm width, each with its own case in getProductName6mm.
     * Arrays.asList returns a fixed-size view, and copying it into an ArrayList is what lets the
     * field match the ArrayList return type of the getters.
     */
    private static final ArrayList<LabelAppearance> sLabelList6mm = new ArrayList<>(Arrays.asList(
            LabelAppearance.BlackOnClear,
            LabelAppearance.BlackOnWhite,
            LabelAppearance.WhiteOnBlack,
            LabelAppearance.BlackOnYellow,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow));
    /**
     * Twelve appearances for the 9mm width, each with its own case in getProductName9mm. Compared
     * with the 6mm list it adds red and blue on white, black on red, blue and green, and black on
     * silver matt.
     */
    private static final ArrayList<LabelAppearance> sLabelList9mm = new ArrayList<>(Arrays.asList(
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
            LabelAppearance.FlexibleBlackOnYellow));
    /**
     * Forty-three appearances, the largest list. RedOnClear, BlueOnClear, GoldOnClearMatt,
     * FabricBlueOnYellow, FabricBlueOnPink and FabricBlueOnBlue appear in no other list. Every
     * entry has its own non-empty case in getProductName12mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList12mm = new ArrayList<>(Arrays.asList(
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
            LabelAppearance.GoldOnClearMatt,
            LabelAppearance.BlackOnSilverMatt,
            LabelAppearance.WhiteOnSatinGold,
            LabelAppearance.GoldOnSatinSilver,
            LabelAppearance.WhiteOnLimeGreen,
            LabelAppearance.WhiteOnLightGray,
            LabelAppearance.WhiteOnBerryPink,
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
            LabelAppearance.RibbonBlackOnWhite,
            LabelAppearance.RibbonGoldOnSatinLightBlue,
            LabelAppearance.RibbonGoldOnBlack,
            LabelAppearance.RibbonGoldOnSatinMint,
            LabelAppearance.RibbonBlackOnSilver,
            LabelAppearance.BlackOnPastelPink,
            LabelAppearance.BlackOnPastelPurple,
            LabelAppearance.BlackOnPremiumGold,
            LabelAppearance.WhiteOnPremiumSilver));
    /**
     * Seventeen appearances for the 18mm width, each with its own case in getProductName18mm.
     * FabricBlueOnWhite is the only Fabric variant here, and none of the Ribbon variants appear.
     */
    private static final ArrayList<LabelAppearance> sLabelList18mm = new ArrayList<>(Arrays.asList(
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
            LabelAppearance.WhiteOnBlue,
            LabelAppearance.FabricBlueOnWhite,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow,
            LabelAppearance.BlackOnSilverMatt));
    /**
     * Thirty-eight appearances for the 24mm width. WhiteOnGreen and BlackOnSatinGold appear only
     * in this list, which matches getProductName24mm being the only lookup that returns a
     * non-empty id for those two. WhiteOnClear is included, and displayMatteColorLabel returns
     * false for it at "24 mm".
     */
    private static final ArrayList<LabelAppearance> sLabelList24mm = new ArrayList<>(Arrays.asList(
            LabelAppearance.BlackOnClear,
            LabelAppearance.WhiteOnClear,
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
            LabelAppearance.WhiteOnRed,
            LabelAppearance.WhiteOnBlue,
            LabelAppearance.WhiteOnGreen,
            LabelAppearance.BlackOnPremiumGold,
            LabelAppearance.WhiteOnPremiumSilver,
            LabelAppearance.WhiteOnLightGray,
            LabelAppearance.BlackOnSatinGold,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow,
            LabelAppearance.BlackOnSilverMatt,
            LabelAppearance.RibbonGoldOnRed,
            LabelAppearance.RibbonGoldOnDarkBlue,
            LabelAppearance.RibbonGoldOnWhite,
            LabelAppearance.RibbonGoldOnLightPink,
            LabelAppearance.RibbonBlackOnWhite,
            LabelAppearance.RibbonGoldOnSatinLightBlue,
            LabelAppearance.RibbonGoldOnBlack,
            LabelAppearance.RibbonGoldOnSatinMint,
            LabelAppearance.RibbonBlackOnSilver,
            LabelAppearance.WhiteOnSatinGold,
            LabelAppearance.GoldOnSatinSilver,
            LabelAppearance.WhiteOnLimeGreen,
            LabelAppearance.WhiteOnBerryPink,
            LabelAppearance.BlackOnPastelPink,
            LabelAppearance.BlackOnPastelPurple));

    /**
     * The getters return the static list itself rather than a copy. Every call, from every
     * instance, yields the same ArrayList object. Adding or removing entries through a returned
     * list therefore changes what all later callers see, and can leave an appearance offered with
     * no case in the matching lookup.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList3_5mm() {
        // The field is static final and assigned once when the class initializes, so the returned
        // list's identity never changes.
        return sLabelList3_5mm;
    }

    /**
     * Pairs with getProductName6mm. An appearance added to sLabelList6mm without a case there
     * would be offered but would resolve to R.string.empty.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList6mm() {
        return sLabelList6mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList9mm() {
        return sLabelList9mm;
    }

    /**
     * Callers iterating this list visit 43 entries in the declared order, starting with
     * BlackOnClear.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList12mm() {
        return sLabelList12mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList18mm() {
        return sLabelList18mm;
    }

    /**
     * The returned list includes WhiteOnClear, the only entry in it for which
     * displayMatteColorLabel with width "24 mm" answers false.
     */
    @Override
    public ArrayList<LabelAppearance> getLabelList24mm() {
        return sLabelList24mm;
    }


    /**
     * Lookup for the 3_5mm width: only BlackOnWhite maps to a product id, and every other
     * appearance, named or not, reaches default and returns R.string.empty. A switch on a null
     * enum throws NullPointerException, so all six lookups need a non-null appearance.
     */
    @Override
    int getProductName3_5mm(LabelAppearance appearance) {
        switch (appearance) {
            // BlackOnWhite is the only label here with its own return, matching the single entry
            // in sLabelList3_5mm.
            case BlackOnWhite:
                return R.string.product_number_black_on_white_35;
            // These body-less labels fall through to default. Removing any of them leaves the
            // result unchanged; giving one of them its own return is what would make that
            // appearance yield a product id at this width.
            case BlackOnClear:
            case RedOnClear:
            case WhiteOnClear:
            case BlueOnClear:
            case RedOnWhite:
            case BlueOnWhite:
            case GoldOnBlack:
            case WhiteOnBlack:
            case BlackOnRed:
            case WhiteOnRed:
            case BlackOnBlue:
            case WhiteOnBlue:
            case BlackOnYellow:
            case BlackOnGreen:
            case BlackOnFluOrange:
            case BlackOnFluYellow:
            case GoldOnClearMatt:
            case BlackOnSilverMatt:
            case WhiteOnSatinGold:
            case GoldOnSatinSilver:
            case WhiteOnLimeGreen:
            case WhiteOnLightGray:
            case WhiteOnBerryPink:
            case FabricBlueOnWhite:
            case FabricBlueOnYellow:
            case FabricBlueOnPink:
            case FabricBlueOnBlue:
            case FlexibleBlackOnWhite:
            case FlexibleBlackOnYellow:
            case RibbonGoldOnRed:
            case RibbonGoldOnDarkBlue:
            case RibbonGoldOnWhite:
            case RibbonGoldOnLightPink:
            case RibbonBlackOnWhite:
            case BlackOnPastelPink:
            case BlackOnPastelPurple:
            case BlackOnPremiumGold:
            case WhiteOnPremiumSilver:
            case RibbonGoldOnSatinLightBlue:
            case RibbonGoldOnBlack:
            case RibbonGoldOnSatinMint:
            case RibbonBlackOnSilver:
            case WhiteOnGreen:
            case BlackOnSatinGold:
            // Default also catches enum constants not named above, so a constant added to
            // LabelAppearance yields R.string.empty here without any edit.
            default:
                return R.string.empty;
        }
    }

    /**
     * Six appearances return 6mm-specific ids, the same six that sLabelList6mm holds. For example,
     * BlackOnYellow returns product_number_black_on_yellow_6, while BlueOnWhite falls through to
     * R.string.empty.
     */
    @Override
    int getProductName6mm(LabelAppearance appearance) {
        switch (appearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_6;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_6;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_6;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_6;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_6;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_6;
            // Every label from here down shares default's empty result. That includes RedOnWhite
            // and BlackOnRed, which do have ids at the 9mm width and above.
            case RedOnClear:
            case WhiteOnClear:
            case BlueOnClear:
            case RedOnWhite:
            case BlueOnWhite:
            case GoldOnBlack:
            case BlackOnRed:
            case WhiteOnRed:
            case BlackOnBlue:
            case WhiteOnBlue:
            case BlackOnGreen:
            case BlackOnFluOrange:
            case BlackOnFluYellow:
            case GoldOnClearMatt:
            case BlackOnSilverMatt:
            case WhiteOnSatinGold:
            case GoldOnSatinSilver:
            case WhiteOnLimeGreen:
            case WhiteOnLightGray:
            case WhiteOnBerryPink:
            case FabricBlueOnWhite:
            case FabricBlueOnYellow:
            case FabricBlueOnPink:
            case FabricBlueOnBlue:
            case RibbonGoldOnRed:
            case RibbonGoldOnDarkBlue:
            case RibbonGoldOnWhite:
            case RibbonGoldOnLightPink:
            case RibbonBlackOnWhite:
            case BlackOnPastelPink:
            case BlackOnPastelPurple:
            case BlackOnPremiumGold:
            case WhiteOnPremiumSilver:
            case RibbonGoldOnSatinLightBlue:
            case RibbonGoldOnBlack:
            case RibbonGoldOnSatinMint:
            case RibbonBlackOnSilver:
            case WhiteOnGreen:
            case BlackOnSatinGold:
            default:
                return R.string.empty;
        }
    }

    /**
     * Twelve non-empty cases, matching sLabelList9mm one for one. For example, BlackOnSilverMatt
     * returns product_number_black_on_mat_silver_9, and GoldOnBlack returns R.string.empty.
     */
    @Override
    int getProductName9mm(LabelAppearance appearance) {
        switch (appearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_9;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_9;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_9;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_9;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_9;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_9;
            case RedOnWhite:
                return R.string.product_number_red_on_white_9;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_9;
            case BlackOnRed:
                return R.string.product_number_black_on_red_9;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_9;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_9;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_9;
            // GoldOnBlack, named below, has product ids at 12mm, 18mm and 24mm but none at 9mm.
            // The same split between listed and empty cases decides what each width can offer.
            case RedOnClear:
            case WhiteOnClear:
            case BlueOnClear:
            case GoldOnBlack:
            case WhiteOnRed:
            case WhiteOnBlue:
            case BlackOnFluOrange:
            case BlackOnFluYellow:
            case GoldOnClearMatt:
            case WhiteOnSatinGold:
            case GoldOnSatinSilver:
            case WhiteOnLimeGreen:
            case WhiteOnLightGray:
            case WhiteOnBerryPink:
            case FabricBlueOnWhite:
            case FabricBlueOnYellow:
            case FabricBlueOnPink:
            case FabricBlueOnBlue:
            case RibbonGoldOnRed:
            case RibbonGoldOnDarkBlue:
            case RibbonGoldOnWhite:
            case RibbonGoldOnLightPink:
            case RibbonBlackOnWhite:
            case BlackOnPastelPink:
            case BlackOnPastelPurple:
            case BlackOnPremiumGold:
            case WhiteOnPremiumSilver:
            case RibbonGoldOnSatinLightBlue:
            case RibbonGoldOnBlack:
            case RibbonGoldOnSatinMint:
            case RibbonBlackOnSilver:
            case WhiteOnGreen:
            case BlackOnSatinGold:
            default:
                return R.string.empty;
        }
    }

    /**
     * Every one of the 43 appearances in sLabelList12mm has its own case. Resource names reorder
     * or replace words relative to the enum constant; for example, RibbonGoldOnRed returns
     * product_number_gold_on_ribbon_wine_red_12 and GoldOnClearMatt returns
     * product_number_gold_on_mat_clear_12. Matching a constant to its resource therefore goes
     * through this switch, not through the name.
     */
    @Override
    int getProductName12mm(LabelAppearance appearance) {
        switch (appearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_12;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_12;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_12;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_12;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_12;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_12;
            case RedOnWhite:
                return R.string.product_number_red_on_white_12;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_12;
            case BlackOnRed:
                return R.string.product_number_black_on_red_12;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_12;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_12;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_12;
            // The clear-backed variants with colored text start here. RedOnClear and BlueOnClear
            // have ids only at this width; each of the other widths returns R.string.empty for
            // them.
            case RedOnClear:
                return R.string.product_number_red_on_clear_12;
            case BlueOnClear:
                return R.string.product_number_blue_on_clear_12;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_12;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_12;
            case WhiteOnRed:
                return R.string.product_number_white_on_red_12;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_12;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_12;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_12;
            case GoldOnClearMatt:
                return R.string.product_number_gold_on_mat_clear_12;
            case WhiteOnSatinGold:
                return R.string.product_number_white_on_satin_gold_12;
            case GoldOnSatinSilver:
                return R.string.product_number_gold_on_satin_silver_12;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_12;
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_12;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_12;
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_12;
            case FabricBlueOnYellow:
                return R.string.product_number_blue_on_fabric_yellow_12;
            case FabricBlueOnPink:
                return R.string.product_number_blue_on_fabric_pink_12;
            case FabricBlueOnBlue:
                return R.string.product_number_blue_on_fabric_blue_12;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_12;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_12;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_12;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_12;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_12;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_12;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_12;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_12;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_12;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_12;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_12;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_12;
            case RibbonBlackOnSilver:
                return R.string.product_number_black_on_ribbon_silver_12;
            // WhiteOnGreen and BlackOnSatinGold are absent from sLabelList12mm and have product
            // ids only in getProductName24mm.
            case WhiteOnGreen:
            case BlackOnSatinGold:
            default:
                return R.string.empty;
        }
    }

    /**
     * Case order here follows sLabelList18mm rather than the order used by the other lookups. All
     * 17 listed appearances return 18mm-specific ids.
     */
    @Override
    int getProductName18mm(LabelAppearance appearance) {
        switch (appearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_18;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_18;
            case BlackOnRed:
                return R.string.product_number_black_on_red_18;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_18;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_18;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_18;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_18;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_18;
            case RedOnWhite:
                return R.string.product_number_red_on_white_18;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_18;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_18;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_18;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_18;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_18;
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_18;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_18;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_18;
            // Only these three are named explicitly. Every other appearance without a case above,
            // such as FabricBlueOnPink or RibbonGoldOnRed, also reaches default and gets the same
            // R.string.empty.
            case RedOnClear:
            case WhiteOnRed:
            case BlueOnClear:
            default:
                return R.string.empty;
        }
    }

    /**
     * Thirty-eight non-empty cases, one for each entry in sLabelList24mm. Appearances with no case
     * here, such as RedOnClear, BlueOnClear, GoldOnClearMatt and every Fabric variant, reach
     * default.
     */
    @Override
    int getProductName24mm(LabelAppearance appearance) {
        switch (appearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_24;
            case BlackOnClear:
                return R.string.product_number_black_on_clear_24;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_24;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_24;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_24;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_24;
            case RedOnWhite:
                return R.string.product_number_red_on_white_24;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_24;
            case BlackOnRed:
                return R.string.product_number_black_on_red_24;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_24;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_24;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_24;
            // WhiteOnClear has a product id here even though displayMatteColorLabel returns false
            // for it at "24 mm". The two methods answer independently of each other.
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_24;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_24;
            case WhiteOnRed:
                return R.string.product_number_white_on_red_24;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_24;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_24;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_24;
            case WhiteOnSatinGold:
                return R.string.product_number_white_on_satin_gold_24;
            case GoldOnSatinSilver:
                return R.string.product_number_gold_on_satin_silver_24;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_24;
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_24;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_24;
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_24;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_24;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_24;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_24;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_24;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_24;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_24;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_24;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_24;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_24;
            case RibbonGoldOnBlack:
                return R.string.product_number_gold_on_ribbon_black_24;
            case RibbonGoldOnSatinMint:
                return R.string.product_number_gold_on_ribbon_mint_24;
            case RibbonBlackOnSilver:
                return R.string.product_number_black_on_ribbon_silver_24;
            // WhiteOnGreen and BlackOnSatinGold are the only two appearances that get a non-empty
            // id from this lookup and from no other lookup.
            case WhiteOnGreen:
                return R.string.product_number_white_on_green_24;
            case BlackOnSatinGold:
                return R.string.product_number_black_on_satin_gold_24;
            // Every named case in this switch returns its own id, so default is the only path to
            // R.string.empty here.
            default:
                return R.string.empty;
        }
    }

    /**
     * Returns false only when the size is exactly "24 mm" and the appearance is RedOnClear,
     * BlueOnClear or WhiteOnClear. Every other combination returns true, including a null
     * width, because "24 mm".equals(null) is false.
     */
    @Override
    public Boolean displayMatteColorLabel(LabelAppearance appearance, String width) {
        // The width check is exact String equality, so "24mm" or "24 MM" does not match and the
        // method returns true. For example, ("24 mm", BlueOnClear) gives false and ("18 mm",
        // BlueOnClear) gives true. A null appearance is accepted because it is only compared with
        // ==, unlike in the switch lookups, and the boxed result is never null.
        return !(("24 mm".equals(width)) &&
                (appearance == LabelAppearance.RedOnClear ||
                        appearance == LabelAppearance.BlueOnClear ||
                        appearance == LabelAppearance.WhiteOnClear));
    }
}
