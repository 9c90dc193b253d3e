package com.obvovan.ptouch.designandprint.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * for Label List.
 */
enum RegionForLabelList {
    /**
     * Each region owns one label product instance, created once with the enum.
     */
    US(new LabelProductUS())
    , EU(new LabelProductEU())
    , AP(new LabelProductAP())
    , CH(new LabelProductCH())
    , JP(new LabelProductJP())
    , Other(new LabelProductDefault());

    /**
     * Two-letter country codes grouped by label region.
     */
    private static ArrayList<String> sRegionUS = new ArrayList<>(
            Arrays.asList(
                    "AR" //Argentina
                    , "BR" //Brazil
                    , "CL" //Chile
                    , "MX" //Mexico
                    , "PE" //Peru
                    , "PY" //Paraguay
                    , "US" //USA
                    , "CB" //Caribbean
            )
    );

    /**
     * CA is grouped with the EU list here, not with US.
     */
    private static ArrayList<String> sRegionEU = new ArrayList<>(
            Arrays.asList(
                    "AT" //Austria
                    , "BE" //Belgium
                    , "BG" //Bulgaria
                    , "CH" //Switzerland
                    , "CZ" //Czech
                    , "DE" //Germany
                    , "DK" //Denmark
                    , "ES" //Spain
                    , "FI" //Finland
                    , "FR" //France
                    , "GB" //UK
                    , "HR" //Croatia
                    , "HU" //Hungary
                    , "IE" //Ireland
                    , "IT" //Italy
                    , "NL" //Netherland
                    , "NO" //Norway
                    , "PL" //Poland
                    , "PT" //Portugal
                    , "RO" //Romania
                    , "RU" //Russia
                    , "SK" //Slovakia
                    , "SI" //Slovenia
                    , "SE" //Sweden
                    , "CA" //Canada
            )
    );

    /**
     * UY is grouped with AP here, not with US.
     */
    private static ArrayList<String> sRegionAP = new ArrayList<>(
            Arrays.asList(
                    "AF" //Afghanistan
                    , "AE" //United Arab Emirates
                    , "AU" //Australia
                    , "BD" //Bangladesh
                    , "BH" //Bahrain
                    , "CD" //Democratic Republic of Congo
                    , "EG" //Egypt
                    , "ET" //Ethiopia
                    , "ID" //Indonesia
                    , "IN" //India
                    , "IR" //Iran
                    , "IQ" //Iraq
                    , "JO" //Jordan
                    , "KE" //Kenya
                    , "KR" //South Korea
                    , "KW" //Kuwait
                    , "LB" //Lebanon
                    , "LY" //Libyan Arab Jamahiriya
                    , "MU" //Mauritius
                    , "MY" //Malaysia
                    , "NG" //Nigeria
                    , "NP" //Nepal
                    , "NZ" //New Zealand
                    , "OM" //Oman
                    , "PK" //Pakistan
                    , "PH" //Philippines
                    , "QA" //Qatar
                    , "SA" //Saudi Arabia
                    , "SD" //Sudan
                    , "SG" //Singapore
                    , "SY" //Syria
                    , "TH" //Thailand
                    , "TR" //Turkey
                    , "TZ" //Tanzania
                    , "UG" //Uganda
                    , "UY" //Uruguay
                    , "VN" //Vietnam
                    , "YE" //Yemen
                    , "ZA" //South Africa
            )
    );

    private static ArrayList<String> sRegionCH = new ArrayList<>(
            Arrays.asList(
                    "CN" //China
                    , "HK" //Hong Kong
                    , "TW" //Taiwan
            )
    );

    /**
     * A mutable list of one element, so the lookup works the same way as for the other regions.
     */
    private static ArrayList<String> sRegionJP = new ArrayList<>(
            Collections.singletonList(
                    "JP" //Japan
            )
    );

    /**
     * According to the region, get productsLabel.
     *
     * @return
     */
    public LabelProduct getLabelProduct() {
        return mLabelProduct;
    }

    private LabelProduct mLabelProduct;

    RegionForLabelList(LabelProduct labelPrinterProduct) {
        mLabelProduct = labelPrinterProduct;
    }

    /**
     * for Label Printer List.
     *
     * @param countryCode two-letter country code
     * @return the matching region, or Other when the code belongs to no listed region
     */
    public static RegionForLabelList getRegionForLabelList(final String countryCode) {
        // Lookups run in US, EU, AP, CH, JP order and the first hit wins, so a code added to two
        // lists resolves to the earlier one. Matching is exact and case-sensitive, so "us" or null
        // falls through to Other.
        if (sRegionUS.contains(countryCode)) {
            return RegionForLabelList.US;
        }
        if (sRegionEU.contains(countryCode)) {
            return RegionForLabelList.EU;
        }
        if (sRegionAP.contains(countryCode)) {
            return RegionForLabelList.AP;
        }
        if (sRegionCH.contains(countryCode)) {
            return RegionForLabelList.CH;
        }
        if (sRegionJP.contains(countryCode)) {
            return RegionForLabelList.JP;
        }

        return RegionForLabelList.Other;
    }

}
