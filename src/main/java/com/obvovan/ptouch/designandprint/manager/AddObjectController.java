/*
 * Drives adding a new object to the label being edited. selectAddObject remembers the object to
 * insert near and opens the add-object view, and that view reports the user's pick to
 * notifySelectedAddObject. A text pick is added at once, while symbol and image picks are handed
 * to the symbol picker or to the listener. The request methods build an AddObject from the shared
 * LBX wrapper, edit type, write direction and remembered position. On success they select and show
 * the new object, and they report state changes and failures to the two listeners.
 */
package com.obvovan.ptouch.designandprint.manager;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.entities.AddObjectItem;
import com.obvovan.ptouch.designandprint.entities.EditStateChangeListener;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.logics.AddObject;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.FloatingViewManager;
import com.obvovan.ptouch.designandprint.views.widgets.AddObjectView;

import java.util.Locale;

/**
 * オブジェクト選択画面でのコントローラ
 *
 */
public class AddObjectController implements AddObjectView.AddObjectViewListener{

    /**
     * オブジェクト追加に関する通知を受けるリスナー
     *
     */
    public interface AddObjectControlListener {
        /**
         * イメージの追加が要求された時に呼び出される。
         *
         */
        public void onRequestAddImage();

        /**
         * 追加したオブジェクトが印刷領域外となった場合に呼び出される。
         *
         */
        public void onAddedObjectOutOfPrintRect();

        /**
         * オブジェクト追加失敗時に呼び出される。
         *
         */
        public void onAddObjectFailed();
    }

    /***変数*****************************************/
    private AddObjectControlListener mAddObjectControlListener;
    private LBXFileWrapper mLbx;
    private LabelView mLabelView;
    private FloatingViewManager mFloatingViewManager;
    private EditStateChangeListener mEditStateChangeListener;
    private Util.Type mEditType;
    private LabelSetting mLabelSetting;

    /**
     * The anchor for the next add, set by selectAddObject. Only requestAddTextObject resets it to
     * null, so symbol, frame and image adds keep passing the last value set.
     */
    private LBXObjectBase mInsertPositionObject = null;

    /***関数*****************************************/

    /**
     * コンストラクタ
     * 各種のインスタンスをセットする。
     *
     * @param lbx LBXファイルラッパー
     * @param labelView ラベルビュー
     * @param floatingViewManager フローティングビューマネージャー
     * @param editStateChangeListener 状態変更リスナー
     * @param type 編集種別
     * @param labelSetting ラベル設定
     * @param addObjectControlListener オブジェクト追加に関する通知を受けるリスナー
     */
    public AddObjectController(LBXFileWrapper lbx, LabelView labelView, FloatingViewManager floatingViewManager,
                               EditStateChangeListener editStateChangeListener, Util.Type type,
                               LabelSetting labelSetting, AddObjectControlListener addObjectControlListener) {
        mLbx = lbx;
        mLabelView = labelView;
        mFloatingViewManager = floatingViewManager;
        mEditStateChangeListener = editStateChangeListener;
        mEditType = type;
        mLabelSetting = labelSetting;
        mAddObjectControlListener = addObjectControlListener;
    }

    /**
     * 追加する対象を選択する画面を表示する。<br>
     *
     */
    public void selectAddObject(LBXObjectBase previousObj) {

        mFloatingViewManager.dismissFloatingViewAsCancel();
        mFloatingViewManager.showAddObjectView();
        mInsertPositionObject = previousObj;
    }

    /**
     * オブジェクト追加する対象に応じた処理を行う。<br>
     *
     * @param item 追加する対象オブジェクト
     */
    @Override
    public void notifySelectedAddObject(AddObjectItem item) {

        // A null item means the view closed without a pick.
        if (item == null) {
            // 対象が無い場合はプレビュー状態に戻す
            notifyChangeState(EditActivity.EditState.PREVIEW);
            return;
        }

        // Items already used are ignored, with no state change and no view change.
        if (item.isUsed()) {
            return;
        }

        switch (item) {
            case TEXT:
                requestAddTextObject();
                break;
            case SYMBOL:
                // The symbol picker's position is reset first. The edit type's name is lowercased
                // with Locale.ENGLISH, so the result does not depend on the device locale; for
                // example SimpleLabel becomes "simplelabel".
                SelectedItem.SYMBOL.resetPosition(mLabelView.getContext(), SelectedItem.SYMBOL.getPageID(), -1);
                mFloatingViewManager.dismissAddObjectView();
                mFloatingViewManager.showSymbolSelectView(100,
                        mEditType.name().toLowerCase(Locale.ENGLISH));
                notifyChangeState(EditActivity.EditState.EDITING);
                break;
            case IMAGE:
                // Picking the image is left to the listener; requestAddImageObject takes a file
                // path and adds that image.
                mAddObjectControlListener.onRequestAddImage();
                notifyChangeState(EditActivity.EditState.EDITING);
                break;
            default:
                break;
        }
    }

    /***＊＊リクエスト・イベント処理＊＊******************/

    /**
     * テキストのオブジェクトを追加する。
     *
     */
    public void requestAddTextObject() {

        // EDITING is reported before the add, so it stays in effect even when the add fails.
        notifyChangeState(EditActivity.EditState.EDITING);
        LBXObjectBase obj = new AddObject(mLabelView.getContext(), mLbx, mEditType,
                mInsertPositionObject, mLabelSetting.getWriteDirection()).addTextObject();
        // On failure the failed-add listener is called if set, and the label is still refreshed
        // and redrawn.
        if (obj == null) {
            if (mAddObjectControlListener != null) {
                mAddObjectControlListener.onAddObjectFailed();
            }
            mLbx.updateLabel();
            mLabelView.update(true);
        } else {
            // The new object is selected before the redraw, and afterwards the font settings view
            // opens for it.
            LabelView.setSelectedObject(obj);
            mLabelView.setIsDrawLineSurroundObject(false);
            mLabelView.update(true);
            mLabelView.postEdit();
            mFloatingViewManager.dismissFloatingViewAsCancel();
            mFloatingViewManager.dismissAddObjectView();
            mFloatingViewManager.showFontSettingView("simplelabel");
            notifyChangeState(EditActivity.EditState.EDITING);
        }
        // The next add passes null as its position unless selectAddObject sets one again.
        mInsertPositionObject = null;
    }

    /**
     * 記号のオブジェクトを追加する。<br>
     *
     * @return true：成功、false：失敗
     */
    public boolean requestAddSymbolObject() {

        // The magnification comes from the symbol picker. Unlike the text and image paths, a
        // failure here calls no listener and redraws nothing; the caller only gets false.
        LBXObjectBase obj = new AddObject(mLabelView.getContext(), mLbx, mEditType,
                mInsertPositionObject, mLabelSetting.getWriteDirection()).addSymbolObject(
                        mFloatingViewManager.getSelectedSymbolMagnification());
        if (obj == null) {
            return false;
        }
        LabelView.setSelectedObject(obj);
        mLabelView.focusTo(obj.getRect());
        notifyIfOutOfPrintRect();
        return true;
    }

    /**
     * フレームのオブジェクトを追加する。
     *
     */
    public void requestAddFrameObject() {

        // The result of addFrameObject is not checked, and the view is redrawn either way.
        new AddObject(mLabelView.getContext(), mLbx, mEditType,
                mInsertPositionObject, mLabelSetting.getWriteDirection()).addFrameObject();
        mLabelView.update(true);
    }

    /**
     * イメージのオブジェクトを追加する。
     *
     * @param filePath イメージファイルのパス
     * @return true：成功、false：失敗
     */
    public boolean requestAddImageObject(String filePath) {

        // Failure is handled as in the text path. Success ends in PREVIEW rather than EDITING and
        // then runs the print-area check.
        LBXObjectBase obj = new AddObject(mLabelView.getContext(), mLbx, mEditType,
                mInsertPositionObject, mLabelSetting.getWriteDirection()).addImageObject(filePath);
        if (obj == null) {
            if (mAddObjectControlListener != null) {
                mAddObjectControlListener.onAddObjectFailed();
            }
            mLbx.updateLabel();
            mLabelView.update(true);
            return false;
        }

        LabelView.setSelectedObject(obj);
        mLabelView.focusTo(obj.getRect());
        mLabelView.update(true);
        mFloatingViewManager.dismissAddObjectView();
        notifyChangeState(EditActivity.EditState.PREVIEW);
        notifyIfOutOfPrintRect();
        return true;
    }

    /***内部処理*************************************/

    /**
     * An added object the layout could not fit pushes objects past the print area; the user is told.
     */
    private void notifyIfOutOfPrintRect() {
        // The check is given the whole LBX wrapper, not the new object alone. With no listener
        // registered, nothing happens.
        if (mAddObjectControlListener != null && EditLabel.isObjectOutOfPrintRect(mLbx)) {
            mAddObjectControlListener.onAddedObjectOutOfPrintRect();
        }
    }

    /**
     * 状態変更リスナーが登録されている場合に通知する
     *
     * @param editState 状態
     */
    private void notifyChangeState(EditActivity.EditState editState) {
        // Without a registered listener, state changes are dropped.
        if (mEditStateChangeListener != null) {
            mEditStateChangeListener.changeState(editState);
        }
    }
}
