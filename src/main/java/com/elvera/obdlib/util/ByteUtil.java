package com.elvera.obdlib.util;

import com.elvera.obdlib.util.model.ObdMessage;

import java.util.Arrays;

/** Bytes of the OBD box's frames: their hex text for the log, and the message a frame carries. */
public final class ByteUtil {
    /** Two sync bytes and two length bytes open a frame. */
    private static final int HEADER_LENGTH = 4;
    /** Two checksum bytes close it. */
    private static final int CHECKSUM_LENGTH = 2;

    private ByteUtil() {
    }

    /** "A5 A5 0A 00", upper case, one space between bytes; null gives "". */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    /** The message of a whole, checked frame: its body between header and checksum. */
    public static ObdMessage toMessage(byte[] frame) {
        int end = Math.max(frame.length - CHECKSUM_LENGTH, HEADER_LENGTH);
        return new ObdMessage(Arrays.copyOfRange(frame, Math.min(HEADER_LENGTH, frame.length), Math.min(end, frame.length)));
    }
}
