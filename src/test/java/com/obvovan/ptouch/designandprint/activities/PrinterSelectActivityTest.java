/*
 * Walks the printer choice that opens from the Settings tab, through three screens in turn:
 * turning Bluetooth on, asking for fine location permission, and then the search list. Each step
 * is read from the fragment in the activity's content view after the main looper has been idled.
 * discover simulates a Bluetooth search by sending one ACTION_FOUND broadcast per device and then
 * ACTION_DISCOVERY_FINISHED. The pairing step plays the system's part by hand: it fakes a
 * successful bond, sends the PIN request and the bond-state change as broadcasts, and then waits
 * for the activity to finish. At that point it checks the stored printer. The second test starts
 * with Bluetooth on and the permission already granted, so it lands straight on the search list.
 */
package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.EnabledBluetoothFragment;
import com.obvovan.ptouch.designandprint.fragments.PrinterSelectFragment;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Choosing a printer from the settings: Bluetooth, the location permission, the search, pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSelectActivityTest {

    @Before
    public void setUp() {
        PrintSetup.reset();
    }

    private PrinterSelectActivity openFromSettings(LauncherActivity launcher) throws Exception {
        // Opens the launcher's Settings tab (index 2) so its "select printer" row can be clicked.
        AtLauncher.tab(launcher, 2);
        launcher.findViewById(R.id.app_setting_select_printer).performClick();
        return (PrinterSelectActivity) PrintSetup.startNext(launcher);
    }

    private static Fragment screen(PrinterSelectActivity activity) {
        // Idling first commits any pending fragment change, so the caller sees the screen that
        // follows the last action.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void discover(BluetoothDevice... devices) {
        for (BluetoothDevice device : devices) {
            // Each found device arrives as its own ACTION_FOUND broadcast.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        // The finished broadcast is always sent, so discover() with no devices simulates a search
        // that found nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Idling the main looper lets the broadcast receivers run and the list update before the
        // caller reads it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bluetoothOnThenPermissionThenSearchAndPairAPrinter() throws Exception {
        PrinterSelectActivity activity = openFromSettings(AtLauncher.start());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Bluetooth is off: the first screen turns it on, and its button goes on
        assertTrue(screen(activity) instanceof EnabledBluetoothFragment);
        // Opening the screen with Bluetooth off has already switched the adapter on and shown the
        // "turned on" toast.
        assertTrue(adapter.isEnabled());
        assertEquals(activity.getString(R.string.bt_turned_on), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button_enabled_bt).performClick();

        // no location permission yet: it is asked for, and granted
        assertEquals("LocationPermissionRequestFragment", screen(activity).getClass().getSimpleName());
        activity.findViewById(R.id.button_location_permission_request).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Granting through the shadow application and then calling onRequestPermissionsResult
        // copies the system's reply; either step alone would leave the permission check and the
        // callback out of step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // the search lists the printers found, not other devices
        assertTrue(screen(activity) instanceof PrinterSelectFragment);
        assertTrue(adapter.isDiscovering());
        // Only the printer gets a device type set, and the headset is found first. The list still
        // has one row, so the headset was left out.
        BluetoothDevice printer = adapter.getRemoteDevice(PrintSetup.PRINTER_MAC);
        shadowOf(printer).setName(PrintSetup.PRINTER_NAME);
        shadowOf(printer).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothDevice headset = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(headset).setName("Headset");
        discover(headset, printer);
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(PrintSetup.PRINTER_NAME,
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.printer_select_name)).getText());

        // tapping it pairs it: the printer asks for its PIN, the last five characters of its name
        shadowOf(printer).setCreatedBond(true);
        list.getAdapter().getView(0, null, list).performClick();
        PrintSetup.waitFor(() -> printer.getBondState() == BluetoothDevice.BOND_BONDED);
        // A PIN-variant pairing request must be answered by the app setting the PIN on the device,
        // which the shadow records for the check below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN));
        shadowOf(getMainLooper()).idle();
        assertArrayEquals("56789".getBytes(StandardCharsets.UTF_8), shadowOf(printer).getPin());
        // The printer is registered as bonded before the bond-state broadcast, so a lookup of
        // bonded devices after that broadcast finds it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));

        // once paired, its serial number is read and the printer is stored
        PrintSetup.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.bt_connect_succeeded), ShadowToast.getTextOfLatestToast());
        SelectedPrinter stored = PrintSetup.storedPrinter();
        assertEquals(PrintSetup.PRINTER_MAC, stored.getMacAddress());
        assertEquals(PrintSetup.PRINTER_NAME, stored.getPrinterName());
        assertEquals(SelectedPrinter.PrinterModel.PT_P710BT, stored.getModel());
        // This serial is the value the test printer reports; storing it shows the read after
        // pairing took place.
        assertEquals("000000000", stored.getSerialNo());
    }

    @Test
    public void nothingFoundShowsTheNotFoundRowWhichSearchesAgain() throws Exception {
        // Bluetooth is on and the permission is granted beforehand, so the first screen shown is
        // already the search list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrinterSelectActivity activity = openFromSettings(AtLauncher.start());
        assertTrue(screen(activity) instanceof PrinterSelectFragment);

        discover();
        ListView list = activity.findViewById(android.R.id.list);
        // With nothing found, the list still holds one row, the "not found" message in its first
        // child.
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(activity.getString(R.string.printer_not_found), row.getText());

        // The search is stopped first, so isDiscovering being true afterwards can only come from
        // the tap on the "not found" row.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }
}
