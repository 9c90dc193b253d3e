package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.FirmUpdateFragment;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.testutil.LbxFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.FirmServer;

/**
 * The printer's firmware update, against the firmware server stand-in offering a main firmware
 * 1.05 and media 2.00 for the PT-P710BT; the printer runs 1.00 and 1.00.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmUpdateActivityTest {

    /**
     * A new folder for each test, removed after it, so one test's firmware files are never served
     * in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown, so each test has its own server over its own
     * folder.
     */
    private FirmServer server;

    @Before
    public void setUp() throws Exception {
        // Called before the files are written and the server started.
        PrintSetup.reset();
        File folder = tmp.newFolder();
        // The version in the file name and the one written as the entry's first line are kept
        // equal: 1.05 here, 2.00 for the media file below.
        firmFile(folder, "MAIN,FP-MAIN,1.05.PDZ", "P710MAIN.BIN", "1.05");
        firmFile(folder, "MEDIA,FP-MEDI,2.00.PDZ", "P710MEDI.BIN", "2.00");
        // Started only after both files exist, so the server sees both from its first request.
        server = FirmServer.start(folder);
    }

    @After
    public void tearDown() {
        // Runs after a failed test too, so the next setUp can start a new server.
        server.stop();
    }

    /** A .PDZ of the server: a zip holding the firmware file, whose first line is its version. */
    private static void firmFile(File folder, String name, String entry, String version) throws Exception {
        // The files go into a folder named after the printer model, giving the layout
        // folder/PT-P710BT/name.
        File model = new File(folder, "PT-P710BT");
        model.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(model, name)))) {
            zip.putNextEntry(new ZipEntry(entry));
            // For version "1.05" the entry holds "1.05\nfirmware data\n", so the version is the
            // text up to the first newline.
            zip.write((version + "\nfirmware data\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    private static void tapFirmwareUpdate(LauncherActivity launcher) {
        // Index 2 is the SETTINGS tab in StartApp.TABS order (HOME, CREATED_LABELS, SETTINGS,
        // BUY_LABEL).
        AtLauncher.tab(launcher, 2);
        launcher.findViewById(R.id.app_setting_firmware_update).performClick();
    }

    /**
     * Opens the update screen directly rather than through the launcher; check goes in as the
     * NEED_CHECK_FIRM extra, and setup() takes the activity through create, start, resume and
     * visible.
     */
    private static FirmUpdateActivity start(boolean check) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmUpdateActivity.class)
                .putExtra(FirmUpdateFragment.NEED_CHECK_FIRM, check);
        return Robolectric.buildActivity(FirmUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void checkAndUpdateFromSettings() throws Exception {
        // A printer is chosen first, so the settings button leads to the update screen rather than
        // to printer selection, as it does in backingOutOfThePrinterChoiceStartsNoUpdate.
        PrintSetup.choosePrinter();
        LauncherActivity launcher = AtLauncher.start();
        tapFirmwareUpdate(launcher);
        Activity activity = PrintSetup.startNext(launcher);
        assertTrue(activity instanceof FirmUpdateActivity);

        // a newer firmware: asked, then the update screen
        AlertDialog confirm = PrintSetup.nextDialog();
        assertEquals(activity.getString(R.string.firm_update_confirm_message), PrintSetup.dialogMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        View update = activity.findViewById(R.id.button_firm_update);
        assertEquals(View.VISIBLE, update.getVisibility());

        // the media file goes first, then the firmware; Back is ignored meanwhile
        update.performClick();
        // Back is pressed while the update is under way; the screen must stay open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog done = PrintSetup.nextDialog();
        assertEquals(activity.getString(R.string.firm_update_complete), PrintSetup.dialogMessage());
        // Only file names are compared, since the sent paths depend on where the app unpacked the
        // zips; index 0 must be the media file.
        assertEquals(Arrays.asList("P710MEDI.BIN", "P710MAIN.BIN"),
                Arrays.asList(new File(Printer.SENT_FILES.get(0)).getName(), new File(Printer.SENT_FILES.get(1)).getName()));
        assertEquals("1.05", System.getProperty("printer.firm"));
        assertEquals("2.00", System.getProperty("printer.media"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The screen closes only once the completion message is acknowledged.
        assertTrue(activity.isFinishing());
    }

    /** The message an update from the settings ends with, the printer in the given error. */
    private static String updateWith(String printerError) {
        // The property stays set after the call; the second call in the test replaces it.
        System.setProperty("printer.error", printerError);
        FirmUpdateActivity activity = start(true);
        PrintSetup.nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.button_firm_update).performClick();
        // The message is read before the button is pressed, while this dialog is still the latest.
        AlertDialog result = PrintSetup.nextDialog();
        String message = PrintSetup.dialogMessage();
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A failed update also closes the screen once its message is acknowledged.
        assertTrue(activity.isFinishing());
        return message;
    }

    @Test
    public void anUpdateThePrinterRefusesEndsWithItsReason() {
        PrintSetup.choosePrinter();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.firm_update_message_low_battery),
                updateWith("ERROR_BATTERY_EMPTY"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.firm_update_failed),
                updateWith("ERROR_COMMUNICATION_ERROR"));
        // Neither refused update sent a file or changed the printer's firmware version.
        assertTrue(Printer.SENT_FILES.isEmpty());
        assertNull(System.getProperty("printer.firm"));
    }

    @Test
    public void backingOutOfThePrinterChoiceStartsNoUpdate() throws Exception {
        // No printer is chosen here, so the firmware button starts printer selection.
        LauncherActivity launcher = AtLauncher.start();
        tapFirmwareUpdate(launcher);
        Intent choice = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrinterSelectActivity.class.getName(), choice.getComponent().getClassName());

        // A cancelled choice returns to the launcher, which must start nothing after it.
        shadowOf(launcher).receiveResult(choice, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** The message the firmware check from the settings ends with (answered with its first button). */
    private static String check() {
        // The activity is not kept; its dialog is reached through PrintSetup.
        start(true);
        AlertDialog dialog = PrintSetup.nextDialog();
        String message = PrintSetup.dialogMessage();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return message;
    }

    @Test
    public void theCheckReadsBatteryBootModeAndVersions() {
        PrintSetup.choosePrinter();
        // A weak battery gives its own message in place of any version answer.
        System.setProperty("printer.battery", "weak");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_battery_weak), check());

        // the printer already runs the server's versions
        System.clearProperty("printer.battery");
        // Equal to the versions the server offers.
        System.setProperty("printer.firm", "1.05");
        System.setProperty("printer.media", "2.00");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.firm_update_latest_description), check());

        // ... but in its system mode, its versions are not known: the update is offered
        System.setProperty("printer.bootMode", "1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.firm_update_confirm_message), check());
    }

    @Test
    public void theUpdateChosenWhilePrintingOpensTheUpdateScreen() throws Exception {
        PrintSetup.choosePrinter();
        // A tape and a saved label give the print job from the launcher something to print.
        System.setProperty("printer.tape", "W12");
        AtLauncher.label("save", "simplelabel", "label.lbx", LbxFiles.textXml("Text1", "AB", 6, 60), 200);
        // an earlier check from the settings, its update put off
        start(true);
        // The negative button declines the offered update, so it is put off.
        PrintSetup.nextDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        LauncherActivity launcher = AtLauncher.start();
        PrintSetup.tap(PrintSetup.printMode(launcher, 1), 0);
        PrintSetup.pressPrint(launcher);
        // The first dialog after Print is accepted; the firmware question follows it.
        PrintSetup.nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog update = PrintSetup.nextDialog();
        assertEquals(launcher.getString(R.string.firm_update_confirm_message), PrintSetup.dialogMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Nothing was printed: accepting the update took the place of the print.
        assertTrue(Printer.PRINTED.isEmpty());

        // the update screen, without a second question
        Activity activity = PrintSetup.startNext(launcher);
        assertTrue(activity instanceof FirmUpdateActivity);
        // Polls until the update button shows, with no confirmation dialog asked in between.
        PrintSetup.waitFor(() -> activity.findViewById(R.id.button_firm_update).isShown());
    }
}
