package com.didi.daijia.ble.model;

/**
 * The CRC-16 table of the camera's packets (CCITT polynomial 0x1021), one entry a byte value.
 */
public class CrcTable {

    public static final int[] CRC16_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            CRC16_TABLE[i] = crc & 0xFFFF;
        }
    }
}
