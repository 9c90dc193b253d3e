/*
 * Drives the Home tab of the launcher under Robolectric, with a local cloud server that serves one
 * template category from a temporary folder. setUp diverts the background part of every AsyncTask
 * into the tasks queue, so downloads only run when a test calls runTasks, which drains the queue
 * and then idles the main looper. Each test starts the launcher, takes the Home tab's WebView and
 * calls its WebViewClient directly, using besmp to build portal commands and tap to deliver them.
 * tap first advances the clock, so successive taps are not merged into one. tearDown drains
 * whatever is still queued before it stops the server and resets the executor.
 */
package com.obvovan.ptouch.designandprint.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.logics.CMSClient;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import standin.CloudServer;

/**
 * The Home tab: the web portal, and the portal's commands to the app, against the cloud stand-in.
 * The WebView loads nothing here; the tests call its client as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * A fresh root for each test; it holds the files the cloud server serves.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Background work of the synchronizers, run when the test says (a user waits as long). */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * The served folder for category cat1; a test that adds a file here makes a new template
     * appear on the server.
     */
    private File cloudCategory;
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server over its own
     * folder.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        AtLauncher.storageWithRoom();
        // From here on, every AsyncTask's background work is only queued, which is what lets a
        // test see the download progress dialog before the download has run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        cloudCategory = tmp.newFolder("cloud", "designAndPrintTemplate", "label", "cat1");
        // Its file name carries the template id C1, which the EditLabel command asks for later.
        AtLauncher.blankLabel(new File(cloudCategory, "Name,C1,1_20240301_.lbx"));
        // The server's root is the cloud folder, so cat1 can be reached under
        // designAndPrintTemplate/label.
        cloud = CloudServer.start(new File(tmp.getRoot(), "cloud"));
    }

    @After
    public void tearDown() {
        // nothing left half-started for the synchronizers' next run
        runTasks(tasks);
        // Stopped only after the queue is drained, so no queued download runs against a server
        // that is gone.
        cloud.stop();
        // Undoes the override from setUp, so later tests run AsyncTasks in the normal way.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Runs the background tasks queued so far, then what they posted to the main thread. */
    public static void runTasks(Queue<Runnable> tasks) {
        // poll checks the queue again on every turn, so a task that a running task queues is also
        // run in this same loop.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        // Runs what the background tasks posted back, such as onPostExecute, which updates the UI.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Valid only once the fragment's view exists; getView() is null before that.
     */
    public static WebView webView(HomeFragment home) {
        return home.getView().findViewById(R.id.urlWebView);
    }

    private static String homeUrl(String modelKey) {
        // For example, homeUrl("P710") gives the server's /home/P710/ path followed by the
        // language that CMSClient.supportedLang() returns.
        return "http://127.0.0.1:18187/home/" + modelKey + "/" + CMSClient.supportedLang() + "/";
    }

    /** A tap on a portal link, a while after the last one. */
    public static boolean tap(WebView web, String url) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Returns true when the client consumed the link itself instead of letting the WebView
        // load it.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(getMainLooper()).idle();
        return handled;
    }

    /** A portal command as the portal page builds it. */
    public static String besmp(String command, String json) throws Exception {
        return "besmp://" + command + ",TYPE=JSON,SRC=" + URLEncoder.encode("<" + json + ">", "UTF-8");
    }

    @Test
    public void homeShowsThePortalOfThePrinterModelOrTheOfflinePage() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        WebView web = webView((HomeFragment) AtLauncher.tab(launcher, 0));
        // The first load uses the model key P710 of the printer that AtLauncher sets up.
        assertEquals(homeUrl("P710"), shadowOf(web).getLastLoadedUrl());
        // the first start after an install clears the web cache, once
        assertTrue(shadowOf(web).wasClearCacheCalled());
        // The default here is true, so the assertion only passes if the app has written false
        // after clearing the cache.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean(Preference.PreferenceKey.CLEAR_WEB_CACHE.name(), true));

        // Back goes back inside the web app
        launcher.onBackPressed();
        // Back is handed to the page's JavaScript, and the activity keeps running.
        assertEquals("javascript:BAPP.backButtonFunc()", shadowOf(web).getLastLoadedUrl());
        assertFalse(launcher.isFinishing());
        // a page that fails to load gives way to the offline page
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", homeUrl("P710"));
        // The failing URL is the one loaded, so the client replaces it with the offline page.
        assertEquals(CMSClient.getOfflineURL(), shadowOf(web).getLastLoadedUrl());

        // without a network the Home tab shows the offline page, with the cache cleared
        ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored later in this test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees that it is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Switching to another tab and back rebuilds the Home view, so the WebView is looked up
        // again.
        AtLauncher.tab(launcher, 2);
        web = webView((HomeFragment) AtLauncher.tab(launcher, 0));
        assertEquals(CMSClient.getOfflineURL(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasClearCacheCalled());
        // touching the Home tab again reloads the portal once the network is back
        shadowOf(connectivity).setActiveNetworkInfo(online);
        View homeTab = ((FragmentTabHost) launcher.findViewById(android.R.id.tabhost)).getCurrentTabView();
        // A single ACTION_DOWN on the tab that is already selected is enough to trigger a reload.
        homeTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(homeUrl("P710"), shadowOf(web).getLastLoadedUrl());

        // Back on the offline page leaves the app
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", homeUrl("P710"));
        // This time Back is not passed to the page, because the page shown is the offline one; the
        // activity finishes instead.
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void homeReloadsWhenThePrinterModelChangedMeanwhile() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        WebView web = webView((HomeFragment) AtLauncher.tab(launcher, 0));
        // The printer is changed between pause and resume, the way it would be while another
        // screen was in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(launcher);
        PrinterController.saveSelectedPrinter(launcher,
                new SelectedPrinter(SelectedPrinter.PrinterModel.PT_P300BT), PrinterController.SELECT_PRINTER);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        // Lets the reload that the resume posted run before the URL is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(homeUrl("P300"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void reminderBannerLinksToInformationAndStoreUntilPutOffForLater() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        View home = AtLauncher.tab(launcher, 0).getView();
        assertEquals(launcher.getString(R.string.massage_reminder_view),
                ((TextView) home.findViewById(R.id.reminderText)).getText().toString());
        // The export button stays hidden because the other app is not installed in this test; the
        // next test installs it.
        assertEquals(View.GONE, home.findViewById(R.id.show_export_alert_button).getVisibility());

        home.findViewById(R.id.more_information_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // store intent.
        assertEquals("https://support.vendor.example/", shadowOf(launcher).getNextStartedActivity().getDataString());
        home.findViewById(R.id.open_googleplay_button).performClick();
        assertTrue(shadowOf(launcher).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        // Closing the banner is remembered, so it is still hidden when the tab's view is rebuilt.
        home.findViewById(R.id.close_reminder_button).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.reminderView).getVisibility());
        // still put off after another tab and back
        AtLauncher.tab(launcher, 2);
        home = AtLauncher.tab(launcher, 0).getView();
        assertEquals(View.GONE, home.findViewById(R.id.reminderView).getVisibility());
    }

    @Test
    public void reminderBannerExportsSavedLabelsWhenTheOtherAppIsThere() throws Exception {
        // Registers an installed package with a receiving activity, which makes the banner offer
        // the export instead of the store.
        String app = "com.obvovan.ptouch.designandprint2";
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        info.versionCode = 190;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app, app + ".module.editlabel.SharedFileReceiveActivity"));
        // A saved label is created so that there is something to export.
        AtLauncher.blankLabel(new File(Storage.getRootPath() + "save/simplelabel/simplelabel,,label_20240101-101010.lbx"));

        LauncherActivity launcher = AtLauncher.start();
        View home = AtLauncher.tab(launcher, 0).getView();
        assertEquals(View.GONE, home.findViewById(R.id.open_googleplay_button).getVisibility());
        home.findViewById(R.id.show_export_alert_button).performClick();
        // Advances the looper by 100 ms, so that delayed posts for the tab switch and the dialog
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("CREATED_LABELS", ((FragmentTabHost) launcher.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(launcher.getString(R.string.export_labels_description),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void portalCommandsSelectDownloadAndOpenTemplates() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        WebView web = webView((HomeFragment) AtLauncher.tab(launcher, 0));
        // The app's local copy of the category, which starts out empty.
        File category = new File(Storage.getRootPath() + "designAndPrintTemplate/label/cat1");

        // choosing a category syncs the categories, then downloads its templates in the background
        assertTrue(tap(web, besmp("SelectCategory", "{\"Params\":{\"Category\":{\"id\":\"cat1\"}}}")));
        // Until the queued tasks run, neither the category list nor the template has been fetched.
        runTasks(tasks);
        assertTrue(new File(category, "Name,C1,1_20240301_.lbx").exists());
        assertTrue(new File(category, "categoryName.txt").exists());

        // a downloaded template opens in the editor
        String editC1 = besmp("EditLabel", "{\"Params\":{\"Templates\":[{\"template\":{\"category\":\"cat1\",\"id\":\"C1\"}}]}}");
        // editC1 is kept so that the same link can be sent again for the repeat-tap check.
        tap(web, editC1);
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Template", edit.getStringExtra("EditType"));

        // one not downloaded yet is fetched under a progress dialog, then opened
        AtLauncher.blankLabel(new File(cloudCategory, "Newer,C2,1_20240401_.lbx"));
        // C2 was added to the server after the sync, so it is not local, and opening it needs a
        // download first.
        tap(web, besmp("EditLabel", "{\"Params\":{\"Templates\":[{\"template\":{\"category\":\"cat1\",\"id\":\"C2\"}}]}}"));
        // The download is queued but not run, so the dialog is still up and the editor has not
        // been started.
        DialogFragment progress = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("TEMPLATE_DOWNLOAD_DIALOG");
        assertTrue(progress.getDialog().isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        runTasks(tasks);
        assertTrue(new File(category, "Newer,C2,1_20240401_.lbx").exists());
        // Once the download finishes, the dialog is dismissed and the editor is started with the
        // template.
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("TEMPLATE_DOWNLOAD_DIALOG"));
        assertEquals("Template", shadowOf(launcher).getNextStartedActivity().getStringExtra("EditType"));

        // "New label", and a link whose JSON is malformed, open a blank label
        assertTrue(tap(web, "besmp://EditLabel"));
        assertEquals("BlankPaper", shadowOf(launcher).getNextStartedActivity().getStringExtra("EditType"));
        // This JSON is cut short and not encoded, yet it still falls back to a blank label rather
        // than failing.
        tap(web, "besmp://EditLabel,TYPE=JSON,SRC=<{\"Params\":{\"Templates\":[>");
        assertEquals("BlankPaper", shadowOf(launcher).getNextStartedActivity().getStringExtra("EditType"));
        tap(web, "besmp://SelectCategory,TYPE=JSON,SRC=x");
        // An SRC that is not JSON queues no download at all.
        assertTrue(tasks.isEmpty());
        // a second tap at once is taken as the same tap
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, editC1);
        // Called directly without moving the clock, so it counts as a repeat of the earlier tap
        // and starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // pages of the shop or other sites open in the browser
        tap(web, besmp("BuyLabel", "{\"OpenUrl\":\"http://127.0.0.1:18187/buylabel/US/\"}"));
        // The URL comes from the command's OpenUrl field and is opened with ACTION_VIEW outside
        // the app.
        Intent shop = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://127.0.0.1:18187/buylabel/US/", shop.getDataString());
        // A plain http link is also consumed by the client and sent to the browser rather than
        // loaded in the WebView.
        assertTrue(tap(web, "http://127.0.0.1:18187/support/ENG/"));
        assertEquals("http://127.0.0.1:18187/support/ENG/", shadowOf(launcher).getNextStartedActivity().getDataString());

        // The FinishApp command closes the launcher.
        tap(web, "besmp://FinishApp");
        assertTrue(launcher.isFinishing());
    }
}
