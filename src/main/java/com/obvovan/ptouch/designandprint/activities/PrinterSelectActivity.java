package com.obvovan.ptouch.designandprint.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.PrinterSelectNotification;
import com.obvovan.ptouch.designandprint.fragments.EnabledBluetoothFragment;
import com.obvovan.ptouch.designandprint.fragments.LocationPermissionRequestFragment;
import com.obvovan.ptouch.designandprint.fragments.PrinterSelectFragment;
import com.obvovan.ptouch.designandprint.logics.Permission;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

/**
 * Choosing a Bluetooth printer. Bluetooth must be on and the location permission granted before
 * the search screen shows. The result is RESULT_OK once a printer was chosen.
 */
public class PrinterSelectActivity extends AppCompatActivity implements PrinterSelectNotification {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.printer_select_title);
        if (savedInstanceState == null) {
            showStep();
        }
    }

    private void showStep() {
        Fragment fragment;
        if (!PrinterController.isEnabledBluetooth()) {
            fragment = new EnabledBluetoothFragment();
        } else if (!Permission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            fragment = new LocationPermissionRequestFragment();
        } else {
            fragment = new PrinterSelectFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void notifyPrinterSelectEvent(final PrinterSelectEvent event) {
        switch (event) {
            case START_SELECT_PRINTER:
                showStep();
                break;
            case GO_APP_SETTING:
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
                break;
            case GO_BT_SETTING:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case FINISH:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                // searching, pairing and idle are shown by the fragment itself
                break;
        }
    }
}
