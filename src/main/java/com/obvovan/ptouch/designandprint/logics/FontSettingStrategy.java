package com.obvovan.ptouch.designandprint.logics;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;

/**
 * Which half of the text panel is shown for the object being edited. A text object switches
 * between its text and its font; a date object keeps the font and offers the date settings.
 */
public enum FontSettingStrategy {

    EDIT_TEXT(FontSetting.TEXT),
    EDIT_DATE_TIME(FontSetting.FONT);

    private final FontSetting mFirstSetting;
    /**
     * An enum constant is a single instance, so this setting is shared by every user of the
     * strategy. getStrategy() resets it.
     */
    private FontSetting mSetting;

    FontSettingStrategy(FontSetting firstSetting) {
        mFirstSetting = firstSetting;
        mSetting = firstSetting;
    }

    /**
     * The strategy for the object type, starting again on its first setting.
     */
    public static FontSettingStrategy getStrategy(LBXObjectType objectType) {
        // Every object type other than Text gets the date strategy.
        FontSettingStrategy strategy = objectType == LBXObjectType.Text ? EDIT_TEXT : EDIT_DATE_TIME;
        strategy.mSetting = strategy.mFirstSetting;
        return strategy;
    }

    public FontSetting getSetting() {
        return mSetting;
    }

    public void changeSetting() {
        mSetting = nextSetting();
    }

    /**
     * The setting the panel's left button leads to.
     */
    public FontSetting nextSetting() {
        // A date object always leads to the date settings, and changeSetting() moves it there.
        if (this == EDIT_DATE_TIME) {
            return FontSetting.DATE;
        }
        return mSetting == FontSetting.TEXT ? FontSetting.FONT : FontSetting.TEXT;
    }
}
