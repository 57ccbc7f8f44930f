package com.didi.daijia.ble.util;

/**
 * The packet checksum: a table-driven CRC-16, high byte first, starting from 0xFFFF.
 */
public class CrcUtil {

    public static short calculate(int[] table, byte[] bytes) {
        int crc = 0xFFFF;
        if (bytes != null) {
            for (byte b : bytes) {
                crc = ((crc << 8) ^ table[((crc >> 8) ^ b) & 0xff]) & 0xFFFF;
            }
        }
        return (short) crc;
    }

    /** Whether the two checksum bytes (high byte first) are the CRC of the data. */
    public static boolean verify(int[] table, byte[] crcBytes, byte[] bytes) {
        if (crcBytes == null || crcBytes.length != 2) {
            return false;
        }
        short expected = (short) ((crcBytes[0] & 0xff) << 8 | crcBytes[1] & 0xff);
        return calculate(table, bytes) == expected;
    }
}
