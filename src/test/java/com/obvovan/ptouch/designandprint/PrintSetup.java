package com.obvovan.ptouch.designandprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.testutil.LbxFiles;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * What the printing tests share: a fresh simulated printer and storage, a paired printer, saved
 * labels, the user's steps to the editor and through the Created labels list, and waiting for
 * background work.
 */
public class PrintSetup {

    public static final String PRINTER_NAME = "PT-P710BT56789";
    public static final String PRINTER_MAC = "00:11:22:33:44:55";

    /** The simulated printer in its default state, nothing received, storage mounted with room. */
    public static void reset() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("printer.")) {
                System.clearProperty(name);
            }
        }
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
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The paired printer chosen in the app, as printer selection stores it. */
    public static void choosePrinter() {
        choosePrinter(PRINTER_NAME);
    }

    public static void choosePrinter(String name) {
        pairPrinter(name);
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
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The editor with a new label, opened by the Home page's new-label link. */
    public static EditActivity openNewLabel(LauncherActivity launcher) throws ClassNotFoundException {
        WebView home = launcher.findViewById(R.id.urlWebView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "besmp://EditLabel");
        return (EditActivity) startNext(launcher);
    }

    /**
     * A 12 mm label saved earlier, of the given length in pt, with a text at its start:
     * root/save/folder/name.lbx (folder "simplelabel" or "template").
     */
    public static File savedLabel(String folder, String name, String text, int lengthPt) throws IOException {
        File dir = new File(Storage.getRootPath() + Storage.SAVE + "/" + folder);
        dir.mkdirs();
        return LbxFiles.write(dir, name + Storage.LBX_EXTENSION, LbxFiles.labelXml("false",
                LbxFiles.textXml("Text1", text, 6, 60)).replace("height=\"200pt\"", "height=\"" + lengthPt + "pt\"")
                        .replace("width=\"192pt\"", "width=\"" + (lengthPt - 8) + "pt\""),
                LbxFiles.PROP_XML);
    }

    /** The launcher's Created labels list, once its labels are shown. */
    public static ListView createdLabels(LauncherActivity launcher, int labels) {
        TabHost tabHost = launcher.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = launcher.findViewById(R.id.listView);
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
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.findViewById(R.id.printBtn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A tap on a row of the Created labels list. */
    public static void tap(ListView list, int row) {
        View view = list.getChildAt(row).findViewById(R.id.label_list_scroll_view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the latest dialog shown. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The activity the given one started, now on screen. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return StartApp.start(intent);
    }
}
