/*
 * Fetches the list of content items for one category of a content type and paper type and hands it
 * to a listener. start records the category as current, replaces the static listener, and launches
 * a task unless one for the same content type plus category id is unfinished. The task requests
 * the list and stores its length. It calls onUpdate only for a non-empty list, then calls
 * onCompleted with the stored count. The static count, current-count and updating accessors build
 * their keys from the current content type and category id, so they act on whichever category
 * start was last called with.
 */
package com.obvovan.ptouch.designandprint.network;

import android.content.Context;
import android.util.Log;

import com.obvovan.ptouch.escloud.EsCloudConnection;

import java.util.HashMap;
import java.util.Map;

public final class ContentsSynchronizer extends Synchronizer {

    public interface Listener {
        void onCompleted(String categoryId, boolean hasContents, int count);
        void onProgress(String categoryId);
        void onUpdate(EsCloudConnection.ContentInfo[] contentInfos);
    }

    static final String TAG = "ContentsSynchronizer"; //$NON-NLS-1$

    /**
     * The task clears this on each of its exit paths, so a cancel affects only the run that sees
     * it.
     */
    static boolean isCancelled = false;
    private static Map<String, ContentsSynchronizer> sContentsSynchronizerMap = new HashMap<String, ContentsSynchronizer>();
    /**
     * Keys are plain concatenations with no separator, so type "ab" with category "c" and type "a"
     * with category "bc" share entries.
     */
    private static Map<String, Integer> sIntValues = new HashMap<String, Integer>();
    private static Map<String, Boolean> sBooleanValues = new HashMap<String, Boolean>();

    private static String sCurrentContentType;
    private static String sCurrentCategoryId;

    private String mPaperType, mContentType, mCategoryId, mLangId;

    private EsCloudConnection mEsCloudConnection = new EsCloudConnection();

    private static ContentsSynchronizer.Listener sListener = null;

    public static void setIsCancelled(boolean bool)
    {
        isCancelled = bool;
    }
    
    public static void setCount(int count)
    {
        sIntValues.put(sCurrentContentType+sCurrentCategoryId+"mCount", count);
    }
    
    public static int getCount()
    {
        // Returns 0 when no count has been stored for the current category.
        Integer value = sIntValues.get(sCurrentContentType+sCurrentCategoryId+"mCount");
        
        if(value != null)
        {
            return value;
        } else
        {
            return 0;
        }
    }
    
    public static void setCurrentCount(int count)
    {
        sIntValues.put(sCurrentContentType+sCurrentCategoryId+"mCurrentCount", count);
    }
    
    public static int getCurrentCount()
    {
        Integer value = sIntValues.get(sCurrentContentType+sCurrentCategoryId+"mCurrentCount");
        
        if(value != null)
        {
            return value;
        } else
        {
            return 0;
        }
    }
    
    public static boolean getIsUpdating()
    {
        Boolean boolValue = sBooleanValues.get(sCurrentContentType+sCurrentCategoryId+"isUpdating");
        
        if(boolValue != null)
        {
            return boolValue;
        } else
        {
            return false;
        }
    }
    
    public static void setIsUpdating(boolean isUpdating)
    {
        sBooleanValues.put(sCurrentContentType+sCurrentCategoryId+"isUpdating", isUpdating);
    }

    private ContentsSynchronizer(String contentType, String paperType, String categoryId, String language) {
        mContentType = contentType;
        mCategoryId = categoryId;
        mPaperType = paperType;
        mLangId = language;
    }

    public static void start(Context context, String contentType, String paperType, String categoryId, String language, Listener listener) {
        ContentsSynchronizer contentsSynchronizer = null;

        // These are updated even when no new task is launched, so the static accessors switch to
        // this category at once.
        sCurrentContentType = contentType;
        sCurrentCategoryId = categoryId;

        sListener = listener;

        // The key omits paper type and language, so a request differing only in those is ignored
        // while the earlier task is unfinished.
        contentsSynchronizer = sContentsSynchronizerMap.get(contentType+categoryId);

        // 既にThreadが動いている場合は何もしない。
        if (contentsSynchronizer == null || contentsSynchronizer.getStatus() == Status.FINISHED) {
            contentsSynchronizer = new ContentsSynchronizer(contentType, paperType, categoryId, language);
            contentsSynchronizer.executeOnExecutor(Synchronizer.THREAD_POOL_EXECUTOR);
            setIsCancelled(false);

            sContentsSynchronizerMap.put(contentType+categoryId, contentsSynchronizer);
        }
    }

    public static boolean isRunning() {
        // Reports true if a task for any category is RUNNING.
        for (Map.Entry<String, ContentsSynchronizer> entry : sContentsSynchronizerMap.entrySet()) {
            if (entry.getValue().getStatus() == Status.RUNNING) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(TAG, "Start to Contents Synchronization."); //$NON-NLS-1$

        boolean hasContents = false;

        EsCloudConnection.isCategoryOrContentsListWithThumnail = false;

        String contentType = mContentType;
        String paperType = mPaperType;
        if(contentType.equals("labelcollection")) { //$NON-NLS-1$
            contentType = "labelCollection"; //$NON-NLS-1$
        }

        // A cancel seen here ends the run with no callbacks at all, and clearing the flag lets the
        // next start proceed.
        if (isCancelled == true) {
            setIsCancelled(false);
            return null;
        }

        if (sListener != null) {
            sListener.onProgress(mCategoryId);
        }

        Log.i(TAG, "target " + mCategoryId ); //$NON-NLS-1$

        // コンテンツリストを取得
        EsCloudConnection.ContentInfo[] contents =
                mEsCloudConnection.getContentList(null, this.mCategoryId, contentType, this.mLangId, "", paperType, ""); 

        if (isCancelled == true) {
            setIsCancelled(false);
            return null;
        }
        
        // For a null or empty list nothing is stored and onUpdate is skipped. onCompleted then
        // gets the count from an earlier fetch for the same key, or 0 if there was none.
        if (contents != null && contents.length != 0) {
            hasContents = true;
            // The original mContentType is used rather than the rewritten name, so the key matches
            // the one getCount builds from start's arguments.
            sIntValues.put(mContentType+mCategoryId+"mCount", contents.length);
            if (sListener != null) {
                sListener.onUpdate(contents);
            }
        }

        if (sListener != null) {
            Integer count = sIntValues.get(mContentType+mCategoryId+"mCount");
            sListener.onCompleted(mCategoryId, hasContents, count != null ? count : 0);
        }

        setIsCancelled(false);
        Log.i(TAG, "Contents Synchronization Completed."); //$NON-NLS-1$
        return null;
    }

}
