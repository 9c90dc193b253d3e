/*
 * Lists the object kinds that can be inserted into a label. Each kind has title, icon and
 * description resource ids, a maximum insertable count, and a mutable flag saying whether that
 * kind is already used. The flag lives on the enum constant, so every user of the enum in the
 * process shares it until resetUsed clears it.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

/**
 * オブジェクト挿入画面の項目(テキスト、記号、イメージ)定義と、
 * 実際に挿入し終えているかを表すクラス。
 */
public enum AddObjectItem {
    TEXT(R.string.edit_add_item_text, R.drawable.addobject_text, R.string.text_insert_number, 1),
    SYMBOL(R.string.edit_add_item_symbol, R.drawable.addobject_symbol, R.string.symbol_insert_number, 3),
    IMAGE(R.string.edit_add_item_image, R.drawable.addobject_image, R.string.image_insert_number, 1);

    /** 項目名称文字リソースID */
    private int mTitleResId;
    /** 項目を表す画像リソースID */
    private int mImageResId;
    /** 項目説明文リソースID */
    private int mDescResId;
    /** 挿入出来る数。 */
    private int mAddableNum;

    /** このオブジェクトに対し、既に実ラベルにオブジェクトが挿入されているかどうか。デフォルトは未使用 */
    private boolean mIsUsed = false;

    /**
     * addableNum is 1 for TEXT and IMAGE and 3 for SYMBOL; nothing in this enum enforces it.
     */
    AddObjectItem(int titleResId, int imageResId, int descResId, int addableNum) {
        mTitleResId = titleResId;
        mImageResId = imageResId;
        mDescResId = descResId;
        mAddableNum = addableNum;
    }

    /**
     *  この Enum 内の、全ての項目を未使用に戻すメソッド。
     */
    public static void resetUsed() {
        // Walks values(), so every constant's flag is cleared, whether or not it was set.
        for(AddObjectItem item : AddObjectItem.values()) {
            item.setIsUsed(false);
        }
    }

    /**
     * getter setter
     */

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setIsUsed(boolean isUsed) {
        mIsUsed = isUsed;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public int getDescResId() {
        return mDescResId;
    }

    public int getAddableNum() {
        return mAddableNum;
    }
}
