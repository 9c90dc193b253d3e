package com.obvovan.ptouch.barcode;

/**
 * Barcode class for GS1 Databar(RSS) 
 *  
 */
public class DataBar extends Barcode {

	/**
	 * Symbology is passed as its own long, outside the short settings array.
	 */
	private native short[] DataBarEncode(long symbology, short[] params, String encodeData);
	
	static {
		System.loadLibrary("BarcodeWrapper");
	}
	
	long symbology;
	short symbolType;
	short symbolSizeX;
	short checkCharOperation;
	short composite;
	
	/**
	 * These result fields start at zero and are changed only by their setters, never by
	 * createAllBarcode.
	 */
	long checkCharValue;
	short symbolRealSizeX;
	short symbolRealSizeY;

	public DataBar() {
		super();
		encodeData = "";
		
		symbology = 0;
		symbolType = 0;
		symbolSizeX = 0;
		checkCharOperation = 0;
		composite = 0;
		checkCharValue = 0;
		symbolRealSizeX = 0;
		symbolRealSizeY = 0;
		errorCode = 0;	
	}

	public long getSymbology() {
		return symbology;
	}

	/**
	 * 
	 * @param symbology
	 * <pre>
        00: &nbsp;GS1 DataBar OmniDirectional / GS1 DataBar Stacked
        01: &nbsp;GS1 DataBar Stacked OmniDirectional
        02: &nbsp;GS1 DataBar Truncated
        03: &nbsp;GS1 DataBar Limited
        
        10: &nbsp;GS1 DataBar Expanded / GS1 DataBar Expanded Stacked</pre>
	 */
	public void setSymbology(long symbology) {
		this.symbology = symbology;
	}

	public short getSymbolType() {
		return symbolType;
	}

	/**
	 * @param symbolType Symbol Type
	 */
	public void setSymbolType(short symbolType) {
		this.symbolType = symbolType;
	}

	public short getSymbolSizeX() {
		return symbolSizeX;
	}

	/**
     * @param symbolSizeX
     * For GS1 DataBar Expanded Stacked / GS1 DataBar Stacked 
     * 		2 - 22 Specify the number of columns within the symbol. A value greater
     *         than the maximum number of possible columns for a symbol will result
     *         in creation of the maximum symbol size.  
	 */
	public void setSymbolSizeX(short symbolSizeX) {
		this.symbolSizeX = symbolSizeX;
	}

	public short getCheckCharOperation() {
		return checkCharOperation;
	}

	/**
	 * 
	 * @param checkCharOperation 
	 *<pre>
        0        : &nbsp;Do not create check characters
        1        : &nbsp;Create Check Characters
        0xFF: &nbsp;Do not add Check Characters</pre>
	 */
	public void setCheckCharOperation(short checkCharOperation) {
		this.checkCharOperation = checkCharOperation;
	}

	public short getComposite() {
		return composite;
	}

	/**
	 * @param composite  CC Flag
	 * <pre>
        CC-A  or CC-B for Composite</pre>
	 */
	public void setComposite(short composite) {
		this.composite = composite;
	}

	public long getCheckCharValue() {
		return checkCharValue;
	}

	public void setCheckCharValue(long checkCharValue) {
		this.checkCharValue = checkCharValue;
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

	@Override
	public short[] createAllBarcode() {
		// Positional order symbolType, symbolSizeX, checkCharOperation, composite must match what
		// the native encoder expects; symbology goes as the first argument instead.
		short[] params = new short[] { symbolType, symbolSizeX, checkCharOperation, composite };
		
		// The returned array is handed back unchanged, whatever the native side produced.
		return DataBarEncode(symbology, params, encodeData);
	}

}
