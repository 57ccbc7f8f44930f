/*
 * Builds 128-bit ids and returns them as 32 lowercase hex characters. The shared counter keeps ids
 * from one process distinct, even when they are made within the same second.
 */
package com.didiglobal.rabbit.util;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过 ip + pid 保证不同主机或同一主机不同进程之间的唯一性，
 * 通过 timestamp + counter 保证同一进程内的唯一性。最终生成的 ID 由 128 个 bit 组成，其构成如下：
 * <br/>
 * IP address (32 bits) | Timestamp (32 bits) | Process id (32 bits) | Counter (32 bits)
 */
public final class IdGenerator {

    /**
     * Starts at a random value and is shared by all calls. getAndIncrement is atomic, and the
     * value wraps from Integer.MAX_VALUE to Integer.MIN_VALUE.
     */
    public static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());

    public static String generateId(InetAddress localAddress) {

        byte[] dst = new byte[16]; // 128 bits

        // 1. 写入 ip (32 bits)

        final byte[] ip;
        if (localAddress != null) {
            ip = localAddress.getAddress();
        } else {
            // With no address, four random bytes fill the IP slot.
            ip = new byte[4];
            new SecureRandom().nextBytes(ip);
        }

        System.arraycopy(ip, 0, dst, 0, ip.length);

        // 2. 写入时间戳 (32 bits)

        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Bytes are written big-endian. For example, a timestamp of 0x12345678 seconds becomes
        // bytes 12 34 56 78, and the pid and counter follow the same pattern.
        dst[4] = (byte) ((timestamp >> 24) & 0xFF);
        dst[5] = (byte) ((timestamp >> 16) & 0xFF);
        dst[6] = (byte) ((timestamp >> 8) & 0xFF);
        dst[7] = (byte) ((timestamp) & 0xFF);

        // 3. 写入进程号 (32 bits)

        int pid = android.os.Process.myPid();
        dst[8] = (byte) ((pid >> 24) & 0xFF);
        dst[9] = (byte) ((pid >> 16) & 0xFF);
        dst[10] = (byte) ((pid >> 8) & 0xFF);
        dst[11] = (byte) ((pid) & 0xFF);

        // 4. 写入计数器 (32 bits)

        int id = counter.getAndIncrement();
        dst[12] = (byte) ((id >> 24) & 0xFF);
        dst[13] = (byte) ((id >> 16) & 0xFF);
        dst[14] = (byte) ((id >> 8) & 0xFF);
        dst[15] = (byte) ((id) & 0xFF);

        return toHexString(dst);
    }

    public static String toHexString(byte[] bin) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bin) {
            // Masking with 0xFF keeps negative bytes to two digits. For example, byte -1 becomes
            // "ff", not "ffffffff", so 16 bytes always yield 32 characters.
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
