/*
 * Builds a 32-character lowercase hex identifier from 16 bytes: an address or random prefix, the
 * current time in seconds, the process id and a process-wide counter, each written big-endian. The
 * counter starts at a random value and advances once per call, so ids made in the same second by
 * the same process still differ.
 */
package com.didi.sdk.keyreport.tools;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class KeyReportIdGenerator {

    /**
     * Seeded randomly so each process launch starts at a different counter value; getAndIncrement
     * wraps from Integer.MAX_VALUE to Integer.MIN_VALUE without error.
     */
    private static final AtomicInteger sCounter = new AtomicInteger(
            new SecureRandom().nextInt());

    private KeyReportIdGenerator() {
    }

    public static String generate(InetAddress localAddress) {
        byte[] bytes = new byte[16];
        byte[] addressBytes;
        if (localAddress != null) {
            addressBytes = localAddress.getAddress();
        } else {
            // With no address, four random bytes fill the prefix instead.
            addressBytes = new byte[4];
            new SecureRandom().nextBytes(addressBytes);
        }

        // Positions 4 and up are overwritten below, so only the first four address bytes remain; a
        // 4-byte address fills the prefix exactly.
        System.arraycopy(addressBytes, 0, bytes, 0, addressBytes.length);

        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Most significant byte first: a timestamp of 0x12345678 becomes bytes 12 34 56 78.
        bytes[4] = (byte) ((timestamp >> 24) & 0xFF);
        bytes[5] = (byte) ((timestamp >> 16) & 0xFF);
        bytes[6] = (byte) ((timestamp >> 8) & 0xFF);
        bytes[7] = (byte) (timestamp & 0xFF);

        int pid = android.os.Process.myPid();
        bytes[8] = (byte) ((pid >> 24) & 0xFF);
        bytes[9] = (byte) ((pid >> 16) & 0xFF);
        bytes[10] = (byte) ((pid >> 8) & 0xFF);
        bytes[11] = (byte) (pid & 0xFF);

        int counter = sCounter.getAndIncrement();
        bytes[12] = (byte) ((counter >> 24) & 0xFF);
        bytes[13] = (byte) ((counter >> 16) & 0xFF);
        bytes[14] = (byte) ((counter >> 8) & 0xFF);
        bytes[15] = (byte) (counter & 0xFF);

        return toHexString(bytes);
    }

    private static String toHexString(byte[] bytes) {
        final int length = bytes.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xff keeps negative bytes at two digits: (byte) -1 prints "ff", not
            // "ffffffff".
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
