/*
 * Decides whether a template ID belongs to one of the six Embellish categories, and reads the
 * IS_PT715E_NEVER_CONNECTED preference. The combined check is true only when both hold.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class Template715eManager {

    private static final ArrayList<String> TEMPLATE_715E_CATEGORY_LIST = new ArrayList<String>(
            Arrays.asList("OccasionsEmbellish", "GiftsEmbellish", "CraftsEmbellish", "StorageEmbellish", "RibbonEmbellish", "PatternEmbellish"));

    /**
     * Uses a substring match, so any ID containing a category name counts; a null ID returns
     * false.
     */
    public static boolean isP715Template(String templateId) {
        for (String category : TEMPLATE_715E_CATEGORY_LIST) {
            if (templateId != null && templateId.contains(category)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNeverConnected715e(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the key has never been written.
        return prefs.getBoolean(Preference.PreferenceKey.IS_PT715E_NEVER_CONNECTED.name(), true);
    }

    public static boolean is715eTemplateAndNeverConnected715e(String templateId, Context context) {
        // The preference is read first, and the template ID is checked only when that flag is
        // true.
        return isNeverConnected715e(context) && isP715Template(templateId);
    }

}
