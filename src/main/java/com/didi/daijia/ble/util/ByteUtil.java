package com.didi.daijia.ble.util;

/**
 * Byte helpers of the camera's packets: boxing for the packet value's byte list, the header's
 * big-endian words and its command/ack byte (command in the high seven bits, ack in the lowest).
 */
public class ByteUtil {

    public static Byte[] toByteObjects(byte[] bytes) {
        if (bytes == null) {
            return new Byte[0];
        }
        Byte[] result = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[i];
        }
        return result;
    }

    public static byte[] toPrimitiveBytes(Byte[] bytes) {
        if (bytes == null) {
            return new byte[0];
        }
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[i] == null ? 0 : bytes[i];
        }
        return result;
    }

    /** Two hex digits a byte, upper case, no separator; null gives "". */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    /** The high byte first, as the header reads it back. */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The seven bits above the lowest one, shifted down. */
    public static byte highBits(byte value) {
        return (byte) ((value & 0xff) >>> 1);
    }

    public static byte lowestBit(byte value) {
        return (byte) (value & 0x01);
    }
}
