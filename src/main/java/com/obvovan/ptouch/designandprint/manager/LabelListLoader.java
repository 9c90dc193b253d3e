/*
 * Builds the list of stored labels off the UI thread. doInBackground scans the first folders named
 * in Storage.STORED_LABEL_FOLDER_NAMES under either the save or the history root, merges their
 * files and hands them to readLabelItem. readLabelItem sorts the files newest first, opens each
 * LBX file, reads its label ID and size flag, rebuilds stale thumbnails and appends a
 * LabelListItem. onPostExecute shows any stored error through BrPrintLabelApp.alertAndFinish, then
 * passes the collected items to the listener. setReadLabelId must be called before execute, while
 * the listener only has to be set before onPostExecute runs.
 */
package com.obvovan.ptouch.designandprint.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelListItem;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.DateSetting;
import com.obvovan.ptouch.designandprint.logics.LabelManager;
import com.obvovan.ptouch.designandprint.logics.RepeatTemplateLabel;
import com.obvovan.ptouch.designandprint.logics.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.List;
import java.util.Locale;

/**
 * リスト内にあるラベル情報の読み込みを行う。
 *
 */
public class LabelListLoader extends AsyncTask <Object, Void, Void> {

    /**
     * ソート順を表す列挙型
     *
     */
    public enum OrderBy {
        /** 並べ替えなし */
        NOTHING,
        /** 名前で並べ替え */
        NAME,
        /** 更新日時でソート (降順) */
        DATE_DESC,
    }

    /**
     * 読み込み終了をコールバックするメソッドの定義したリスナー
     *
     */
    public interface FinishLabelListLoaderInterface extends EventListener {
        /**
         * 読み込み終了をコールバックする。
         *
         * @param labelListItems ラベル表示リストのアイテムリスト
         */
        void finishLabelListLoader(List<LabelListItem> labelListItems);
    }

    /**デフォルトの縮小倍率*/
    private static final Float DEFAULT_SCALE = 0.8f;

    /**ローカル変数*/
    // 親アクティビティ
    private Activity mActivity;
    // セカンダリ名のリソースID
    private int[] mSecondNameIds;
    // ラベルのファイル読み込み用の配列
    private File[][] mFilesArray;
    // 保存アイテムかどうか
    private boolean mIsSaved;
    // ラベル表示リストのアイテム
    private List<LabelListItem> mLabelListItems = new ArrayList<>();
    // ラベルIDを読むかどうか
    private boolean isReadLabelId;
    // 読み込み終了時に呼び出すリスナー
    private FinishLabelListLoaderInterface mFinishListener = null;
    // エラーメッセージのID
    private int mErrMsgId = 0;

    /**
     * ラベル一覧の読み込み処理を生成する。<br>
     *
     * @param activity 親アクティビティ
     * @param isSaved 保存アイテムを読み込むかどうか
     */
    public LabelListLoader(Activity activity, Boolean isSaved) {

        mActivity = activity;

        // セカンダリ名の配列を取得する
        mSecondNameIds = new int[]{
                R.string.simple_label,
                R.string.templates
        };

        // One slot per name ID. The number of name IDs also sets how many folders doInBackground
        // scans, so STORED_LABEL_FOLDER_NAMES needs at least that many entries.
        mFilesArray = new File[mSecondNameIds.length][];

        // isSaved is a Boolean, so passing null throws a NullPointerException when it is unboxed
        // here.
        mIsSaved = isSaved;
    }

    /***＊＊AsyncTaskのオーバーライド定義＊＊***********/

    /**
     * バックグラウンド処理
     * フォルダからファイルを取得し、表示リストアイテムを取得する。
     *
     * @param params 渡されたパラメータ
     * @return null
     */
    @Override
    protected Void doInBackground(Object... params) {

        List<File> files = new ArrayList<>();
        int count = 0;

        while (count < mSecondNameIds.length) {

            String folderName = Storage.STORED_LABEL_FOLDER_NAMES[count];
            File sdDir;

            // true reads from the "save" tree and false from "history". A folder that does not
            // exist is skipped, and its mFilesArray slot stays null.
            if (mIsSaved) {
                // 保存アイテムか履歴アイテムか
                sdDir = new File(Storage.getRootPath() + "save" + File.separatorChar + folderName);
            } else {
                sdDir = new File(
                        Storage.getRootPath() + "history" + File.separatorChar + folderName);
            }
            if (sdDir.exists()) {
                mFilesArray[count] = sdDir.listFiles(Storage.LBX_FILENAME_FILTER);
                // Each folder is sorted here, but readLabelItem re-sorts the merged list by date,
                // so files from the two folders interleave by modification time.
                Storage.sortByLastModifyDesc(mFilesArray[count]);
                Collections.addAll(files, mFilesArray[count]);
            }

            count++;
        }

        // 更新日時の降順で読み込む
        readLabelItem(files.toArray(new File[files.size()]), OrderBy.DATE_DESC);
        return null;
    }

    /**
     * バックグラウンド処理後の処理
     * 読み込みに失敗した場合はエラーを表示して終了し、リスナーに読み込み結果を通知する。
     *
     * @param result 無し
     */
    @Override
    protected void onPostExecute(Void result) {
        // An error does not skip the listener call below, which still gets the items read before
        // the failure. After a cancel, AsyncTask calls onCancelled instead of this method, so the
        // listener is not notified.
        if (this.wasFailed()) {
            BrPrintLabelApp.alertAndFinish(mActivity, mErrMsgId);
        }

        if (mFinishListener != null) {
            mFinishListener.finishLabelListLoader(mLabelListItems);
        }
    }

    /***＊＊リクエスト・イベント処理＊＊******************/

    /**
     * 読み込み処理の終了通知リスナーを登録する。
     *
     * @param listener 終了通知リスナー
     */
    public void setListener (FinishLabelListLoaderInterface listener) {
        mFinishListener = listener;
    }

    /**
     * 読み込み処理の終了通知リスナーを削除する。
     */
    public void removeListener () {
        // Clearing the listener before the task finishes makes onPostExecute skip the callback.
        mFinishListener = null;
    }

    /***内部処理*************************************/

    /**
     * ラベルアイテムを読み取り、一覧表示リスト（mLabelListItems）に追加する。<br>
     *
     * @param labelObjs ファイルの配列とソート順
     * @return true：読み取り成功、false：読み取り失敗
     */
    private boolean readLabelItem (Object... labelObjs) {

        // A copy of the activity's display metrics is handed to every LBXFileWrapper created
        // below.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(mActivity.getResources().getDisplayMetrics());

        int orientation;
        File[] labelObj;
        OrderBy orderBy;

        // Expects exactly a File[] followed by an OrderBy; other arguments fail with a
        // ClassCastException or an index error. The array is sorted in place.
        labelObj = (File[]) labelObjs[0];
        orderBy = (OrderBy) labelObjs[1];

        // 指定された順でソートする。
        switch (orderBy) {
            case NAME:
                // Name order uses String.compareTo, so it is case-sensitive and upper-case letters
                // sort before lower-case ones.
                Arrays.sort(labelObj, new Comparator<File>() {
                    public int compare(File obj1, File obj2) {
                        return obj1.getName().compareTo(obj2.getName());
                    }
                });
                break;
            case NOTHING:
                break;
            case DATE_DESC:
                Arrays.sort(labelObj, new Comparator<File>() {
                    public int compare(File obj1, File obj2) {
                        // Newest first. The long difference goes through signum rather than a
                        // plain cast, because a cast can flip its sign: a gap of 3,000,000,000 ms
                        // casts to -1,294,967,296, while signum gives 1.
                        return (int) Math.signum(obj2.lastModified() - obj1.lastModified());
                    }
                });
                break;
        }

        // ラベル読み込み・ラベル一覧表示リストの生成
        orientation = mActivity.getResources().getConfiguration().orientation;

        for (File labelItem : labelObj) {

            String fileName = labelItem.getAbsolutePath();
            String displayName = fileName;
            // For an LBX file only thumbPath is replaced below, so its display name stays the full
            // absolute path.
            String thumbPath = fileName;
            boolean isLimitedImage = false;
            String labelId = "";


            // LBXファイルかどうかを調べる
            if (labelItem.getName().toLowerCase(Locale.ENGLISH).endsWith(".lbx")) {

                // Strips the four-character extension, which was matched case-insensitively above,
                // and one trailing underscore. The orientation is then appended so each
                // orientation keeps its own thumbnail: "/x/abc_.lbx" in portrait (orientation 1)
                // gives "/x/abc.png1".
                String thumbBase = fileName.substring(0, fileName.length() - 4);
                // 末尾の「_」を除いた名前をサムネイル名に使う
                if (thumbBase.endsWith("_")) {
                    thumbBase = thumbBase.substring(0, thumbBase.length() - 1);
                }
                thumbPath = thumbBase + ".png" + orientation;

                // サムネイルの存在確認用
                File thumbChk = new File(thumbPath);

                LBXFileWrapper.LabelType labelType = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;

                // The parent folder name picks the label type. A name starting with "simplelabel"
                // gives simple and one starting with "template" gives template; anything else
                // falls back to simple.
                String[] folders = fileName.split("/");
                String labelFolderName = folders[folders.length - 2];
                Util.Type labelTypeSetting;
                if (labelFolderName.startsWith("simplelabel")) {
                    labelTypeSetting = Util.Type.SimpleLabel;
                } else if (labelFolderName.startsWith("template")) {
                    labelTypeSetting = Util.Type.Template;
                } else {
                    labelTypeSetting = Util.Type.SimpleLabel;
                }

                switch (labelTypeSetting) {

                    case SimpleLabel:
                        labelType = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;
                        break;
                    case Template:
                    default:
                        labelType = LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE;
                }

                LBXFileWrapper tmpLBX = new LBXFileWrapper(metrics, labelType);
                tmpLBX.setFontPath(Storage.FONTPATH);
                tmpLBX.setFramePath(Storage.FRAMEPATH);

                // キャンセルが入った時点で処理を抜ける。
                if (isCancelled()) {
                    return false;
                }

                // One file that cannot be opened ends the whole scan. Later files are not listed,
                // and onPostExecute reports the error.
                if (!tmpLBX.open(fileName)) {
                    mErrMsgId = R.string.error_template_not_available;
                    return false;
                }

                labelId = tmpLBX.getLabelID();
                if (tmpLBX.hasDatetimeObject()) {
                    tmpLBX.setDateTimeFormatLocale(DateSetting.FORMAT_LOCALE);
                }
                isLimitedImage = LabelManager.isLimitedSize(tmpLBX.getLabelSize());

                // サムネイルが無いか古い場合は作り直す
                if (!thumbChk.exists() ||
                        thumbChk.lastModified() < labelItem.lastModified()) {

                    // A thumbnail is rebuilt only when it is missing or older than its LBX file.
                    // srcPrefix is the file's directory with its trailing slash, for example "/x/"
                    // for "/x/abc.lbx".
                    boolean isRepeatTemplate = RepeatTemplateLabel.isRepeatTemplate(fileName);
                    int lastSlash = fileName.lastIndexOf("/", fileName.length());
                    String srcPrefix = fileName.substring(0, lastSlash + 1);
                    float repeatLengthMM = RepeatTemplateLabel.getRepeatLengthMMByLbxName(fileName);

                    int getThumbFileResult = LabelManager.getThumbnailFile(false, metrics, tmpLBX,
                            thumbPath, DEFAULT_SCALE, isRepeatTemplate, repeatLengthMM, srcPrefix);
                    // A result of 1 records an error, but the loop goes on, so the remaining items
                    // are still listed before onPostExecute shows the error.
                    if (getThumbFileResult == 1) {
                        mErrMsgId = R.string.error_template_not_available;
                    }
                    tmpLBX.fileClear();
                }
            } else {
                // Files without the .lbx suffix are opened only when setReadLabelId(true) was
                // called. If the open fails, the label ID stays empty.
                if (isReadLabelId) {
                    LBXFileWrapper lbx = getLbxFileWrapper(thumbPath, metrics);
                    if (lbx != null) {
                        labelId = lbx.getLabelID();
                    }
                }
                displayName = "";
            }
            mLabelListItems.add(new LabelListItem(displayName, thumbPath, isLimitedImage, labelId));
        }

        return true;
    }

    /**
     * LBXFileWrapperのインスタンスを取得する。<br>
     *
     * @param path      取得対象となるラベルのファイルパス
     * @param metrics   表示情報。<br>
     * @return LBXFileWrapper
     */
    private LBXFileWrapper getLbxFileWrapper(String path, DisplayMetrics metrics) {

        String[] folders = path.split("/");
        LBXFileWrapper.LabelType labelTypeSetting;
        // A path without a slash has no parent folder name and defaults to simple; otherwise the
        // type is picked as in readLabelItem.
        if (folders.length < 2) {
            labelTypeSetting = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;
        } else {
            String labelFolderName = folders[folders.length - 2];
            if (labelFolderName.startsWith("simplelabel")) {
                labelTypeSetting = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;
            } else if (labelFolderName.startsWith("template")) {
                labelTypeSetting = LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE;
            } else {
                labelTypeSetting = LBXFileWrapper.LabelType.LABELTYPE_SIMPLE;
            }
        }

        LBXFileWrapper rtnLBX = new LBXFileWrapper(metrics, labelTypeSetting);
        // Returns null when the file cannot be opened, and the caller then keeps an empty label
        // ID.
        if (!rtnLBX.open(path)) {
            return null;
        }
        return rtnLBX;
    }

    /**
     * ラベルIDを読み取るオプションを設定する。<br>
     * バックグラウンド処理を実施する前に設定しておく。<br>
     * (デフォルトはfalse)<br>
     * @param isRead true:ラベルIDを読む、false:読まない
     *
     */
    public void setReadLabelId(boolean isRead) {
        // Read during doInBackground, so it must be set before execute; it is false by default.
        this.isReadLabelId = isRead;
    }

    /***判定メソッド*********************************/

    /**
     * LabelListLoaderの読み込み処理が失敗したかどうか。<br>
     *
     * true:失敗した、false:失敗してない<br>
     * @return boolean
     */
    private boolean wasFailed() {
        // 0 is the no-error value, and any stored message ID counts as a failure.
        return mErrMsgId != 0;
    }
}
