package com.obvovan.ptouch.barcode;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native library "BarcodeWrapper" (device-side binary, not to be had here).
 * The encoders' native methods are routed to these static methods; the encoding is done by
 * com.google.zxing:core, and the result is returned in the layout CBarcode reads.
 * Only the two natives the app calls are stood in: Dsrobcm.GetBarcode and QRcode.QRcodeEncode.
 */
final class BarcodeWrapper {

	private static final int[] NARROW_DOTS = {2, 3, 4};          // Dsrobcm.SIZE_S, SIZE_M, SIZE_L
	private static final float[] WIDE_RATIO = {3f, 2.5f, 2f};   // Dsrobcm.BAT_3, BAT_25, BAT_2

	private BarcodeWrapper() {
	}

	/**
	 * CODE39 (0), CODE128 (7) or EAN128 (8) as one row of dots: [0] = number of dots used in the
	 * last word (1..16), [1..] = the dots, 16 per word, first dot in the lowest bit.
	 */
	static short[] GetBarcode(byte[] encodeData, int protocol, int size, short ratio) {
		String data = new String(encodeData, Charset.forName("US-ASCII"));
		int narrow = NARROW_DOTS[size];
		boolean[] modules;
		int wide;
		if (protocol == Dsrobcm.PROTOCOL_CODE39) {
			// zxing writes narrow elements as 1 module and wide ones as 2
			modules = new Code39Writer().encode(data);
			wide = Math.round(narrow * WIDE_RATIO[ratio]);
		} else {
			modules = new Code128Writer().encode(protocol == Dsrobcm.PROTOCOL_EAN128 ? "\u00f1" + data : data);
			wide = 2 * narrow;
		}
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < modules.length; ) {
			int run = 1;
			while (i + run < modules.length && modules[i + run] == modules[i]) {
				run++;
			}
			int width = (protocol == Dsrobcm.PROTOCOL_CODE39) ? (run == 1 ? narrow : wide) : run * narrow;
			for (int d = 0; d < width; d++) {
				dots.append(modules[i] ? '1' : '0');
			}
			i += run;
		}
		int words = (dots.length() + 15) / 16;
		short[] result = new short[words + 1];
		result[0] = (short) (dots.length() - (words - 1) * 16);
		for (int d = 0; d < dots.length(); d++) {
			if (dots.charAt(d) == '1') {
				result[d / 16 + 1] |= (short) (1 << (d % 16));
			}
		}
		return result;
	}

	/**
	 * QR code modules, row by row, 0 = light and 1 = dark; the symbol's side is set into the
	 * encoder's Csize as the native side does. argsArr = model, joint mode, code number, joint
	 * number, error correction level (0..3 = 7%, 15%, 25%, 30%), mask (-1 = automatic).
	 * zxing writes model 2 symbols only, so model 1 and micro are written as model 2.
	 */
	static short[] QRcodeEncode(QRcode target, int[] argsArr, String parityData, String inputMode, byte[] data) {
		ErrorCorrectionLevel[] levels = {ErrorCorrectionLevel.L, ErrorCorrectionLevel.M,
				ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "Shift_JIS");
		if (argsArr[5] >= 0) {
			hints.put(EncodeHintType.QR_MASK_PATTERN, argsArr[5]);
		}
		ByteMatrix matrix;
		try {
			matrix = Encoder.encode(new String(data, Charset.forName("Shift_JIS")), levels[argsArr[4]], hints).getMatrix();
		} catch (WriterException e) {
			target.setCsize(0);
			return new short[0];
		}
		int csize = matrix.getWidth();
		short[] result = new short[csize * csize];
		for (int y = 0; y < csize; y++) {
			for (int x = 0; x < csize; x++) {
				result[y * csize + x] = matrix.get(x, y);
			}
		}
		target.setCsize(csize);
		return result;
	}
}
