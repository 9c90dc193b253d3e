package com.obvovan.ptouch.barcode;

import java.io.UnsupportedEncodingException;

/**
 * Barcode class for CODE 39, CODE 128 and EAN 128
 */
public class Dsrobcm extends Barcode {

	/**
	 * The ratio constants are the values setRatio stores, so BAT_3, BAT_25 and BAT_2 equal 0, 1
	 * and 2.
	 */
	public static final short BAT_3 = 0;
	public static final short BAT_25 = 1;
	public static final short BAT_2 = 2;

	public static final int SIZE_S = 0;
	public static final int SIZE_M = 1;
	public static final int SIZE_L = 2;

	public static final int PROTOCOL_CODE39 = 0;
	public static final int PROTOCOL_CODE128 = 7;
	public static final int PROTOCOL_EAN128 = 8;
	
	
	private int protocol;
	private int size = SIZE_S;
	private short ratio = BAT_3;
	
	public int getRatio() {
		return ratio;
	}
	
	/**
	 * Either orientation of a ratio string maps to the same value; any other string, including
	 * null, leaves the ratio unchanged.
	 */
	public void setRatio(String sRatio) {
		if("3:1".equals(sRatio) || "1:3".equals(sRatio)) {
			ratio = BAT_3;
		} else if("2.5:1".equals(sRatio) || "1:2.5".equals(sRatio)) {
			ratio = BAT_25;
		} else if("2:1".equals(sRatio) || "1:2".equals(sRatio)) {
			ratio = BAT_2;
		}
	}

	/**
	 * get Protocol
	 * @return
	 * <pre>
	 *   0 is Code 39
	 *   7 is Code 128
	 *   8 is EAN 128</pre>
	 */
	public int getProtocol() {
		return protocol;
	}
	
	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	/**
	 * get Size
	 * @return
	 * <pre>
	 *   0 is S size
	 *   1 is M size
	 *   2 is L size</pre>
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Set size for barcode
	 * @param size 
	 * <pre>
	 *  0 is S size
	 *  1 is M size
	 *  2 is L size</pre>
	 */
	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public short[] createAllBarcode() {
		short []data = null;
		try {
			// Data is converted to US-ASCII bytes before the native call; characters outside ASCII
			// are replaced by the charset's substitute byte.
			data = GetBarcode(encodeData.getBytes("US-ASCII"), protocol, size, ratio);
		} catch (UnsupportedEncodingException e) {
			
		}
		// Stays null if the charset lookup failed, so callers must allow a null result.
		return data;
	}
	
	private short[] GetBarcode(byte[] encodeData, int protocol, int size, short ratio) {
		return BarcodeWrapper.GetBarcode(encodeData, protocol, size, ratio);
	}
}
