package com.obvovan.ptouch.barcode;

/**
 * Barcode class for EAN/UCC 128 
 *  
 */
public class Ean128 extends Dsrobcm {
	public Ean128() {
		// Only the protocol differs from the parent; size and ratio keep the parent defaults.
		super.setProtocol(PROTOCOL_EAN128);
	}
}
