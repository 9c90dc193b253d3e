/*
 * Stores app settings in the default SharedPreferences. Any serializable object can be turned into
 * Java serialization bytes, Base64-encoded and saved as text under a caller-given key, and
 * getDecodeData reverses those steps. The typed setters store single values under the names of the
 * PreferenceKey constants, which the other classes also use as keys.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Preference {

    /**
     * Every object reachable from object must be Serializable, or writeObject throws an
     * IOException before anything is stored. apply() queues the write asynchronously, so it
     * returns before the value reaches disk.
     */
    public static void saveEncodeData(Context context, Object object, String key) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        byte[] buf = baos.toByteArray();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String encodedStr = new String(Base64.encode(buf, Base64.DEFAULT));
        pref.edit().putString(key, encodedStr).apply();
    }

    /**
     * Returns null when context is null, when the key is absent or empty, or when decoding or
     * deserializing fails; Base64 raises IllegalArgumentException on malformed text, which is why
     * it is caught too. Otherwise it returns the stored object, which the caller must cast.
     */
    public static Object getDecodeData(Context context, String key) {

        if (context == null) {
            return null;
        }

        Object data = null;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String encodedStr = pref.getString(key, "");

        if (!"".equals(encodedStr)) {
            byte[] buf = Base64.decode(encodedStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);

            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                data = ois.readObject();
            } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
                data = null;
            }
        }
        return data;
    }

    /**
     * After removal, getDecodeData finds the default empty string for this key and returns null.
     */
    public static void resetEncodeData(Context context, String key) throws IOException {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().remove(key).apply();
    }

    public static void saveOldPaperLength(Context context, float value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // The key is the constant's name, such as "OLD_PAPER_LENGTH", so renaming a constant
        // leaves values that are already saved unreachable.
        editor.putFloat(PreferenceKey.OLD_PAPER_LENGTH.name(), value);
        editor.apply();
    }

    public static void saveOverrideMargin(Context context, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PreferenceKey.OVERRIDE_MARGIN.name(), value);
        editor.apply();
    }

    public enum PreferenceKey {
        SAVE_LABEL_SETTING,
        IS_USA,
        PRINT_LOG_LABEL_COLOR,

        AUTO_LENGTH,
        PORTRAIT,
        LANDSCAPE_VALUE, PORTRAIT_VALUE,
        LABEL_COLOR,
        FONT_COLOR,
        SELECTED_SYMBOL_CATEGORY,
        SELECTED_FRAME_CATEGORY,
        SELECTED_FRAME_CATEGORY_INFO,
        PAPER_HEIGHT,

        OLD_PAPER_LENGTH,
        BUY_LABEL_COUNTRY,
        WEB_APP_VERSION,
        EDIT_GUIDANCE,
        INIT_GUIDANCE,
        REVIEW_DIALOG_LAST_SHOWTIME,
        REVIEW_DIALOG_SHOW_COUNT,
        REVIEW_DIALOG_SHOW_AGAIN,
        OVERRIDE_MARGIN,
        CURRENT_LOCALE,
        SHOWN_MESSAGE_UPDATE_FROM_ALPHA,
        CLEAR_WEB_CACHE,
        APP_VER,
        FONT_UPDATE_VER,
        IS_PT715E_NEVER_CONNECTED
    }
}
