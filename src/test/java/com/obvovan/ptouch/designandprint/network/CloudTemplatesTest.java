/*
 * Robolectric tests check how cloud label templates reach app storage: choosing a category syncs
 * stored templates with a CloudServer that serves a temporary folder, cancelling stops queued
 * downloads, and failures report completion once. AsyncTask work is not run straight away but
 * captured in a queue. Each test taps or starts downloads, then drains that queue with
 * HomeFragmentTest.runTasks. setUp fills the served folder with three blank labels in two
 * categories before starting the server, and tearDown drains leftover tasks before stopping it.
 */
package com.obvovan.ptouch.designandprint.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.webkit.WebView;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.fragments.HomeFragment;
import com.obvovan.ptouch.designandprint.fragments.HomeFragmentTest;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.escloud.EsCloudConnection;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import standin.CloudServer;

/**
 * Cloud templates: categories, content lists and files fetched from the cloud stand-in into the
 * app's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTemplatesTest {

    /**
     * Root of the served cloud folder; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Receives every AsyncTask handed to the executor override, so background work runs only when
     * a test drains this queue.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Served label folder; tests edit it to change what the cloud offers between taps.
     */
    private File cloudLabels;
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        AtLauncher.storageWithRoom();
        // Installed before any app code runs so that no task escapes the queue.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The varargs create the nested path cloud/designAndPrintTemplate/label under the
        // temporary root.
        cloudLabels = tmp.newFolder("cloud", "designAndPrintTemplate", "label");
        AtLauncher.blankLabel(new File(cloudLabels, "cat1/Name,C1,1_20240301_.lbx"));
        AtLauncher.blankLabel(new File(cloudLabels, "cat1/Other,C2,1_20240301_.lbx"));
        AtLauncher.blankLabel(new File(cloudLabels, "cat2/Gone,C3,1_20240301_.lbx"));
        // Started only after the label files exist, on the parent cloud folder.
        cloud = CloudServer.start(new File(tmp.getRoot(), "cloud"));
    }

    @After
    public void tearDown() {
        // Runs leftover queued tasks while the server is still up, then clears the executor
        // override set in setUp.
        HomeFragmentTest.runTasks(tasks);
        cloud.stop();
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void categoryChoiceKeepsStoredTemplatesInStepWithTheCloud() throws Exception {
        // Starts the app, takes its first tab as a HomeFragment and uses that fragment's WebView
        // to send messages.
        WebView web = HomeFragmentTest.webView((HomeFragment) AtLauncher.tab(AtLauncher.start(), 0));
        // A SelectCategory message naming category id cat1; each tap below resends it.
        String selectCat1 = HomeFragmentTest.besmp("SelectCategory", "{\"Params\":{\"Category\":{\"id\":\"cat1\"}}}");
        HomeFragmentTest.tap(web, selectCat1);
        HomeFragmentTest.runTasks(tasks);
        File labels = new File(Storage.getRootPath() + "designAndPrintTemplate/label");
        File c1 = new File(labels, "cat1/Name,C1,1_20240301_.lbx");
        assertTrue(c1.exists() && new File(labels, "cat1/Other,C2,1_20240301_.lbx").exists());
        // The 20240301 in the file names is expected to come back without leading zeros as
        // 2024-3-1.
        assertEquals("2024-3-1", FileUtils.readFileToString(new File(labels, "cat1/category_release_date.txt"), StandardCharsets.UTF_8));
        // cat2 gets a folder holding its name, even though only cat1 was chosen.
        assertEquals("cat2", FileUtils.readFileToString(new File(labels, "cat2/categoryName.txt"), StandardCharsets.UTF_8));

        // the same release date again: nothing is downloaded
        c1.delete();
        HomeFragmentTest.tap(web, selectCat1);
        HomeFragmentTest.runTasks(tasks);
        assertFalse(c1.exists());

        // a new version replaces the stored one; a category gone from the cloud goes here too
        new File(cloudLabels, "cat1/Name,C1,1_20240301_.lbx").renameTo(new File(cloudLabels, "cat1/Name,C1,2_20240501_.lbx"));
        FileUtils.deleteDirectory(new File(cloudLabels, "cat2"));
        // Stores an older version 0 of Other dated 20230101 in place of the current one, so the
        // sync must bring back version 1 and drop version 0.
        AtLauncher.blankLabel(new File(labels, "cat1/Other,C2,0_20230101_.lbx"));
        new File(labels, "cat1/Other,C2,1_20240301_.lbx").delete();
        HomeFragmentTest.tap(web, selectCat1);
        HomeFragmentTest.runTasks(tasks);
        assertTrue(new File(labels, "cat1/Name,C1,2_20240501_.lbx").exists());
        assertTrue(new File(labels, "cat1/Other,C2,1_20240301_.lbx").exists());
        assertFalse(new File(labels, "cat1/Other,C2,0_20230101_.lbx").exists());
        assertFalse(new File(labels, "cat2").exists());
    }

    @Test
    public void cancelStopsEveryDownloadOfTheRun() {
        // The cat1 contents folder is created first, so an empty listing at the end means no file
        // was written.
        File category = new File(CloudDownloadContentSynchronizer.getContentDir("designAndPrintTemplate", "label", "cat1"));
        category.mkdirs();
        List<Boolean> outcomes = new ArrayList<>();
        CloudDownloadContentSynchronizer.start("designAndPrintTemplate", "label", "cat1",
                new EsCloudConnection.ContentInfo("/Name,C1,1_20240301_.lbx"), outcomes::add);
        CloudDownloadContentSynchronizer.start("designAndPrintTemplate", "label", "cat1",
                new EsCloudConnection.ContentInfo("/Other,C2,1_20240301_.lbx"), outcomes::add);
        // Cancelling after both starts but before the queue drains means neither task downloads or
        // calls back, so outcomes stay empty.
        CloudDownloadContentSynchronizer.setIsCancelled(true);
        HomeFragmentTest.runTasks(tasks);
        assertEquals(List.of(), outcomes);
        assertEquals(0, category.list().length);
    }

    @Test
    public void failedDownloadsReportCompletionOnce() throws Exception {
        // a category folder that can't be listed
        List<Boolean> outcomes = new ArrayList<>();
        // No folder exists for the category missing, so the single download is expected to report
        // false exactly once.
        CloudDownloadContentSynchronizer.start("designAndPrintTemplate", "label", "missing",
                new EsCloudConnection.ContentInfo("/Name,C1,1_20240301_.lbx"), outcomes::add);
        HomeFragmentTest.runTasks(tasks);
        assertEquals(List.of(false), outcomes);

        // no room to store either of a category's two templates
        List<Boolean> results = new ArrayList<>();
        CloudFileManager manager = CloudFileManager.getInstance(RuntimeEnvironment.getApplication(), new CloudFileManager.Listener() {
            @Override
            public void onCompletedSyncCategory(boolean isSuccess) {
            }

            @Override
            public void onCompletedGetContents(boolean isSuccess) {
                results.add(isSuccess);
            }
        });
        // With external storage unmounted, the two-template download is expected to give one false
        // through onCompletedGetContents and leave the manager no longer running.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        manager.startDownloadTemplate("designAndPrintTemplate", "cat1", "label", "ENG");
        HomeFragmentTest.runTasks(tasks);
        assertEquals(List.of(false), results);
        assertFalse(CloudFileManager.isRunning());
    }
}
