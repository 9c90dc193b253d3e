package com.obvovan.ptouch.barcode;

/*
 * Barcode class for MaxiCode 
 *  
 */
public class MaxiCode extends Barcode {

	/**
	 * Service class, country and postal codes go as separate strings, not in the short settings
	 * array.
	 */
	private native short[] MaxiCodeEncode(short[] params, String serviceClass, String countryCode, String postalCode, long append_blocks, String encodeData);
	
	static {
		System.loadLibrary("BarcodeWrapper");
	}
	
	short symbolType; 
	String serviceClass; 
	String countryCode; 
	String postalCode; 
	short append; 
	long appendBlocks; 
	
	/**
	 * These result fields keep their zero start value unless a setter changes them.
	 */
	short symbolRealSize; 
	long blockCount; 

	public MaxiCode() {
		super();
		encodeData = "";
		
		symbolType = 0;
		serviceClass = "";
		countryCode = "";
		postalCode = "";
		append = 0;
		appendBlocks = 0;
		
		symbolRealSize = 0;
		blockCount = 0;
		errorCode = 0;
	}

	public short getSymbolType() {
		return symbolType;
	}

	/**
	 * 
	 * @param symbolType <pre>
    02 : &nbsp;Mode2 structured add-on simple upper-case or numeric input
    03 : &nbsp;Mode3 structured add-on simple upper-case international 
    04 : &nbsp;Mode4
    05 : &nbsp;Mode5
    06 : &nbsp;Mode6 (reserve)
    96 : &nbsp;No data specification Information filling</pre>
	 */
	public void setSymbolType(short symbolType) {
		this.symbolType = symbolType;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	/**
	 * @param serviceClass \
	 * <pre>
     Class of service
     Mode2 :
       Class of service, 0-999
       The last 0 is automatically added, and the 0 to 9999 setting area is provided.
     Mode3 :
       Class of service, 0-999(0 for Primary code)
       The last 0 is automatically added, and the 0 to 9999 setting area is provided.
       After that, 0 is added to the insufficient to 000 if input data is 3 bytes or less.
     Mode5 :
       Zip codes</pre>
	 */
	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * 
	 * @param countryCode \
	 * <pre>
     ISO coded country code, 0-999(0 for Primary code)
         If service class;After that, 0 is added to the insufficient to 000 if input data is 3 bytes or less.</pre>
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * 
	 * @param postalCode \
	 * <pre>
     postal code, :6 bytes or less(The last 0 is automatically added.)</pre>
	 */
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public short getAppend() {
		return append;
	}

	/**
	 * 
	 * @param append \
	 * <pre>
	 *       Continuous paste mode selection
         0x00 : &nbsp;Set to regular (not continuoussupported)
         0x01-0x0F　: &nbsp;Settings for sending to be continuous (specifies the number of splits)</pre>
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
		// Positional: index 0 is the mode, index 1 the append setting.
		short[] params = new short[] {symbolType, append};
		return MaxiCodeEncode(params, serviceClass, countryCode, postalCode, appendBlocks, encodeData);
	}
}
