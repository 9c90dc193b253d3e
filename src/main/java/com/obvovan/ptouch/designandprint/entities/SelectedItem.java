package com.obvovan.ptouch.designandprint.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvovan.ptouch.designandprint.logics.Preference;

/**
 * About saving information the position of the category of symbols and frames.
 */
public enum SelectedItem {
    /**
     * Both start on page 0, item 0 in memory. The value stored in preferences is not loaded here.
     */
    SYMBOL(0, 0),
    FRAME(0, 0);

    private int mPageID;
    private int mItemID;
    /**
     * -1 means no previous page.
     */
    private int mOldPageID;

    SelectedItem(int pageID, int itemID) {
        this.mPageID = pageID;
        this.mItemID = itemID;
        mOldPageID = -1;
    }

    /**
     * get page id.
     *
     * @return
     */
    public int getPageID() {
        return mPageID;
    }

    /**
     * get item id.
     *
     * @return
     */
    public int getItemID() {
        return mItemID;
    }

    /**
     * get old page id.
     *
     * @return
     */
    public int getOldPageID() {
        return mOldPageID;
    }

    /**
     * set position.
     *
     * @param cxt
     * @param pageid
     * @param itemId
     */
    public void setPosition(final Context cxt, int pageid, int itemId) {
        // Preferences are written only when the page changes, and apply() writes them
        // asynchronously. Item ids are never persisted.
        if (mPageID != pageid) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(cxt);
            SharedPreferences.Editor editor = pref.edit();
            switch (this) {
                case SYMBOL:
                    editor.putInt(Preference.PreferenceKey.SELECTED_SYMBOL_CATEGORY.name(), pageid);
                    break;
                case FRAME:
                    editor.putInt(Preference.PreferenceKey.SELECTED_FRAME_CATEGORY.name(), pageid);
                    break;
            }
            editor.apply();
        }
        // Records the page just left even when the page did not change, so it may equal the new
        // page.
        mOldPageID = mPageID;
        mPageID = pageid;
        mItemID = itemId;
    }

    /**
     * reset position.
     *
     * @param cxt
     * @param pageid
     * @param itemId
     */
    public void resetPosition(final Context cxt, int pageid, int itemId) {
        setPosition(cxt, pageid, itemId);
        // Same as setPosition, but clears the previous-page marker to -1 afterwards.
        mOldPageID = -1;
    }
}
