package com.obvovan.ptouch.sdk;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Date;

/**
 * The data structure of the fixed-length part of the header of the
 * template data. This fixed-length data consists of several kinds of data fields.
 */
public enum TemplateHeader {

    /**	File header mark (1 byte) [Offset] 0 */
    FILE_HEADER_MARK(0, 1),

    /**	Size of the file header (1 byte) [Offset] 1 */
    FILE_HEADER_SIZE(1, 1),

    /**	Series code (1 byte) [Offset] 2 */
    SERIES_CODE(2, 1),

    /** Model code (1 byte) [Offset] 3 */
    MODEL_CODE(3, 1),

    /**	Country code (1 byte) [Offset] 4 */
    COUNTRY_CODE(4, 1),

    /** SC initialization block (1 byte) [Offset] 5 */
    INITIALIZATION_INFO(5, 1),

    /**	Data type (2 bytes) [Offset] 6 */
    DATA_TYPE(6, 2),

    /**	Index (2 bytes) [Offset] 8 */
    INDEX(8, 2),

    /**	Attribute (2 bytes) [Offset] 10 */
    ATTRIBUTE(10, 2),

    /**	Registration information (2 bytes) [Offset] 12 */
    REGISTRATION(12, 2),

    /**	Checksum (2 bytes) [Offset] 14 */
    CHECKSUM(14, 2),

    /**	Data size (4 bytes) [Offset] 16 */
    DATA_SIZE(16, 4),

    /**	Data Prefix (8 bytes) [Offset] 20 */
    REFIX(20, 8),

    /**	Name (16 bytes) [Offset] 32 */
    NAME(32, 16);

    /** The position from the beginning of the part in the fixed-length part */
    private int offset = 0;

    /** The size of the data in bytes */
    private int dataSize = 0;

    /**
     * Create a header field with the specified offset position and size.
     * @param offset The offset position
     * @param dataSize The data size
     */
    private TemplateHeader(int offset, int dataSize) {
        this.offset = offset;
        this.dataSize = dataSize;
    }

    /**
     * Get the offset position.
     * @return The offset position
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Get the data size.
     * @return The data size
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * Get the value with specifying a byte array.
     * @param buffer The byte array
     * @return The obtained value
     */
    public int getValue(byte[] buffer) {

        int result = 0;
        // Fields are little-endian: the loop walks from the last byte down to the first, so bytes
        // 0x34 0x12 at offset 6 give 0x1234 for DATA_TYPE.
        for (int index = offset + dataSize; index > offset; --index) {
            // Masking with 0xFF stops a negative byte from sign-extending; a 4-byte field with the
            // top bit set still comes out as a negative int.
            result = (result << 8) + (buffer[index-1] & 0xFF);
        }
        return result;
    }

    /**
     * Get the text with specifying a byte array.
     * @param buffer The byte array
     * @return The obtained text data
     * @throws UnsupportedEncodingException
     */
    public String getText(byte[] buffer) throws UnsupportedEncodingException {
        byte[] text = new byte[dataSize];
        System.arraycopy(buffer, offset, text, 0, dataSize);
        // The field is decoded as Shift_JIS over its full fixed width, so any padding bytes stay
        // in the returned text.
        return new String(text, "Shift_JIS");
    }

    /**
     * Get the date with specifying a byte array.
     * @param buffer The byte array
     * @return the obtained date data
     */
    public Date getDate(byte[] buffer) {
        byte[] binaryDate = new byte[dataSize];
        // Reverses the little-endian field into the big-endian order that BigInteger expects.
        for (int offset1 = offset + dataSize, offset2 = 0; offset1 > offset; --offset1, ++offset2) {
            binaryDate[offset2] = buffer[offset1 - 1];
        }
        // BigInteger reads the bytes as signed, so a field whose highest byte has its top bit set
        // gives a negative count.
        BigInteger bigInt = new BigInteger(binaryDate);
        // The field counts 100 ns ticks from 1601-01-01; subtracting 116444736000000000 ticks
        // moves the origin to 1970-01-01, and dividing by 10000 turns ticks into milliseconds.
        long dateLong = (bigInt.longValue() - 116444736000000000L) / 10000L;

        return new Date(dateLong);
    }
}
