/*
 * Translates the device's default Locale into the string codes used elsewhere in the program: an
 * ordered list of contents query languages, a three-letter country code and a single language
 * code. Each public static method fills its own static lookup table on its first call. Every call
 * then reads Locale.getDefault() again, so a later locale change is seen while the tables stay
 * fixed. The three tables are independent. Only getLanguage builds its table through the private
 * put helper, and each method falls back to a fixed value when the locale is not listed.
 */
package com.obvovan.ptouch.escloud;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MSlocale {
    /**
     * Fallback code for getContentsQueryLanguages; that method also always moves it to the final
     * slot of its result.
     */
    private static final String DEFAULT_LANGUAGE = "ENG";
    /**
     * Keyed by Locale language, each value maps a Locale country to one code; filled only by put
     * and read only by getLanguage.
     */
    private static Map<String, Map<String, String>> sLocaleToGengoMap;
    /**
     * Keys are language, language-country or language-script-country strings joined with hyphens,
     * matched exactly and case-sensitively against the default Locale.
     */
    private static Map<String, String> sLocaleToContentsQueryLanguageMap;
    /**
     * Maps a two-letter country to a three-letter code; read only by getCountry.
     */
    private static Map<String, String> sLocaleToCountryMap;


    /**
     * Returns codes from the most to the least specific locale match, keeping duplicates, with ENG
     * always last. Example en_US: "en--US" misses, "en-US" gives ENU and "en" gives ENG, so [ENU,
     * ENG] has ENG removed and re-appended, giving [ENU, ENG]. For an unlisted language such as
     * sw, only the fallback is added and the result is [ENG].
     */
    public static String[] getContentsQueryLanguages() {
        // Built on the first call only; later calls reuse the same table.
        if (sLocaleToContentsQueryLanguageMap == null) {
            sLocaleToContentsQueryLanguageMap =  new HashMap<String, String>();

            sLocaleToContentsQueryLanguageMap.put("ar", "ARA");
            sLocaleToContentsQueryLanguageMap.put("bg", "BGR");
            sLocaleToContentsQueryLanguageMap.put("zh-CN", "CHS");
            sLocaleToContentsQueryLanguageMap.put("zh-SG", "CHS");
            sLocaleToContentsQueryLanguageMap.put("zh", "CHT");
            sLocaleToContentsQueryLanguageMap.put("zh-Hans-HK", "CHS");
            sLocaleToContentsQueryLanguageMap.put("zh-Hans-MO", "CHS");
            sLocaleToContentsQueryLanguageMap.put("zh-Hans-CN", "CHS");
            sLocaleToContentsQueryLanguageMap.put("zh-Hans-SG", "CHS");
            sLocaleToContentsQueryLanguageMap.put("zh-Hant-HK", "CHT");
            sLocaleToContentsQueryLanguageMap.put("zh-Hant-TW", "CHT");
            sLocaleToContentsQueryLanguageMap.put("zh-Hant-MO", "CHT");
            sLocaleToContentsQueryLanguageMap.put("hr", "HRV");
            sLocaleToContentsQueryLanguageMap.put("cs", "CSY");
            sLocaleToContentsQueryLanguageMap.put("da", "DAN");
            sLocaleToContentsQueryLanguageMap.put("nl", "NLD");
            sLocaleToContentsQueryLanguageMap.put("en-AU", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-NZ", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-PH", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-MY", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-SG", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-ZA", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-ID", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-IN", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-AE", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en-VN", "ENA");
            sLocaleToContentsQueryLanguageMap.put("en", "ENG");
            sLocaleToContentsQueryLanguageMap.put("en-US", "ENU");
            sLocaleToContentsQueryLanguageMap.put("fi", "FIN");
            sLocaleToContentsQueryLanguageMap.put("fr", "FRA");
            sLocaleToContentsQueryLanguageMap.put("fr-CA", "FRA");
            sLocaleToContentsQueryLanguageMap.put("de", "DEU");
            sLocaleToContentsQueryLanguageMap.put("hu", "HUN");
            sLocaleToContentsQueryLanguageMap.put("he", "HEB");
            sLocaleToContentsQueryLanguageMap.put("it", "ITA");
            sLocaleToContentsQueryLanguageMap.put("ja", "JPN");
            sLocaleToContentsQueryLanguageMap.put("ko", "KOR");
            sLocaleToContentsQueryLanguageMap.put("nb", "NOR");
            sLocaleToContentsQueryLanguageMap.put("pl", "PLK");
            sLocaleToContentsQueryLanguageMap.put("pt", "PTB");
            sLocaleToContentsQueryLanguageMap.put("pt-PT", "PTG");
            sLocaleToContentsQueryLanguageMap.put("ro", "ROM");
            sLocaleToContentsQueryLanguageMap.put("ru", "RUS");
            sLocaleToContentsQueryLanguageMap.put("sk", "SKY");
            sLocaleToContentsQueryLanguageMap.put("sl", "SLV");
            sLocaleToContentsQueryLanguageMap.put("es", "ESM");
            sLocaleToContentsQueryLanguageMap.put("es-ES", "ESP");
            sLocaleToContentsQueryLanguageMap.put("sv", "SVE");
            sLocaleToContentsQueryLanguageMap.put("th", "THA");
            sLocaleToContentsQueryLanguageMap.put("tr", "TRK");
            sLocaleToContentsQueryLanguageMap.put("vi", "VIT");
        }

        Locale currentLocale = Locale.getDefault();
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();

        final List<String> preferredList = new ArrayList<String>();

        // The script lookup runs only on API levels above LOLLIPOP; on older ones the list starts
        // from the language-country match.
        if(!(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP))
        {
            // e.g. "zh-Hant-TW"
            String script = currentLocale.getScript();
            // A locale with no script has an empty script, so the key becomes e.g. "en--US" and
            // matches nothing. For zh_Hant_TW this finds CHT, and the later "zh" lookup adds CHT
            // again, giving [CHT, CHT, ENG].
            String contentsQuery = sLocaleToContentsQueryLanguageMap.get(language + "-" + script + "-" + country);

            if (contentsQuery != null) {
                preferredList.add(contentsQuery);
            }
        }

        // Adds nothing when the pair is unlisted, e.g. ja_JP, which leaves the bare language to
        // decide.
        String contentsQuery = sLocaleToContentsQueryLanguageMap.get(language + "-" + country);
        if (contentsQuery != null)
            preferredList.add(contentsQuery);

        // Either branch adds one entry, so the list holds at least one code before the final
        // reorder.
        contentsQuery = sLocaleToContentsQueryLanguageMap.get(language);
        if (contentsQuery != null) {
            preferredList.add(contentsQuery);
        } else {
            preferredList.add(DEFAULT_LANGUAGE);
        }
        // move "ENG" to the end of the list
        preferredList.remove(DEFAULT_LANGUAGE);
        // List.remove(Object) drops only the first match, so these two steps move an existing ENG
        // to the end or append a new one; the returned array is never empty and always ends with
        // ENG.
        preferredList.add(DEFAULT_LANGUAGE);

        return preferredList.toArray(new String[0]);
    }

    /**
     * Returns the three-letter code for the default locale's country, e.g. "DE" gives "DEU".
     */
    public static String getCountry() {
        if (sLocaleToCountryMap == null) {
            sLocaleToCountryMap = new HashMap<String, String>();

            sLocaleToCountryMap.put("AE", "ARE");
            sLocaleToCountryMap.put("AR", "ARG");
            sLocaleToCountryMap.put("AT", "AUT");
            sLocaleToCountryMap.put("AU", "AUS");
            sLocaleToCountryMap.put("BE", "BEL");
            sLocaleToCountryMap.put("BG", "BGR");
            sLocaleToCountryMap.put("BR", "BRA");
            sLocaleToCountryMap.put("BY", "BLR");
            sLocaleToCountryMap.put("CA", "CAN");
            sLocaleToCountryMap.put("CH", "CHE");
            sLocaleToCountryMap.put("CL", "CHL");
            sLocaleToCountryMap.put("CN", "CHN");
            sLocaleToCountryMap.put("CZ", "CZE");
            sLocaleToCountryMap.put("DE", "DEU");
            sLocaleToCountryMap.put("DK", "DNK");
            sLocaleToCountryMap.put("ES", "ESP");
            sLocaleToCountryMap.put("FI", "FIN");
            sLocaleToCountryMap.put("FR", "FRA");
            sLocaleToCountryMap.put("GB", "GBR");
            sLocaleToCountryMap.put("GR", "GRC");
            sLocaleToCountryMap.put("HK", "HKG");
            sLocaleToCountryMap.put("HR", "HRV");
            sLocaleToCountryMap.put("HU", "HUN");
            sLocaleToCountryMap.put("ID", "IDN");
            sLocaleToCountryMap.put("IE", "IRL");
            sLocaleToCountryMap.put("IL", "ISR");
            sLocaleToCountryMap.put("IN", "IND");
            sLocaleToCountryMap.put("IR", "IRN");
            sLocaleToCountryMap.put("IT", "ITA");
            sLocaleToCountryMap.put("JP", "JPN");
            sLocaleToCountryMap.put("KR", "KOR");
            sLocaleToCountryMap.put("LT", "LTU");
            sLocaleToCountryMap.put("LU", "LUX");
            sLocaleToCountryMap.put("LV", "LVA");
            sLocaleToCountryMap.put("MO", "MCO");
            sLocaleToCountryMap.put("MX", "MEX");
            sLocaleToCountryMap.put("MY", "MYS");
            sLocaleToCountryMap.put("NL", "NLD");
            sLocaleToCountryMap.put("NO", "NOR");
            sLocaleToCountryMap.put("NZ", "NZL");
            sLocaleToCountryMap.put("PH", "PHL");
            sLocaleToCountryMap.put("PL", "POL");
            sLocaleToCountryMap.put("PT", "PRT");
            sLocaleToCountryMap.put("RO", "ROM");
            sLocaleToCountryMap.put("RU", "RUS");
            sLocaleToCountryMap.put("SA", "SAU");
            sLocaleToCountryMap.put("SE", "SWE");
            sLocaleToCountryMap.put("SG", "SGP");
            sLocaleToCountryMap.put("SI", "SVN");
            sLocaleToCountryMap.put("SK", "SVK");
            sLocaleToCountryMap.put("TH", "THA");
            sLocaleToCountryMap.put("TR", "TUR");
            sLocaleToCountryMap.put("TW", "TWN");
            sLocaleToCountryMap.put("US", "USA");
            sLocaleToCountryMap.put("VN", "VNM");
            sLocaleToCountryMap.put("ZA", "ZAF");
        }

        String country = Locale.getDefault().getCountry();
        String returnValue = sLocaleToCountryMap.get(country);
        // An empty or unlisted country, e.g. a locale that has a language only, falls back to USA.
        return returnValue == null ? "USA" : returnValue;
    }

    /**
     * Resolves the default locale to one code in two steps: the language picks a country table,
     * then the country picks a code within it. Unlisted languages give ENG. A listed language with
     * an unlisted country falls back to one entry of that language's table.
     */
    public static String getLanguage() {
        // Created before any put call, because put writes into this map.
        if (sLocaleToGengoMap == null) {
            sLocaleToGengoMap = new HashMap<String,Map<String, String>>();

            put("af", "ZA", "AFK");
            put("ar", "AE", "ARU", "SA", "ARA");
            put("be", "BY", "BEL");
            put("bg", "BG", "BGR");
            put("bn", "IN", "BNG");
            put("ca", "ES", "CAT");
            put("cs", "CZ", "CSY");
            put("cy", "GB", "CYM");
            put("da", "DK", "DAN");
            // Several countries share one language here, so the call passes repeated country/code
            // pairs; e.g. de_CH gives DES and de_DE gives DEU.
            put("de", "AT", "DEA", "CH", "DES", "DE", "DEU", "LU", "DEL");
            put("el", "GR", "ELL");
            put("en", "AU", "ENA", "CA", "ENC", "GB", "ENG", "NZ", "ENZ", "PH", "ENP", "US", "ENU", "ZA", "ENS");
            put("es", "AR", "ESS", "CL", "ESL", "ES", "ESN", "MX", "ESM");
            put("eu", "ES", "EUQ");
            put("fa", "IR", "FAR");
            put("fi", "FI", "FIN");
            put("fr", "BE", "FRB", "CA", "FRC", "CH", "FRS", "FR", "FRA", "LU", "FRL");
            put("ga", "IE", "ENI");
            put("gl", "ES", "GLC");
            put("gu", "IN", "GUJ");
            put("he", "IL", "HEB");
            put("hi", "IN", "HIN");
            put("hr", "HR", "HRV");
            put("hu", "HU", "HUN");
            put("id", "ID", "IND");
            put("it", "IT", "ITA");
            put("ja", "JP", "JPN");
            put("ko", "KR", "KOR");
            put("lt", "LT", "LTH");
            put("lv", "LV", "LVI");
            put("ml", "IN", "MYM");
            put("mr", "IN", "MAR");
            put("ms", "MY", "MSL");
            put("nb", "NO", "NOR");
            put("nl", "BE", "NLB", "NL", "NLD");
            put("nn", "NO", "NON");
            put("pa", "IN", "PAN");
            put("pl", "PL", "PLK");
            put("pt", "BR", "PTB", "PT", "PTG");
            put("ro", "RO", "ROM");
            put("ru", "RU", "RUS");
            put("sk", "SK", "SKY");
            put("sl", "SI", "SLV");
            put("sv", "FI", "SVF", "SE", "SVE");
            put("ta", "IN", "TAM");
            put("te", "IN", "TEL");
            put("th", "TH", "THA");
            put("tr", "TR", "TRK");
            put("vi", "VN", "VIT");
            put("zh", "CN", "CHS", "HK", "ZHH", "MO", "ZHM", "SG", "ZHI", "TW", "CHT");
        }

        // Local constant with the same value as the field; it shadows the field inside this
        // method.
        final String DEFAULT_LANGUAGE = "ENG";
        Locale currentLocale = Locale.getDefault();
        String language = DEFAULT_LANGUAGE;

        // A null table means the language is unlisted, so the initial ENG is returned.
        Map<String, String> localeToGengoMap = sLocaleToGengoMap.get(currentLocale.getLanguage());
        if (localeToGengoMap != null) {
            language = localeToGengoMap.get(currentLocale.getCountry());
            if (language == null) {
                // Takes the value for the first key in the HashMap's iteration order, which need
                // not be the first pair passed to put. For one-entry tables the result is fixed,
                // e.g. ja with any country gives JPN. en with country IE gives one of the seven
                // English codes.
                language = localeToGengoMap.get(localeToGengoMap.keySet().toArray()[0]);
            }
        }
        // Never null here, since every table that put builds holds at least one non-null value.
        return language;
    }

    // pairs: country code followed by its language code, repeated
    private static void put(String language, String... pairs) {
        // Each call creates a fresh map, so calling put twice for one language replaces the
        // earlier table instead of merging with it.
        final Map<String, String> map = new HashMap<String, String>();

        // Steps two at a time, so pairs must have an even length; an odd count throws
        // ArrayIndexOutOfBoundsException at the last country. A repeated country keeps its later
        // code.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }

        // Writes into the static table, so sLocaleToGengoMap must already exist; getLanguage
        // creates it before its first put.
        sLocaleToGengoMap.put(language, map);
    }
}
