package com.obvovan.ptouch.sdk.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Stand-in for the printer maker's SDK class BLEConnectionSetting: what a Bluetooth LE connection
 * is opened with.
 */
public class BLEConnectionSetting {
    public BluetoothAdapter bluetoothAdapter;
    public String macAddress;
    public Context context;
}
