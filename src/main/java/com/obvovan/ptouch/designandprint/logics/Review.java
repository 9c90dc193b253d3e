/*
 * Decides when to prompt for an app review from three values in the given SharedPreferences: a
 * show counter, a never-again flag and the last reminder date stored as "yy-MM-dd". The prompt is
 * due once the counter reaches 10 and the flag is still set. After a reminder, it is due again
 * only once the year or month differs.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Review {
    private static final String HYPHEN = "-";

    private static final int REVIEW_DIALOG_SHOW_COUNT = 10;

    private static final String REVIEW_DATE_FORMAT = "yy-MM-dd";

    public static void countUpReviewDialogShowCount(SharedPreferences sharedPreferences) {
        // The counter defaults to 1 when absent, so the first call stores 2.
        int count = sharedPreferences.getInt(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_COUNT.name(), 1);
        sharedPreferences.edit().putInt(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_COUNT.name(), ++count).apply();
    }

    public static void setNeverShowReviewDialog(SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putBoolean(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_AGAIN.name(), false).apply();
    }

    public static void setRemindReviewDialog(SharedPreferences sharedPreferences) {
        // Locale.ENGLISH keeps the digits ASCII, so the stored text splits on hyphens the same way
        // it is compared later.
        DateFormat sdf = new SimpleDateFormat(REVIEW_DATE_FORMAT, Locale.ENGLISH);
        Date today = new Date();
        String writeDate = sdf.format(today);
        sharedPreferences.edit().putString(Preference.PreferenceKey.REVIEW_DIALOG_LAST_SHOWTIME.name(), writeDate).apply();
    }

    public static boolean shouldShowReviewDialog(SharedPreferences sharedPreferences) {
        if (sharedPreferences.getInt(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_COUNT.name(), 1) < REVIEW_DIALOG_SHOW_COUNT) {
            return false;
        }

        if (!sharedPreferences.getBoolean(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_AGAIN.name(), true)) {
            return false;
        }

        String savedDate = sharedPreferences.getString(Preference.PreferenceKey.REVIEW_DIALOG_LAST_SHOWTIME.name(), "");

        if ("".equals(savedDate)) {
            return true;
        }

        DateFormat sdf = new SimpleDateFormat(REVIEW_DATE_FORMAT, Locale.ENGLISH);
        Date today = new Date();
        String nowDate = sdf.format(today);

        // Only the year and month parts are compared. A later day in the same month returns false,
        // and any day in a new month returns true.
        if (!savedDate.split(HYPHEN)[0].equals(nowDate.split(HYPHEN)[0]) || !savedDate.split(HYPHEN)[1].equals(nowDate.split(HYPHEN)[1])) {
            return true;
        }

        return false;
    }

}
