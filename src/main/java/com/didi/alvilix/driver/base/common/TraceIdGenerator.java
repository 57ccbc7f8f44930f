/*
 * Builds 16-byte trace ids written as 32 lowercase hex characters: host address, seconds since the
 * epoch, process id, a counter value and a fixed trailer byte. The host part comes from
 * getLocalInet4Address. It goes through getNetworkInterfaces and getInetAddresses via the two
 * filter methods and their filter interfaces, yielding the first IPv4 address of the first
 * non-loopback, non-virtual interface, or null. A null address is replaced by random bytes. The
 * counter is shared static state, and its atomic increment gives concurrent callers distinct
 * values.
 */
package com.didi.alvilix.driver.base.common;

import com.didichuxing.apollo.sdk.Apollo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 客户端自生成的traceid，格式为 hostNumber+时间戳+应用pid+统计号
 *
 */
public class TraceIdGenerator {

    public static final byte TRAILER_BYTE = 64;

    /**
     * Seeded with a random int rather than zero, so the counter bytes differ across process starts
     * with high probability. getAndIncrement wraps past Integer.MAX_VALUE into negative values,
     * which is harmless because only the low 24 bits are used.
     */
    public static final AtomicInteger sequence = new AtomicInteger(new SecureRandom().nextInt());

    /**
     * 生成traceId
     */
    public static final String generateTraceId() {
        try {
            byte[] b = new byte[16];
            InetAddress address = getLocalInet4Address(); // Apollo 开关用于指定是否取 IPV4 的局域网地址
            // Inet4Address addresses are 4 bytes, so either branch fills exactly b[0..3].
            byte[] hostNumber = address != null ? address.getAddress() : new byte[4];
            if (address == null) {
                SecureRandom random = new SecureRandom();
                random.nextBytes(hostNumber);
            }
            System.arraycopy(hostNumber, 0, b, 0, hostNumber.length);
            // Each int is written big-endian, for example seconds 0x65A1B2C3 become bytes 65 a1 b2
            // c3 in b[4..7].
            int currentSeconds = (int) (System.currentTimeMillis() / 1000L);
            b[4] = (byte) ((currentSeconds >> 24) & 0xff);
            b[5] = (byte) ((currentSeconds >> 16) & 0xff);
            b[6] = (byte) ((currentSeconds >> 8) & 0xff);
            b[7] = (byte) (currentSeconds & 0xff);
            int pid = android.os.Process.myPid();
            b[8] = (byte) ((pid >> 24) & 0xff);
            b[9] = (byte) ((pid >> 16) & 0xff);
            b[10] = (byte) ((pid >> 8) & 0xff);
            b[11] = (byte) (pid & 0xff);
            // Only the low three bytes of the counter fit, so counter values 16777216 apart
            // produce the same bytes.
            int inc = sequence.getAndIncrement();
            b[12] = (byte) ((inc >> 16) & 0xff);
            b[13] = (byte) ((inc >> 8) & 0xff);
            b[14] = (byte) (inc & 0xff);
            b[15] = TRAILER_BYTE;
            return toHex(b);
        } catch (SecurityException e) {
            return "-1";
        }
    }

    /**
     * 只能由 Apollo 开关来控制是否启用
     */
    public static InetAddress getLocalInet4Address() {
        // Returns null unless the boolean obtained through Apollo for this key is true; only then
        // are interfaces scanned.
        boolean useIPV4 = Apollo.o("alvilix_network_traceid_generate_use_ipv4_toggle").a();
        if (useIPV4) {
            NetworkInterface[] refinedNis = filterNetworkInterfaces(new TraceIdGenerator.NetworkInterfaceFilter() {
                @Override
                public boolean accept(NetworkInterface ni) {
                    try {
                        // isLoopback and isVirtual can throw SocketException; such an interface is
                        // treated as rejected.
                        return !ni.isLoopback() && !ni.isVirtual();
                    } catch (SocketException e) {
                        return false;
                    }
                }
            });
            if (refinedNis != null && refinedNis.length > 0) {
                // Only the first accepted interface is examined, so if it has no IPv4 address the
                // method returns null even when a later interface has one.
                InetAddress[] inetAddresses = filterAddresses(refinedNis[0], new InetAddressFilter() {
                    @Override
                    public boolean accept(InetAddress inetAddress) {
                        return inetAddress instanceof Inet4Address;
                    }
                });
                if (inetAddresses != null && inetAddresses.length > 0) {
                    return inetAddresses[0];
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public static final InetAddress[] getInetAddresses(NetworkInterface ni) {
        try {
            // Any exception, including the one Collections.list throws for a null enumeration,
            // becomes a null result.
            List<InetAddress> inetAddresses = Collections.list(ni.getInetAddresses());
            if (inetAddresses == null) {
                return null;
            }
            return inetAddresses.toArray(new InetAddress[inetAddresses.size()]);
        } catch (Exception e) {
            return null;
        }
    }

    public static final NetworkInterface[] getNetworkInterfaces() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            if (networkInterfaces == null) {
                return null;
            }
            return networkInterfaces.toArray(new NetworkInterface[networkInterfaces.size()]);
        } catch (Exception e) {
            return null;
        }
    }

    public static final NetworkInterface[] filterNetworkInterfaces(NetworkInterfaceFilter filter) {
        NetworkInterface[] allNis = getNetworkInterfaces();
        // A null filter returns every interface unfiltered, and a null interface array stays null,
        // which getLocalInet4Address treats as no address.
        if (allNis == null || filter == null) {
            return allNis;
        }
        List<NetworkInterface> accepted = new ArrayList<NetworkInterface>(1);
        NetworkInterface ni;
        for (int i = 0; i < allNis.length; i++) {
            ni = allNis[i];
            if (filter.accept(ni)) {
                accepted.add(ni);
            }
        }
        return accepted.toArray(new NetworkInterface[accepted.size()]);
    }

    public static final InetAddress[] filterAddresses(NetworkInterface ni, InetAddressFilter filter) {
        InetAddress[] addresses = getInetAddresses(ni);
        if (addresses == null || filter == null) {
            return addresses;
        }

        List<InetAddress> accepted = new ArrayList<InetAddress>();
        InetAddress address;
        for (int i = 0; i < addresses.length; i++) {
            address = addresses[i];
            if (filter.accept(address)) {
                accepted.add(address);
            }
        }
        return accepted.toArray(new InetAddress[accepted.size()]);
    }

    public interface NetworkInterfaceFilter {

        boolean accept(NetworkInterface networkInterface);
    }

    public interface InetAddressFilter {

        boolean accept(InetAddress inetAddress);
    }


    public static String toHex(byte[] ba) {
        StringBuilder builder = new StringBuilder();
        for (byte b : ba) {
            // 每个字节输出两位小写十六进制，高四位在前
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

}
