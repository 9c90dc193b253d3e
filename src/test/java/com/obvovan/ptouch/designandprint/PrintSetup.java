package com.obvovan.ptouch.designandprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.Editor;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.fragments.HomeFragmentTest;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.sdk.Printer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * What the printing tests share: a fresh simulated printer and storage, a paired printer, the
 * user's steps to the editor and through the Created labels list, dialogs, and waiting for
 * background work.
 */
public class PrintSetup {

    public static final String PRINTER_NAME = "PT-P710BT56789";
    public static final String PRINTER_MAC = "00:11:22:33:44:55";

    /** The simulated printer in its default state, nothing received, storage mounted with room. */
    public static void reset() {
        // stringPropertyNames returns a set not backed by the properties, so clearing them while
        // iterating is allowed.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("printer.")) {
                System.clearProperty(name);
            }
        }
        // These static lists keep what earlier tests printed and sent unless they are cleared.
        Printer.PRINTED.clear();
        Printer.SENT_FILES.clear();
        AtLauncher.storageWithRoom();
    }

    /** Bluetooth on and the printer paired with this device, but not chosen in the app. */
    public static BluetoothDevice pairPrinter() {
        return pairPrinter(PRINTER_NAME);
    }

    public static BluetoothDevice pairPrinter(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER_MAC);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded devices are replaced by this single device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The paired printer chosen in the app (Bluetooth connections allowed), as printer selection stores it. */
    public static void choosePrinter() {
        choosePrinter(PRINTER_NAME);
    }

    public static void choosePrinter(String name) {
        // Without this permission granted, the app may not connect over Bluetooth.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        pairPrinter(name);
        // Starts from whatever is stored so that fields not set here keep their values; the model
        // is given the printer's name.
        SelectedPrinter printer = storedPrinter();
        printer.setPrinterName(name);
        printer.setMacAddress(PRINTER_MAC);
        printer.setModel(name);
        PrinterController.saveSelectedPrinter(RuntimeEnvironment.getApplication(), printer,
                PrinterController.SELECT_PRINTER);
    }

    public static SelectedPrinter storedPrinter() {
        return PrinterController.getSelectedPrinter(RuntimeEnvironment.getApplication(),
                PrinterController.SELECT_PRINTER);
    }

    /** Runs the main looper while background work goes on, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The looper is idled before each check, so a condition that is already true returns
            // after one pass. The deadline is checked only after the condition, so the last
            // attempt is always made.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The sleep gives background threads time to post their results, which the next
                // pass then runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The editor with a new label, opened by the Home page's new-label link a moment after the last tap. */
    public static EditActivity openNewLabel(LauncherActivity launcher) throws ClassNotFoundException {
        HomeFragmentTest.tap(launcher.findViewById(R.id.urlWebView), "besmp://EditLabel");
        return (EditActivity) startNext(launcher);
    }

    /** The launcher's Created labels list, once its labels are shown. */
    public static ListView createdLabels(LauncherActivity launcher, int labels) {
        AtLauncher.tab(launcher, 1);
        ListView list = launcher.findViewById(R.id.listView);
        // The count must match exactly, and labels must be at least 1 because row labels - 1 is
        // read.
        waitFor(() -> list.getChildCount() == labels
                && list.getChildAt(labels - 1).findViewById(R.id.label_list_scroll_view).isShown());
        return list;
    }

    /** The Created labels list in print mode. */
    public static ListView printMode(LauncherActivity launcher, int labels) {
        ListView list = createdLabels(launcher, labels);
        launcher.findViewById(R.id.historyMenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.printChooseTxt).performClick();
        shadowOf(getMainLooper()).idle();
        return list;
    }

    /** The print button of the Created labels list, pressed a while after the last press. */
    public static void pressPrint(LauncherActivity launcher) {
        // Without a second between presses, the press could follow the previous one too closely.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.findViewById(R.id.printBtn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A tap on a row of the Created labels list, and a second more before the next. */
    public static void tap(ListView list, int row) {
        Editor.touch(list.getChildAt(row).findViewById(R.id.label_list_scroll_view), 5, 5);
        Editor.wait(600);
    }

    /** The text of the latest dialog shown. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        return dialogMessage(dialog);
    }

    public static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for an alert dialog to show (one just answered is gone by then), and gives it. */
    public static AlertDialog nextDialog() {
        // Waiting for a showing AlertDialog skips a dialog that was just answered and is still the
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The activity the given one started, now on screen (its record for a result read with it, so
     * that the next one read is the next started).
     */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // The for-result record of the same start is read too, so the next record read matches the
        // next started activity.
        shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no activity started", intent != null);
        return StartApp.start(intent);
    }
}
