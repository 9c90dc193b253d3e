package com.obvovan.ptouch.sdk;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the printer maker's SDK class Printer (the device SDK can't be had here): a plain
 * holder of the printer settings, the loaded media and the printer's resolution, and the tapes a
 * label printer takes. No printer device answers: communication fails, and reads give the SDK's
 * failure values ("" or -1).
 */
public class Printer {

    /** the unprintable edge on each side of a tape, in mm */
    private static final float TAPE_EDGE_MM = 1f;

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

    /** the media loaded in the printer: for a label printer, the label at printerInfo.labelNameIndex */
    public LabelParam getLabelParam() {
        LabelParam[] labels = getLabelParamList(mPrinterInfo.printerModel);
        int index = mPrinterInfo.labelNameIndex;
        return index >= 0 && index < labels.length ? labels[index] : mLabelParam;
    }

    /**
     * The tapes the model takes, in the order of its label list (LabelInfo.PT or PT3), up to its
     * widest (default) tape; none for other printers.
     */
    public static LabelParam[] getLabelParamList(PrinterInfo.Model model) {
        List<LabelParam> labels = new ArrayList<LabelParam>();
        if (model.mSeries == PrinterInfo.PrinterSeries.PT3_LABEL_PRINTER) {
            for (LabelInfo.PT3 label : LabelInfo.PT3.values()) {
                if (label.ordinal() <= LabelInfo.PT3.valueFromID(model.getDefaultPaper()).ordinal()
                        && label != LabelInfo.PT3.UNSUPPORT) {
                    labels.add(tape(label.name(), label.getId()));
                }
            }
        } else if (model.mSeries == PrinterInfo.PrinterSeries.PT_LABEL_PRINTER) {
            for (LabelInfo.PT label : LabelInfo.PT.values()) {
                if (label.ordinal() <= LabelInfo.PT.valueFromID(model.getDefaultPaper()).ordinal()
                        && label != LabelInfo.PT.UNSUPPORT) {
                    labels.add(tape(label.name(), label.getId()));
                }
            }
        }
        return labels.toArray(new LabelParam[0]);
    }

    /** a laminated tape of the width named "W12", "W3_5"...; continuous, so of no fixed length */
    private static LabelParam tape(String name, int id) {
        float widthMM = Float.parseFloat(name.substring(1).replace('_', '.'));
        float dotsPerMM = new PrinterSpec().mXDpi / 25.4f;
        LabelParam label = new LabelParam();
        label.labelType = 1;
        label.paperID = id;
        label.paperWidth = widthMM;
        label.labelWidth = (int) widthMM;
        label.paperName = (widthMM == (int) widthMM ? String.valueOf((int) widthMM) : String.valueOf(widthMM)) + " mm";
        label.paperNameInch = String.format(Locale.US, "%.2f\"", widthMM / 25.4f);
        label.physicalOffsetX = Math.round(TAPE_EDGE_MM * dotsPerMM);
        label.imageAreaWidth = Math.round((widthMM - 2 * TAPE_EDGE_MM) * dotsPerMM);
        return label;
    }

    public PrinterSpec getPrinterSpec() {
        return mPrinterSpec;
    }

    public void setBluetooth(BluetoothAdapter bluetoothAdapter) {
    }

    public void setMessageHandle(Handler handler, int what) {
    }

    public boolean startCommunication() {
        return false;
    }

    public void endCommunication() {
    }

    public PrinterStatus getPrinterStatus() {
        return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
    }

    /** what the printer reports of its tape: nothing (labelNameIndex -1) */
    public LabelInfo getLabelInfo() {
        return new LabelInfo();
    }

    public PrinterStatus printFile(String filePath) {
        return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
    }

    public PrinterStatus updateFirm(String filePath) {
        return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
    }

    public PrinterStatus sendBinaryFile(String filePath) {
        return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
    }

    public String getSerialNumber() {
        return "";
    }

    public String getFirmVersion() {
        return "";
    }

    public String getMediaVersion() {
        return "";
    }

    public String getFirmFileVer(String filePath) {
        return "";
    }

    public String getMediaFileVer(String filePath) {
        return "";
    }

    /** -1: no answer */
    public int getBatteryWeak() {
        return -1;
    }

    /** -1: no answer */
    public int getBootMode() {
        return -1;
    }
}
