/*
 * Drives the cloud work for one caller: category sync through CategorySynchronizer and, per
 * category, a contents-list fetch followed by one download per item. getInstance replaces a static
 * instance on each call, and the static getContentFilePath and isRunning read that latest
 * instance, so getInstance must be called first. startDownloadTemplate sets the run's fields and
 * marks it running. ContentsSynchronizer's onUpdate then starts a download for each item after
 * network and storage checks. completeNotification reports once per run, and only while the run is
 * marked running. A run succeeds when the count of successful downloads reaches the item total,
 * and any failure ends it with false.
 */
package com.obvovan.ptouch.designandprint.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import java.io.File;

public class CloudFileManager {

    /**
     * Replaced by every getInstance call; the static helpers dereference it, so they need
     * getInstance to have run first.
     */
    private static CloudFileManager mManager = null;
    private static final String CATEGORY_NAME = "categoryName.txt"; //$NON-NLS-1$
    private static final String ENG_CATEGORY_NAME = "engCategoryName.txt"; //$NON-NLS-1$
    private String mCategoryId, mContentType, mLangId, mPaperType;
    private ErrorStatus mErrorStatus = ErrorStatus.NONE;
    private Listener mListener = null;
    private Context mContext = null;
    private EsCloudConnection.ContentInfo[] mContentInfos = null;
    /**
     * Both counters are reset at the start of each download run.
     */
    private int mTotalContentsNum = 0;
    private int mCurrentDownloadContentsNum = 0;

    private boolean isRunning = false;

    private boolean isCancel = false;

    public enum ErrorStatus {
        /** エラー無し */
        NONE,
        /** ネットワークエラー */
        NetworkError,
        /** 保存エラー */
        SaveError,
    }

    public interface Listener {

        /**
         * カテゴリ同期の完了通知
         *
         * @param isSuccess true:成功
         */
        void onCompletedSyncCategory(boolean isSuccess);

        /**
         * コンテンツ一覧取得の完了通知
         *
         * @param isSuccess true:成功
         */
        void onCompletedGetContents(boolean isSuccess);
    }

    /**
     * コンストラクタ
     *
     * @param listener
     */
    private CloudFileManager(Listener listener) {
        mListener = listener;
    }

    /**
     * インスタンス取得
     *
     * @param context
     * @param listener
     * @return インスタンス
     */
    public static CloudFileManager getInstance(Context context, Listener listener) {
        mManager = new CloudFileManager(listener);
        mManager.mContext = context;
        mManager.isRunning = false;
        return mManager;
    }

    public static String getContentFilePath(String contentId, String contentType, String paperType, String categoryId)
    {
        String contentDir = CloudDownloadContentSynchronizer.getContentDir(contentType, paperType, categoryId);
        String filePath = "";

        // Before a contents list has arrived, the path is found by scanning the folder. After
        // that, it is built from the matching list entry, and an id missing from the list gives
        // "". The list is the last one received, whatever category it was fetched for.
        if (mManager.mContentInfos == null) {
            filePath = searchCacheTemplate(contentDir, contentId);
        } else {
            for (EsCloudConnection.ContentInfo contentInfo : mManager.mContentInfos) {
                if (contentInfo.contentId.equals(contentId)) {
                    filePath = CloudDownloadContentSynchronizer.getContentFilePath(contentDir, contentInfo);
                    break;
                }
            }
        }

        return filePath;
    }

    /**
     * Matching is by substring, and the last match in listing order wins. A search for "12" would
     * also match a file whose name contains "123". A missing folder or no match gives "".
     */
    private static String searchCacheTemplate(String dir, String templateName) {
        String path = ""; //$NON-NLS-1$

        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.contains(templateName)) {
                    path = file.getAbsolutePath();
                }
            }
        }
        return path;
    }

    public static boolean isRunning() {
        return mManager.isRunning;
    }
    
    public void syncCategoryList(String contentType, String paperType) {
    	// Progress is ignored; only the completion result is forwarded to the manager's listener.
    	CategorySynchronizer.start(mContext, contentType, paperType, new CategorySynchronizer.Listener() {
            @Override
            public void onRunning() {
                //ongoing
            }

            @Override
            public void onCompleted(boolean succeeded) {
                mListener.onCompletedSyncCategory(succeeded);
            }
        });
    }

    /**
     * There is no guard against a run already in progress; the fields and counters are simply
     * overwritten.
     */
    public void startDownloadTemplate(String contentType, String categoryId, String paperType, String language) {
        mTotalContentsNum = 0;
        mCurrentDownloadContentsNum = 0;
        mCategoryId = categoryId;
        mContentType = contentType;
        mPaperType = paperType;
        mLangId = language;
        isRunning = true;

        ContentsSynchronizer.start(mContext, mContentType, mPaperType, mCategoryId, mLangId, new ContentsSynchronizer.Listener() {
            @Override
            public void onUpdate(EsCloudConnection.ContentInfo[] contentInfos) {
                mContentInfos = contentInfos;
                // The total is set before any download starts, so completions cannot be compared
                // against a stale total.
                mTotalContentsNum = contentInfos.length;
                for (EsCloudConnection.ContentInfo contentInfo : contentInfos) {
                    getTemplateContent(contentInfo);
                }
            }

            @Override
            public void onProgress(String categoryId) {
                // ongoing
            }

            @Override
            public void onCompleted(String categoryId, boolean hasContents, int count) {
                // A failed or empty list ends the run with false. When items exist, this callback
                // does nothing and completion waits for the downloads.
                if (hasContents == false) {
                    completeNotification(false);
                }
            }
        });
    }

    private boolean createCategoryFolder(EsCloudConnection.ContentInfo content) {
        // The three levels are created one mkdir at a time because each depends on the one above.
        // A failed mkdir is not reported; false is returned only when the storage check fails.
        if (isSdCardFull()) {
            return false;
        }

        String path = ""; //$NON-NLS-1$
        File file = null;

        // contentType
        path += Storage.getRootPath() + mContentType;
        file = new File(path);
        if (file.exists() == false) {
            file.mkdir();
        }

        // paperType
        path += File.separator + mPaperType;
        file = new File(path);
        if (file.exists() == false) {
            file.mkdir();
        }

        // categoryId
        path += File.separator + mCategoryId + File.separator;
        file = new File(path);
        if (file.exists() == false) {
            file.mkdir();
        }

        return true;
    }

    public boolean isSdCardFull() {
        int result = Storage.checkSdCard();
        // Any result other than 3 from Storage.checkSdCard is treated as full.
        if (result != 3) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Network and storage checks run once per item; a run reports its first outcome only.
     */
    private void getTemplateContent(EsCloudConnection.ContentInfo content) {
        // ネットワークのチェック
        if (isNetworkConnected() == false) {
            // After the first failure ends the run, the same checks on later items call
            // completeNotification again, which returns at once.
            mErrorStatus = ErrorStatus.NetworkError;
            completeNotification(false);
            return;
        }

        // SdCardのチェック
        if (isSdCardFull() == true) {
            mErrorStatus = ErrorStatus.SaveError;
            completeNotification(false);
            return;
        }

        if (createCategoryFolder(content) == true) {
            CloudDownloadContentSynchronizer.start(mContentType, mPaperType, mCategoryId, content, new CloudDownloadContentSynchronizer.Listener() {
                @Override
                public void onCompleted(boolean succeeded) {
                    if (succeeded) {
                        // Downloads run in parallel, so the count is kept under the manager's lock.
                        synchronized (CloudFileManager.this) {
                            mCurrentDownloadContentsNum++;
                            // For example, with a total of 3, the third success makes the count 3
                            // and reports true. If a failure has already ended the run, later
                            // successes still count but are not reported.
                            if (mCurrentDownloadContentsNum >= mTotalContentsNum) {
                                completeNotification(true);
                            }
                        }
                    } else {
                        // Any single failed item reports failure at once, while other downloads
                        // may still be running; their outcomes are not reported.
                        completeNotification(false);
                    }
                }
            });
        }
    }

    /**
     * This is synchronized on the instance, the same lock as the counting block above. Because
     * Java locks are reentrant, the call from inside that block does not deadlock.
     */
    private synchronized void completeNotification(boolean isSuccess) {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        mListener.onCompletedGetContents(isSuccess);
    }

}
