/*
 * Defines symbol categories, each an inclusive integer range plus a name string and an icon
 * drawable. getList turns a category's range into SymbolInfo entries, one per value in the
 * PTC_DINGBATS font, skipping the values isExcludeSymbol rejects. Only FAMILY has exclusions.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The category of symbols.
 */
public enum SymbolCategory {
    /**
     * Counts follow end minus start plus one: EMOJI yields 57383 - 57344 + 1 = 40 entries from
     * getList.
     */
    EMOJI(57344, 57383, R.string.category_emoji, R.drawable.symbol_category_1),
    MUSIC(57600, 57647, R.string.category_music, R.drawable.symbol_category_2),
    CLOTHES(57856, 57942, R.string.category_clothes, R.drawable.symbol_category_3),
    VEHICLE(58112, 58155, R.string.category_vehicle, R.drawable.symbol_category_4),
    COMMODITY(58368, 58401, R.string.category_commodity, R.drawable.symbol_category_5),
    SPORT(58624, 58661, R.string.category_sport, R.drawable.symbol_category_6),
    ANIMAL(58880, 59009, R.string.category_animal, R.drawable.symbol_category_7),
    HOLIDAY(59136, 59239, R.string.category_holiday, R.drawable.symbol_category_8),
    CRAFT(59392, 59442, R.string.category_craft, R.drawable.symbol_category_9),
    FAMILY(59648, 59700, R.string.category_family, R.drawable.symbol_category_10),
    SCHOOL(59904, 59938, R.string.category_school, R.drawable.symbol_category_11),
    OFFICE(60160, 60214, R.string.category_office, R.drawable.symbol_category_12),
    ASTROLOGY(60416, 60441, R.string.category_astrology, R.drawable.symbol_category_13),
    FOOD(60672, 60841, R.string.category_food, R.drawable.symbol_category_14),
    SHAPE(60928, 60976, R.string.category_shape, R.drawable.symbol_category_15),
    SIGN(61184, 61218, R.string.category_sign, R.drawable.symbol_category_16),
    OTHERS(61696, 61766, R.string.category_others, R.drawable.symbol_category_17);


    /**
     * Values dropped from FAMILY's list; every constant builds its own copy, but isExcludeSymbol
     * consults it only for FAMILY. All eleven lie inside FAMILY's range, so its list holds 59700 -
     * 59648 + 1 - 11 = 42 entries.
     */
    private final List<Integer> excludeSymbolInFamilyCategory = Arrays.asList(
            59676, 59677, 59678, 59679, 59680, 59681, 59682, 59683, 59684, 59685, 59686);

    private int mStart;
    private int mEnd;
    private int mCategoryNameId;
    private int mCategoryIconId;

    SymbolCategory(int start, int end, int id_name, int id_icon) {
        this.mStart = start;
        this.mEnd = end;
        this.mCategoryNameId = id_name;
        this.mCategoryIconId = id_icon;
    }

    /**
     * get start.
     *
     * @return
     */
    public int getStart() {
        return mStart;
    }

    /**
     * get end.
     *
     * @return
     */
    public int getEnd() {
        return mEnd;
    }

    /**
     * get category name.
     *
     * @return
     */
    public int getCategoryName() {
        return mCategoryNameId;
    }

    /**
     * get category icon id.
     *
     * @return
     */
    public int getCategoryIconId() {
        return mCategoryIconId;
    }

    /**
     * get list.
     *
     * @return
     */
    public ArrayList<Object> getList() {
        ArrayList<Object> list = new ArrayList<>();
        // Both bounds are inclusive, so the end value itself is added; a new list of fresh
        // SymbolInfo objects is built on every call.
        for (int i = getStart(); i <= getEnd(); i++) {
            if (!isExcludeSymbol(i)) {
                list.add(new SymbolInfo(i, SymbolFrameUtility.SymbolFont.PTC_DINGBATS));
            }
        }
        return list;
    }

    private boolean isExcludeSymbol(int codePoint) {
        // Returns false for every category but FAMILY, so other ranges are listed in full.
        return (this == FAMILY && excludeSymbolInFamilyCategory.contains(codePoint));
    }
}
