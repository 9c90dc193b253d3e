package com.obvovan.ptouch.barcode;

/**
 * Barcode class for DataMatrix
 *  
 */
public class DataMatrix extends Barcode {

	/**
	 * Unlike the other classes the native method has a generic name; fileId is passed as an int
	 * next to the block count.
	 */
	private native short[] createBarcode(short[] params, long append_blocks, int fileId, String encodeData);

	static {
		System.loadLibrary("BarcodeWrapper");
	}
	
	short symbolType; 
	short symbolSize; 
	short symbolSizeY; 
	short symbolSizeX; 
	short appendMode; 
	long appendBlocks; 
	int fileId; 
	
	/**
	 * Result fields stay at zero unless a caller sets them; encoding does not fill them.
	 */
	short symbolRealSizeX; 
	short symbolRealSizeY; 
	long blockCount; 

	public DataMatrix() {
		super();
		encodeData = "";
		
		symbolType = 0;
		symbolSize = 0;
		symbolSizeY = 0;
		symbolSizeX = 0;
		appendMode = 0;
		appendBlocks = 0;
		fileId = 0;
		
		symbolRealSizeX = 0; 
		symbolRealSizeY = 0;
		blockCount = 0;
		errorCode = 0;	
	}

	public short getSymbolType() {
		return symbolType;
	}

	/**
	 * 
	 * @param symbolType
	 * <pre>
        0: &nbsp;Automatic
        1: &nbsp;ECC-000-140
        2: &nbsp;ECC-200
        4: &nbsp;Symbol specification unnecessary
        8: &nbsp;Image creation</pre>
	 */
	public void setSymbolType(short symbolType) {
		this.symbolType = symbolType;
	}

	public short getSymbolSize() {
		return symbolSize;
	}

	/**
	 * 
	 * @param symbolSize <pre>For ECC-000-140
        0:Automatic creation
        0x9E-0xbe:ECC140(even numbers)
        For ECC-200
        0:Automatic creation
        10-6C : &nbsp;0x11_0x11-0x6c_0x6c(even numbers &times; even numbers)
        ECC-200 : Rectangular figure
        11-5D : &nbsp;0x16_0x11-0x6C_0x11(even numbers &times;0x11)
        For one-dimensional code
        1-FE : &nbsp;#Number of lines(1-254)</pre>
	 */
	public void setSymbolSize(short symbolSize) {
		this.symbolSize = symbolSize;
	}

	public short getSymbolSizeY() {
		return symbolSizeY;
	}

	/**
	 * 
	 * @param symbolSizeY For ECC-200:Number of block y-axis direction(22 or 26 etc.)
	 *                 (set this symbolSizeX in symbolSizeY when using only this parameter)
	 */
	public void setSymbolSizeY(short symbolSizeY) {
		this.symbolSizeY = symbolSizeY;
	}

	public short getSymbolSizeX() {
		return symbolSizeX;
	}

	/**
	 * 
	 * @param symbolSizeX For ECC-200:Number of block x-axis (22 or 26 etc.)
	 */
	public void setSymbolSizeX(short symbolSizeX) {
		this.symbolSizeX = symbolSizeX;
	}

	public short getAppendMode() {
		return appendMode;
	}

	/**
	 * 
	 * @param appendMode <pre>continuepaste mode
        0:normal,specify not continuesiore type
        1:Batch input and batch coding type
        2:Batch input and batch coding -End type last symbol</pre>
	 */
	public void setAppendMode(short appendMode) {
		this.appendMode = appendMode;
	}

	public long getAppendBlocks() {
		return appendBlocks;
	}

	public void setAppendBlocks(long appendBlocks) {
		this.appendBlocks = appendBlocks;
	}

	public int getFileId() {
		return fileId;
	}

	/**
 	 * This parameter is used identification of the continuous symbol 
	 *  
	 * @param fileId ID parentheses presentation
                     2by 50 times limitations etc. inputted in maximum exceting on 2 Declared
	 */
	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public short getSymbolRealSizeX() {
		return symbolRealSizeX;
	}

	public void setSymbolRealSizeX(short symbolRealSizeX) {
		this.symbolRealSizeX = symbolRealSizeX;
	}

	public short getSymbolRealSizeY() {
		return symbolRealSizeY;
	}

	public void setSymbolRealSizeY(short symbolRealSizeY) {
		this.symbolRealSizeY = symbolRealSizeY;
	}

	public long getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(long blockCount) {
		this.blockCount = blockCount;
	}

	@Override
	public short[] createAllBarcode() {
		// Positional order symbolType, symbolSize, symbolSizeY, symbolSizeX, appendMode; note Y
		// comes before X here.
		short[] params = new short[]{
				symbolType, 
				symbolSize, 
			    symbolSizeY,
			    symbolSizeX, 
			    appendMode 
		};

		// appendBlocks and fileId travel outside the short array because they do not fit the short
		// settings layout.
		return createBarcode(params, appendBlocks, fileId, encodeData);
	}

}
