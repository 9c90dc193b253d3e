/*
 * Holds the settings for one QR Code symbol and turns them into an encoded result as a short
 * array. Callers set fields through the setters, then call createAllBarcode, which copies six
 * integer settings into an array in a fixed order. It hands that array, with parityData,
 * inputMode, binary and the instance itself, to BarcodeWrapper.QRcodeEncode. The bytes to encode
 * are whatever setBinary last stored, not the inherited encodeData.
 */
package com.obvovan.ptouch.barcode;

/**
 * This class is encode bar code QRcode.
 */
public class QRcode extends Barcode {

    /**
     * Model number of QR Code
     */
    int modelNumber   = 0;

    /**
     * Use of joining mode
     */
    int jointMode     = 0;
    /**
     * codeNumber and jointNumber fill slots 2 and 3 of the array that createAllBarcode packs,
     * between jointMode and correctionLevel; parityData travels as its own String argument.
     */
    int codeNumber    = 0;
    int jointNumber   = 0;
    String parityData = "";

    /**
     * correctionLevel goes in slot 4 of the packed array, just ahead of maskNumber in slot 5.
     */
    int correctionLevel = 0;

    /**
     * Mask number
     */
    int maskNumber   = 0;

    /**
     * Input mode
     */
    String inputMode = "";
    /**
     * These char and int settings are not among the six values that createAllBarcode packs; they
     * reach BarcodeWrapper only as part of the instance it passes along.
     */
    char Jmode       = 0;
    char joint_data  = 0;
    char parity      = 0;
    int modelNo      = 0;
    int input_mode   = 0;

    /**
     * Not passed to the native encoder; it sets Csize to the side of the symbol it makes.
     */
    int Blksu        = 0;
    /**
     * Like Blksu, these start at 0, are reset to 0 again by the constructor, and reach
     * BarcodeWrapper only inside the instance that createAllBarcode passes.
     */
    int Cmod         = 0;
    int Clvl         = 0;
    int Clen         = 0;
    int Csize        = 0;
    int Cver         = 0;
    int Selmsk       = 0;

    // Binary data to encode
    byte[] binary;

    /**
     * Returns the stored array itself rather than a copy, so changes made by the caller show
     * through here.
     */
    public byte[] getBinary() {
        return binary;
    }

    /**
     * Stores the reference without copying, so edits to the array after this call change what
     * createAllBarcode sends; until this is called, binary stays null.
     */
    public void setBinary(byte[] binary) {
        this.binary = binary;
    }

    /**
     * Constructor.
     */
    public QRcode() {

        // encodeData and errorCode come from Barcode; createAllBarcode here sends binary and never
        // reads encodeData.
        encodeData   = "";
        Jmode        = 0;
        joint_data   = 0;
        parity       = 0;
        modelNo      = 0;
        input_mode   = 0;
        Blksu        = 0;
        Cmod         = 0;
        Clvl         = 0;
        Clen         = 0;
        Csize        = 0;
        Cver         = 0;
        Selmsk       = 0;
        errorCode    = 0;
    }


    /**
     * @return Model number of QR Code
     */
    public int getModelNumber() {
        return modelNumber;
    }

    /**
     * @param modelNumber Model number of QR Code
     */
    public void setModelNumber(int modelNumber) {
        this.modelNumber = modelNumber;
    }


    /**
     * @return Use of joining mode
     */
    public int getJointMode() {
        return jointMode;
    }

    /**
     * @param jointMode Use of joining mode
     */
    public void setJointMode(int jointMode) {
        this.jointMode = jointMode;
    }


    public int getCodeNumber() {
        return codeNumber;
    }

    public void setCodeNumber(int codeNumber) {
        this.codeNumber = codeNumber;
    }


    public int getJointNumber() {
        return jointNumber;
    }

    public void setJointNumber(int jointNumber) {
        this.jointNumber = jointNumber;
    }


    public String getParityData() {
        return parityData;
    }

    public void setParityData(String parityData) {
        this.parityData = parityData;
    }


    public int getCorrectionLevel() {
        return correctionLevel;
    }

    public void setCorrectionLevel(int correctionLevel) {
        this.correctionLevel = correctionLevel;
    }


    /**
     * @return Mask number
     */
    public int getMaskNumber() {
        return maskNumber;
    }

    /**
     * @param maskNumber Mask number
     */
    public void setMaskNumber(int maskNumber) {
        this.maskNumber = maskNumber;
    }


    /**
     * @return Input mode
     */
    public String getInputMode() {
        return inputMode;
    }

    /**
     * @param inputMode Input mode
     */
    public void setInputMode(String inputMode) {
        this.inputMode = inputMode;
    }


    public char getJmode() {
        return Jmode;
    }

    public void setJmode(char Jmode) {
        this.Jmode = Jmode;
    }


    public char getJoint_data() {
        return joint_data;
    }

    public void setJoint_data(char joint_data) {
        this.joint_data = joint_data;
    }


    public char getParity() {
        return parity;
    }

    public void setParity(char parity) {
        this.parity = parity;
    }


    public int getModelNo() {
        return modelNo;
    }

    public void setModelNo(int modelNo) {
        this.modelNo = modelNo;
    }


    public int getInput_mode() {
        return input_mode;
    }

    public void setInput_mode(int input_mode) {
        this.input_mode = input_mode;
    }


    public int getBlksu() {
        return Blksu;
    }

    public void setBlksu(int blksu) {
        this.Blksu = blksu;
    }


    public int getCmod() {
        return Cmod;
    }

    public void setCmod(int cmod) {
        this.Cmod = cmod;
    }


    public int getClvl() {
        return Clvl;
    }

    public void setClvl(int clvl) {
        this.Clvl = clvl;
    }


    public int getClen() {
        return Clen;
    }

    public void setClen(int clen) {
        this.Clen = clen;
    }


    public int getCsize() {
        return Csize;
    }

    public void setCsize(int csize) {
        this.Csize = csize;
    }


    public int getCver() {
        return Cver;
    }

    public void setCver(int cver) {
        this.Cver = cver;
    }


    public int getSelmsk() {
        return Selmsk;
    }

    public void setSelmsk(int selmsk) {
        this.Selmsk = selmsk;
    }


    /**
     * Encodes the bar code QRcode.
     */
    @Override
    public short[] createAllBarcode()
    {
        // Slot position is the only link between each setting and its place in the encoder's
        // input. Reordering these assignments or resizing the array changes which value lands
        // where: swapping the correctionLevel and maskNumber assignments would send the mask in
        // slot 4.
        int argsArr[] = new int[6];

        argsArr[ 0] = modelNumber;
        argsArr[ 1] = jointMode;
        argsArr[ 2] = codeNumber;
        argsArr[ 3] = jointNumber;
        argsArr[ 4] = correctionLevel;
        argsArr[ 5] = maskNumber;

        // parityData is sent as a String, apart from the char field parity, which only goes along
        // inside the instance.
        return QRcodeEncode(argsArr,
                            parityData,
                            inputMode,
                            binary
                           );
    }

    /**
     * Native interface, served by BarcodeWrapper
     */
    private short[] QRcodeEncode(int[] argsArr,
                                        String parityDa,
                                        String inputMde,
                                        byte[] data) {
        // Not a native method: it forwards to the static BarcodeWrapper.QRcodeEncode, passing this
        // first so the wrapper gets the whole object besides the packed arguments, and returns
        // that call's array directly.
        return BarcodeWrapper.QRcodeEncode(this, argsArr, parityDa, inputMde, data);
    }
}
