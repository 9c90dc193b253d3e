/*
 * Maps each symbol category to three Android resource ids: an integer array of symbol codes, a
 * display-name string and an icon drawable. The getters hand these ids to callers. getList turns
 * the category's integer array into a list of SymbolInfo objects, all using the PTC_DINGBATS font
 * of SymbolFrameUtility.SymbolFont. A Context is needed only by getList, to reach the app's
 * resources.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.content.Context;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;

import java.util.ArrayList;

/**
 * Each constant passes its arguments in the order array id, name id, icon id. Reordering the
 * constants changes each ordinal and the order values() returns.
 */
public enum USSymbolCategory {
    EMOJIS(            R.array.us_symbol_category_emojis,             R.string.us_symbol_category_emojis_name,             R.drawable.symbol_category_1),
    MUSIC(             R.array.us_symbol_category_music,             R.string.us_symbol_category_music_name,             R.drawable.symbol_category_us_2),
    CLOSETS(             R.array.us_symbol_category_closets,             R.string.us_symbol_category_closets_name,             R.drawable.symbol_category_us_3),
    VEHICLE(             R.array.us_symbol_category_vehicle,             R.string.us_symbol_category_vehicle_name,             R.drawable.symbol_category_us_4),
    SPORTS(            R.array.us_symbol_category_sports,             R.string.us_symbol_category_sports_name,             R.drawable.symbol_category_6),
    ANIMALS(            R.array.us_symbol_category_animals,             R.string.us_symbol_category_animals_name,             R.drawable.symbol_category_us_6),
    BABY(            R.array.us_symbol_category_baby,             R.string.us_symbol_category_baby_name,             R.drawable.symbol_category_us_7),
    HOLIDAY(            R.array.us_symbol_category_holiday,             R.string.us_symbol_category_holiday_name,             R.drawable.symbol_category_us_8),
    EVENT(             R.array.us_symbol_category_event,             R.string.us_symbol_category_event_name,                        R.drawable.symbol_category_8),
    DECORATIVE(             R.array.us_symbol_category_decorative,             R.string.us_symbol_category_decorative_name,                        R.drawable.symbol_category_us_10),
    ASTROLOGY(             R.array.us_symbol_category_astrology,             R.string.us_symbol_category_astrology_name,                        R.drawable.symbol_category_13),
    CRAFT(            R.array.us_symbol_category_craft,             R.string.us_symbol_category_craft_name,             R.drawable.symbol_category_us_11),
    GARDEN(             R.array.us_symbol_category_garden,             R.string.us_symbol_category_garden_name,             R.drawable.symbol_category_9),
    SCHOOL(             R.array.us_symbol_category_school,             R.string.us_symbol_category_school_name,             R.drawable.symbol_category_11),
    HOME_OFFICE(             R.array.us_symbol_category_home_office,             R.string.us_symbol_category_home_office_name,             R.drawable.symbol_category_12),
    FOODS(    R.array.us_symbol_category_foods,             R.string.us_symbol_category_foods_name,    R.drawable.symbol_category_14),
    KITCHEN(    R.array.us_symbol_category_kitchen,             R.string.us_symbol_category_kitchen_name,    R.drawable.symbol_category_us_16),
    SHAPE(             R.array.us_symbol_category_shape,             R.string.us_symbol_category_shape_name,             R.drawable.symbol_category_15),
    GARAGE(             R.array.us_symbol_category_garage,             R.string.us_symbol_category_garage_name,             R.drawable.symbol_category_us_18);



    /**
     * These are set once by the constructor and only read afterwards; each holds a generated R id,
     * not the resource content itself.
     */
    private int mArrayId;
    private int mCategoryNameId;
    private int mCategoryIconId;



    USSymbolCategory(int arrayId, int categoryNameId, int categoryIconId) {
        this.mArrayId = arrayId;
        this.mCategoryNameId = categoryNameId;
        this.mCategoryIconId = categoryIconId;
    }


    public int getArrayId(){
        return this.mArrayId;
    }

    public int getCategoryNameId(){
        return this.mCategoryNameId;
    }

    public int getIconId(){
        return this.mCategoryIconId;
    }

    /**
     * The category's integer array is read from resources on each call, so every call builds a new
     * list, and an empty array yields an empty list. The list is typed Object, so callers that
     * expect SymbolInfo must cast its entries.
     */
    public ArrayList<Object> getList(Context context){
        int[] arrayList = context.getResources().getIntArray(mArrayId);

        ArrayList<Object> symbols = new ArrayList<>();

        // Each integer becomes one SymbolInfo, in the same order as the array; an array of three
        // codes gives three entries at indexes 0 to 2.
        for (int symbol : arrayList){
            symbols.add(new SymbolInfo(symbol, SymbolFrameUtility.SymbolFont.PTC_DINGBATS));
        }

        return symbols;
    }
}
