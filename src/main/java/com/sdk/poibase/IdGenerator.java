/*
 * Builds 16-byte identifiers from an address, the current time in seconds, the process id and a
 * shared counter, and renders them as 32 lowercase hex characters.
 */
package com.sdk.poibase;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    /**
     * Begins at a random value, wraps around on overflow and is shared by all threads, so ids made
     * in the same second by one process differ in bytes 12 to 15.
     */
    public static final AtomicInteger counter = new AtomicInteger((new SecureRandom()).nextInt());

    public static String generateId(InetAddress ipAddress) {
        byte[] uuid = new byte[16];

        byte[] ipByte;

        if (ipAddress != null) {
            ipByte = ipAddress.getAddress();
        } else {
            ipByte = new byte[4];
            new SecureRandom().nextBytes(ipByte);
        }

        // An IPv4 address fills bytes 0 to 3; a 16-byte IPv6 address fills all sixteen, but bytes
        // 4 to 15 are overwritten below, so only its first four bytes remain.
        System.arraycopy(ipByte, 0, uuid, 0, ipByte.length);

        int timestamp = (int) (System.currentTimeMillis() / 1000);

        uuid[4] = (byte) ((timestamp >> 24) & 0xff);
        uuid[5] = (byte) ((timestamp >> 16) & 0xff);
        uuid[6] = (byte) ((timestamp >> 8) & 0xff);
        uuid[7] = (byte) ((timestamp >> 0) & 0xff);

        int pid = android.os.Process.myPid();

        uuid[8] = (byte) ((pid >> 24) & 0xff);
        uuid[9] = (byte) ((pid >> 16) & 0xff);
        uuid[10] = (byte) ((pid >> 8) & 0xff);
        uuid[11] = (byte) ((pid >> 0) & 0xff);

        int count = counter.getAndIncrement();

        uuid[12] = (byte) ((count >> 24) & 0xff);
        uuid[13] = (byte) ((count >> 16) & 0xff);
        uuid[14] = (byte) ((count >> 8) & 0xff);
        uuid[15] = (byte) ((count >> 0) & 0xff);

        return toHex(uuid);
    }

    public static String toHex(byte[] bytes) {
        int l = bytes.length;
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < l; ++i) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff.
            buf.append(String.format("%02x", bytes[i] & 0xff));
        }
        return buf.toString();
    }
}
