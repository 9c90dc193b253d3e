package com.obvovan.ptouch.barcode;

/**
 * This class is encode bar code PostNet.
 */
public class PostNet extends Barcode {

    /**
     * If we know which particular type of PostNet is to be used, we can directly set the Symbol
     * type.
     */
    short symbolType          = 0;

    /**
     * For PostNet, a check character may be present at the end.
     */
    short checkCharOperation  = 0;

    /**
     * Not sent to the native encoder; createAllBarcode passes only the symbol type and
     * check-character operation.
     */
    long  checkCharValue      = 0;

    static {
        // Binds PostNetEncode; a missing BarcodeWrapper library fails class initialisation.
        System.loadLibrary("BarcodeWrapper");
    }

    /**
     * Constructor.
     */
    public PostNet() {

        encodeData      = "";

        // Reset here only; encoding in this class never writes the computed check value back.
        checkCharValue  = 0;

        errorCode       = 0;
    }


    /**
     * @return If we know which particular type of POSTNET is to be used, we can directly set the Symbol
     * type.
     */
    public short getSymbolType() {
        return symbolType;
    }

    /**
     * @param symbolType If we know which particular type of POSTNET is to be used, we can directly set the Symbol
     * type.
     */
    public void setSymbolType(short symbolType) {
        this.symbolType = symbolType;
    }


    /**
     * @return For POSTNET, a check character may be present at the end.
     */
    public short getCheckCharOperation() {
        return checkCharOperation;
    }

    /**
     * @param checkCharOperation For POSTNET, a check character may be present at the end.
     */
    public void setCheckCharOperation(short checkCharOperation) {
        this.checkCharOperation = checkCharOperation;
    }


    /**
     * @return For POSTNET, a check character may be present at the end.
     */
    public long getCheckCharValue() {
        return checkCharValue;
    }

    /**
     * @param checkCharValue For POSTNET, a check character may be present at the end.
     */
    public void setCheckCharValue(long checkCharValue) {
        // Has no effect on the encoded result, since createAllBarcode does not read it.
        this.checkCharValue = checkCharValue;
    }


    /**
     * Encodes the bar code PostNet.
     */
    @Override
    public short[] createAllBarcode()
    {
        // The native side reads two shorts by position: index 0 is the symbol type and index 1 the
        // check-character operation.
        short argsA[] = new short[2];

        argsA[ 0] = symbolType;
        argsA[ 1] = checkCharOperation;

        // Only the two options and encodeData are passed; checkCharValue is left out.
        return PostNetEncode(argsA, encodeData);
    }

    /**
     * Native interface
     */
    private native short[] PostNetEncode(short[] args,
            String data);
}
