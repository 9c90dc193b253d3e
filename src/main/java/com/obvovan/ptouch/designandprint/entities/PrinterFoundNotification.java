/*
 * Callback for a printer search: success, error, or a list of found Bluetooth devices.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface PrinterFoundNotification {
    void notifySuccess();

    void notifyError();

    void notifyFoundDevice(final List<BluetoothDevice> devices);
}
