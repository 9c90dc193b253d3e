/*
 * Hosts a WebView that shows a remote home page for label templates and turns special in-page
 * links into app actions. onCreateView restores whether the reminder banner was dismissed, sets up
 * the WebView and its client, loads the home page or the offline page depending on connectivity,
 * and then builds the banner. Clicked links pass through shouldOverrideUrlLoading, and links using
 * the besmp scheme are parsed in procWebHook and routed to category sync, template editing,
 * new-label creation, browser launches or reloads. Downloads run through CloudFileManager, which
 * calls back onCompletedSyncCategory and onCompletedGetContents; mCategoryId, mContentId and
 * mWillOpenFile carry state from the click to those callbacks. The host activity must implement
 * HomeFragmentInteractionListener.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvovan.ptouch.cubetag.manager.LocaleUtilKt;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.entities.DialogEvent;
import com.obvovan.ptouch.designandprint.entities.ExternalActivityType;
import com.obvovan.ptouch.designandprint.entities.UrlEditLabelObj;
import com.obvovan.ptouch.designandprint.entities.UrlOpenBrowserObj;
import com.obvovan.ptouch.designandprint.entities.UrlSelectCategoryObj;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.CMSClient;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.ptouch.designandprint.logics.Permission;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.logics.WebHookUrlParser;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.network.CategorySynchronizer;
import com.obvovan.ptouch.designandprint.network.CloudFileManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Locale;

public class HomeFragment extends Fragment implements CloudFileManager.Listener {

    /**
     * Below this API level, creating or editing a label first needs the write-external-storage
     * permission.
     */
    private static final int ANDROID_Q = Build.VERSION_CODES.Q;
    private static final String DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE = "label";
    /**
     * The page asks the app to close by navigating to exactly this URL.
     */
    private static final String URL_WHEN_CALL_BACK_EVENT_ON_HOME = "besmp://FinishApp";
    /**
     * Loading this javascript: URL runs the web app's own back handler instead of using WebView
     * history.
     */
    private static final String EXECUTE_WEB_APP_BACK_FUNCTION = "javascript:BAPP.backButtonFunc()";
    private static final String REMINDER_VIEW_STATE = "reminder_view_is_hidden_key";

    /**
     * Created only by a manual download and cleared when contents finish downloading.
     */
    private TemplateDownloadDialog dialogFragment;
    private HomeFragmentInteractionListener mHomeFragmentInteractionListener;
    private WebView mWebView;

    private CloudFileManager mCloudFileManager;

    private boolean mWillOpenFile = false; //ファイルをダウンロードしたあとにオープンするかどうか
    /**
     * Empty until a category link is handled; it names both the local template folder and the
     * category to download.
     */
    private String mCategoryId = "";
    private String mContentId = "";
    /**
     * Release date read when a category is selected; compared after sync to decide whether to
     * download again.
     */
    private Date mCurrentCategoryReleaseDate;
    /**
     * Printer whose model built the current home URL; onResume compares against it to detect a
     * model change.
     */
    private SelectedPrinter mCurrentPrinter = null;
    /**
     * Set by the "later" button and kept only in instance state, so it survives recreation but not
     * a new launch.
     */
    private boolean reminderViewIsHidden = false;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(REMINDER_VIEW_STATE, reminderViewIsHidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_url_cubetag, container, false);
        // Restore the flag before setupReminderView reads it.
        if (savedInstanceState != null) {
            reminderViewIsHidden = savedInstanceState.getBoolean(REMINDER_VIEW_STATE);
        }
        // initWebView must run first because reloadHomeUrl does nothing while mWebView is null.
        initWebView(view);
        reloadHomeUrl();
        setupReminderView(view);

        return view;
    }

    private void setupReminderView(View view) {
        final View reminderView = view.findViewById(R.id.reminderView);
        // Once dismissed, the banner collapses and none of its buttons are wired up.
        if (reminderViewIsHidden) {
            reminderView.setVisibility(View.GONE);
            return;
        }
        TextView reminderText = (TextView) view.findViewById(R.id.reminderText);
        reminderText.setText(R.string.massage_reminder_view);

        // Both wide buttons are capped at half the screen width, e.g. 1080 px wide gives a 540 px
        // maximum.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(getResources().getDisplayMetrics());

        Button moreInformationButton = view.findViewById(R.id.more_information_button);
        moreInformationButton.setPaintFlags(moreInformationButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        moreInformationButton.setMaxWidth(displayMetrics.widthPixels / 2);
        moreInformationButton.setText(R.string.more_information);
        moreInformationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Locale.getDefault().getLanguage().equals("ja")) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://notice.vendor.example/index.aspx")));
                } else {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://support.vendor.example/")));
                }
            }
        });

        Button closeReminderButton = view.findViewById(R.id.close_reminder_button);
        closeReminderButton.setPaintFlags(closeReminderButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        closeReminderButton.setText(R.string.later);
        closeReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminderViewIsHidden = true;
                reminderView.setVisibility(View.GONE);
                reloadHomeUrl();
            }
        });

        Button openGoogleplayButton = view.findViewById(R.id.open_googleplay_button);
        openGoogleplayButton.setPaintFlags(openGoogleplayButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        openGoogleplayButton.setText(R.string.view_in_google_play);
        openGoogleplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtilKt.isChina(Locale.getDefault())) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://cn.vendor.example/index.html")));
                } else {
                    // If no app handles the market: scheme, startActivity throws and the broad
                    // catch falls back to the store's web page.
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.example.labelapp")));
                    } catch (Exception e) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + "com.example.labelapp")));
                    }
                }
            }
        });

        Button openExportFileAlertButton = view.findViewById(R.id.show_export_alert_button);
        openExportFileAlertButton.setMaxWidth(displayMetrics.widthPixels / 2);
        openExportFileAlertButton.setText(R.string.export_labels);
        openExportFileAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof LauncherActivity) {
                    ((LauncherActivity) getActivity()).showExportFileAlert();
                }
            }
        });

        // The export button replaces the store button only when an activity can handle export and
        // at least one saved file exists with a non-null first entry; otherwise the store button
        // shows.
        File[] exportFilePaths = Storage.getSavedLbxFiles();
        if (ExternalActivityType.Export.existProcessableActivity(getActivity().getPackageManager())
                && exportFilePaths.length > 0
                && exportFilePaths[0] != null) {
            openGoogleplayButton.setVisibility(View.GONE);
            openExportFileAlertButton.setVisibility(View.VISIBLE);
        } else {
            openGoogleplayButton.setVisibility(View.VISIBLE);
            openExportFileAlertButton.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the host can force a reload; it is a no-op before the WebView exists, and the
     * offline branch clears the cache before loading the offline page.
     */
    public void reloadHomeUrl() {
        if (mWebView == null){
            return;
        }
        if (BrPrintLabelApp.isConnectedNetwork(getContext())) {
            mWebView.loadUrl(getHomeUrl());
        } else {
            mWebView.clearCache(true);
            mWebView.loadUrl(CMSClient.getOfflineURL());
        }
    }

    /**
     * Also refreshes mCurrentPrinter, so every call resets the baseline that onResume compares
     * with.
     */
    private String getHomeUrl() {
        mCurrentPrinter = PrinterController.getSelectedPrinter(getContext(),
                "SELECT PRINTER");
        return CMSClient.getHomeUrl(mCurrentPrinter.getModel());
    }

    /**
     * Called by CloudFileManager after syncCategoryList; a failed sync changes nothing.
     */
    @Override
    public void onCompletedSyncCategory(boolean result) {
        if(!result) return;

        // Same folder path as in selectCategory, so the two dates are read from one place.
        Date date = CategorySynchronizer.getCategoryReleaseDate(Storage.getRootPath() +
                "designAndPrintTemplate" + File.separator +
                DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE + File.separator + mCategoryId + File.separator);

        // A download starts when no date was recorded or the synced date differs; it runs without
        // a dialog and with mWillOpenFile false, so the result is not opened.
        if (mCurrentCategoryReleaseDate == null || !mCurrentCategoryReleaseDate.equals(date)) {
            mWillOpenFile = false;
            startDownloadContents(false);
        }
    }

    @Override
    public void onCompletedGetContents(boolean result) {
        // The dialog is dismissed even when the fragment is already detached.
        dismissProgressDialog();
        if (mHomeFragmentInteractionListener == null) {
            return;
        }

        if (result) {
            // The file opens only when editTemplate deferred the open; a background refresh just
            // finishes quietly.
            if (mWillOpenFile) {
                String filePath = CloudFileManager.getContentFilePath(mContentId,
                        "designAndPrintTemplate",
                        DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE,
                        mCategoryId);
                 mHomeFragmentInteractionListener.onClickedCreateEditTemplateAnchor(filePath);
            }
        } else {
            mHomeFragmentInteractionListener.onReceiveError(DialogEvent.ERROR_TEMPLATE_NOT_AVAILABLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails here with a message naming the
            // context.
            mHomeFragmentInteractionListener = (HomeFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement HomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onCompletedGetContents checks this for null, so a download finishing after detach is
        // ignored.
        mHomeFragmentInteractionListener = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        mWebView = (WebView) view.findViewById(R.id.urlWebView);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // One-shot flag: the cache is cleared once and the flag is reset to false.
        if (defaultPrefs.getBoolean(Preference.PreferenceKey.CLEAR_WEB_CACHE.name(), false)) {
            mWebView.clearCache(true);
            defaultPrefs.edit().putBoolean(Preference.PreferenceKey.CLEAR_WEB_CACHE.name(), false).apply();
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // WebViewクライアントの設定
        initWebViewClient();
        // Registers this fragment as the download listener before any link can be handled.
        mCloudFileManager = CloudFileManager.getInstance(getContext(), this);
        mCurrentPrinter = PrinterController.getSelectedPrinter(getContext(),
                "SELECT PRINTER");
    }

    // URLの取得とコマンドの分解を担当。動作は各関数へ委譲
    private void procWebHook(final String url) {
        WebHookUrlParser webHookUrlParser = new WebHookUrlParser();
        // load returns the command type; the matching payload getter is read afterwards and may
        // return null.
        WebHookUrlParser.WebHookCommandType commandType = webHookUrlParser.load(url);

        UrlSelectCategoryObj categoryObj;
        UrlOpenBrowserObj openBrowserObj;
        UrlEditLabelObj editLabelObj;

        switch (commandType) {
            case OPENHOME:
                // ホームページを再ロード
                if (!mWebView.getUrl().equals(getHomeUrl())) {
                    reloadHomeUrl();
                }
                break;
            case SELCATEGORY:
                categoryObj = webHookUrlParser.getSelectCategoryObj();
                if (categoryObj != null) {
                    selectCategory(categoryObj);
                    // カテゴリ選択
                    EventLogger.sendSelectCategoryEvent(mCategoryId);
                } else {
                    // Cleared on a bad payload so later edits do not use an old category.
                    mCategoryId = "";
                }
                break;
            case SIMPLELABEL:
                // Returns early when the permission is missing; Permission shows the message
                // itself.
                if (Build.VERSION.SDK_INT < ANDROID_Q) {
                    if (!Permission.checkAndShowPermissionMessage(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            R.string.no_storage_permission, android.widget.Toast.LENGTH_LONG)) {
                        return;
                    }
                }
                // 新規にラベル作成
                mHomeFragmentInteractionListener.onClickedCreateNewLabelButton();
                break;
            case PRACTICALUSE:
                // 実務用ラベルをクリックしたときのログ送信
                editLabelObj = webHookUrlParser.getEditLabelObj();
                if (null != editLabelObj) {
                    // Only the first content id is logged.
                    String contentId = editLabelObj.getContentId(0);
                    EventLogger.sendPracticalUseEvent(contentId);
                }
                break;
            case EDITLABEL:
                if (Build.VERSION.SDK_INT < ANDROID_Q) {
                    if (!Permission.checkAndShowPermissionMessage(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            R.string.no_storage_permission, android.widget.Toast.LENGTH_LONG)) {
                        return;
                    }
                }

                editLabelObj = webHookUrlParser.getEditLabelObj();
                if (editLabelObj != null) {
                    editTemplate(editLabelObj);
                } else {
                    mContentId = "";
                }
                break;
            case SHOWBROWSER:
            // Both commands open the given URL outside the app.
            case BUYLABEL:
                openBrowserObj = webHookUrlParser.getOpenBrowserObj();
                if (openBrowserObj != null) {

                    String openUrl = openBrowserObj.getOpenUrl();

                    // URLをクリックしたときのログ送信
                    if (null != openUrl && !"".equals(openUrl)) {
                        EventLogger.sendOpenURLEvent(openUrl);
                    }

                    openBuyLabelPage(openBrowserObj);
                }
                break;
            case RELOAD:
                reloadHomeUrl();
                break;
            default:
                // do nothing
                break;
        }
    }

    // カテゴリ選択の処理
    private void selectCategory(UrlSelectCategoryObj c) {
        // Fetches the manager with this listener again before syncing.
        mCloudFileManager = CloudFileManager.getInstance(getContext(), this);
        mCategoryId = c.getCategoryId();
        // Recorded before the sync so onCompletedSyncCategory can tell whether the release date
        // changed.
        mCurrentCategoryReleaseDate = CategorySynchronizer.getCategoryReleaseDate(Storage.getRootPath() +
                "designAndPrintTemplate" + File.separator +
                DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE + File.separator + c.getCategoryId() + File.separator);

        mCloudFileManager.syncCategoryList("designAndPrintTemplate",
                DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE);
    }

    // テンプレートを編集の処理
    private void editTemplate(UrlEditLabelObj obj) {
        // Uses mCategoryId from the last category link, empty if none. File present and download
        // running: open later in onCompletedGetContents. Present and idle: open now. Missing and
        // idle: flag and start a manual download with a dialog. Missing while running: nothing
        // happens.
        mContentId = obj.getContentId(0);
        String filePath = CloudFileManager.getContentFilePath(mContentId, "designAndPrintTemplate",
                DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE, mCategoryId);
        if (new File(filePath).exists()) {
            if (CloudFileManager.isRunning()) {
                mWillOpenFile = true;
            } else {
                mHomeFragmentInteractionListener.onClickedCreateEditTemplateAnchor(filePath);
            }
        } else {
            if (!CloudFileManager.isRunning()) {
                mWillOpenFile = true;
                startDownloadContents(true);
            }
        }
    }

    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tap too soon after the last one is swallowed by returning true, so nothing
                // loads.
                if (BrPrintLabelApp.isShortMultipleClicked()) {
                    return true;
                }

                if (URL_WHEN_CALL_BACK_EVENT_ON_HOME.equals(url)){
                    // The activity is finished, but the rest of this method still runs.
                    getActivity().finish();
                }

                try {
                    // Decoding first lets a besmp address embedded percent-encoded inside another
                    // link be found; the substring from its scheme onward becomes the url that is
                    // handled.
                    String decodedUrl = URLDecoder.decode(url, "utf-8");
                    int startBesmp = decodedUrl.indexOf("besmp://");
                    if (startBesmp >= 0) {
                        url = decodedUrl.substring(startBesmp);
                        Log.i("[URL Hook]", url);

                        // URLを分解して対応する処理を呼び出し
                        procWebHook(url);
                        // Recognised besmp requests stop here; anything else falls through to an
                        // external viewer using the possibly rewritten url.
                        if (CMSClient.isBesmpRequest(url)) {
                            return true;
                        }
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // Malformed encoding is only logged, and the raw url goes on to the external
                    // viewer.
                    e.printStackTrace();
                }

                // Every other link opens in another app, so clicks never navigate this WebView.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the offline page.
                mWebView.loadUrl(CMSClient.getOfflineURL());
            }
        });
    }

    /**
     * isManual only decides whether the dialog appears; the current category and supported
     * language are captured for the request.
     */
    private void startDownloadContents(boolean isManual) {
        if (isManual) {
            showProgressDialog();
        }

        final String categoryId = mCategoryId;
        final String lang = CMSClient.supportedLang();

        mCloudFileManager.startDownloadTemplate(
                "designAndPrintTemplate",
                categoryId, DESIGN_AND_PRINT_TEMPLATE_PAPER_TYPE, lang);
    }

    public boolean goBack() {
        // Returns true when handled, by running the web app's back handler or reloading the
        // offline page; returns false on the offline page so the host handles back.
        if (!CMSClient.getOfflineURL().equals(mWebView.getUrl())){
            if (BrPrintLabelApp.isConnectedNetwork(getContext())) {
                mWebView.loadUrl(EXECUTE_WEB_APP_BACK_FUNCTION);
            } else {
                mWebView.clearCache(true);
                mWebView.loadUrl(CMSClient.getOfflineURL());
            }
            return true;
        }
        return false;
    }

    private void openBuyLabelPage(UrlOpenBrowserObj openBrowserObj) {
        String openUrl = openBrowserObj.getOpenUrl();
        if (null != openUrl && !"".equals(openUrl)) {
            Uri openUri = Uri.parse(openUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, openUri);
            startActivity(intent);
        }
    }

    private void showProgressDialog() {
        FragmentActivity parent = getActivity();
        if (dialogFragment == null) {
            dialogFragment = TemplateDownloadDialog.newInstance();
            dialogFragment.show(parent.getSupportFragmentManager(), "TEMPLATE_DOWNLOAD_DIALOG");
        } else {
            dialogFragment.dismiss();
        }
    }

    private void dismissProgressDialog() {
        // Nulled so the next manual download creates a new dialog.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses timers for all WebViews in the process, not just this one, and
        // onResume resumes them.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        // Called only for its side effect; the result is ignored.
        BrPrintLabelApp.isShortMultipleClicked();

        SelectedPrinter updatedPrinter = PrinterController.getSelectedPrinter(getActivity(),
                "SELECT PRINTER");
        // A model change leads to reloadHomeUrl, which through getHomeUrl also stores the new
        // printer.
        if (PrinterController.isPrinterModelChanged(mCurrentPrinter, updatedPrinter)) {
            reloadHomeUrl();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebView != null){
            mWebView.destroy();
        }
    }


    public interface HomeFragmentInteractionListener {

        void onClickedCreateNewLabelButton();

        /**
         * In this fragment the argument is always the template file path as a String.
         */
        void onClickedCreateEditTemplateAnchor(Object callbackObject);

        void onReceiveError(DialogEvent dialogEvent);
    }

}
