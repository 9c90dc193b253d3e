package com.obvovan.ptouch.designandprint.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotification;
import com.obvovan.ptouch.designandprint.fragments.FirmUpdateFragment;

/**
 * The printer firmware update. The "NEED_CHECK_FIRM" extra (default true) asks for the firmware
 * list to be fetched first; the screen closes when the update has ended, and Back is ignored
 * while it runs.
 */
public class FirmUpdateActivity extends AppCompatActivity implements PrinterCommunicationNotification {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.firm_update_title);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean(FirmUpdateFragment.NEED_CHECK_FIRM,
                    getIntent().getBooleanExtra(FirmUpdateFragment.NEED_CHECK_FIRM, true));
            FirmUpdateFragment fragment = new FirmUpdateFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (FirmUpdateFragment.isUpdating()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void notifyPrinterCommunicationSuccess() {
        finish();
    }

    @Override
    public void notifyPrinterCommunicationError(Error error) {
        finish();
    }
}
