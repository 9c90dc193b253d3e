/*
 * Lists three font-related toolbar entries, text, date and font, each pairing a string resource id
 * with a drawable resource id that getters return.
 */
package com.obvovan.ptouch.designandprint.logics;

import com.obvovan.ptouch.designandprint.R;

public enum FontSetting {

    TEXT(R.string.keyboard, R.drawable.ic_toolbar_text_keyboard),
    DATE(R.string.change_time_and_date, R.drawable.ic_toolbar_date_settings),
    FONT(R.string.font_setting, R.drawable.ic_toolbar_text_font);

    private final int mStringId;
    private final int mImageId;

    /**
     * Each constant fixes both ids once, and they never change afterwards.
     */
    FontSetting(final int stringId, final int imageId) {
        mStringId = stringId;
        mImageId = imageId;
    }

    public int getStringId() {
        return mStringId;
    }

    public int getImageId() {
        return mImageId;
    }

}
