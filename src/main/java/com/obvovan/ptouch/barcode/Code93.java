package com.obvovan.ptouch.barcode;

/**
 * Barcode class for Code93
 *  
 */
public class Code93 extends Barcode{
	
	/**
	 * The native call takes exactly two settings in the short array plus the data text.
	 */
	private native short[] Code93Encode(short[] params, String encodeData);
	
	static {
		System.loadLibrary("BarcodeWrapper");
	}
	
	short checkCharOperation; /* = 0 */
	short append; /* = 0 */

	//called by the returns
	long checkCharValue;
	
	public Code93() {
		super();
		encodeData = "";
		checkCharOperation = 0;
		append = 0;
		
		// Only ever set through the setter; encoding does not store a computed check value here.
		checkCharValue = 0;
		errorCode = 0;
	}

	public short getCheckCharOperation() {
		return checkCharOperation;
	}

	/**
	 * 
	 * @param checkCharOperation \
	 *         <pre>
             0    : &nbsp;Do not create check characters
             1    : &nbsp;Create Check Characters
             0xFF : &nbsp;Do not add Check Chracters</pre>
	 */
	public void setCheckCharOperation(short checkCharOperation) {
		this.checkCharOperation = checkCharOperation;
	}

	public short getAppend() {
		return append;
	}

	/**
	 * 
	 * @param append \
	 *         <pre>
         0x00 : &nbsp;Paste normal does not mean type</pre>
	 */
	public void setAppend(short append) {
		this.append = append;
	}

	/**
	 *
	 * @return
	 * <pre>
    00 : &nbsp;Check character is unnecessary
    01-2D : &nbsp;The check character keys (double-byte)</pre>
	 */
	public long getCheckCharValue() {
		return checkCharValue;
	}

	public void setCheckCharValue(long checkCharValue) {
		this.checkCharValue = checkCharValue;
	}

	@Override
	public short[] createAllBarcode() {
		// Positional: index 0 is the check character mode, index 1 the append mode.
		short[] params = new short[]{checkCharOperation, append};

		return Code93Encode(params,encodeData);
	}
}
