package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the printer maker's SDK class Printer (the device SDK can't be had here): a plain
 * holder of the printer settings, the loaded media and the printer's resolution.
 */
public class Printer {

    private PrinterInfo mPrinterInfo = new PrinterInfo();
    private LabelParam mLabelParam = new LabelParam();
    private PrinterSpec mPrinterSpec = new PrinterSpec();

    public PrinterInfo getPrinterInfo() {
        return mPrinterInfo;
    }

    public boolean setPrinterInfo(PrinterInfo printerInfo) {
        mPrinterInfo = printerInfo;
        return true;
    }

    /** the media loaded in the printer */
    public LabelParam getLabelParam() {
        return mLabelParam;
    }

    public PrinterSpec getPrinterSpec() {
        return mPrinterSpec;
    }
}
