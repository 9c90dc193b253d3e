/*
 * Removes objects from a label layout, acting only when the edit type is SimpleLabel and otherwise
 * returning without change. Single deletions go through ObjectManager so the layout is recomputed.
 * Blank text objects and the frame are removed directly from the LBXFileWrapper. Deleted text
 * objects have their text status saved to the default shared preferences under the edit type.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvovan.pns.autolayout.MultiTextEditor;
import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.labelmanager.Util.Type;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;

import java.util.Arrays;

/**
 * オブジェクトを削除するクラス
 */
public class DeleteObject {
    private LBXFileWrapper mLbx;

    private SharedPreferences mSharedPreferences;

    private Type mEditType;

    public DeleteObject(Context context, LBXFileWrapper lbx, Type type) {
        mLbx = lbx;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mEditType = type;
    }

    /**
     * オブジェクトの削除
     * 
     * @param deleteObj
     * @return オブジェクトがラベルからはみ出している場合true
     */
    public boolean deleteObject(LBXObjectBase deleteObj) {
        // シンプルラベル以外では処理しない
        if (mEditType != Type.SimpleLabel) {
            return false;
        }

        // 削除リクエストを格納
        ObjectManager om = new ObjectManager(mLbx);
        // The request is queued first and applied by updateLabelLayout, so isObjectOutOfLabel
        // reflects the layout after removal.
        om.deleteRequest(deleteObj);

        // 格納した削除リクエストを実行
        if (mEditType == Type.SimpleLabel) {
            om.updateLabelLayout();
        }

        if (deleteObj.getObjectType() == LBXObjectType.Text) {
            // 削除時に現在のテキストを保存
            deleteObj.saveTextStatus(mEditType, mSharedPreferences);
        }

        return om.isObjectOutOfLabel();
    }

    /**
     * 文字が入っていないオブジェクトの削除
     */
    public void deleteBlankTextObject() {
        // シンプルラベル以外では処理しない
        if (mEditType != Type.SimpleLabel) {
            return;
        }

        for (LBXObjectBase obj : mLbx.getObjectList()) {
            // Multi-text objects are skipped here; MultiTextEditor then receives the remaining
            // object list and handles grouped multi-text.
            if (obj != null && obj.isBlankText() && !obj.isMultiText()) {
                mLbx.deleteObject(obj);
                obj.saveTextStatus(mEditType, mSharedPreferences);
            }
        }

        MultiTextEditor mte = new MultiTextEditor(mLbx);
        mte.deleteSameGroupedMultiTextIfNeed(Arrays.asList(mLbx.getObjectList()));
    }

    /**
     * フレームオブジェクトの削除
     */
    public void deleteFrameObject() {
        // シンプルラベル以外では処理しない
        if (mEditType != Type.SimpleLabel) {
            return;
        }

        // A layout with no frame object is left unchanged.
        LBXObjectBase frame = mLbx.getFrameObject();
        if (frame != null) {
            mLbx.deleteObject(frame);
        }
    }

}
