/*
 * Starts a LogServer that writes uploads into a temporary folder before each test, and stops it
 * afterwards. The test raises app events before and after the user allows analytics in Settings,
 * waits for one upload folder to appear, and parses each uploaded line as JSON with Jackson. Only
 * the five events raised after the opt-in are expected, in the order they happened.
 */
package com.obvovan.ptouch.designandprint.logics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.CheckBox;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvovan.bflog.queue.JSONLogFileControllerTest;
import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.AppActivity;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.activities.PrinterSelectActivity;
import com.obvovan.ptouch.designandprint.fragments.ReviewDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.LogServer;

/**
 * Usage analytics: the app's events reach the log stand-in through bflog once the user allows it
 * under Settings, and not before.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The folder the server writes uploads into; each upload shows up as a subfolder.
     */
    private File received;
    private LogServer server;

    @Before
    public void startServer() throws Exception {
        received = tmp.newFolder("received");
        server = new LogServer(received);
        server.start();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so the server is always stopped.
        server.stop();
    }

    @Test
    public void eventsReachTheLogServerOnlyOnceTheUserAllowsIt() throws Exception {
        AtLauncher.storageWithRoom();
        LauncherActivity launcher = AtLauncher.start();
        // not allowed yet (as the app comes): these are dropped
        launcher.onClickedReviewButton(ReviewDialogFragment.ReviewDialogResponse.Remind);
        AtLauncher.printed(launcher);

        // Settings > Usage information > allow
        AtLauncher.tab(launcher, 2).getView().findViewById(R.id.app_setting_usage_info).performClick();
        // The usage page is built from the intent the cell tap started.
        AppActivity usageInfo = Robolectric.buildActivity(AppActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((CheckBox) usageInfo.findViewById(R.id.send_info_check)).performClick();
        assertTrue(BrPrintLabelApp.getInstance().isEnableAnalytics());

        // a new label edited, labels deleted, the review answered, the printer chosen in Settings, a label printed
        launcher.onClickedCreateNewLabelButton();
        // Building the editor for the new label raises the edit event, "BlankPaper".
        Robolectric.buildActivity(EditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        // Deleting 2 saved items logs "2" under the delete event.
        launcher.onItemDeleted(2, "SAVED");
        launcher.onClickedReviewButton(ReviewDialogFragment.ReviewDialogResponse.OK);
        // Bluetooth is enabled and fine location granted before the printer selection page is
        // built from its intent.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AtLauncher.tab(launcher, 2).getView().findViewById(R.id.app_setting_select_printer).performClick();
        // The selection page is started for a result, so it is read from the for-result queue.
        Intent select = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(PrinterSelectActivity.class, select).setup();
        shadowOf(getMainLooper()).idle();
        AtLauncher.printed(launcher);

        FileFilter folders = File::isDirectory;
        // Waits until exactly one upload folder exists before reading it.
        PrintSetup.waitFor(() -> received.listFiles(folders).length == 1);
        List<Map<?, ?>> events = new ArrayList<>();
        for (String line : JSONLogFileControllerTest.uploadedLines(received, received.listFiles(folders)[0].getName())) {
            events.add(new ObjectMapper().readValue(line, Map.class));
        }
        // Exactly the five events raised after the opt-in, in order.
        assertEquals(5, events.size());
        assertEquals("BlankPaper", events.get(0).get("ga.label.edit"));
        assertEquals("2", events.get(1).get("ga.operation.delete.saved"));
        assertEquals("OK", events.get(2).get("ga.operation.review"));
        assertEquals("1", events.get(3).get("ga.operation.select.ptouch"));
        assertEquals("Saved", events.get(4).get("ga.label.print"));
        assertEquals("PT-P710BT", events.get(4).get("common.device.name"));
        // the address placeholder is replaced by the one the ping answered
        assertEquals("127.0.0.1", events.get(4).get("common.terminal.ipAddress"));
    }
}
