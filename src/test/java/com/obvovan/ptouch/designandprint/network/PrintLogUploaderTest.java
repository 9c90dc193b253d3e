package com.obvovan.ptouch.designandprint.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.ColorLogRepository;
import com.obvovan.testutil.LbxFiles;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import standin.CloudServer;

/**
 * Print logs: queued when a label has printed and sent to the cloud stand-in, then or at the next
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLogUploaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Later tests run AsyncTask work on the default executor again.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void aPrintLogWaitsForTheCloudAndIsSentAtTheNextStart() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        BrPrintLabelApp.getInstance().setEnableAnalytics(true);
        // the uploads run where the test can see them end
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the tape the printer reported before printing
        new ColorLogRepository(PreferenceManager.getDefaultSharedPreferences(launcher)).save(LabelAppearance.WhiteOnBlack);

        // printed while the cloud can't be reached
        AtLauncher.printed(launcher);

        // The cloud starts only after the first print, so that print's log must have been kept for
        // later.
        CloudServer cloud = CloudServer.start(tmp.getRoot());
        try {
            assertTrue(cloud.printLogs().isEmpty());
            // Calling onCreate again acts as the app's next start, which sends the kept log.
            BrPrintLabelApp.getInstance().onCreate(); // the app's next start
            // Runs what onCreate posted to the main thread.
            shadowOf(getMainLooper()).idle();
            assertEquals(1, cloud.printLogs().size());
            JSONObject sent = new JSONObject(cloud.printLogs().get(0));
            // Something comes before the model name, separated by a space.
            assertTrue(sent.getString("printerName").endsWith(" PT-P710BT"));
            // Taken from the colour saved through ColorLogRepository before printing.
            assertEquals("WhiteOnBlack", sent.getJSONObject("log").getString("printColor"));
            assertEquals("simplelabel", sent.getJSONObject("log").getString("labelType"));

            // printed with the cloud there: sent at once; a portrait label with the length along its height
            File portrait = LbxFiles.write(tmp.getRoot(), "portrait.lbx", LbxFiles.portraitLabelXml("", 1701), LbxFiles.PROP_XML);
            AtLauncher.printed(launcher, portrait);
            assertEquals(2, cloud.printLogs().size());
            // 1701 pt is about 600.1 mm (1701 × 25.4 / 72); the log reports 601.
            assertEquals(601, new JSONObject(cloud.printLogs().get(1)).getJSONObject("log").getInt("totalLengthMm"));
        } finally {
            cloud.stop();
        }
    }
}
