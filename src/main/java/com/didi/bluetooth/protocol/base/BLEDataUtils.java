package com.didi.bluetooth.protocol.base;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Byte-array helpers of the BLE protocol: the type header, slices and joins.
 */
public class BLEDataUtils {

    /**
     * Copies what follows the first byte into body (as much as fits) and returns the first byte,
     * the message type, unsigned.
     */
    public static int splitHeader(byte[] data, byte[] body) {
        if (data == null || data.length == 0) {
            return -1;
        }
        if (body != null) {
            System.arraycopy(data, 1, body, 0, Math.min(body.length, data.length - 1));
        }
        return TypeUtils.byteToInt(data[0]);
    }

    /** The type byte followed by the data (just the type byte when there is no data). */
    public static byte[] prependType(byte[] data, int type) {
        return concatBytes(new byte[]{TypeUtils.intToBytes(type)[3]}, data);
    }

    /** The byte at index, or 0 past the end. */
    public static byte byteAt(byte[] data, int index) {
        return data != null && index >= 0 && index < data.length ? data[index] : 0;
    }

    /** Up to length bytes from offset: fewer when the data ends first, none past its end. */
    public static byte[] subBytes(byte[] data, int offset, int length) {
        if (data == null || offset < 0 || length <= 0 || offset >= data.length) {
            return new byte[0];
        }
        int size = Math.min(length, data.length - offset);
        byte[] out = new byte[size];
        System.arraycopy(data, offset, out, 0, size);
        return out;
    }

    /** The packets one after another, or null when there is no list. */
    public static byte[] joinPackets(List<byte[]> packets) {
        if (packets == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] packet : packets) {
            if (packet != null) {
                out.write(packet, 0, packet.length);
            }
        }
        return out.toByteArray();
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        int firstSize = first == null ? 0 : first.length;
        int secondSize = second == null ? 0 : second.length;
        byte[] out = new byte[firstSize + secondSize];
        if (firstSize > 0) {
            System.arraycopy(first, 0, out, 0, firstSize);
        }
        if (secondSize > 0) {
            System.arraycopy(second, 0, out, firstSize, secondSize);
        }
        return out;
    }
}
