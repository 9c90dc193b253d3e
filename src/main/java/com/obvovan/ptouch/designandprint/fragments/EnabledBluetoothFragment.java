/*
 * Shows a screen with one button and makes sure Bluetooth is on when the view is built: if it is
 * off, it tries to enable it and shows a centered toast with the outcome. The hosting activity,
 * which must implement PrinterSelectNotification, is stored in onAttach. Tapping the button asks
 * that activity to start printer selection.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.PrinterSelectNotification;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

public class EnabledBluetoothFragment extends Fragment {

    /** Activity communication */
    private static PrinterSelectNotification mListener;

    /**
     * Create a new instance.
     */
    public EnabledBluetoothFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment outlives activity recreation, and onAttach runs again with the new
        // activity, so mListener is refreshed.
        setRetainInstance(true);
    }


    @Override
    public void onAttach(Context context) {
        // If the context does not implement PrinterSelectNotification, the cast fails and the
        // stack trace is printed. mListener then keeps whatever it held before, which is null if
        // no activity was attached yet.
        try {
            mListener = (PrinterSelectNotification) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(context);
    }


    /**
     * Create and return a screen layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enabled_bluetooth, container, false);

        // get Button object and set click listener
        Button setupButton = (Button) view.findViewById(R.id.button_enabled_bt);
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrinterSelectNotification();
            }
        });

        // The enable attempt runs only when Bluetooth is off, and it runs again each time the view
        // is rebuilt. A false return from enableBluetooth(true) shows the failure toast and true
        // shows the turned-on toast.
        if (!PrinterController.isEnabledBluetooth()) {
            if (!PrinterController.enableBluetooth(true)) {
                BrPrintLabelApp.showCenteredToast(getActivity(), R.string.bt_failed_turn_on);
            } else {
                BrPrintLabelApp.showCenteredToast(getActivity(), R.string.bt_turned_on);
            }
        } else {
            // Do nothing
        }
        return view;
    }


    /**
     * Notify the printer select screen display.
     */
    private void onPrinterSelectNotification() {
        // Sends START_SELECT_PRINTER to the stored activity, which decides what the printer
        // selection step shows.
        mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent
                .START_SELECT_PRINTER);
    }
}
