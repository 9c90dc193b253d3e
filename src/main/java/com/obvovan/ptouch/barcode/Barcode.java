package com.obvovan.ptouch.barcode;

/**
 * Base class of the barcode encoders: holds the data to encode and gives the encoded modules.
 */
public abstract class Barcode {

	protected String encodeData;
	protected int errorCode;

	public Barcode() {
		encodeData = "";
		errorCode = 0;
	}

	public void setEncodeData(String encodeData) {
		this.encodeData = encodeData;
	}

	/**
	 * @return the encoded modules, in the layout of each encoder
	 */
	public abstract short[] createAllBarcode();
}
