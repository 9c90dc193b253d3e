package com.obvovan.ptouch.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the printer maker's SDK class Printer: a simulated label printer (the device and its
 * SDK can't be had here). It holds the printer settings and lists the tapes a label printer takes,
 * and it answers only while the Bluetooth adapter handed to setBluetooth is on and the printer's
 * address (printerInfo.macAddress) is among the adapter's bonded devices; otherwise communication
 * fails and reads give the SDK's failure values ("" or -1).
 * <p>
 * What is loaded in it and its state are chosen by system properties (a test's, or -D options of
 * the start):
 * <pre>
 *   printer.tape       the loaded tape by its label name in the model's list (W3_5 ... W24; default
 *                      the model's default tape); empty for no cassette
 *   printer.tapeType   the tape type id (default 1, laminated)
 *   printer.tapeColor, printer.inkColor   LabelInfo.LabelColor names (default WHITE and BLACK)
 *   printer.error      a PrinterInfo.ErrorCode name its status reports (overheat, cutter jam...),
 *                      and its answer to a firmware or media file
 *   printer.battery    "weak" for a weak battery
 *   printer.bootMode   1 when it runs in its system (update) mode
 *   printer.firm, printer.media   its firmware and media versions (default 1.00); a firmware or
 *                      media file sent to it sets them to the file's version
 *   printer.serial     its serial number
 * </pre>
 * A firmware or media file is a text whose first line is its version. What the printer receives is
 * kept, oldest first, in {@link #PRINTED} (each print image and the settings it came with) and
 * {@link #SENT_FILES} (the firmware and media files).
 */
public class Printer {

    /** the unprintable edge on each side of a tape, in mm */
    private static final float TAPE_EDGE_MM = 1f;

    private PrinterInfo mPrinterInfo = new PrinterInfo();
    private LabelParam mLabelParam = new LabelParam();
    private PrinterSpec mPrinterSpec = new PrinterSpec();
    private BluetoothAdapter mAdapter;

    private static final String PREFIX = "printer.";

    /** the prints received, oldest first */
    public static final List<Print> PRINTED = new CopyOnWriteArrayList<Print>();
    /** the firmware and media files received (their paths), oldest first */
    public static final List<String> SENT_FILES = new CopyOnWriteArrayList<String>();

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
        mAdapter = bluetoothAdapter;
    }

    public void setMessageHandle(Handler handler, int what) {
        MessageHandler.setHandler(handler, what);
    }

    /** nothing cancels a job of the simulated printer */
    public static boolean isCancel() {
        return false;
    }

    public boolean startCommunication() {
        return isReachable();
    }

    public void endCommunication() {
    }

    /**
     * The printer's state: no answer, the error chosen, no cassette, or a tape other than the one
     * the settings name (printerInfo.labelNameIndex).
     */
    public PrinterStatus getPrinterStatus() {
        if (!isReachable()) {
            return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
        }
        PrinterInfo.ErrorCode error = PrinterInfo.ErrorCode.valueOf(setting("error", "ERROR_NONE"));
        if (error != PrinterInfo.ErrorCode.ERROR_NONE) {
            return PrinterStatus.of(error);
        }
        if (setting("tape", defaultTape()).isEmpty()) {
            return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_NO_CASSETTE);
        }
        if (mPrinterInfo.labelNameIndex != loadedTapeIndex()) {
            return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_WRONG_LABEL);
        }
        return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_NONE);
    }

    /** what the printer reads of its tape; labelNameIndex -1 when it doesn't answer or has none */
    public LabelInfo getLabelInfo() {
        LabelInfo info = new LabelInfo();
        if (isReachable() && !setting("tape", defaultTape()).isEmpty()) {
            info.labelType = Integer.parseInt(setting("tapeType", "1"));
            info.labelNameIndex = loadedTapeIndex();
            info.labelColor = LabelInfo.LabelColor.valueOf(setting("tapeColor", "WHITE"));
            info.labelFontColor = LabelInfo.LabelColor.valueOf(setting("inkColor", "BLACK"));
        }
        return info;
    }

    /** prints the image file (a PNG) with the current settings, when the printer is ready */
    public PrinterStatus printFile(String filePath) {
        PrinterStatus status = getPrinterStatus();
        if (status.errorCode == PrinterInfo.ErrorCode.ERROR_NONE) {
            try {
                PRINTED.add(new Print(Files.readAllBytes(new File(filePath).toPath()), mPrinterInfo));
            } catch (IOException e) {
                status.errorCode = PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND;
            }
        }
        return status;
    }

    public PrinterStatus updateFirm(String filePath) {
        return receiveFile(filePath, "firm");
    }

    public PrinterStatus sendBinaryFile(String filePath) {
        return receiveFile(filePath, "media");
    }

    /** takes a firmware or media file, unless in error: the printer then runs the file's version */
    private PrinterStatus receiveFile(String filePath, String versionKey) {
        if (!isReachable()) {
            return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
        }
        PrinterInfo.ErrorCode error = PrinterInfo.ErrorCode.valueOf(setting("error", "ERROR_NONE"));
        if (error != PrinterInfo.ErrorCode.ERROR_NONE) {
            return PrinterStatus.of(error);
        }
        String version = getFileVersion(filePath);
        if (version.isEmpty()) {
            return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_FILE_NOT_SUPPORTED);
        }
        SENT_FILES.add(filePath);
        System.setProperty(PREFIX + versionKey, version);
        return PrinterStatus.of(PrinterInfo.ErrorCode.ERROR_NONE);
    }

    public String getSerialNumber() {
        return isReachable() ? setting("serial", "000000000") : "";
    }

    public String getFirmVersion() {
        return isReachable() ? setting("firm", "1.00") : "";
    }

    public String getMediaVersion() {
        return isReachable() ? setting("media", "1.00") : "";
    }

    public String getFirmFileVer(String filePath) {
        return getFileVersion(filePath);
    }

    public String getMediaFileVer(String filePath) {
        return getFileVersion(filePath);
    }

    /** the first line of a firmware or media file; "" when it can't be read */
    private static String getFileVersion(String filePath) {
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** -1: no answer, 1: weak */
    public int getBatteryWeak() {
        return isReachable() ? ("weak".equals(setting("battery", "")) ? 1 : 0) : -1;
    }

    /** -1: no answer, 1: system (update) mode */
    public int getBootMode() {
        return isReachable() ? Integer.parseInt(setting("bootMode", "0")) : -1;
    }

    private boolean isReachable() {
        if (mAdapter == null || !mAdapter.isEnabled()) {
            return false;
        }
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            if (device.getAddress().equals(mPrinterInfo.macAddress)) {
                return true;
            }
        }
        return false;
    }

    private static String setting(String name, String defaultValue) {
        return System.getProperty(PREFIX + name, defaultValue);
    }

    /** the model's default tape, by its label name */
    private String defaultTape() {
        return mPrinterInfo.printerModel.mSeries == PrinterInfo.PrinterSeries.PT3_LABEL_PRINTER
                ? LabelInfo.PT3.valueFromID(mPrinterInfo.printerModel.getDefaultPaper()).name()
                : LabelInfo.PT.valueFromID(mPrinterInfo.printerModel.getDefaultPaper()).name();
    }

    /** the loaded tape's index in the model's label list; the UNSUPPORT index for a tape it doesn't take */
    private int loadedTapeIndex() {
        String tape = setting("tape", defaultTape());
        if (mPrinterInfo.printerModel.mSeries == PrinterInfo.PrinterSeries.PT3_LABEL_PRINTER) {
            for (LabelInfo.PT3 label : LabelInfo.PT3.values()) {
                if (label.name().equals(tape)) {
                    return label.ordinal();
                }
            }
            return LabelInfo.PT3.UNSUPPORT.ordinal();
        }
        for (LabelInfo.PT label : LabelInfo.PT.values()) {
            if (label.name().equals(tape)) {
                return label.ordinal();
            }
        }
        return LabelInfo.PT.UNSUPPORT.ordinal();
    }

    /** one print the printer received: the image file's bytes (a PNG) and the settings */
    public static final class Print {
        public final byte[] image;
        public final PrinterInfo printerInfo;

        Print(byte[] image, PrinterInfo printerInfo) {
            this.image = image;
            this.printerInfo = printerInfo;
        }
    }
}
