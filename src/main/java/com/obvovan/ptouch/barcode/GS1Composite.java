package com.obvovan.ptouch.barcode;

/*
 * Barcode class for GS1 Composite
 *  
 */
public class GS1Composite extends Barcode {
	
	private native short[] GS1CompositeEncode(short[] params, String encodeData);
	
	static {
		System.loadLibrary("BarcodeWrapper");
	}
	
	/*
	00: GS1 DataBar OmniDirectional / GS1 DataBar Stacked
	01: GS1 DataBar Stacked OmniDirectional
	02: GS1 DataBar Truncated
	03: GS1 DataBar Limited
        
	10: GS1 DataBar Expanded / GS1 DataBar Expanded Stacked
    	 */
	short symbolType; 
	/**
	 * Comment above lists symbolType values; the remaining fields follow the same native settings
	 * layout.
	 */
	short encodeMode; 
	short symbolSizeX; 
	short symbolSizeY; 
	short append; 
	short checkCharOperation;
	short eCCLevel; // Error Level for GS1 DataBar Expanded Stacked
	short eCCPercent;
	short composite;
	
	/**
	 * These result fields are never written during encoding; only their setters change them.
	 */
	long checkCharValue;
	short symbolRealSizeX; 
	short symbolRealSizeY; 
	short symbolRealSizeXCC; 
	short symbolRealSizeYCC; 

	public GS1Composite() {
		super();
		encodeData = "";
		
		symbolType = 0;
		encodeMode = 0;
		symbolSizeX = 0;
		symbolSizeY = 0;
		append = 0;
		checkCharOperation = 0;
		eCCLevel = 0;
		eCCPercent = 0;
		composite = 0;
		checkCharValue = 0;
		symbolRealSizeX = 0;
		symbolRealSizeY = 0;
		symbolRealSizeXCC = 0;
		symbolRealSizeYCC = 0;
		errorCode = 0;
		
	}

	public short getSymbolType() {
		return symbolType;
	}

	/**
	 * 
	 * @param symbolType <pre>00: GS1 DataBar OmniDirectional / GS1 DataBar Stacked
        01: GS1 DataBar Stacked OmniDirectional
        02: GS1 DataBar Truncated
        03: GS1 DataBar Limited
        10: GS1 DataBar Expanded / GS1 DataBar Expanded Stacked</pre>
	 */
	public void setSymbolType(short symbolType) {
		this.symbolType = symbolType;
	}

	public short getEncodeMode() {
		return encodeMode;
	}

	/**
	 * 
	 * @param encodeMode <pre>Encodation mode for EAN.UCC Composite (-400 series)
        0  : &nbsp;Automatic Selection
        1  : &nbsp;Numeric Mode
        2  : &nbsp;Text Mode
        3  : &nbsp;Byte Mode</pre>
	 */
	public void setEncodeMode(short encodeMode) {
		this.encodeMode = encodeMode;
	}

	public short getSymbolSizeX() {
		return symbolSizeX;
	}

	/**
	 * 
	 * @param symbolSizeX  <pre>Symbol size
        80: &nbsp;EAN.UCC Composite-3
        96: &nbsp;EAN.UCC Composite-4
        200-400: &nbsp;EAN.UCC Composite-5A/B (* for GS1 DataBar Expanded Stacked)
        0 : &nbsp;Automatic Selection</pre>
	 */
	public void setSymbolSizeX(short symbolSizeX) {
		this.symbolSizeX = symbolSizeX;
	}

	public short getSymbolSizeY() {
		return symbolSizeY;
	}

	/**
	 * 
	 * @param symbolSizeY <pre>0 : &nbsp;GS1 DataBar OmniDirectional / GS1 DataBar Stacked
        33: &nbsp;GS1 DataBar Stacked OmniDirectional
        0 : &nbsp;GS1 DataBar Truncated(Setting unnecessary)
        1 : &nbsp;GS1 DataBar Limited
        0 : &nbsp;GS1 DataBar Expanded
        0 : &nbsp;GS1 DataBar Expanded Stacked</pre>
	 */
	public void setSymbolSizeY(short symbolSizeY) {
		this.symbolSizeY = symbolSizeY;
	}

	public short getAppend() {
		return append;
	}

	/**
	 * 
	 * @param append  <pre>Continuous paste mode selection
        0x00: &nbsp;Set to normal
        0x01-0x0F: &nbsp;Set continuous paste mode</pre>
	 */
	public void setAppend(short append) {
		this.append = append;
	}

	public short getCheckCharOperation() {
		return checkCharOperation;
	}

	/**
	 * 
	 * @param checkCharOperation  <pre>0    : &nbsp;Do not create check characters
        1    : &nbsp;Create Check Characters
        0xFF : &nbsp;Do not add Check Characters</pre>
	 */
	public void setCheckCharOperation(short checkCharOperation) {
		this.checkCharOperation = checkCharOperation;
	}

	public short geteCCLevel() {
		return eCCLevel;
	}

	public void seteCCLevel(short eCCLevel) {
		this.eCCLevel = eCCLevel;
	}

	public short geteCCPercent() {
		return eCCPercent;
	}

	public void seteCCPercent(short eCCPercent) {
		this.eCCPercent = eCCPercent;
	}

	public short getComposite() {
		return composite;
	}

	/**
	 * 
	 * @param composite  <pre>Accompanying 2D symbol
        0:no(Linear only)
        2-4: &nbsp;CC2-CC4 for GS1-128
        5-12: CC5-CC12 (Linear only, under 20 characters)
        For GS1 DataBar
        0-2: CC0-CC2
        For GS1 DataBar Expanded Stacked
        0-4: CC0-CC4</pre>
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

	public short getSymbolRealSizeXCC() {
		return symbolRealSizeXCC;
	}

	public void setSymbolRealSizeXCC(short symbolRealSizeXCC) {
		this.symbolRealSizeXCC = symbolRealSizeXCC;
	}

	public short getSymbolRealSizeYCC() {
		return symbolRealSizeYCC;
	}

	public void setSymbolRealSizeYCC(short symbolRealSizeYCC) {
		this.symbolRealSizeYCC = symbolRealSizeYCC;
	}

	@Override
	public short[] createAllBarcode() {
		// Nine positional settings; the order symbolType, encodeMode, symbolSizeX, symbolSizeY,
		// append, checkCharOperation, eCCLevel, eCCPercent, composite must stay fixed.
		short[] params = new short[] {	symbolType, 
										encodeMode, 
										symbolSizeX, 
										symbolSizeY, 
										append, 
										checkCharOperation,
										eCCLevel, 
										eCCPercent, 
										composite };
		// The short array and data text are the only inputs; no value is checked here before the
		// native call.
		return GS1CompositeEncode(params, encodeData);
	}
}
