package com.obvovan.ptouch.designandprint;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.obvovan.ptouch.designandprint.activities.InitialGuidanceActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.testutil.LbxFiles;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * A first start as a user makes it (licence agreed, guidance passed) up to the launcher, and
 * labels in the app's storage folders.
 */
public final class UserStart {

    private UserStart() {
    }

    public static LauncherActivity launcher() throws Exception {
        Activity activity = StartApp.current(StartApp.launch());
        activity.findViewById(R.id.splash_agree_button).performClick();
        activity = StartApp.current(activity);
        StartApp.passGuidance((InitialGuidanceActivity) activity);
        return (LauncherActivity) StartApp.current(activity);
    }

    /** a PT-P710BT paired, Bluetooth on, and stored as the app's printer, as printer selection leaves it */
    public static void connectPrinter() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("PT-P710BT1234");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        SelectedPrinter printer = PrinterController.getSelectedPrinter(app, "SELECT PRINTER");
        printer.setMacAddress(device.getAddress());
        printer.setPrinterName(device.getName());
        PrinterController.saveSelectedPrinter(app, printer, "SELECT PRINTER");
    }

    /** writes a one-text label as root/dir/folder/name (dir "save" or "history", folder "simplelabel" or "template") */
    public static File label(String dir, String folder, String name, String text) throws IOException {
        File parent = new File(Storage.getRootPath() + dir + "/" + folder);
        parent.mkdirs();
        return LbxFiles.write(parent, name,
                LbxFiles.labelXml("true", LbxFiles.textXml("Text1", text, 6, 60)), LbxFiles.PROP_XML);
    }
}
