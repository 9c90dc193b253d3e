/*
 * Builds a 67-module JAN-8 symbol as 0/1 values from the first 7 digits of encodeData plus a
 * computed check digit, joining the start pattern, four left and four right digit patterns, the
 * center pattern and the stop pattern.
 */
package com.obvovan.ptouch.barcode;

/**
 * Barcode class for JAN-8 barcode
 */
public class JAN8 extends Barcode {
	
	String startCharacter = "101";
	String[] leftDataCharacter = new String[]{
			"0001101","0011001","0010011","0111101","0100011","0110001","0101111","0111011","0110111","0001011"
	};
	String centerBar = "01010";
	String[] rightDataCharacter = new String[]{
			"1110010","1100110","1101100","1000010","1011100","1001110","1010000","1000100","1001000","1110100"
	};
	String stopCharacter = "101";
	
	/**
	 * Barcode class for JAN-8 barcode
	 */
	public JAN8() {
		super();
		encodeData = "";
		
		errorCode = 0;
	}
	
	@Override
	public short[] createAllBarcode() {
		String[] allData = new String[8];
		short[] data = new short[67];
		for (int i = 0; i<7; i++) {
			allData[i] = encodeData.substring(i, i+1);
		}
		
		//Check the parity(Modulo 10)
		int parity = 0;
		int sumWeight3 = 0;
		int sumWeight1 = 0;
		// Unlike JAN13, even indexes weigh 3 here; for 4901234 that gives 10 * 3 + 13 = 43,
		// remainder 3, so the check digit is 7.
		for (int i = 0; i < 7; i++) {
			int weight = i%2;
			if (weight == 0) {
				sumWeight3 += Integer.parseInt(allData[i]);
			} else if (weight == 1) {
				sumWeight1 += Integer.parseInt(allData[i]);
			}
		}
		parity = (sumWeight3 * 3 + sumWeight1) % 10;
		
		if(parity != 0) {
			allData[7] = String.valueOf(10 - parity);
		} else if(parity == 0) {
			allData[7] = "0";
		}
		
		// Length is 3 + 4 * 7 + 5 + 4 * 7 + 3 = 67, so data.length must stay in step with these
		// patterns.
		StringBuffer sBuffer = new StringBuffer(startCharacter);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[0])]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[1])]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[2])]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[3])]);
		sBuffer.append(centerBar);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[4])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[5])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[6])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[7])]);
		sBuffer.append(stopCharacter);
		
		for (int i = 0; i < data.length; i++) {
			data[i] = Short.parseShort(sBuffer.substring(i,i+1));
		}
		return data;
	}
}
