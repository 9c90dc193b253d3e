/*
 * Builds a 95-module JAN-13 symbol as an array of 0 and 1 values from the first 12 digits of
 * encodeData, adding a computed 13th check digit. createAllBarcode joins the start, left, center,
 * right and stop patterns into one string and then splits it into modules.
 */
package com.obvovan.ptouch.barcode;

/**
 * Barcode class for JAN-13 barcode
 */
public class JAN13 extends Barcode {
	
	String startCharacter = "101";
	String[][] leftDataCharacter = new String[][]{
			{ "0100111","0001101" },
			{ "0110011","0011001" },
			{ "0011011","0010011" },
			{ "0100001","0111101" },
			{ "0011101","0100011" },
			{ "0111001","0110001" },
			{ "0000101","0101111" },
			{ "0010001","0111011" },
			{ "0001001","0110111" },
			{ "0010111","0001011" }
	};
	
	String centerBar = "01010";
	
	String[] rightDataCharacter = new String[]{
			"1110010",
			"1100110",
			"1101100",
			"1000010",
			"1011100",
			"1001110",
			"1010000",
			"1000100",
			"1001000",
			"1110100"
	};
	String stopCharacter = "101";
	
	/**
	 * Row n is used when the first digit is n, and each of its six 0/1 values picks the column of
	 * leftDataCharacter for left digits 1 to 6.
	 */
	int[][] parityConvinationTable = new int[][]{
		{	1, 1, 1, 1, 1, 1 },
		{	1, 1, 0, 1, 0, 0 },
		{	1, 1, 0, 0, 1, 0 },
		{	1, 1, 0, 0, 0, 1 },
		{	1, 0, 1, 1, 0, 0 },
		{	1, 0, 0, 1, 1, 0 },
		{	1, 0, 0, 0, 1, 1 },
		{	1, 0, 1, 0, 1, 0 },
		{	1, 0, 1, 0, 0, 1 },
		{	1, 0, 0, 1, 0, 1 }
	};
	
	/**
	 * Barcode class for JAN-13 barcode
	 */
	public JAN13() {
		super();
		encodeData = "";
		
		errorCode = 0;
	}

	@Override
	public short[] createAllBarcode() {
		// Only characters 0 to 11 are read, so a shorter encodeData throws
		// StringIndexOutOfBoundsException, a non-digit throws NumberFormatException, and extra
		// characters are ignored.
		String[] allData = new String[13];
		short[] data = new short[95];
		for (int i = 0; i<12; i++) {
			allData[i] = encodeData.substring(i, i+1);
		}

		//Check the parity(Modulo 10)
		int sumWeight3 = 0;
		int sumWeight1 = 0;
		for (int i = 0; i < 12; i++) {
			int weight = i%2;
			if (weight == 0) {
				sumWeight1 += Integer.parseInt(allData[i]);
			} else if (weight == 1) {
				sumWeight3 += Integer.parseInt(allData[i]);
			}
		}
		// Even indexes weigh 1 and odd indexes weigh 3; for 490123456789 that gives 34 * 3 + 24 =
		// 126, remainder 6, so the check digit is 4.
		int parity = (sumWeight3 * 3 + sumWeight1) % 10;

		if(parity != 0) {
			allData[12] = String.valueOf(10 - parity);
		} else if(parity == 0) {
			allData[12] = "0";
		}

		int[] parityConvination = parityConvinationTable[Integer.parseInt(allData[0])];

		// Length is 3 + 6 * 7 + 5 + 6 * 7 + 3 = 95, matching data.length, so every character
		// becomes one module.
		StringBuffer sBuffer = new StringBuffer(startCharacter);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[1])][parityConvination[0]]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[2])][parityConvination[1]]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[3])][parityConvination[2]]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[4])][parityConvination[3]]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[5])][parityConvination[4]]);
		sBuffer.append(leftDataCharacter[Integer.parseInt(allData[6])][parityConvination[5]]);
		sBuffer.append(centerBar);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[7])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[8])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[9])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[10])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[11])]);
		sBuffer.append(rightDataCharacter[Integer.parseInt(allData[12])]);
		sBuffer.append(stopCharacter);

		for (int i = 0; i < data.length; i++) {
			data[i] = Short.parseShort(sBuffer.substring(i,i+1));
		}
		return data;
	}
}
