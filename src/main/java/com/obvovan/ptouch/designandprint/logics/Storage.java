/*
 * Lays out the app's external storage and moves label files through it. save writes timestamped
 * .lbx files under save/ or history/ below getRootPath, and the two listing methods read them back
 * from the simplelabel and template subfolders; the limit checks and pruning methods count those
 * same listings. updatePrintLogSettings fills static connection fields that saveAsPrintLog then
 * reads to build an upload record. Fonts and frame bitmaps are copied out of raw resources, and
 * fonts are copied again when the app version code changes. Other helpers copy, delete and list
 * files and read license assets.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvovan.pns.Common;
import com.obvovan.pns.lbxlibrarymanager.DecorativeFrameCategoryRepository;
import com.obvovan.pns.lbxlibrarymanager.FontFileInfo;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LicenseFile;
import com.obvovan.ptouch.designandprint.entities.SymbolFontFile;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.network.PrintLogUploader;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;

/**
 * utility of storage is reading and writing to specified direcoties and gets the contents.
 */
public class Storage {

    /**
     * saveAsPrintLog picks the print type and color by whether the printer model name contains
     * this text.
     */
    private static final String PT = "PT";

    /**
     * Preference key where updatePrintLogSettings keeps the client ID it generates once.
     */
    public static final String clientID_key = "clientID";

    /**
     * Folder name for print logs under the root path; getRemainingAlphaTestData also uses it as a
     * name filter.
     */
    public static final String HISTORY = "history";
    public static final String SAVE = "save";

    public static final String EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().toString();
    private static final String OLD_PROJECT_DIRECTORY = "/com.obvovan.ptouch.designandprint/";
    private static final String PROJECT_DIRECTORY = "/com.obvovan.ptouch.designprint/";
    public static final String OLD_ROOT_PATH = EXTERNAL_STORAGE_DIRECTORY + PROJECT_DIRECTORY;
    private static final String WORK_PATH = "/sdk/template";

    /**
     * isSaveEnabled refuses further saves once this many .lbx files exist across both save
     * subfolders together.
     */
    private static final int UPPER_LIMIT_SAVE_FILE = 100;
    /**
     * Print-log count above which deletePrintLogIfNeed and deleteMultiPrintLogIfNeed remove files.
     */
    private static final int UPPER_LIMIT_PRINT_LOG_FILE = 30;
    private static final int BUFFER_SIZE = 4096;

    public static final String LBX_EXTENSION = ".lbx";

    public static final String SUFFIX_NORMAL = "_normal";
    public static final String SUFFIX_FABRIC = "_fabric";
    public static final String SUFFIX_FLEXIBLE = "_flexible";
    public static final String SUFFIX_RIBBON = "_ribbon";

    /**
     * Matches names ending in .lbx in any letter case; Locale.ENGLISH keeps the lower-casing
     * independent of the device language.
     */
    public static final FilenameFilter LBX_FILENAME_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.toLowerCase(Locale.ENGLISH).endsWith(LBX_EXTENSION);
        }
    };

    /**
     * Subfolders searched under both save/ and history/ by getSavedLbxFiles and
     * getPrintLogLbxFiles.
     */
    public static final String[] STORED_LABEL_FOLDER_NAMES = {"simplelabel", "template"};

    /**
     * These paths call getRootPath when the class is loaded, so the application instance must
     * already exist the first time Storage is touched.
     */
    public static final String FRAMEPATH = getRootPath() + "frame/";
    public static final String FONTPATH = getRootPath() + "font/";
    public static final String SIMPLE_LABEL_FILE_PATH = getRootPath() + "simplelabel/simpleLabel.lbx";

    /**
     * Returns the app-specific external files directory with a trailing slash, so callers append
     * relative names directly.
     */
    public static String getRootPath() {
        return BrPrintLabelApp.getInstance().getApplicationContext().getExternalFilesDir("") + "/";
    }

    public static int checkSdCard() {
        /*
         * Detection of SD card status
         * checkSpace = 3 : 50MB or more of free space.
         *          = 2 : 5MB or more of free space.
         *          = 1 : Less than 5MB of free space.
         *          = 0 : The state that SD card is not mounted.
        */

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }

        // Free space is block size times available blocks. Example: 4096-byte blocks with 1000
        // available give 4,096,000 bytes, which is below the 5,242,880-byte threshold, so 1 is
        // returned.
        StatFs stat = new StatFs(getRootPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long validMemorySize = blockSize * availableBlocks;
        if (validMemorySize < (5 * 1024 * 1024)) {
            return 1;
        } else if (validMemorySize < (50 * 1024 * 1024)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * アプリ外部ストレージの絶対パス/sdk/templateを、SDKが使用するwork領域とする。
     *
     * @return workのパス
     */
    public static String getSDKWorkPath() {
        // This work path sits under the external cache directory, not under getRootPath like the
        // other folders here.
        return BrPrintLabelApp.getInstance().getApplicationContext().getExternalCacheDir().toString() + WORK_PATH;
    }

    public static String getTempPath(Context context) {
        // Internal files directory with a trailing separator, so the two helpers below only append
        // a bare file name.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getImageTempPath(Context context) {
        return getTempPath(context) + "image_gallery.jpg";
    }

    public static String getSaveFilePath(Context context) {
        return getTempPath(context) + SAVE + LBX_EXTENSION;
    }


    /**
     * Collects .lbx files from history/simplelabel and then history/template, skipping missing
     * folders. The result is in folder order, then listing order, so callers that need age order
     * must sort it themselves.
     */
    public static File[] getPrintLogLbxFiles() {
        List<File> lbxFiles = new ArrayList<>();
        for (String folderName : STORED_LABEL_FOLDER_NAMES) {
            File historyFolder = new File(getRootPath() + HISTORY + "/" + folderName);
            if (historyFolder.exists()) {
                File[] files = historyFolder.listFiles(LBX_FILENAME_FILTER);
                if (files != null) {
                    Collections.addAll(lbxFiles, files);
                }
            }
        }
        return lbxFiles.toArray(new File[lbxFiles.size()]);
    }

    /**
     * Same scan as getPrintLogLbxFiles but under save/; isSaveEnabled compares its length with the
     * save limit.
     */
    public static File[] getSavedLbxFiles() {
        List<File> lbxFiles = new ArrayList<>();
        for (String storedLabelFolderName : STORED_LABEL_FOLDER_NAMES) {
            File saveFolder = new File(getRootPath() + SAVE + "/" + storedLabelFolderName);
            if (saveFolder.exists()) {
                File[] files = saveFolder.listFiles(LBX_FILENAME_FILTER);
                if (files != null) {
                    Collections.addAll(lbxFiles, files);
                }
            }
        }
        return lbxFiles.toArray(new File[lbxFiles.size()]);
    }

    public static boolean isSaveEnabled() {
        return getSavedLbxFiles().length < UPPER_LIMIT_SAVE_FILE;
    }

    /**
     * save editing data at lbx file.
     *
     * @param lbxFileWrapper LBXFileWrapper instance
     * @param dir            string of directory
     * @param photoName      string of photo's name
     * @param templateID     string of template's id
     * @param serialNo       string of printer's serial number
     * @param type           type of PrintView (maybe consumables and label)
     */
    public static boolean save(LBXFileWrapper lbxFileWrapper, String dir, String photoName,
                               String templateID, String serialNo, String type, int printerID) {

        // The target folder is root/dir/photoName and is created with its parents when missing; if
        // mkdirs fails, false is returned before anything is written.
        String path = getRootPath()
                + dir
                + File.separator
                + photoName;

        if (!new File(path).exists() && !new File(path).mkdirs()) {
            return false;
        }

        String id = templateID + "," + serialNo + "," + type;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("_yyyyMMdd-HHmmss", Locale.US);
        String date = simpleDateFormat.format(new Date());

        // ファイルの付加情報（サフィックス）の取得
        String suffix = getSaveFileSuffix(printerID);

        // Example: templateID "T1", serialNo "S9", type "label" and printerID 4 give
        // "T1,S9,label", then the time formatted as _yyyyMMdd-HHmmss, then "_fabric" and ".lbx".
        // The time has one-second resolution, so two saves of the same id within one second
        // produce the same name.
        String fileName = path + File.separator
                + id
                + date
                + suffix
                + LBX_EXTENSION;

        // Only history saves in auto-test mode go through AutoTest; every other save is written by
        // the wrapper itself.
        if (AutoTest.isAvailable() && AutoTest.INSTANCE.isAutoTestMode() && dir.equals(HISTORY)) {
            return AutoTest.INSTANCE.saveLbx(lbxFileWrapper, fileName);
        } else {
            return lbxFileWrapper.save(fileName);
        }
    }

    /**
     * Keeps at most 30 print logs by sorting them oldest first and deleting the surplus from the
     * front. Example: with 33 files, deleteNum is 3 and the three oldest are removed together with
     * their images.
     */
    public static void deletePrintLogIfNeed() {
        File[] printLogFiles = getPrintLogLbxFiles();

        int deleteNum = printLogFiles.length - UPPER_LIMIT_PRINT_LOG_FILE;
        if (deleteNum > 0) {
            Arrays.sort(printLogFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // signum reduces the long difference to -1, 0 or 1, so the int cast cannot
                    // overflow on large timestamp gaps.
                    return (int) Math.signum(lhs.lastModified() - rhs.lastModified());
                }
            });

            for (int i = 0; i < deleteNum; i++) {
                File f = printLogFiles[i];

                String path = f.getAbsolutePath();
                // Cutting the last four characters removes ".lbx" to reach the companion image,
                // e.g. "x.lbx" becomes "x.png1". The .png2 file is tried only when .png1 could not
                // be deleted.
                boolean deleteSucceeded = new File(path.substring(0, path.length() - 4) + ".png1").delete();
                if (!deleteSucceeded) {// remove the .png1 image, or the .png2 one if there is no .png1
                    new File(path.substring(0, path.length() - 4) + ".png2").delete();
                }

                f.delete();
            }
        }
    }

    /**
     * Unlike deletePrintLogIfNeed, this removes only the named file and only while the count is
     * above 30. It returns true only when that absolute path matched a listed file.
     */
    public static boolean deleteMultiPrintLogIfNeed(String successFileName) {
        File[] printLogFiles = getPrintLogLbxFiles();

        int deleteNum = printLogFiles.length - UPPER_LIMIT_PRINT_LOG_FILE;
        if (deleteNum > 0) {
            for (File successFile : printLogFiles) {
                if (successFileName.equals(successFile.getAbsolutePath())) {

                    boolean deleteSucceeded = new File(successFileName.substring(0, successFileName.length() - 4) + ".png1").delete();
                    if (!deleteSucceeded) {// remove the .png1 image, or the .png2 one if there is no .png1
                        new File(successFileName.substring(0, successFileName.length() - 4) + ".png2").delete();
                    }

                    successFile.delete();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets static fields on EsCloudConnection that saveAsPrintLog reads right afterwards, so it
     * has to run before the PrintLogInfo is built.
     */
    public static void updatePrintLogSettings(Activity activity) {
        EsCloudConnection.appName = "Design and Print " + BrPrintLabelApp.getVersionName(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SelectedPrinter printer = PrinterController.getSelectedPrinter(activity, "SELECT PRINTER");
        // Underscores in the model name become hyphens, e.g. "A_B" becomes "A-B".
        EsCloudConnection.printerName = "Brother " + printer.getModelName().replace("_", "-");
        EsCloudConnection.printerId = printer.getSerialNo();
        // The UUID is created only when no client ID is stored yet, so later calls report the same
        // client.
        String clientId = prefs.getString(clientID_key, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(clientID_key, clientId).apply();
        }
        EsCloudConnection.clientId = clientId;
    }

    /**
     * 印刷ログとして保存する。
     *
     * @param printData 印刷データ
     * @param labelType ラベルタイプ
     */
    public static void saveAsPrintLog(final Activity activity, LBXFileWrapper printData,
                                      String labelType) {
        try {
            String printerModelName = printData.getPrinterModelName();

            updatePrintLogSettings(activity);

            SelectedPrinter printer = PrinterController.getSelectedPrinter(activity, "SELECT PRINTER");

            String printType = "label";
            String printColor = "BlackOnWhite";
            // Models without "PT" are logged as "roll" and keep the default color.
            if (printerModelName.contains(PT)) {
                // the label color setting is only read for PT printers
                printColor = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString(Preference.PreferenceKey.PRINT_LOG_LABEL_COLOR.name(),
                                "BlackOnWhite");
            } else {
                printType = "roll";
            }

            PointF labelSize = printData.getLabelSizePt();
            float lengthInMm;
            // Label size is in points, and 2.83 points per millimetre (72 per inch over 25.4)
            // converts it. y is used in portrait and x otherwise.
            if (printData.isPortrait()) {
                lengthInMm = labelSize.y / 2.83f;
            } else {
                lengthInMm = labelSize.x / 2.83f;
            }
            // Total length is copies times the truncated millimetres. Example: 283 pt gives 100
            // mm, and 3 copies give 300.
            EsCloudConnection.PrintLogInfo printLogInfo = new EsCloudConnection.PrintLogInfo(
                    EsCloudConnection.printerName, EsCloudConnection.printerId, new Date(),
                    printer.getNumberOfCopies(), labelType, printType, printColor,
                    printer.getNumberOfCopies() * (int) lengthInMm, printData.getLabelID());

            PrintLogUploader.addPrintLogInfo(activity, printLogInfo);

        } catch (JSONException e) {
        }
    }


    /**
     * Copies with a single transferTo call; FileOutputStream truncates an existing target first.
     * Returns false if opening, transferring or closing fails.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        boolean res = false;
        FileChannel in = null, out = null;

        try {
            in = new FileInputStream(fromPath).getChannel();
            out = new FileOutputStream(toPath).getChannel();
            in.transferTo(0, in.size(), out);
            res = true;
        } catch (Exception e) {
            Log.i("Design&Print", "Failed to copyFile(1).");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                res = false;
                Log.i("Design&Print", "Failed to copyFile(2).");
            }
        }
        return res;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Failed deletions are ignored without logging.
     */
    public static void deleteFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File fl : files) {
                    deleteFile(fl);
                }
            }
        }
        dir.delete();
    }

    public static void openFontFile(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing value reads as 0, so the first call overwrites unless the version code is also
        // 0.
        int fontUpdateVer = prefs.getInt(Preference.PreferenceKey.FONT_UPDATE_VER.name(), 0);
        int newVer = BrPrintLabelApp.getVersionCode(context);
        boolean overwrite = false;
        if (newVer != fontUpdateVer) overwrite = true;

        // The version is stored only when both the common fonts and the symbol fonts succeed.
        // After a failure, the next call overwrites again.
        if (Common.saveFontFiles(context, FONTPATH, overwrite)) {
            if (saveSymbolFontFile(context, overwrite)) {
                prefs.edit().putInt(Preference.PreferenceKey.FONT_UPDATE_VER.name(), newVer).apply();
            }
        }
    }

    private static boolean saveSymbolFontFile(Context context, boolean overwrite) {

        boolean res = true;

        /// createFonts
        for (SymbolFontFile symbolFontFile : SymbolFontFile.values()) {
            FontFileInfo fontFileInfo = symbolFontFile.getFontFileInfo();
            // Because && short-circuits, once one copy fails the remaining symbol font files are
            // not written, although the loop keeps running.
            res = res && raw2file(context, fontFileInfo.getFileName(), fontFileInfo.getResId(), FONTPATH, overwrite);
        }

        //create typeface
        for (SymbolFrameUtility.SymbolFont systemFont : SymbolFrameUtility.SymbolFont.values()) {
            systemFont.generateTypeface();
        }

        return res;
    }

    /**
     * Copies the fixed frame bitmaps, then every decorative frame named after its resource entry
     * name, into FRAMEPATH without overwriting existing files. The first exception stops the
     * remaining copies and is only printed.
     */
    public static void openFrameFile(Context context) {
        try {
            raw2file(context, "frmbasic8.bmp", FRAMEPATH, R.raw.frmbasic8);
            raw2file(context, "frmbasic16.bmp", FRAMEPATH, R.raw.frmbasic16);
            raw2file(context, "frmhorz16.bmp", FRAMEPATH, R.raw.frmhorz16);
            raw2file(context, "frmhorz32.bmp", FRAMEPATH, R.raw.frmhorz32);
            raw2file(context, "frmthin.bmp", FRAMEPATH, R.raw.frmthin);
            raw2file(context, "frmthin2.bmp", FRAMEPATH, R.raw.frmthin2);
            raw2file(context, "frmthick.bmp", FRAMEPATH, R.raw.frmthick);
            raw2file(context, "frmthick2.bmp", FRAMEPATH, R.raw.frmthick2);

            for (int resourceId : DecorativeFrameCategoryRepository.decorativeFrameIds(context)) {
                raw2file(context, context.getResources().getResourceEntryName(resourceId) + ".bmp", FRAMEPATH, resourceId);
            }

            // An empty .nomedia file tells the Android media scanner not to index the frame
            // bitmaps.
            new File(FRAMEPATH + ".nomedia").createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never overwrites an existing file, and errors go to the caller. mkdir creates only the last
     * path level, so the parent must already exist.
     */
    private static void raw2file(Context context, String targetFileName, String targetPath, int rawResId)
            throws Exception {
        File path = new File(targetPath);
        if (!path.exists()) {
            path.mkdir();
        }
        File targetFile = new File(targetPath + targetFileName);
        if (!targetFile.exists()) {
            InputStream inputStream = context.getResources().openRawResource(rawResId);
            OutputStream outputStream = new FileOutputStream(targetFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while (-1 != (length = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * Boolean variant with the resource ID before the path. When overwrite is set it deletes the
     * existing file first. Returns false if mkdir or the delete fails, or on an IOException while
     * copying.
     */
    private static boolean raw2file(Context context, String targetFileName, int rawResId, String targetPath, boolean overwrite) {
        File path = new File(targetPath);
        if (!path.exists()) {
            if (!path.mkdir()) {
                return false;
            }
        }

        File targetFile = new File(targetPath + targetFileName);
        if (targetFile.exists() && overwrite) {
            boolean res = targetFile.delete();
            if (!res) {
                return false;
            }
        }
        if (!targetFile.exists()) {
            try {
                OutputStream outputStream = new FileOutputStream(targetFile);
                int length;
                byte[] buffer = new byte[BUFFER_SIZE];
                InputStream inputStream = context.getResources().openRawResource(rawResId);
                while (-1 != (length = inputStream.read(buffer))) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset. The loop
     * ends when read returns 0 or -1.
     */
    public static String getFileContents(AssetManager assetManager, String filePath) throws IOException {
        InputStream is = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            is = assetManager.open(filePath);
            int n;
            byte[] buf = new byte[BUFFER_SIZE];
            while ((n = is.read(buf, 0, buf.length)) > 0) {
                bo.write(buf, 0, n);
            }
            return new String(bo.toByteArray(), 0, bo.size());
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Each ".license" asset in license/ becomes an entry titled by the part of its name before the
     * last dot. Every other file whose name contains that title is attached as an extra path, so
     * one file can attach to several entries. Example: "foo.license" and "foo_notice.txt" give
     * entry "foo" with extra "license/foo_notice.txt". An exception returns whatever was collected
     * so far.
     */
    public static List<LicenseFile> getLicensesInAsset(AssetManager assetManager) {
        final List<LicenseFile> result = new ArrayList<>();
        try {
            List<String> licenseFileNames = new ArrayList<>();
            for (String assetDir : assetManager.list("license")) {
                if (assetDir.toLowerCase(Locale.ENGLISH).endsWith(".license")) {

                    String licenseName = assetDir.substring(0, assetDir.lastIndexOf("."));

                    LicenseFile file = new LicenseFile();
                    file.mTitle = licenseName;
                    file.mLicenseFilePath = "license/" + assetDir;
                    result.add(file);
                } else {
                    licenseFileNames.add(assetDir);
                }
            }

            for (LicenseFile d : result) {
                for (String ln : licenseFileNames) {
                    if (ln.contains(d.mTitle)) {
                        if (d.mExtraPath == null) {
                            d.mExtraPath = new ArrayList<>();
                        }
                        d.mExtraPath.add("license/" + ln);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the first regular file in listing order, or "" when the directory is missing or
     * holds no file. dirPath is concatenated directly, so it must end with a separator.
     */
    public static String getVersionUpFile(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists())
            return "";

        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                return dirPath + file.getName();
            }
        }

        return "";
    }

    /**
     * Lists the entries in the old project directory whose names contain neither "save" nor
     * "history". Returns an empty array when that directory does not exist.
     */
    public static File[] getRemainingAlphaTestData() {
        String rootPath = EXTERNAL_STORAGE_DIRECTORY + OLD_PROJECT_DIRECTORY;
        File rootDir = new File(rootPath);

        File[] result = {};
        if (!rootDir.exists()) {
            return result;
        }

        return rootDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !(name.contains(SAVE) || name.contains(HISTORY));
            }
        });
    }

    /**
     * Null or empty listings return at once; otherwise each remaining entry is removed with
     * deleteFileRecursively.
     */
    public static void deleteRemainingAlphaTestDataIfNeed() {
        File[] dirs = getRemainingAlphaTestData();

        if (dirs == null || dirs.length <= 0) {
            return;
        }

        for (File dir : dirs) {
            deleteFileRecursively(dir);
        }
        return;
    }

    private static final String TAG = "Design&Print";

    /**
     * Same depth-first order as deleteFile, but failed deletions and entries that are neither file
     * nor directory are logged.
     */
    private static void deleteFileRecursively(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }

        if (dir.isFile()) {
            if (!dir.delete()) {
                Log.i(TAG, "Failed to delete Dir.");
            }
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File fl : files) {
                deleteFileRecursively(fl);
            }
            if (!dir.delete()) {
                Log.i(TAG, "Failed to delete Dir.");
            }
        } else {
            Log.e(TAG, "target is invalid");
        }
    }

    /**
     * Sorts in place, newest first, using the same overflow-free signum comparison as
     * deletePrintLogIfNeed.
     */
    public static void sortByLastModifyDesc(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return (int) Math.signum(rhs.lastModified() - lhs.lastModified());
            }
        });
    }

    /**
     * ファイルの付加情報（サフィックス）を取得します。<br>
     *
     * @param printerID プリンタID
     * @return ファイルの付加情報（サフィックス）
     */
    private static String getSaveFileSuffix(final int printerID) {
        // 20 maps to flexible, 4 to fabric and 21 to ribbon; any other ID gets _normal. save
        // places the suffix just before ".lbx".
        String suffix = SUFFIX_NORMAL;
        /* プリンタに依存するファイルの属性を保存名に付加する */
        if (printerID == 20) {
            suffix = SUFFIX_FLEXIBLE;
        } else if (printerID == 4) {
            suffix = SUFFIX_FABRIC;
        } else if (printerID == 21) {
            suffix = SUFFIX_RIBBON;
        }
        return suffix;
    }

}
