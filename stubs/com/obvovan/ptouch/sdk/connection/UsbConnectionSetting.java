package com.obvovan.ptouch.sdk.connection;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obvovan.ptouch.sdk.PrinterSpec;

/**
 * Stand-in for the printer maker's SDK class UsbConnectionSetting: what a USB connection is opened
 * with (the printer's spec, with its USB product id) and the device it found.
 */
public class UsbConnectionSetting {

    private static UsbManager sUsbManager;

    public UsbDevice mDevice;
    public final PrinterSpec mSpec;

    public UsbConnectionSetting(Context context, PrinterSpec spec) {
        sUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mSpec = spec;
    }

    public static UsbManager getUsbManager() {
        return sUsbManager;
    }
}
