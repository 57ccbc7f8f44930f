package com.didi.bluetooth.protocol.base;

import java.nio.ByteBuffer;

/**
 * Numbers to and from the protocol's bytes, big-endian (so the lowest byte of an int is [3]).
 * A short array is read as if zero bytes were missing at its end.
 */
public class TypeUtils {

    /** The byte as an unsigned value, 0 to 255. */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(fit(bytes, 4)).getInt();
    }

    public static long bytesToLong(byte[] bytes) {
        return ByteBuffer.wrap(fit(bytes, 8)).getLong();
    }

    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt(bytes));
    }

    private static byte[] fit(byte[] bytes, int size) {
        byte[] out = new byte[size];
        if (bytes != null) {
            System.arraycopy(bytes, 0, out, 0, Math.min(size, bytes.length));
        }
        return out;
    }
}
