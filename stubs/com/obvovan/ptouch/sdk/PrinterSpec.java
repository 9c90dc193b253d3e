package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the printer maker's SDK class PrinterSpec: the printer's resolution (dots per inch)
 * and its USB product id.
 */
public class PrinterSpec {
    public int mXDpi = 180;
    public int mYDpi = 180;
    public int mUsdId;
}
