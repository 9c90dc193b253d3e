/*
 * Tracks the country the user buys labels in. Two resource arrays are parallel by index, display
 * names and country codes, so index i in one matches index i in the other. The current code lives
 * in mCountry and is persisted under BUY_LABEL_COUNTRY. getInitialCountryIndex resolves an index
 * from the saved code or from the device locale, and updateSelectedRegion stores a new pick.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.obvovan.ptouch.designandprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class RegionSetting {

    private static final String Region_US = "US";

    private String mCountry = "";

    private final ArrayList<String> mAreaName;
    private final String[] COUNTRY2CODE;
    private final SharedPreferences mSharedPreferences;


    public RegionSetting(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Resources resource = context.getResources();
        mAreaName = new ArrayList<>(Arrays.asList(resource.getStringArray(R.array.country_name)));
        COUNTRY2CODE = resource.getStringArray(R.array.country_2code);
    }

    /**
     * Matching uses contains, not equals, and the first hit wins. An empty locale country matches
     * index 0, because every string contains "". With no match, the last entry is used.
     */
    private int getSelectedCountryIndexFromLocale() {
        String LocalCountry = Locale.getDefault().getCountry();

        int countryIndex = COUNTRY2CODE.length - 1; //default: last entry
        for (int i = 0; i < COUNTRY2CODE.length; i++) {
            if (COUNTRY2CODE[i].contains(LocalCountry)) {
                countryIndex = i;
                break;
            }
        }
        return countryIndex;
    }

    public boolean isSelectedRegion() {
        String temp = mSharedPreferences.getString(Preference.PreferenceKey.BUY_LABEL_COUNTRY.name(), "");
        return !temp.equals("");
    }

    /**
     * A saved code found in the array sets mCountry and returns its index. A saved code not in the
     * array falls back to the locale index, but mCountry keeps the saved code. With nothing saved,
     * the locale index is used and mCountry is set to that code without being persisted.
     */
    public int getInitialCountryIndex() {
        int selectedIndex;

        String temp = mSharedPreferences.getString(Preference.PreferenceKey.BUY_LABEL_COUNTRY.name(), "");
        if (!temp.equals("")) {
            mCountry = temp;
            selectedIndex = -1;
            for (int i = 0, len = COUNTRY2CODE.length; i < len; i++) {
                if (COUNTRY2CODE[i].equals(mCountry)) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex == -1) {
                selectedIndex = getSelectedCountryIndexFromLocale();
            }
            return selectedIndex;
        }

        selectedIndex = getSelectedCountryIndexFromLocale();
        mCountry = COUNTRY2CODE[selectedIndex];
        return selectedIndex;
    }

    public void updateSelectedRegion(int selectedPosition) {

        // Positions past the end of the code array are ignored, leaving the stored choice
        // unchanged.
        if (selectedPosition >= COUNTRY2CODE.length) {
            return;
        }

        mCountry = COUNTRY2CODE[selectedPosition];
        saveSelectedRegion();
    }

    public void saveSelectedRegion() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(Preference.PreferenceKey.BUY_LABEL_COUNTRY.name(), mCountry);
        editor.apply();
    }

    public String getRegionName(int position) {
        return mAreaName.get(position);
    }

    /**
     * Goes through getInitialCountryIndex, so calling it also updates mCountry.
     */
    public boolean isRegionUS() {
        int initialRegionIndex = getInitialCountryIndex();
        return initialRegionIndex <= COUNTRY2CODE.length && initialRegionIndex >= 0
                && Region_US.equals(COUNTRY2CODE[initialRegionIndex]);
    }

    public ArrayList<String> getAreaNameList() {
        return mAreaName;
    }
}
