package com.obvovan.ptouch.barcode;

/**
 * This class is encode bar code PDF417.
 **/
public class PDF417 extends Barcode {

    /**
     * Whether MicroPDF417 is to be used.
     */
    int  microPDF417       = 0;

    /**
     * Symbol type.
     */
    short symbolType       = 0;


    /**
     * Encoding mode
     */
    short encodeMode       = 0;

    /*
     * Security level
     */
    short eCCLevel         = 0;

    /**
     * ECC Percent
     */
    short eCCPercent       = 0;

    /**
     * The SymbolSizeX and SymbolSizeY variables are the requested maximum value
     * of the X dimension and Y dimension..
     */

    short symbolSizeX      = 0;

    /**
     * The SymbolSizeX and SymbolSizeY variables are the requested maximum value
     * of the X dimension and Y dimension..
     */
    short symbolSizeY      = 0;
    /**
     * Preferred aspect ratio of the final symbol.
     */
    double  aspectRatio      = 0;


    /**
     * Industrial standard number, 32767 is max value
     */
    short industrialStandard = 0;

    /**
     * Append option
     */
    short append           = 0;


    /**
     * Block number of the append PDF417
     */
    long appendBlocks     = 0;

    /**
     * Addresse
     */
    String addressee        = "";

    /**
     * Configuration Check sum
     */
    int    checksum         = 0;

    /**
     * File Information : File ID
     */
    String fileID           = "";

    /**
     * File Information : File Name
     */
    String fileName         = "";

    /**
     * File Information : File size
     */
    int     fileSize        = 0;

    /**
     * File Information : Segment count
     */
    int     segmentCount    = 0;

    /**
     * Sender
     */
    String sender           = "";

    /**
     * Time stamp
     */
    long  timeStamp        = 0;

    /**
     * Composite secondary data
     */
    short composite        = 0;

    /**
     * The real symbol width
     */
    short symbolRealSizeX  = 0;

    /**
     * The real symbol height
     */
    short symbolRealSizeY  = 0;

    /**
     * The real symbol block number
     */
    long  blockCount       = 0;

    static {
        // Binds the native methods of this class, so an absent BarcodeWrapper library fails class
        // initialisation before any instance can be made.
        System.loadLibrary("BarcodeWrapper");
    }

    /**
     * Constructor.
     */
    public PDF417() {

        // Starts with empty data rather than null, so the string handed to the native encoder is
        // never null unless a caller sets it.
        encodeData = "";

        // The real size and block count are only reset here; nothing in this class fills them in
        // after encoding.
        symbolRealSizeX = 0;
        symbolRealSizeY = 0;

        blockCount      = 0;

        // Clears the error state inherited from Barcode for a new instance.
        errorCode       = 0;
    }


    public int getMicroPDF417() {
        return microPDF417;
    }

    /**
     * Kept as an int and passed as the first native argument apart from the short array.
     */
    public void setMicroPDF417(int microPDF417) {
        this.microPDF417 = microPDF417;
    }


    public short getSymbolType() {
        return symbolType;
    }

    public void setSymbolType(short symbolType) {
        this.symbolType = symbolType;
    }


    public short getEncodeMode() {
        return encodeMode;
    }

    public void setEncodeMode(short encodeMode) {
        this.encodeMode = encodeMode;
    }


    public short geteCCLevel() {
        return eCCLevel;
    }

    public void seteCCLevel(short eCCLevel) {
        this.eCCLevel = eCCLevel;
    }


    /**
     * @return ECC Percent
     */
    public short geteCCPercent() {
        return eCCPercent;
    }

    /**
     * @param eCCPercent ECC Percent
     */
    public void seteCCPercent(short eCCPercent) {
        this.eCCPercent = eCCPercent;
    }


    /**
     * @return The SymbolSizeX variables are the requested maximum value
     * of the X dimension and Y dimension..
     */
    public short getSymbolSizeX() {
        return symbolSizeX;
    }

    /**
     * @param symbolSizeX The SymbolSizeX variables are the requested maximum value
     * of the X dimension and Y dimension..
     */
    public void setSymbolSizeX(short symbolSizeX) {
        this.symbolSizeX = symbolSizeX;
    }

    /**
     * @return The SymbolSizeY variables are the requested maximum value
     * of the X dimension and Y dimension..
     */
    public short getSymbolSizeY() {
        return symbolSizeY;
    }

    /**
     * @param symbolSizeY The SymbolSizeY variables are the requested maximum value
     * of the X dimension and Y dimension..
     */
    public void setSymbolSizeY(short symbolSizeY) {
        this.symbolSizeY = symbolSizeY;
    }


    public double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Passed on as a double in its own argument, not in the short array.
     */
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }


    public short getIndustrialStandard() {
        return industrialStandard;
    }

    /**
     * A short holds at most 32767, the stated maximum, so larger numbers cannot be set here.
     */
    public void setIndustrialStandard(short industrialStandard) {
        this.industrialStandard = industrialStandard;
    }


    public short getAppend() {
        return append;
    }

    public void setAppend(short append) {
        this.append = append;
    }


    public long getAppendBlocks() {
        return appendBlocks;
    }

    /**
     * Held as a long and passed in its own argument, so it is not cut down to a short.
     */
    public void setAppendBlocks(long appendBlocks) {
        this.appendBlocks = appendBlocks;
    }


    /**
     * @return Addresse
     */
    public String getAddressee() {
        return addressee;
    }

    /**
     * @param addressee Addresse
     */
    public void setAddressee(String addressee) {
        // Sent as a String; the empty default is what is passed when no addressee is set.
        this.addressee = addressee;
    }


    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }


    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }


    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Passed as a long, so the full value reaches the native encoder.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    public short getComposite() {
        return composite;
    }

    public void setComposite(short composite) {
        this.composite = composite;
    }


    /**
     * @return The real symbol width
     */
    public short getSymbolRealSizeX() {
        return symbolRealSizeX;
    }

    /**
     * @param symbolRealSizeX The real symbol width
     */
    public void setSymbolRealSizeX(short symbolRealSizeX) {
        // Callers can overwrite the real size by hand; encoding in this class does not update it.
        this.symbolRealSizeX = symbolRealSizeX;
    }

    /**
     * @return The real symbol height
     */
    public short getSymbolRealSizeY() {
        return symbolRealSizeY;
    }

    /**
     * @param symbolRealSizeY The real symbol height
     */
    public void setSymbolRealSizeY(short symbolRealSizeY) {
        this.symbolRealSizeY = symbolRealSizeY;
    }


    /**
     * @return The real symbol block number
     */
    public long getBlockCount() {
        return blockCount;
    }

    /**
     * @param blockCount The real symbol block number
     */
    public void setBlockCount(long blockCount) {
        // Encoding in this class does not update this count; it stays whatever was last set.
        this.blockCount = blockCount;
    }


    /**
     * Encodes the bar code PDF417.
     */
    @Override
    public short[] createAllBarcode()
    {
        // The native side reads these nine shorts by position, so the order symbolType,
        // encodeMode, eCCLevel, eCCPercent, symbolSizeX, symbolSizeY, industrialStandard, append,
        // composite must match it exactly.
        short[]    argsA      = new short[9];

        // Index 0 is the symbol type; shifting any slot shifts every later option in the native
        // reading.
        argsA[0] = symbolType;
        argsA[1] = encodeMode;
        argsA[2] = eCCLevel;
        argsA[3] = eCCPercent;
        argsA[4] = symbolSizeX;
        argsA[5] = symbolSizeY;
        argsA[6] = industrialStandard;
        argsA[7] = append;
        // Composite sits last at index 8, after append, although its field is declared apart from
        // the other shorts.
        argsA[8] = composite;

        // The parameters not packed as shorts go by position: aspectRatio is passed as the extent
        // parameter and encodeData comes last as the data string.
        return createBarcode(microPDF417,
                             argsA,
                             aspectRatio,
                             appendBlocks,
                             addressee,
                             checksum,
                             fileID,
                             fileName,
                             fileSize,
                             segmentCount,
                             sender,
                             timeStamp,
                             encodeData
                            );
    }

    /**
     * Native interface
     */
    private native short[] createBarcode(int iMicro,
                                         short[] args,
                                         double extent,
                                         long appendblcks,
                                         String address,
                                         int checksum,
                                         String fileID,
                                         String fileName,
                                         int fileSizes,
                                         int segmentCnt,
                                         String sender,
                                         long timeStamp,
                                         String data);
}
