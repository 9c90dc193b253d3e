/*
 * Holds one mutable set of print settings as public fields with defaults, plus enums that give
 * each option an integer id through a package-private getter. Model ties each printer constant to
 * a default paper or label id and a PrinterSeries, and that series decides how label ids and label
 * orders are converted. Each valueFromID lookup scans its enum linearly and falls back to a
 * sentinel constant after logging. Custom paper data is validated before it is stored, and its
 * command bytes are rebuilt from it on demand. The local name and the last connected address are
 * private and coupled: changing the name clears the address.
 */
package com.obvovan.ptouch.sdk;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class PrinterInfo {

    // Print Settings

    public Model printerModel = Model.PJ_663;
    public Port port = Port.BLUETOOTH;
    public String ipAddress = "";
    public String macAddress = "";
    /**
     * Kept private so that every change goes through setLocalName, which keeps
     * lastConnectedAddress consistent with it.
     */
    private String localName = "";
    private String lastConnectedAddress = "";

    /**
     * labelPrinter is true for five of these series, and customPaperPrinter only for
     * CUSTOM_PAPER_PRINTER; MOBILE_PRINTER and UNSUPPORTED match neither check.
     */
    public enum PrinterSeries {
        CUSTOM_PAPER_PRINTER,
        PT_LABEL_PRINTER,
        PT3_LABEL_PRINTER,
        QL700_LABEL_PRINTER,
        QL1100_LABEL_PRINTER,
        QL1115_LABEL_PRINTER,
        MOBILE_PRINTER,
        UNSUPPORTED
    }

    /**
     * The ids do not follow declaration order (A4 is 1 while A7 is 6), so callers needing the
     * numeric id must use getPaperId and not ordinal.
     */
    public enum PaperSize {
        CUSTOM(254),
        A7(6),
        A6(7),
        A4(1),
        A5(2),
        A5_LANDSCAPE(3),
        LETTER(4),
        LEGAL(5);

        int mPaperId;

        PaperSize(int paperId) {
            mPaperId = paperId;
        }

        int getPaperId() { return mPaperId; }
    }

    /**
     * Ids are 1, 2, 4, 8 and 255, not the ordinals 0 to 4, so getId is the value to pass on.
     */
    public enum Port {
        USB(1),
        BLUETOOTH(2),
        NET(4),
        BLE(8),
        FILE(255);

        int mId;

        Port(int id) { mId = id; }

        int getId() { return mId; }
    }

    /**
     * Every constant passes a unique id, and valueFromID depends on that uniqueness to return a
     * single match.
     */
    public enum Model {
        /**
         * Base form: own default paper id and series; later constants can copy these through the
         * two-argument constructor.
         */
        MW_140BT(0, PaperSize.A7.getPaperId(), PrinterSeries.MOBILE_PRINTER),
        /**
         * Copies from MW_140BT, so MW_145BT gets paper id 6 (A7) and MOBILE_PRINTER; a base must
         * be declared above its copies, because constants are created in declaration order.
         */
        MW_145BT(1, MW_140BT),
        MW_260(2, PaperSize.A6.getPaperId(), PrinterSeries.MOBILE_PRINTER),
        PJ_522(3, PaperSize.A4.getPaperId(), PrinterSeries.MOBILE_PRINTER),
        PJ_523(4, PJ_522),
        PJ_520(5, PJ_522),
        PJ_560(6, PJ_522),
        PJ_562(7, PJ_522),
        PJ_563(8, PJ_522),
        PJ_622(9, PJ_522),
        PJ_623(10, PJ_522),
        PJ_662(11, PJ_522),
        PJ_663(12, PJ_522),
        /**
         * Uses the PaperSize CUSTOM id with CUSTOM_PAPER_PRINTER, and many RJ and TD constants
         * below copy it.
         */
        RJ_4030(13, PaperSize.CUSTOM.getPaperId(), PrinterSeries.CUSTOM_PAPER_PRINTER),
        RJ_4040(14, RJ_4030),
        RJ_3150(15, RJ_4030),
        RJ_3050(16, RJ_4030),
        /**
         * From here on, label-series models store a LabelInfo label id in mDefaultPaper, not a
         * PaperSize id, so the meaning of getDefaultPaper depends on the series.
         */
        QL_580N(17, LabelInfo.QL700.W38.getId(), PrinterSeries.QL700_LABEL_PRINTER),
        QL_710W(18, QL_580N),
        QL_720NW(19, QL_580N),
        TD_2020(20, RJ_4030),
        TD_2120N(21, RJ_4030),
        TD_2130N(22, RJ_4030),
        PT_E550W(23, LabelInfo.PT.W24.getId(), PrinterSeries.PT_LABEL_PRINTER),
        PT_P750W(24, PT_E550W),
        TD_4100N(25, RJ_4030),
        TD_4000(26, RJ_4030),
        PJ_762(27, PJ_522),
        PJ_763(28, PJ_522),
        PJ_773(29, PJ_522),
        PJ_722(30, PJ_522),
        PJ_723(31, PJ_522),
        PJ_763MFi(32, PJ_522),
        /**
         * Ids skip 33 here, 43 and 44 after PT_E800W, and 68 before PT_P715eBT, so valueFromID
         * returns UNSUPPORTED for those numbers.
         */
        MW_145MFi(34, MW_140BT),
        MW_260MFi(35, MW_260),
        PT_P300BT(36, LabelInfo.PT3.W12.getId(), PrinterSeries.PT3_LABEL_PRINTER),
        PT_E850TKW(37, LabelInfo.PT.W36.getId(), PrinterSeries.PT_LABEL_PRINTER),
        PT_D800W(38, PT_E850TKW),
        PT_P900W(39, PT_E850TKW),
        PT_P950NW(40, PT_E850TKW),
        RJ_4030Ai(41, RJ_4030),
        PT_E800W(42, PT_E850TKW),
        RJ_2030(45, RJ_4030),
        RJ_2050(46, RJ_4030),
        RJ_2140(47, RJ_4030),
        RJ_2150(48, RJ_4030),
        RJ_3050Ai(49, RJ_4030),
        RJ_3150Ai(50, RJ_4030),
        QL_800(51, QL_580N),
        QL_810W(52, QL_580N),
        QL_820NWB(53, QL_580N),
        QL_1100(54, LabelInfo.QL1100.W38.getId(), PrinterSeries.QL1100_LABEL_PRINTER),
        QL_1110NWB(55, QL_1100),
        QL_1115NWB(56, LabelInfo.QL1115.W38.getId(), PrinterSeries.QL1115_LABEL_PRINTER),
        PT_P710BT(57, PT_E550W),
        /**
         * Passes the same label id and series as PT_E550W explicitly, instead of copying it.
         */
        PT_E500(58, LabelInfo.PT.W24.getId(), PrinterSeries.PT_LABEL_PRINTER),
        RJ_4230B(59, RJ_4030),
        RJ_4250WB(60, RJ_4030),
        /**
         * Copies are chained: TD_4410D copies TD_4100N, which copies RJ_4030, so all TD_44xx and
         * TD_45xx models end with RJ_4030's paper id and series.
         */
        TD_4410D(61, TD_4100N),
        TD_4420DN(62, TD_4410D),
        TD_4510D(63, TD_4410D),
        TD_4520DN(64, TD_4410D),
        TD_4550DNWB(65, TD_4410D),
        MW_170(66, MW_140BT),
        MW_270(67, MW_260),
        PT_P715eBT(69, PT_E550W),
        /**
         * Sentinel returned by valueFromID for any id no model carries.
         */
        UNSUPPORTED(255, PaperSize.CUSTOM.getPaperId(), PrinterSeries.UNSUPPORTED);


        int mId;
        /**
         * Set once per constant, either directly or copied from the base model.
         */
        final int mDefaultPaper;
        PrinterSeries mSeries;

        Model(int id, int defaultPaper, PrinterSeries series) {
            mId = id;
            mDefaultPaper = defaultPaper;
            mSeries = series;
        }

        /**
         * Delegates to the main constructor with the base's values read at this point, so any base
         * must already be constructed.
         */
        Model(int id, Model baseModel) {
            this(id, baseModel.mDefaultPaper, baseModel.mSeries);
        }

        /**
         * Returns the first constant whose id equals the argument; for example, 33 matches none,
         * so it logs and yields UNSUPPORTED, while 255 returns UNSUPPORTED without logging.
         */
        public static Model valueFromID(int id) {
            for (Model model : values()) {
                if (model.getId() == id) {
                    return model;
                }
            }
            Log.d("Brother Print SDK", "no such Model object for the id: " + id);
            return UNSUPPORTED;
        }

        public int getDefaultPaper() { return mDefaultPaper; }

        int getId() { return mId; }

        boolean customPaperPrinter() {
            return (mSeries == PrinterSeries.CUSTOM_PAPER_PRINTER);
        }

        boolean labelPrinter() {
            return ((mSeries == PrinterSeries.PT3_LABEL_PRINTER) || (mSeries == PrinterSeries.PT_LABEL_PRINTER)
                    || (mSeries == PrinterSeries.QL1100_LABEL_PRINTER) || (mSeries == PrinterSeries.QL1115_LABEL_PRINTER)
                    || (mSeries == PrinterSeries.QL700_LABEL_PRINTER));
        }

        /**
         * Converts a position in the series' label list into that label's id through the matching
         * LabelInfo enum; non-label series such as MOBILE_PRINTER get 255.
         */
        int getLabelID(int labelOrder) {
            if (mSeries == PrinterSeries.PT3_LABEL_PRINTER) {
                return LabelInfo.PT3.getId(labelOrder);
            }
            if (mSeries == PrinterSeries.PT_LABEL_PRINTER) {
                 return LabelInfo.PT.getId(labelOrder);
            }
            if (mSeries == PrinterSeries.QL700_LABEL_PRINTER) {
                return LabelInfo.QL700.getId(labelOrder);
            }
            if (mSeries == PrinterSeries.QL1100_LABEL_PRINTER) {
                return LabelInfo.QL1100.getId(labelOrder);
            }
            if (mSeries == PrinterSeries.QL1115_LABEL_PRINTER) {
                return LabelInfo.QL1115.getId(labelOrder);
            }
            return 255;
        }

        /**
         * Reverse of getLabelID: maps a label id back to its enum ordinal within the series'
         * LabelInfo list, with 255 for non-label series.
         */
        int getLabelOrder(int labelID) {
            if (mSeries == PrinterSeries.PT3_LABEL_PRINTER) {
                return LabelInfo.PT3.valueFromID(labelID).ordinal();
            }
            if (mSeries == PrinterSeries.PT_LABEL_PRINTER) {
                 return LabelInfo.PT.valueFromID(labelID).ordinal();
            }
            if (mSeries == PrinterSeries.QL700_LABEL_PRINTER) {
                return LabelInfo.QL700.valueFromID(labelID).ordinal();
            }
            if (mSeries == PrinterSeries.QL1100_LABEL_PRINTER) {
                return LabelInfo.QL1100.valueFromID(labelID).ordinal();
            }
            if (mSeries == PrinterSeries.QL1115_LABEL_PRINTER) {
                return LabelInfo.QL1115.valueFromID(labelID).ordinal();
            }
            return 255;
        }

        /**
         * Replaces underscores with hyphens and keeps case, so PT_E550W gives "PT-E550W" and
         * PJ_763MFi gives "PJ-763MFi".
         */
        String getName() {
            return name().replace("_","-");
        }
    }

    /**
     * The argument must not be null, because equals is called on it; setting the same name again
     * keeps lastConnectedAddress, while a different name clears it to "".
     */
    public void setLocalName(String localName) {
        if(!localName.equals(this.localName)){
            this.localName = localName;
            lastConnectedAddress = "";
        }
    }

    public String getLocalName() {
        return localName;
    }

    /**
     * Stores the value as given, with no check; it stays in place until a different local name is
     * set.
     */
    public void setLastConnectedAddress(String address) { lastConnectedAddress = address; }

    public String getLastConnectedAddress() { return lastConnectedAddress; }

    public PaperSize paperSize = PaperSize.A4;

    public enum Orientation {
        PORTRAIT(1),
        LANDSCAPE(2);

        int mId;

        Orientation(int id) { mId = id; }

        int getId() { return mId; }
    }

    public Orientation orientation = Orientation.PORTRAIT;

    public int numberOfCopies = 1;

    public enum Halftone {
        THRESHOLD(1),
        PATTERNDITHER(2),
        ERRORDIFFUSION(3);

        int mId;
        Halftone(int id) { mId = id; }
        int getId() { return mId; }
    }

    public Halftone halftone = Halftone.PATTERNDITHER;


    public enum PrintMode {
        ORIGINAL(1),
        FIT_TO_PAGE(2),
        SCALE(3),
        FIT_TO_PAPER(4);

        int mId;

        PrintMode(int id) { mId = id; }

        int getId() { return mId; }
    }

    public PrintMode printMode = PrintMode.FIT_TO_PAGE;

    public enum Align {
        LEFT(1),
        CENTER(2),
        RIGHT(3);
        int mId;

        Align(int id) { mId = id; }

        int getId() { return mId; }
    }

    public Align align = Align.LEFT;

    public enum VAlign {
        TOP(1),
        MIDDLE(2),
        BOTTOM(3);
        int mId;

        VAlign(int id) { mId = id; }

        int getId() { return mId; }
    }

    public VAlign valign = VAlign.TOP;

    /**
     * The no-argument constructor leaves both offsets at their field defaults of 0.
     */
    public static class Margin {
        public int left = 0;
        public int top = 0;
        public Margin(){

        }
        public Margin(int l, int t){
            left = l;
            top = t;
        }
    }

    /**
     * Shared by reference, so changing margin.left or margin.top edits this settings object
     * directly.
     */
    public Margin margin = new Margin(0, 0);

    public boolean pjCarbon = false;

    public int pjDensity = 5;

    public enum PjFeedMode {
        PJ_FEED_MODE_FREE(1),
        PJ_FEED_MODE_FIXEDPAGE(2),
        PJ_FEED_MODE_ENDOFPAGE(3),
        PJ_FEED_MODE_ENDOFPAGERETRACT(4);

        int mId;

        PjFeedMode(int id) { mId = id; }

        int getId() { return mId; }
    }

    public PjFeedMode pjFeedMode = PjFeedMode.PJ_FEED_MODE_FIXEDPAGE;

    public int customPaperWidth = 0;
    public int customPaperLength = 0;
    public int customFeed = 0;

    public int rjDensity = 0;

    public boolean rotate180 = false;

    public boolean peelMode = false;

    public boolean mirrorPrint = false;

    public Align paperPosition = Align.CENTER;

    public boolean isAutoCut = true;

    public boolean isCutAtEnd = true;

    public boolean mode9 = true;

    public boolean skipStatusCheck = false;

    public enum CheckPrintEnd {
        CPE_NO_CHECK(1),
        CPE_SKIP_LAST(2),
        CPE_CHECK(3);
        int mId;

        CheckPrintEnd(int id) {
            mId = id;
        }

        int getId() {
            return mId;
        }
    }

    /**
     * Default is CPE_CHECK, whose id is 3.
     */
    public CheckPrintEnd checkPrintEnd = CheckPrintEnd.CPE_CHECK;

    public enum PjRollCase {
        PJ_ROLLCASE_OFF(1),
        PJ_ROLLCASE_ON(2),
        PJ_ROLLCASE_WITH_ANTICURL(3);

        int mId;

        PjRollCase(int id) { mId = id; }

        int getId() { return mId; }
    }

    public PjRollCase rollPrinterCase = PjRollCase.PJ_ROLLCASE_OFF;

    public int pjSpeed = 2;

    public int thresholdingValue = 127;

    /**
     * Each PrinterInfo gets its own TimeoutSetting instance, created with its no-argument
     * constructor.
     */
    public TimeoutSetting timeout = new TimeoutSetting();

    public boolean dashLine = false;

    public String savePrnPath = "";

    public boolean overwrite = true;

    public boolean isHalfCut = false;

    public boolean isSpecialTape = false;

    public int labelNameIndex = -1;

    public String customPaper = "";

    /**
     * Stays null until setCustomPaperInfo accepts a value that produces no errors.
     */
    private CustomPaperInfo customPaperInfo = null;

    public boolean isLabelEndCut = false;

    public enum PrintQuality {
        LOW_RESOLUTION(1),
        NORMAL(2),
        DOUBLE_SPEED(3),
        HIGH_RESOLUTION(4);

        int mId;

        PrintQuality(int id) { mId = id; }

        int getId() { return mId; }
    }

    public PrintQuality printQuality = PrintQuality.NORMAL;

    public int labelMargin = 0;

    public double scaleValue = 1.0;

    public boolean isCutMark = false;

    public boolean softFocusing = false;

    public boolean trimTapeAfterData = false;

    public boolean enabledTethering = false;

    public boolean rawMode = false;

    public String workPath = "";

    public enum PjPaperKind {
        PJ_ROLL(1),
        PJ_CUT_PAPER(2);

        int mId;

        PjPaperKind(int id) { mId = id; }

        int getId() { return mId; }
    }

    public PjPaperKind pjPaperKind = PjPaperKind.PJ_CUT_PAPER;

    public boolean useLegacyHalftoneEngine = false;

    public boolean banishMargin = false;

    public boolean useCopyCommandInTemplatePrint = false;

    // Custom Paper Settings
    public List<Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail>> setCustomPaperInfo(CustomPaperInfo customPaperInfo) {
        // Passing null clears any stored custom paper and returns null instead of an error list.
        if (customPaperInfo == null) {
            this.customPaperInfo = null;
            return null;
        }
        // Builds the command data once, only to read its error list; the command bytes are rebuilt
        // later in getCustomPaperCommand.
        CustomPaperInfoCommandData customPaperCommandData = customPaperInfo.createCommandData();
        // Stores the new info only when validation reports no errors; otherwise the previously
        // accepted info stays in place.
        if (customPaperCommandData.errorInfo.isEmpty()) {
            this.customPaperInfo = customPaperInfo;
        }
        // The caller receives the error list as produced, which is empty when the info was
        // accepted.
        return customPaperCommandData.errorInfo;
    }
    public CustomPaperInfo getCustomPaperInfo() {
        return this.customPaperInfo;
    }
    /**
     * Returns a zero-length array when no custom paper was accepted, so callers can always write
     * the result.
     */
    byte[] getCustomPaperCommand() {
        if (this.customPaperInfo == null) {
            return new byte[0];
        }
        // Calls createCommandData again on every use, so the bytes reflect the stored info's
        // current state.
        CustomPaperInfoCommandData customPaperCommandData = customPaperInfo.createCommandData();
        return customPaperCommandData.command;
    }


    // Setting enum

    public enum PrinterSettingItem {
        /**
         * Ids are grouped by topic, not in numeric order; NET_USED_IPV6 is 3 but is declared after
         * 11, and 32, 33 and 41 to 43 are unused.
         */
        NET_BOOTMODE(1),
        NET_INTERFACE(2),
        NET_IPV4_BOOTMETHOD(5),
        NET_STATIC_IPV4ADDRESS(6),
        NET_SUBNETMASK(7),
        NET_GATEWAY(8),
        NET_DNS_IPV4_BOOTMETHOD(9),
        NET_PRIMARY_DNS_IPV4ADDRESS(10),
        NET_SECOND_DNS_IPV4ADDRESS(11),

        NET_USED_IPV6(3),
        NET_PRIORITY_IPV6(4),
        NET_IPV6_BOOTMETHOD(12),
        NET_STATIC_IPV6ADDRESS(13),
        NET_PRIMARY_DNS_IPV6ADDRESS(14),
        NET_SECOND_DNS_IPV6ADDRESS(15),
        NET_IPV6ADDRESS_LIST(16),

        NET_COMMUNICATION_MODE(17),
        NET_SSID(18),
        NET_CHANNEL(19),
        NET_AUTHENTICATION_METHOD(20),
        NET_ENCRYPTIONMODE(21),
        NET_WEPKEY(22),
        NET_PASSPHRASE(23),
        NET_USER_ID(24),
        NET_PASSWORD(25),
        NET_NODENAME(26),

        WIRELESSDIRECT_KEY_CREATE_MODE(27),
        WIRELESSDIRECT_SSID(28),
        WIRELESSDIRECT_NETWORK_KEY(29),

        BT_ISDISCOVERABLE(30),
        BT_DEVICENAME(31),
        BT_BOOTMODE(34),

        PRINT_JPEG_HALFTONE(37),
        PRINT_JPEG_SCALE(38),
        PRINT_DENSITY(39),
        PRINT_SPEED(40),

        PRINTER_POWEROFFTIME(35),
        PRINTER_POWEROFFTIME_BATTERY(36),

        BT_AUTO_CONNECTION(44),

        RESET(254),

        UNSUPPORTED(255);

        int mId;

        PrinterSettingItem(int id) {
            mId = id;
        }


        /**
         * Linear scan matching getId; any unlisted id is logged and mapped to UNSUPPORTED.
         */
        public static PrinterSettingItem valueFromID(int id) {
            for (PrinterSettingItem item : values()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            Log.d("Brother Print SDK", "no such PrinterSettingItem object for the id: " + id);
            return UNSUPPORTED;
        }

        int getId() { return mId; }
    }

    // Result Enum

    public enum Msg {
        /**
         * Ids 1 to 38 are contiguous, and MESSAGE_ERROR uses 255.
         */
        MESSAGE_START_COMMUNICATION(1),
        MESSAGE_START_CONNECT(2),
        MESSAGE_END_CONNECTED(3),
        MESSAGE_START_GET_OUTPUT_STREAM(4),
        MESSAGE_END_GET_OUTPUT_STREAM(5),
        MESSAGE_START_GET_INPUT_STREAM(6),
        MESSAGE_END_GET_INPUT_STREAM(7),
        MESSAGE_START_SEND_STATUS_REQUEST(8),
        MESSAGE_END_SEND_STATUS_REQUEST(9),
        MESSAGE_START_READ_PRINTER_STATUS(10),
        MESSAGE_END_READ_PRINTER_STATUS(11),
        MESSAGE_START_CREATE_DATA(12),
        MESSAGE_END_CREATE_DATA(13),
        MESSAGE_START_SEND_DATA(14),
        MESSAGE_END_SEND_DATA(15),
        MESSAGE_START_SEND_TEMPLATE(16),
        MESSAGE_END_SEND_TEMPLATE(17),
        MESSAGE_START_SOCKET_CLOSE(18),
        MESSAGE_END_SOCKET_CLOSE(19),
        MESSAGE_END_COMMUNICATION(20),
        MESSAGE_PRINT_COMPLETE(21),
        MESSAGE_PRINT_ERROR(22),
        MESSAGE_PAPER_EMPTY(23),
        MESSAGE_START_COOLING(24),
        MESSAGE_END_COOLING(25),
        MESSAGE_PREPARATION(26),
        MESSAGE_WAIT_PEEL(27),
        MESSAGE_START_UPDATE_BLUETOOTH_SETTING(28),
        MESSAGE_END_UPDATE_BLUETOOTH_SETTING(29),
        MESSAGE_START_GET_BLUETOOTH_SETTING(30),
        MESSAGE_END_GET_BLUETOOTH_SETTING(31),
        MESSAGE_START_GET_TEMPLATE_LIST(32),
        MESSAGE_END_GET_TEMPLATE_LIST(33),
        MESSAGE_START_REMOVE_TEMPLATE_LIST(34),
        MESSAGE_END_REMOVE_TEMPLATE_LIST(35),
        MESSAGE_CANCEL(36),
        MESSAGE_START_TRANSFER_FIRM(37),
        MESSAGE_END_TRANSFER_FIRM(38),
        MESSAGE_ERROR(255);

        int mId;
        Msg(int id) { mId = id; }

        /**
         * Unknown ids are logged and mapped to MESSAGE_ERROR, so they cannot be told apart from a
         * real 255.
         */
        public static Msg valueFromID(int id){
            for (Msg msg : values()) {
                if (msg.getId() == id) {
                    return msg;
                }
            }
            Log.d("Brother Print SDK", "no such Msg object for the id: " + id);
            return MESSAGE_ERROR;
        }

        int getId() { return mId; }

    }

    /**
     * Ids run from 1 to 56 with 43 unused.
     */
    public enum ErrorCode {
        ERROR_NONE(1),
        ERROR_NOT_SAME_MODEL(2),
        ERROR_BROTHER_PRINTER_NOT_FOUND(3),
        ERROR_PAPER_EMPTY(4),
        ERROR_BATTERY_EMPTY(5),
        ERROR_COMMUNICATION_ERROR(6),
        ERROR_OVERHEAT(7),
        ERROR_PAPER_JAM(8),
        ERROR_HIGH_VOLTAGE_ADAPTER(9),
        ERROR_CHANGE_CASSETTE(10),
        ERROR_FEED_OR_CASSETTE_EMPTY(11),
        ERROR_SYSTEM_ERROR(12),
        ERROR_NO_CASSETTE(13),
        ERROR_WRONG_CASSETTE_DIRECT(14),
        ERROR_CREATE_SOCKET_FAILED(15),
        ERROR_CONNECT_SOCKET_FAILED(16),
        ERROR_GET_OUTPUT_STREAM_FAILED(17),
        ERROR_GET_INPUT_STREAM_FAILED(18),
        ERROR_CLOSE_SOCKET_FAILED(19),
        ERROR_OUT_OF_MEMORY(20),
        ERROR_SET_OVER_MARGIN(21),
        ERROR_NO_SD_CARD(22),
        ERROR_FILE_NOT_SUPPORTED(23),
        ERROR_EVALUATION_TIMEUP(24),
        ERROR_WRONG_CUSTOM_INFO(25),
        ERROR_NO_ADDRESS(26),
        ERROR_NOT_MATCH_ADDRESS(27),
        ERROR_FILE_NOT_FOUND(28),
        ERROR_TEMPLATE_FILE_NOT_MATCH_MODEL(29),
        ERROR_TEMPLATE_NOT_TRANS_MODEL(30),
        ERROR_COVER_OPEN(31),
        ERROR_WRONG_LABEL(32),
        ERROR_PORT_NOT_SUPPORTED(33),
        ERROR_WRONG_TEMPLATE_KEY(34),
        ERROR_BUSY(35),
        ERROR_TEMPLATE_NOT_PRINT_MODEL(36),
        ERROR_CANCEL(37),
        ERROR_PRINTER_SETTING_NOT_SUPPORTED(38),
        ERROR_INVALID_PARAMETER(39),
        ERROR_INTERNAL_ERROR(40),
        ERROR_TEMPLATE_NOT_CONTROL_MODEL(41),
        ERROR_TEMPLATE_NOT_EXIST(42),
        ERROR_BUFFER_FULL(44),
        ERROR_TUBE_EMPTY(45),
        ERROR_TUBE_RIBBON_EMPTY(46),
        ERROR_UPDATE_FRIM_NOT_SUPPORTED(47),
        ERROR_OS_VERSION_NOT_SUPPORTED(48),
        ERROR_RESOLUTION_MODE(49),
        ERROR_POWER_CABLE_UNPLUGGING(50),
        ERROR_BATTERY_TROUBLE(51),
        ERROR_UNSUPPORTED_MEDIA(52),
        ERROR_TUBE_CUTTER(53),
        ERROR_UNSUPPORTED_TWO_COLOR(54),
        ERROR_UNSUPPORTED_MONO_COLOR(55),
        ERROR_MINIMUM_LENGTH_LIMIT(56);




        int mId;
        ErrorCode(int id) { mId = id; }

        /**
         * Unknown ids, such as 43, are logged and returned as ERROR_INTERNAL_ERROR, so they look
         * the same as a real id 40 to callers.
         */
        public static ErrorCode valueFromID(int id){
            for (ErrorCode code : values()) {
                if (code.getId() == id) {
                    return code;
                }
            }
            Log.d("Brother Print SDK", "no such ErrorCode object for the id: " + id);
            return ERROR_INTERNAL_ERROR;
        }

        int getId() { return mId; }
    }

}
