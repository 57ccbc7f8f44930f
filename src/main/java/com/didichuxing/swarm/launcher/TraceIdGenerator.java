/*
 * Builds 16-byte trace ids rendered as 32 lowercase hex characters. The layout is 4 bytes of a
 * local IPv4 address, 4 bytes of a seconds timestamp, 4 bytes holding the low 16 bits of the
 * process id, 3 bytes of a shared counter and 1 suffix byte. The address is found once at class
 * load by walking the non-loopback, non-virtual network interfaces and taking the first IPv4
 * address; if none was found, each call searches again and falls back to random bytes. The counter
 * starts at a random value and is shared by all threads, so ids built in the same second in one
 * process differ.
 */
package com.didichuxing.swarm.launcher;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Trace Id 生成器。
 */
class TraceIdGenerator
{
    public interface NetworkInterfaceFilter {
        boolean accept(NetworkInterface filteree);
    }
    
    public interface InetAddressFilter{
        boolean accept(InetAddress filteree);
    }
    
    /**
     * Computed once at class load; if no IPv4 address was found then, it stays null and
     * buildTraceId searches again on each call.
     */
    public static final InetAddress localAddress = findLocalAddress();
    
    /**
     * 计数器。
     */
    public static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());
    
    public TraceIdGenerator(){
    }
    
    /**
     * 生成全新的 Trace Id
     *
     * @param suffix 后缀。长度 8 bits
     *
     * @return 一个 32 个字符的 16 进制字符串。
     */
    public static String generateTraceId( int suffix ){
        // Milliseconds divided by 1000 give seconds, and the cast keeps the low 32 bits.
        return buildTraceId((int) (System.currentTimeMillis() / 1000), suffix);
    }
    
    /**
     * 生成全新的 Trace Id。
     *
     * @param timestamp 32 bits 时间戳。秒
     * @param suffix 8 bits 后缀
     *
     * @return 一个 32 个字符的 16 进制字符串。
     */
    public static String buildTraceId( int timestamp, int suffix ){
        byte[] buffer = new byte[16];

        // 4 bytes. ip
        InetAddress localAddress = TraceIdGenerator.localAddress;
        // The search is repeated here because the static field is final and cannot be updated
        // later.
        if( null == localAddress ){
            localAddress = findLocalAddress();
        }

        byte[] ipBytes;
        if( null != localAddress ){
            ipBytes = localAddress.getAddress();
        }
        else{
            // Random bytes keep the address field 4 bytes long when no address exists.
            ipBytes = new byte[4];
            new SecureRandom().nextBytes(ipBytes);
        }
        // An address from findLocalAddress is IPv4, so this fills exactly bytes 0 to 3.
        System.arraycopy(ipBytes, 0, buffer, 0, ipBytes.length);
        
        // 4 bytes. 时间戳
        buffer[4] = (byte) ((timestamp >> 24) & 0xff);
        // Big-endian: timestamp 0x5F5E1000 gives bytes 5f 5e 10 00 at positions 4 to 7.
        buffer[5] = (byte) ((timestamp >> 16) & 0xff);
        buffer[6] = (byte) ((timestamp >> 8) & 0xff);
        buffer[7] = (byte) (timestamp & 0xff);
        
        // 4 bytes. 进程
        int pid = android.os.Process.myPid();
        // Only the low 16 bits of the pid are kept, in bytes 10 and 11; pid 0x12345 gives 00 00 23
        // 45.
        buffer[8] = 0;
        buffer[9] = 0;
        buffer[10] = (byte) (((pid & 0xffff) >> 8) & 0xff);
        buffer[11] = (byte) (pid & 0xff);

        // 3 bytes. 计数器
        int count = counter.getAndIncrement();
        // Only the low 24 bits of the counter are used, so the value in the id wraps every
        // 16777216 calls; count 0x01ABCDEF gives ab cd ef.
        buffer[12] = (byte) (((count & 0xffffff) >> 16) & 0xff);
        buffer[13] = (byte) (((count & 0xffffff) >> 8) & 0xff);
        buffer[14] = (byte) (count & 0xff);

        // 1 bytes. suffix
        buffer[15] = (byte) (suffix & 0xff);

        // The suffix was masked to one byte, so 300 becomes 0x2c; the 16 bytes render as 32
        // characters.
        return toHex(buffer);
    }
    
    /**
     * 获得当前机器的本地 IP 地址。
     *
     * 如果配置了多个 IP 地址，仅取其中的第一个。
     *
     * @return 本机的 IP 地址。
     */
    public static InetAddress findLocalAddress(){
        InetAddress result = null;

        // An interface whose loopback or virtual check throws is rejected rather than ending the
        // search.
        NetworkInterface[] networkInterfaces = filterNetworkInterfaces(new NetworkInterfaceFilter() {
            public boolean accept(NetworkInterface filteree) {
                try{
                    return !(filteree.isLoopback() || filteree.isVirtual()); // exclude 127.0.0.1 and virtual ip addr
                }
                catch( SocketException exp ){
                    return false;
                }
            }
        });

        // Null means listing interfaces failed, and an empty array means all were rejected; both
        // leave the result null.
        if( null != networkInterfaces && networkInterfaces.length > 0 ){
            List<InetAddress> addressList = new ArrayList<>();
            for( NetworkInterface net : networkInterfaces ){
                InetAddress[] addresses = filterAddresses(net, new InetAddressFilter() {
                    public boolean accept(InetAddress filteree) {
                        // Keeping only IPv4 addresses makes each result 4 bytes long, matching the
                        // address field of the trace id.
                        return (filteree instanceof Inet4Address);
                    }
                });
                // filterAddresses can return null for an unreadable interface; such an interface
                // is skipped.
                if( null != addresses ){
                    addressList.addAll(Arrays.asList(addresses));
                }
            }

            if( ! addressList.isEmpty() ){
                // The first address of the first interface that has one, in the order the platform
                // enumerates them.
                result = addressList.get(0);
            }
        }
        
        return result;
    }

    /**
     * 获得所有可用的网络地址。
     *
     * @see NetworkInterface#getInetAddresses()
     *
     * @param target 需要查询的网络接口
     *
     * @return 返回所有可用的 IP 地址列表。
     */
    public static final InetAddress[] getAddresses(NetworkInterface target) {
        try {
            // Any exception while enumerating, including one from a null target, yields null
            // instead of propagating.
            List<InetAddress> list = Collections.list(target.getInetAddresses());
            return ( null != list ) ? list.toArray(new InetAddress[list.size()]) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得指定网络接口中，通过指定过滤器的地址列表。
     *
     * @see #getAddresses(NetworkInterface)
     *
     * @param target 需要查询的网络接口
     * @param filter 获取地址时的过滤器
     *
     * @return 返回所有通过过滤器的 IP 地址
     */
    public static final InetAddress[] filterAddresses(NetworkInterface target, InetAddressFilter filter) {

        InetAddress[] addrs = getAddresses(target);

        // A null filter returns every address unfiltered; a null lookup result passes through, so
        // callers can tell failure apart from an empty result.
        if ((null == addrs) || (null == filter)) {
            return addrs;
        }

        List<InetAddress> list = new ArrayList<InetAddress>();

        for (int i = 0; i < addrs.length; i++) {
            InetAddress address = addrs[i];
            if (filter.accept(address)) {
                list.add(address);
            }
        }

        return list.toArray(new InetAddress[list.size()]);
    }

    /**
     * 获取当前的所有网络接口信息。
     *
     * @see NetworkInterface#getNetworkInterfaces()
     *
     * @return 返回当前的所有网络接口信息.
     */
    public static final NetworkInterface[] listNetworkInterfaces() {
        try{
            // Any error from listing the interfaces, such as a SocketException, becomes a null
            // return.
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            return ( null != list ) ? list.toArray(new NetworkInterface[list.size()]) : null;
        }
        catch( Exception exp ){
            return null;
        }
    }

    /** 
     * 获取当前过滤器允许的网络接口信息。
     * 
     * @see #listNetworkInterfaces()
     * 
     * @param fil 过滤器
     * 
     * @return 所有通过过滤器允许的网络接口。 
     */
    public static final NetworkInterface[] filterNetworkInterfaces( NetworkInterfaceFilter fil ){
        NetworkInterface[] interfaces = listNetworkInterfaces();

        // Same contract as filterAddresses: a null list passes through and a null filter accepts
        // everything.
        if( (null == interfaces) || (null == fil) ){
            return interfaces;
        }

        List<NetworkInterface> list = new ArrayList<NetworkInterface>(1);

        for( int i=0; i<interfaces.length; i++ ){
            NetworkInterface ni = interfaces[i];
            if( fil.accept(ni) ){
                list.add(ni);
            }
        }

        return list.toArray(new NetworkInterface[list.size()]);

    }

    /** 
     * 转换为字符串。
     * 
     * @param data Bytes 数组 
     * 
     * @return 返回该数组的 16 进制字符串。
     */
    public static String toHex( byte[] data ){
        int len = data.length;
        StringBuilder builder = new StringBuilder();
        for( int i=0; i<len; i++ ){
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff; %02x
            // pads 10 to 0a.
            builder.append(String.format("%02x", ((int) data[i]) & 0xff));
        }

        return builder.toString();
    }
    
}
