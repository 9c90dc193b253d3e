/*
 * Keeps the on-device category folders for one content type and paper type in step with the
 * category list fetched from the cloud. The static start runs a language check on the caller's
 * thread, and when the default locale's language differs from the one saved for the content type
 * it deletes everything in the paper-type folder. It then launches at most one background task per
 * content type. The task fetches the list, stores its length in preferences, deletes local entries
 * whose names match no category id, and then, for each category, creates its folder, writes its
 * display and English names and refreshes its release-date file. Progress and the result go to one
 * static listener, and one static cancel flag lets the loops stop early; every instance shares
 * both.
 */
package com.obvovan.ptouch.designandprint.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvovan.ptouch.designandprint.logics.CMSClient;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CategorySynchronizer extends Synchronizer {

    private static final String TAG = "CategorySynchronizer"; //$NON-NLS-1$

    private static final String CATEGORY_NAME = "categoryName.txt"; //$NON-NLS-1$
    private static final String ENG_CATEGORY_NAME = "engCategoryName.txt"; //$NON-NLS-1$
    private static final String CATEGORY_RELEASE_DATE = "category_release_date.txt"; //$NON-NLS-1$
    private static final String THIS_CATEGORY_WAS_TAPPED = "this_category_was_tapped"; //$NON-NLS-1$

    /**
     * Read between the steps of doInBackground; when true, the loops stop and no completion
     * callback is made. start clears it each time it launches a new task.
     */
    private static boolean isCancelled = false;
    /**
     * Keyed by content type only, not paper type, so a call for another paper type while a task
     * for the same content type is running gets onRunning and false.
     */
    private static Map<String, CategorySynchronizer> sCategorySynchronizerMap = new HashMap<String, CategorySynchronizer>();

    private String mContentType, mPaperType;
    /**
     * Static, so the context from the most recent start is the one the running task uses for
     * preferences.
     */
    private static Context mContext;

    private EsCloudConnection mEsCloudConnection = new EsCloudConnection();

    /**
     * Replaced on every start call, including a refused one, so a running task reports to the
     * newest listener.
     */
    private static Listener sListener;

    private static void setIsCancelled(boolean bool)
    {
        isCancelled = bool;
    }

    public interface Listener {

        void onRunning();

        void onCompleted(boolean succeeded);
    }

    private CategorySynchronizer(String contentType, String paperType) {
        mContentType = contentType;
        mPaperType = paperType;
    }

    @SuppressLint("NewApi")
    public static boolean start(Context context, String contentType, String paperType, Listener listener)
    {
    	sListener = listener;

        // Returns false after onRunning only when the task for this content type is RUNNING. It
        // returns true otherwise, including when an existing task has not started yet, in which
        // case no new task is launched.
        CategorySynchronizer categorySynchronizer = sCategorySynchronizerMap.get(contentType);
        if (categorySynchronizer != null) {
            if (categorySynchronizer.getStatus() == Status.RUNNING) {
                if (sListener != null) {
                    sListener.onRunning();
                }
                return false;
            }
        }
        
        mContext = context;
        
		// 言語が変わった場合はインストール済みのカテゴリを削除する
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The three-letter language code is compared with the value saved under "language_of_"
		// plus the content type. On the very first run nothing is saved, so the comparison fails
		// and any existing folder contents are deleted.
		String lang = Locale.getDefault().getISO3Language();
		String languageOfTemplateKey = "language_of_" + contentType; //$NON-NLS-1$
		String prevLanguage = sp.getString(languageOfTemplateKey, null);
		if (!lang.equals(prevLanguage)) {
			sp.edit().putString(languageOfTemplateKey, lang).apply();
			ArrayList<File> fileList = new ArrayList<File>();
			// Only the folder for this paper type is cleared, but the saved language is per
			// content type. Folders of other paper types therefore keep their old contents after
			// the key is updated here.
			File[] files = new File(Storage.getRootPath() + contentType + File.separator + paperType).listFiles();
			if (files != null) {
				for (File f : files) {
					fileList.add(f);
				}
			}
			for (File file : fileList) {
				Storage.deleteFile(file);
				Log.i(TAG, "deleted " + file.getAbsolutePath()); //$NON-NLS-1$
			}
		}

        // A new task is made only when there is none or the previous one has FINISHED, and the
        // cancel flag is cleared for the new run.
        if (categorySynchronizer == null || categorySynchronizer.getStatus() == Status.FINISHED) {
            categorySynchronizer = new CategorySynchronizer(contentType, paperType);
            categorySynchronizer.executeOnExecutor(Synchronizer.THREAD_POOL_EXECUTOR);
            setIsCancelled(false);
            sCategorySynchronizerMap.put(contentType, categorySynchronizer);
        }
        return true;
    }

    /**
     * categoryDirName must end with a separator because the file name is appended directly. The
     * first line "y-m-d" is turned into new Date(y-1900, m-1, d) because of that constructor's
     * offsets. A missing or empty file returns null, and so does any parse failure, such as a
     * missing part or a non-number, because the exception is caught.
     */
    public static Date getCategoryReleaseDate(String categoryDirName)
    {
        Date retDate = null;
        
        File releaseDateFile = new File(categoryDirName + CATEGORY_RELEASE_DATE);
        
        if(releaseDateFile.exists()) {
            
            int year, month, day;
            
            try {
                BufferedReader br = new BufferedReader(new FileReader(releaseDateFile));
                String line = br.readLine();
                br.close();
                
                if(line != null && !"".equals(line)) //$NON-NLS-1$
                {
                    String[] dateStr = line.split("-"); //$NON-NLS-1$
                    year = Integer.parseInt(dateStr[0]);
                    month = Integer.parseInt(dateStr[1]);
                    day = Integer.parseInt(dateStr[2]);
                    
                    retDate = new Date(year-1900, month-1, day);
                }
            } catch (Exception e) {
            }
            
        }
        
        return retDate;
    }
    
    /**
     * Canonical paths resolve ".." and links before the prefix test. The appended separator stops
     * a base "/x/ab" from matching "/x/abc". A path equal to the base has no trailing separator
     * after canonicalisation, so it returns false, as does any IOException.
     */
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

    private static void setCategoryName(File categoryFolder, String categoryName)
    {
        // The file is overwritten on every sync, and IO errors are swallowed so one unwritable
        // folder does not stop the loop.
        File categoryNameFile = new File(categoryFolder.getAbsolutePath() + File.separator + CATEGORY_NAME);
        try {
            BufferedWriter br = new BufferedWriter(new FileWriter(categoryNameFile));
            br.write(categoryName);
            br.close();
        } catch (IOException e) {
        }
    }

    private static void setEngCategoryName(File categoryFolder, String categoryName)
    {
        File categoryNameFile = new File(categoryFolder.getAbsolutePath() + File.separator + ENG_CATEGORY_NAME);
        try {
            BufferedWriter br = new BufferedWriter(new FileWriter(categoryNameFile));
            br.write(categoryName);
            br.close();
        } catch (IOException e) {
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(TAG, "Start to Category Synchronization."); //$NON-NLS-1$

        EsCloudConnection.isCategoryOrContentsListWithThumnail = false;

        String contentType = mContentType;
        // The rewrite applies only to the cloud request; local paths and preference keys keep the
        // original mContentType.
        if(contentType.equals("labelcollection")) { //$NON-NLS-1$
            contentType = "labelCollection"; //$NON-NLS-1$
        }

        String lang = CMSClient.supportedLang();

        // カテゴリリストをCMSから取得する。
        EsCloudConnection.CategoryInfo[] categoryInfos = mEsCloudConnection.getCategoryList(null, contentType, lang, mPaperType);

        // A null list means the request failed. An empty array is not a failure: the count 0 is
        // stored and every installed category is deleted below.
        if (categoryInfos == null) {
        	// 通信に失敗
            if (isCancelled == false && sListener != null) {
                sListener.onCompleted(false);
            }
            return null;
        }

        if (isCancelled == true) {
            return null;
        }

        // カテゴリ数をプリファレンスに格納
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        // The key is the content type and paper type joined by the path separator, matching the
        // folder layout.
        editor.putInt(mContentType + File.separator + mPaperType, categoryInfos.length);
        editor.apply();

        // 現在インストール済みのカテゴリを取得
        File[] installedCategoryFolders = new File(Storage.getRootPath() + mContentType
        							+ File.separator + mPaperType).listFiles();

        // listFiles returns null when the paper-type folder does not exist yet, so pruning is
        // skipped.
        if (installedCategoryFolders != null) {
            for (File categoryFolder : installedCategoryFolders) {
                if (isCancelled == true) {
                    break;
                }

                // 最新カテゴリリストに、インストール済みカテゴリが含まれていたら削除しない。
                // 含まれていなければ削除する。
                boolean containOnCloud = false;
                // Entry names are compared with category ids exactly. Any file or folder in this
                // directory whose name matches no id is deleted, and onRunning is reported for
                // each deletion.
                for (EsCloudConnection.CategoryInfo cloudContent : categoryInfos) {
                    if (cloudContent.categoryId.equals(categoryFolder.getName())) {
                        containOnCloud = true;
                        break;
                    }
                }

                if (containOnCloud == false) {
                    Storage.deleteFile(categoryFolder);
                    if (sListener != null) {
                        sListener.onRunning();
                    }
                }

            }
        }

        for (EsCloudConnection.CategoryInfo categoryInfo : categoryInfos) {

            if (isCancelled == true) {
                break;
            }
            
            // The trailing separator is needed because getCategoryReleaseDate and the file names
            // below are appended directly to this string.
            String categoryDir = Storage.getRootPath() + mContentType + File.separator
            				+ mPaperType + File.separator + categoryInfo.categoryId + File.separator;
            File dir = new File(categoryDir);
            // An id that resolves outside the paper-type folder, for example one containing "..",
            // is skipped without creating a folder, writing names or calling onRunning.
            if (!isWithin(new File(Storage.getRootPath() + mContentType + File.separator + mPaperType), dir)) {
                continue;
            }
            dir.mkdirs();
            setCategoryName(dir, categoryInfo.displayName);
            setEngCategoryName(dir, categoryInfo.categoryName);

        	// 全リソースが対象。
	        Log.i(TAG, "target " + categoryInfo.toString()); //$NON-NLS-1$

            Date createDate = categoryInfo.contentReleaseDate;

            if(createDate != null)
            {
                Date releaseDate = getCategoryReleaseDate(categoryDir);
                // The file is rewritten only when no date is stored or readable, or when the
                // stored date is before the cloud date. Month and day are written unpadded, so
                // month index 2 becomes "-3-".
                if(releaseDate == null || releaseDate.before(createDate)) {
                    int year = createDate.getYear()+1900;
                    int month = createDate.getMonth()+1;
                    int day = createDate.getDate();
                    String stringDate = year + "-" + month + "-" + day; //$NON-NLS-1$ //$NON-NLS-2$

                    // category_release_date.txt contains year-month-day
                    try {
                        File newReleaseDateFile = new File(categoryDir + CATEGORY_RELEASE_DATE);
                        BufferedWriter bw = new BufferedWriter(new FileWriter(newReleaseDateFile));
                        bw.write(stringDate);
                        bw.close();
                    } catch (IOException e) {
                    }

                    //delete "this_category_was_tapped" flag
                    File tapped = new File(categoryDir + THIS_CATEGORY_WAS_TAPPED);
                    // The tapped marker is removed whenever a newer release date has been recorded
                    // for the category.
                    tapped.delete();
                }
            }

            if (sListener != null) {
                sListener.onRunning();
            }
        }

        if (isCancelled == false && sListener != null) {
            // categoryInfos cannot be null here because of the earlier return, so this always
            // reports true.
            sListener.onCompleted(categoryInfos != null);
        }

        Log.i(TAG, "Category Synchronization Completed."); //$NON-NLS-1$

        return null;
    }

}
