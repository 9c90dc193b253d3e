/*
 * Row model for a printer selection list, holding an optional Bluetooth device, a checked flag and
 * whether the row is a printer entry or a not-found placeholder.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.bluetooth.BluetoothDevice;

public class PrinterSelectItem {
    private BluetoothDevice bluetoothDevice;
    private boolean checked;
    private PrinterSelectListType type;

    /**
     * Resets the row to the not-found placeholder with no device and unchecked, returning this so
     * it can be chained after the constructor.
     */
    public PrinterSelectItem build() {
        this.type = PrinterSelectListType.NOT_FOUND;
        this.checked = false;
        this.bluetoothDevice = null;
        return this;
    }

    public BluetoothDevice getBluetoothDevice() {
        return this.bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public PrinterSelectListType getType() {
        return this.type;
    }

    public void setType(PrinterSelectListType type) {
        this.type = type;
    }

    public enum PrinterSelectListType {
        PRINT_LIST,
        NOT_FOUND
    }
}
