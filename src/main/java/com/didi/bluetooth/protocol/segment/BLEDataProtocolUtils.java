package com.didi.bluetooth.protocol.segment;

import com.didi.bluetooth.protocol.BLEDataProtocolFactory;
import com.didi.bluetooth.protocol.base.BaseBLEData;

import java.util.List;

/**
 * <pre>
 * desc   : 蓝牙数据协议工具类
 * </pre>
 */
public class BLEDataProtocolUtils {

    /**
     * 解码BLE消息
     * @param bArray 消息
     * @param key 解密key
     */
    public static BaseBLEData decode(byte[] bArray, String key) {
        // Null means the message is still incomplete or was dropped, and in either case nothing is
        // decoded yet.
        byte[] data = reassemble(bArray);
        return data != null ? BLEDataProtocolFactory.decode(data, key) : null;
    }

    /**
     * 编码BLE消息
     * @param data 消息
     * @param key 加密key
     */
    public static List<byte[]> encode(BaseBLEData data, String key) {
        // The encoded message gets a checksum byte and is then cut into segments of 5 header bytes
        // plus up to 15 payload bytes.
        return split(BLEDataProtocolFactory.encode(data, key));
    }

    /**
     * 合并分包
     */
    public static byte[] reassemble(byte[] bArray) {
        // Segments are buffered across calls, so this returns null until the last segment of a
        // message arrives.
        return SegmentProtocol.parseSegment(bArray);
    }


    /**
     * 拆分为多个分包
     */
    public static List<byte[]> split(byte[] data) {
        return SegmentProtocol.split(data);
    }
}
