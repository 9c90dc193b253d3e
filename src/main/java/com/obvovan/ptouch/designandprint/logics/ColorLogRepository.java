package com.obvovan.ptouch.designandprint.logics;

import android.content.SharedPreferences;

import com.obvovan.ptouch.designandprint.entities.LabelAppearance;

/**
 * Keeps the tape colours last read from the printer, which the print log reports
 * (Storage.saveAsPrintLog reads them back).
 */
public class ColorLogRepository {

    private final SharedPreferences mSharedPreferences;

    public ColorLogRepository(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * This overwrites the colours saved before. apply() updates the in-memory preferences at once
     * and writes to disk later.
     */
    public void save(LabelAppearance appearance) {
        mSharedPreferences.edit()
                .putString(Preference.PreferenceKey.PRINT_LOG_LABEL_COLOR.name(), appearance.name())
                .apply();
    }
}
