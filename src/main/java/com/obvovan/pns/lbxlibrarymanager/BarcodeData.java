/*
 * Holds shared constants for barcode data: the barcode types, the maximum number of data
 * characters for each type, and regular-expression strings for checking data. There are no
 * methods. Several types have a second, larger limit for numeric-only data, for example QR_CODE
 * allows 1817 characters in general but 7089 when only digits are used.
 */
package com.obvovan.pns.lbxlibrarymanager;

/**
 * バーコードLIBクラス
 */
public class BarcodeData {
    /**
     *  バーコード種別
     */
    public static enum BarcodeType {
        CODE39,
        CODE128,
        UCC_EAN128,
        ITF,
        CODABAR,
        UPC_A,
        UPC_E,
        JAN13,
        JAN8,
        ISBN2,
        ISBN5,
        POSTNET,
        CUSTOMER_BARCODE,
        LASERBARCODE,
        GS1_DATABAR,
        PDF417,
        QR_CODE,
        MICRO_QR_CODE,
        DATAMATRIX,
        MAXICODE,
        AZTECCODE,
        EAN13,
        EAN128
    }

    /**
     * バーコード最大文字数
     */
    public static final int CODE39_MAXLENGTH = 250;
    public static final int CODE128_MAXLENGTH = 250;
    public static final int UCC_EAN128_MAXLENGTH = 250;
    public static final int ITF_MAXLENGTH = 250;
    public static final int CODABAR_MAXLENGTH = 250;
    public static final int UPC_A_MAXLENGTH = 11;
    public static final int UPC_E_MAXLENGTH = 6;
    public static final int JAN13_MAXLENGTH = 12;
    public static final int JAN8_MAXLENGTH = 7;
    public static final int ISBN5_MAXLENGTH = 17;
    public static final int ISBN2_MAXLENGTH = 14;
    public static final int POSTNET_MAXLENGTH = 11;
    public static final int CUSTOMER_BARCODE_MAXLENGTH = 99;
    public static final int LASERBARCODE_MAXLENGTH = 15;
    public static final int GS1_DATABAR_MAXLENGTH = 40;
    /**
     * Numeric-only limit paired with the general one above it: digit-only data may run to 74
     * characters instead of 40.
     */
    public static final int GS1_DATABAR_NUMONLY_MAXLENGTH = 74;
    public static final int PDF417_MAXLENGTH = 1850;
    public static final int PDF417_NUMONLY_MAXLENGTH = 2710;
    public static final int QR_CODE_MAXLENGTH = 1817;
    public static final int QR_CODE_NUMONLY_MAXLENGTH = 7089;
    public static final int MICRO_QR_CODE_MAXLENGTH = 9;
    public static final int MICRO_QR_CODE_NUMONLY_MAXLENGTH = 35;
    public static final int DATAMATRIX_MAXLENGTH = 777;
    public static final int DATAMATRIX_NUMONLY_MAXLENGTH = 3116;
    public static final int MAXICODE_MAXLENGTH = 93;
    public static final int MAXICODE_NUMONLY_MAXLENGTH = 138;
    public static final int AZTECCODE_MAXLENGTH = 9999;

    /**
     * バーコードデータの検証
     */
    public static final String MARCHES_NUM = "^[0-9]*$";
    /**
     * Unlike the other patterns this one has no ^ or $ anchors, and the * lets an empty string
     * match, as it also does for MARCHES_NUM.
     */
    public static final String MARCHES_ASCII = "\\p{ASCII}*";
    /**
     * Outer character class joining digits, letters, whitespace and the symbols between \Q and \E;
     * quoting keeps '-' literal, not a range. The + needs at least one character, so empty data
     * fails.
     */
    public static final String MARCHES_CODE39 = "^[[0-9][a-z][A-Z][\\Q$/%+-.\\E\\s]]+$";
    /**
     * Printable ASCII only, from space (0x20) to tilde (0x7E); control characters and DEL fail,
     * and at least one character is needed.
     */
    public static final String MARCHES_CODE128 = "^[\\x20-\\x7E]+$";
}
