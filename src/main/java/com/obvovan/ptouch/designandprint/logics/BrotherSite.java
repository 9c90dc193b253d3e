package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;

import com.obvovan.ptouch.designandprint.R;

/**
 * Web pages opened in the browser: the support site for the content language and the label shop
 * for the region chosen in the settings. Their addresses are settings (R.string.support_url,
 * R.string.buy_label_url).
 */
public class BrotherSite {

    /**
     * The content language fills the support address setting's placeholder.
     */
    public static String getSupportURL(Context context) {
        return context.getString(R.string.support_url, CMSClient.supportedLang());
    }

    public static String getBuyLabelUrl(Context context) {
        RegionSetting regionSetting = new RegionSetting(context);
        // The index must lie within R.array.country_2code; the code found there fills the shop
        // address setting's placeholder.
        String country = context.getResources().getStringArray(R.array.country_2code)[regionSetting.getInitialCountryIndex()];
        return context.getString(R.string.buy_label_url, country);
    }
}
