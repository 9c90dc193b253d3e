package com.obvovan.ptouch.barcode;

/**
 * Barcode class for Aztec Code 
 *  
 */
public class AztecCode extends Barcode {

	/**
	 * The native side receives symbol settings as one short array, with the block count, message
	 * ID and data passed separately.
	 */
	private native short[] AztecCodeEncode(short[] params , long append_blocks, String messageID, String encodeData);
	
	static {
		// Every barcode class loads the same native library, so loading it again from another
		// class only repeats a load already done.
		System.loadLibrary("BarcodeWrapper");
	}
	
	short symbolType; //ui16SymbolType
	short eCCPercent; //ui16ErrRate
	short symbolSize; //ui16SymbolSize
	short append; //ui16Reserve
	long appendBlocks; //ulAppendBlocks
	String messageID; //szMessgeID
	
	/**
	 * Filled only by callers through the setter; createAllBarcode never writes it, nor blockCount.
	 */
	short symbolRealSize; //ui16SymbolRealSize
	long blockCount; //ulAppendBlockNum

	public AztecCode() {
		super();
		encodeData = "";
		
		symbolType = 0;
		eCCPercent = 0;
		symbolSize = 0;
		append = 0;
		appendBlocks = 0;
		messageID = "";
		
		symbolRealSize = 0;
		blockCount = 0;
		errorCode = 0;
	}

	public short getSymbolType() {
		return symbolType;
	}

	/**
	 * @param symbolType 0:Compact,1:Normal,2:Image,4:reverse type
	 */
	public void setSymbolType(short symbolType) {
		this.symbolType = symbolType;
	}

	public short geteCCPercent() {
		return eCCPercent;
	}

	/**
	 * @param eCCPercent Minimum tolerance rate(%)
	 */
	public void seteCCPercent(short eCCPercent) {
		this.eCCPercent = eCCPercent;
	}

	public short getSymbolSize() {
		return symbolSize;
	}

	/**
	 * @param symbolSize size specification 
	 *                   0-Automatic calculationorthe value
	 *                     between 1-4 Compact 
	 *                              :1 - 3 layers
	 *                    1-32 Normal 
	 *                       :1 layerand More to +4 per a layer until landing
	 *                   Image :1 - 4 square
	 */
	public void setSymbolSize(short symbolSize) {
		this.symbolSize = symbolSize;
	}

	public short getAppend() {
		return append;
	}

	/**
	 * @param append continuepaste mode
	 *               0:normal,specify not continuesiore type
	 *               1:Batch input and batch coding type 
	 */
	public void setAppend(short append) {
		this.append = append;
	}

	public long getAppendBlocks() {
		return appendBlocks;
	}

	public void setAppendBlocks(long appendBlocks) {
		this.appendBlocks = appendBlocks;
	}

	public String getMessageID() {
		return messageID;
	}

	/**
	 * @param messageID ID parentheses display.This entered in MessageID using
	 * when displaying the pasting . "FF" only two byte ID
	 */
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public short getSymbolRealSize() {
		return symbolRealSize;
	}

	public void setSymbolRealSize(short symbolRealSize) {
		this.symbolRealSize = symbolRealSize;
	}

	public long getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(long blockCount) {
		this.blockCount = blockCount;
	}

	@Override
	public short[] createAllBarcode() {
		// The order symbolType, eCCPercent, symbolSize, append is positional; reordering or
		// inserting an entry changes what the native encoder reads.
		short[] params = new short[]{
				symbolType,
				eCCPercent,
				symbolSize,
				append };
		
		// The result comes straight from native code; no Java-side check is made on encodeData or
		// messageID, so an empty string is passed through as is.
		return AztecCodeEncode(params, appendBlocks, messageID, encodeData);
	}

}
