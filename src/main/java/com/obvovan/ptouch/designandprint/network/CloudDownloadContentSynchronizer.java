/*
 * Downloads one content item into its category folder as an .lbx file, unless a file with the same
 * id and version is already there. start creates a new task on every call, so several can run at
 * once. All of them share one static listener, which each start replaces, and one static cancel
 * flag. The task parses each .lbx file in the category folder into a ContentInfo. On a matching id
 * it either keeps the file, or downloads the new version and deletes files named after the old
 * one. With no match it downloads the item. The result goes to onCompleted unless the run was
 * cancelled.
 */
package com.obvovan.ptouch.designandprint.network;

import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CloudDownloadContentSynchronizer extends Synchronizer{

    /**
     * Holds only the most recently started task.
     */
    private static CloudDownloadContentSynchronizer mSynchronizer;
    private String mContentType, mPaperType;
    private String mCategoryId;
    private EsCloudConnection.ContentInfo mContentInfo;
    static boolean isCancelled = false;
    private EsCloudConnection mEsCloudConnection = new EsCloudConnection();
    private boolean isSuccess = false;

    /**
     * Each start replaces this, so every task still running reports to the listener passed last.
     */
    private static Listener sListener;

    public static void setIsCancelled(boolean bool)
    {
        isCancelled = bool;
    }

    public interface Listener {
        void onCompleted(boolean succeeded);
    }
    
    private CloudDownloadContentSynchronizer(String contentType, String paperType, String categoryId, EsCloudConnection.ContentInfo contentInfo) {
        mContentType = contentType;
        mPaperType = paperType;
        mCategoryId = categoryId;
        mContentInfo = contentInfo;
    }

    public static void start(String contentType, String paperType, String categoryId, EsCloudConnection.ContentInfo contentInfo, Listener listener) {
        sListener = listener;
        setIsCancelled(false);
        mSynchronizer = new CloudDownloadContentSynchronizer(contentType, paperType, categoryId, contentInfo);
        mSynchronizer.executeOnExecutor(Synchronizer.THREAD_POOL_EXECUTOR);
    }

    public static String getContentDir(String contentType, String paperType, String categoryId)
    {
        // Ends with a separator so a file name can be appended directly.
        return Storage.getRootPath() + contentType + File.separator + paperType + File.separator + categoryId + File.separator;
    }

    public static String getContentFilePath(String contentDir, EsCloudConnection.ContentInfo content)
    {
        // The name has the form "display,contentId,version_<date>_.lbx". Its leading
        // "display,contentId,version_" part is the prefix that deleteContentRelatedFiles matches.
        // A null content gives "".
        if (content != null)
        {
            return contentDir + content.displayName + "," + content.contentId + "," + content.version //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + "_" + getDateString(content.releaseDate) + "_.lbx"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return ""; //$NON-NLS-1$
    }

    @Override
    protected Void doInBackground(Void... params) {
        boolean matched = false;

        // A null item returns without any callback.
        if (mContentInfo == null)
            return null;

        String contentDir = getContentDir(mContentType, mPaperType, mCategoryId);

        File[] contentFolders = new File(contentDir).listFiles(Storage.LBX_FILENAME_FILTER);

        // A folder that can't be listed reports failure (isSuccess is still false) once.
        if (contentFolders == null) {
            if (sListener != null) {
                sListener.onCompleted(isSuccess);
            }
            return null;
        }

        if (contentFolders != null) {
        	EsCloudConnection.ContentInfo[] deviceContents = new EsCloudConnection.ContentInfo[contentFolders.length];

            // カテゴリ配下のコンテンツフォルダが最新のコンテンツであればそのままにする。
            for (int i=0; i < contentFolders.length; i++) {
                // Each device entry is rebuilt from its file path so its id and version can be
                // compared with the item to download.
                deviceContents[i] = new EsCloudConnection.ContentInfo(
                        contentFolders[i].getAbsolutePath());
                // フォルダが保持するコンテンツと、ダウンロード対象のコンテンツが一致するかを確認
                EsCloudConnection.ContentInfo tmpContent = deviceContents[i];

                // Cancellation is checked once per file, before that file is compared.
                if (isCancelled == true) {
                    // No callback is made. The flag stays set so that every parallel download of
                    // the run stops too; start clears it.
                    return null;
                }

                // Only the first file with the same id decides the outcome. Versions are compared
                // as strings, so any difference, older or newer, leads to a download.
                if (mContentInfo.contentId.equals(tmpContent.contentId)) {
                    if (mContentInfo.version.equals(tmpContent.version) == false) {
                        // 新しいコンテンツがあるので更新する。
                        if (getContentOnCloud(contentDir, mContentInfo)) {
                            // コンテンツフォルダ内にtmpContentのContentIdとVersionを含むファイル名を
                            // 持つファイルを削除する。
                            deleteContentRelatedFiles(tmpContent.displayName + ","
                                    + tmpContent.contentId + "," + tmpContent.version
                                    + "_");

                            // 最新がダウンロードできたので、処理済みフラグを更新。
                            isSuccess = true;
                        } else {
                            // On a failed download the old file is left in place.
                            isSuccess = false;
                        }
                    } else {
                        // 最新CatalogItemに更新されているので処理は不要。
                        isSuccess = true;
                    }
                    matched = true;
                    break;
                }
            }
        }

        if (isCancelled == true) {
            return null;
        }

        if (matched == false) {
            // 新規コンテンツなのでCloudからダウンロードする。
            isSuccess = getContentOnCloud(contentDir, mContentInfo);
        }

        // Cancellation after a download returns without a callback, even if the file was saved.
        if (isCancelled == true) {
            return null;
        }

        if (sListener != null) {
            sListener.onCompleted(isSuccess);
        }

        return null;
    }
    
    private boolean getContentOnCloud(String contentDir, EsCloudConnection.ContentInfo content)
    {
        String contentFile = CloudDownloadContentSynchronizer.getContentFilePath(contentDir, content);

        File baseDir = new File(Storage.getRootPath() + mContentType + File.separator + mPaperType);
        // A content directory outside the paper-type folder, or a file name whose display name
        // escapes the directory, fails without any request being made.
        if (!isWithin(baseDir, new File(contentDir)) || !isWithin(new File(contentDir), new File(contentFile))) {
            return false;
        }

        return mEsCloudConnection.getContent(content.contentId, contentFile).success;
    }

    private static boolean isWithin(File base, File file)
    {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void deleteContentRelatedFiles(String startsWith) {
        // Only goes one level deep: it looks at the direct children of each category folder under
        // the paper type.
        File dir = new File(Storage.getRootPath() + mContentType + File.separator + mPaperType);
        ArrayList<File> fileList = new ArrayList<File>();

        File[] categories = dir.listFiles();
        if (categories != null) {
            for (File category : categories) {
                File[] contents = category.listFiles();
                if (contents != null) {
                    for (File content : contents) {
                        if (content.getName().startsWith(startsWith)) {
                            fileList.add(content);
                        }
                    }
                }
            }
        }

        for (File file : fileList) {
            Storage.deleteFile(file);
        }
    }

}
