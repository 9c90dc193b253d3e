/*
 * Supplies, for one LabelProduct variant, the label appearances offered at each tape width and the
 * string resource that holds the product number for a given width and appearance. Six static
 * lists, one per width from 3.5 mm to 24 mm, are handed out directly by the list getters, and a
 * getProductName method per width maps an appearance to an R.string id through a switch. Every
 * appearance placed in a width's list has a case in that width's switch, so a caller that picks
 * from the list and then asks for the name gets a specific resource; any other appearance yields
 * R.string.empty. displayMatteColorLabel adds a per-appearance flag that does not depend on width.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Package-private subclass with no instance fields: all of its data is static, so every instance
 * answers identically and shares the same list objects.
 */
class LabelProductCH extends LabelProduct {

    /**
     * Copied into a new ArrayList because the getters return the concrete java.util.ArrayList
     * type, which neither Collections.singletonList nor Arrays.asList produces; the copy is also
     * resizable, unlike those views. The single entry matches the single case in
     * getProductName3_5mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList3_5mm = new ArrayList<>(Collections.singletonList(LabelAppearance.BlackOnWhite));

    /**
     * Six appearances, each with a case in getProductName6mm; adding an entry here without a
     * matching case there makes its product number resolve to R.string.empty.
     */
    private static final ArrayList<LabelAppearance> sLabelList6mm = new ArrayList<>(Arrays.asList(
            LabelAppearance.BlackOnClear,
            LabelAppearance.BlackOnWhite,
            LabelAppearance.WhiteOnBlack,
            LabelAppearance.BlackOnYellow,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow
    ));

    /**
     * Eleven appearances, matched one for one by the cases of getProductName9mm.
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
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow
    ));

    /**
     * The largest list, 37 appearances, each with a case in getProductName12mm. RedOnClear,
     * BlueOnClear and WhiteOnClear appear in no other width's list, and so do the fabric, pastel,
     * lime, berry and gold-on-red, navy, white and pink ribbon variants.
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
            LabelAppearance.BlackOnSilverMatt,
            LabelAppearance.WhiteOnSatinGold,
            LabelAppearance.GoldOnSatinSilver,
            LabelAppearance.WhiteOnLimeGreen,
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
     * Thirteen appearances, matched one for one by the cases of getProductName18mm.
     */
    private static final ArrayList<LabelAppearance> sLabelList18mm = new ArrayList<>(Arrays.asList(
            LabelAppearance.BlackOnClear,
            LabelAppearance.BlackOnWhite,
            LabelAppearance.BlackOnRed,
            LabelAppearance.BlackOnBlue,
            LabelAppearance.BlackOnYellow,
            LabelAppearance.BlackOnGreen,
            LabelAppearance.RedOnWhite,
            LabelAppearance.BlueOnWhite,
            LabelAppearance.GoldOnBlack,
            LabelAppearance.WhiteOnBlack,
            LabelAppearance.BlackOnSilverMatt,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow
    ));

    /**
     * Twenty-two appearances, matched by getProductName24mm. WhiteOnGreen, WhiteOnLightGray,
     * BlackOnSatinGold and RibbonGoldOnSatinLightBlue are offered at this width only.
     */
    private static final ArrayList<LabelAppearance> sLabelList24mm = new ArrayList<>(Arrays.asList(
            LabelAppearance.BlackOnClear,
            LabelAppearance.BlackOnWhite,
            LabelAppearance.BlackOnRed,
            LabelAppearance.BlackOnBlue,
            LabelAppearance.BlackOnYellow,
            LabelAppearance.BlackOnGreen,
            LabelAppearance.WhiteOnGreen,
            LabelAppearance.RedOnWhite,
            LabelAppearance.BlueOnWhite,
            LabelAppearance.GoldOnBlack,
            LabelAppearance.WhiteOnBlack,
            LabelAppearance.WhiteOnBlue,
            LabelAppearance.BlackOnFluOrange,
            LabelAppearance.BlackOnFluYellow,
            LabelAppearance.BlackOnSilverMatt,
            LabelAppearance.BlackOnPremiumGold,
            LabelAppearance.WhiteOnPremiumSilver,
            LabelAppearance.WhiteOnLightGray,
            LabelAppearance.BlackOnSatinGold,
            LabelAppearance.FlexibleBlackOnWhite,
            LabelAppearance.FlexibleBlackOnYellow,
            LabelAppearance.RibbonGoldOnSatinLightBlue
    ));

    /**
     * Each list getter returns the static list itself rather than a copy, so a caller that adds,
     * removes or reorders entries changes what every later caller of that getter sees, on any
     * instance.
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
    public ArrayList<LabelAppearance> getLabelList12mm() {
        return sLabelList12mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList18mm() {
        return sLabelList18mm;
    }

    @Override
    public ArrayList<LabelAppearance> getLabelList24mm() {
        return sLabelList24mm;
    }

    /**
     * Each getProductName method maps an appearance to a string resource id for its width. Case
     * order in the switch is independent of list order because lookup goes by case label. A null
     * appearance makes the switch throw NullPointerException before any case is checked.
     */
    @Override
    int getProductName3_5mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnWhite:
                return R.string.product_number_black_on_white_35_ch;
            // Any appearance not listed for 3.5 mm, for example BlackOnClear, lands here and gets
            // the R.string.empty id rather than an exception.
            default:
                return R.string.empty;
        }
    }

    /**
     * Covers exactly the six members of sLabelList6mm. Example: WhiteOnBlack returns
     * R.string.product_number_white_on_black_6_ch, while RedOnWhite, offered only at wider widths,
     * falls to the default.
     */
    @Override
    int getProductName6mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_6_ch;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_6_ch;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_6_ch;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_6_ch;
            // The Flexible appearances map to resources whose names put the colour word after
            // flexible, so a search by appearance name alone will not find them.
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_6_ch;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_6_ch;
            default:
                return R.string.empty;
        }
    }

    /**
     * Covers exactly the eleven members of sLabelList9mm. Example: GoldOnBlack is listed only for
     * 12, 18 and 24 mm, so getProductName9mm(GoldOnBlack) returns R.string.empty.
     */
    @Override
    int getProductName9mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_9_ch;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_9_ch;
            case RedOnWhite:
                return R.string.product_number_red_on_white_9_ch;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_9_ch;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_9_ch;
            case BlackOnRed:
                return R.string.product_number_black_on_red_9_ch;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_9_ch;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_9_ch;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_9_ch;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_9_ch;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_9_ch;
            default:
                return R.string.empty;
        }
    }

    /**
     * Covers all 37 members of sLabelList12mm, so no appearance chosen from that list reaches the
     * default.
     */
    @Override
    int getProductName12mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_12_ch;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_12_ch;
            case RedOnWhite:
                return R.string.product_number_red_on_white_12_ch;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_12_ch;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_12_ch;
            case BlackOnRed:
                return R.string.product_number_black_on_red_12_ch;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_12_ch;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_12_ch;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_12_ch;
            case RedOnClear:
                return R.string.product_number_red_on_clear_12_ch;
            case BlueOnClear:
                return R.string.product_number_blue_on_clear_12_ch;
            case WhiteOnClear:
                return R.string.product_number_white_on_clear_12_ch;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_12_ch;
            case WhiteOnRed:
                return R.string.product_number_white_on_red_12_ch;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_12_ch;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_12_ch;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_12_ch;
            // The enum name says SilverMatt while the resource says mat_silver; the same pairing
            // recurs at 18 and 24 mm.
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_12_ch;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_12_ch;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_12_ch;
            case WhiteOnSatinGold:
                return R.string.product_number_white_on_satin_gold_12_ch;
            case GoldOnSatinSilver:
                return R.string.product_number_gold_on_satin_silver_12_ch;
            case WhiteOnLimeGreen:
                return R.string.product_number_white_on_lime_green_12_ch;
            case WhiteOnBerryPink:
                return R.string.product_number_white_on_berry_pink_12_ch;
            case FabricBlueOnWhite:
                return R.string.product_number_blue_on_fabric_white_12_ch;
            case FabricBlueOnYellow:
                return R.string.product_number_blue_on_fabric_yellow_12_ch;
            case FabricBlueOnPink:
                return R.string.product_number_blue_on_fabric_pink_12_ch;
            case FabricBlueOnBlue:
                return R.string.product_number_blue_on_fabric_blue_12_ch;
            // Ribbon colour names differ between enum and resource: Red maps to wine_red, DarkBlue
            // to navy_blue and LightPink to pink, which matters when adding a new ribbon colour by
            // analogy.
            case RibbonGoldOnRed:
                return R.string.product_number_gold_on_ribbon_wine_red_12_ch;
            case RibbonGoldOnDarkBlue:
                return R.string.product_number_gold_on_ribbon_navy_blue_12_ch;
            case RibbonGoldOnWhite:
                return R.string.product_number_gold_on_ribbon_white_12_ch;
            case RibbonGoldOnLightPink:
                return R.string.product_number_gold_on_ribbon_pink_12_ch;
            case RibbonBlackOnWhite:
                return R.string.product_number_black_on_ribbon_white_12_ch;
            case BlackOnPastelPink:
                return R.string.product_number_black_on_pastel_pink_12_ch;
            case BlackOnPastelPurple:
                return R.string.product_number_black_on_pastel_purple_12_ch;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_12_ch;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_12_ch;
            // Reached by the 24 mm-only appearances such as WhiteOnGreen or
            // RibbonGoldOnSatinLightBlue, and by any appearance not handled above.
            default:
                return R.string.empty;
        }
    }

    /**
     * Covers exactly the thirteen members of sLabelList18mm; unlike 12 mm, it has no on-clear
     * colours other than BlackOnClear, no fabric and no ribbon cases.
     */
    @Override
    int getProductName18mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_18_ch;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_18_ch;
            case RedOnWhite:
                return R.string.product_number_red_on_white_18_ch;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_18_ch;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_18_ch;
            case BlackOnRed:
                return R.string.product_number_black_on_red_18_ch;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_18_ch;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_18_ch;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_18_ch;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_18_ch;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_18_ch;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_18_ch;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_18_ch;
            // Example: WhiteOnRed is listed at 12 mm but not here, so at 18 mm it returns
            // R.string.empty.
            default:
                return R.string.empty;
        }
    }

    /**
     * Covers exactly the 22 members of sLabelList24mm. Example: BlackOnSatinGold returns
     * R.string.product_number_black_on_satin_gold_24_ch, whereas at 12 mm the satin case is
     * WhiteOnSatinGold, so the two widths do not share satin appearances.
     */
    @Override
    int getProductName24mm(LabelAppearance labelAppearance) {
        switch (labelAppearance) {
            case BlackOnClear:
                return R.string.product_number_black_on_clear_24_ch;
            case BlackOnWhite:
                return R.string.product_number_black_on_white_24_ch;
            case RedOnWhite:
                return R.string.product_number_red_on_white_24_ch;
            case BlueOnWhite:
                return R.string.product_number_blue_on_white_24_ch;
            case WhiteOnBlack:
                return R.string.product_number_white_on_black_24_ch;
            case BlackOnRed:
                return R.string.product_number_black_on_red_24_ch;
            case BlackOnBlue:
                return R.string.product_number_black_on_blue_24_ch;
            case BlackOnYellow:
                return R.string.product_number_black_on_yellow_24_ch;
            case BlackOnGreen:
                return R.string.product_number_black_on_green_24_ch;
            case WhiteOnGreen:
                return R.string.product_number_white_on_green_24_ch;
            case WhiteOnBlue:
                return R.string.product_number_white_on_blue_24_ch;
            case GoldOnBlack:
                return R.string.product_number_gold_on_black_24_ch;
            case BlackOnFluOrange:
                return R.string.product_number_black_on_flu_orange_24_ch;
            case BlackOnFluYellow:
                return R.string.product_number_black_on_flu_yellow_24_ch;
            case BlackOnSilverMatt:
                return R.string.product_number_black_on_mat_silver_24_ch;
            case FlexibleBlackOnWhite:
                return R.string.product_number_black_on_flexible_white_24_ch;
            case FlexibleBlackOnYellow:
                return R.string.product_number_black_on_flexible_yellow_24_ch;
            case WhiteOnPremiumSilver:
                return R.string.product_number_white_on_premium_silver_24_ch;
            // WhiteOnLightGray maps to a resource spelled light_grey, so the spelling differs
            // between enum and resource.
            case WhiteOnLightGray:
                return R.string.product_number_white_on_light_grey_24_ch;
            case BlackOnSatinGold:
                return R.string.product_number_black_on_satin_gold_24_ch;
            case BlackOnPremiumGold:
                return R.string.product_number_black_on_premium_gold_24_ch;
            case RibbonGoldOnSatinLightBlue:
                return R.string.product_number_gold_on_ribbon_light_blue_24_ch;
            default:
                return R.string.empty;
        }
    }

    /**
     * The three appearances that make this return false are in the 12 mm list only, so for any
     * appearance taken from another width's list the result is true.
     */
    @Override
    public Boolean displayMatteColorLabel(LabelAppearance labelAppearance, String width) {
        // The width argument is ignored; the result depends only on the appearance. It is false only
        // for the three "on clear" text colours RedOnClear, BlueOnClear and WhiteOnClear, and true
        // for everything else, including BlackOnClear and a null appearance. The result is never
        // null even though the return type is the boxed Boolean.
        return labelAppearance != LabelAppearance.RedOnClear && labelAppearance != LabelAppearance.BlueOnClear && labelAppearance != LabelAppearance.WhiteOnClear;
    }
}
