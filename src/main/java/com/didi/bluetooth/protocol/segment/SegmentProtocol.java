/*
 * Splits an encoded message into numbered segments and rebuilds messages from received segments.
 * split appends a one-byte checksum and cuts the result into payloads of up to 15 bytes, each
 * behind a 5-byte header. parseSegment reads that header and hands a SegData to merge. merge
 * collects segments per message id in a shared cache until the count is reached, then joins them
 * in index order and verifies the checksum. The static counter and cache are shared by all
 * callers; split and parseSegment are synchronized on the class, while merge itself is not.
 */
package com.didi.bluetooth.protocol.segment;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc   : 分包协议
 * </pre>
 */
public class SegmentProtocol {
    private static final String TAG = "[Merge]";
    private static final String SPLIT_TAG = "[Split]";
    public static final int VERSION = 1;

    public static final int MAX_PAYLOAD_SIZE = 15;// 每段负载最大长度
    public static final int HEADER_SIZE = 5;// 包头长度，5个字节（version 1、msgId 1、msgCount 1、segId 1、dataLen 1）

    public static final int MSG_ID_MODULO = 256;// int转byte，1个字节，所以最大为256
    public static final int SEG_COUNT_MAX = 256;// int转byte，1个字节，所以最大为256
    public static final int SEG_INDEX_MAX = 256;// int转byte，1个字节，所以最大为256

    /**
     * Used as the message id byte in split; it is reset to 0 before use once it reaches 256, so
     * ids run from 0 to 255.
     */
    public static int msgIdCounter = 0;// 每次新的完整数据会+1，达到256后重置为0
    public static final int MAX_CACHED_MSGS = 10;// 最早缓存的msgId与当前msgId的最大间隔
    /**
     * Keyed by message id; insertion order makes the first entry the oldest message still waiting,
     * which is the only one eviction examines.
     */
    public static LinkedHashMap<Integer, List<SegData>> segmentCache = new LinkedHashMap<>();// 缓存分段数据，用于等待合并，LinkedHashMap保持插入顺序

    /**
     * 合并每一帧的数据，整合为一个完整数据
     * @param data 每一帧的分段
     */
    public static byte[] merge(SegData data) {
        LogUtils.logInfo(TAG + " seg msg:" + data.getMsgId() + "; seg index:" + data.getSegIndex() + "; seg count:" + data.getSegCount());
        List<SegData> segDataList = segmentCache.get(data.getMsgId());
        if (segDataList == null) {
            segDataList = new ArrayList<>();
            segmentCache.put(data.getMsgId(), segDataList);
        }
        segDataList.add(data);
        byte[] result = null;
        // Completion is judged by the number of segments added under this id, including any
        // repeated index, against the count carried in the latest segment.
        if (data.getSegCount() == segDataList.size()) {
            // Sorting by segIndex restores send order regardless of arrival order.
            Collections.sort(segDataList);
            List<byte[]> allSegDataList = new ArrayList<>();
            for (SegData temp : segDataList) {
                if (temp == null) {
                    continue;
                }
                byte[] tempData = temp.getSegData();
                if (tempData == null) {
                    continue;
                }
                // 防止对方意外发错，数据长度不一致，直接返回null
                if (tempData.length != temp.getSegDataSize()) {
                    // Returning here also skips the eviction and checksum steps below.
                    segmentCache.remove(data.getMsgId());
                    return result;
                }
                allSegDataList.add(tempData);
            }
            result = BLEDataUtils.joinPackets(allSegDataList);
            segmentCache.remove(data.getMsgId());
        }
        // 清除“没合并完就重连了”的脏数据：只检查最早的缓存，与当前msgId相差过大则移除
        Iterator<Map.Entry<Integer, List<SegData>>> iterator = segmentCache.entrySet().iterator();
        // At most one stale entry is removed per call. Example: current id 4 and oldest cached id
        // 250 give (4 + 256 - 250) % 256 = 10, which reaches the limit, while current id 3 gives 9
        // and keeps it.
        if (iterator.hasNext()) {
            Map.Entry<Integer, List<SegData>> entry = iterator.next();
            int firstMsgId = entry.getKey();
            int delta = (data.getMsgId() + MSG_ID_MODULO - firstMsgId) % MSG_ID_MODULO;
            if (delta >= MAX_CACHED_MSGS) {
                LogUtils.logInfo(String.format(TAG + " remove first cache, current msgId:%s, first msgId:%s", data.getMsgId(), firstMsgId));
                iterator.remove();
            }
        }
        // Results of one byte or fewer are returned without a checksum check.
        if (result != null && result.length > 1) {
            // 判断合并的包是否合法
            int checkSum = 0;
            // 最后一位是checksum，其他相加
            for (int i = 0; i < result.length - 1; i++) {
                checkSum += result[i];
            }
            LogUtils.logInfo(String.format(TAG + " calculate sum:%s, check sum:%s", Math.abs(checkSum) % MSG_ID_MODULO, TypeUtils.byteToInt(result[result.length - 1])));
            // 求和可能为负数，取绝对值
            if (Math.abs(checkSum) % MSG_ID_MODULO != TypeUtils.byteToInt(result[result.length - 1])) {
                LogUtils.logInfo(TAG + " invalid data, check sum is incorrect");
                result = null;
            }
        }
        return result;
    }

    /**
     * 解析分包数据，以字节数组为数据单位解析
     * @param b_array 字节数组
     */
    public static synchronized byte[] parseSegment(byte[] b_array) {
        if (b_array == null) {
            return null;
        }
        long totalTime = System.currentTimeMillis();
        int offset = 0;
        byte[] packetHead = BLEDataUtils.subBytes(b_array, offset, HEADER_SIZE);
        offset += HEADER_SIZE;
        if (packetHead != null && packetHead.length >= HEADER_SIZE) {
            int version = TypeUtils.byteToInt(packetHead[0]);// 预留字段，目前没用到
            int msgId = TypeUtils.byteToInt(packetHead[1]);
            int segCount = TypeUtils.byteToInt(packetHead[2]);
            int segIndex = TypeUtils.byteToInt(packetHead[3]);
            int dataLen = TypeUtils.byteToInt(packetHead[4]);
            // The payload is everything after the 5 header bytes; the header's length byte is kept
            // separately so merge can compare the two.
            byte[] data = BLEDataUtils.subBytes(b_array, offset, b_array.length - HEADER_SIZE);
            byte[] result = merge(new SegData(version, msgId, segCount, segIndex, dataLen, data));
            LogUtils.logInfo(TAG + " cost:" + (System.currentTimeMillis() - totalTime));
            return result;
        }
        return null;
    }

    /**
     * 拆包，将超过MTU的数据切包
     * @param b_array 字节数据
     */
    public static synchronized List<byte[]> split(byte[] b_array) {
        long totalTime = System.currentTimeMillis();
        // Empty input returns an empty list without consuming a message id.
        if (b_array == null || b_array.length == 0) {
            return new ArrayList<>();
        }
        // 重置消息Id
        if (msgIdCounter >= MSG_ID_MODULO) {
            msgIdCounter = 0;
        }
        // 计算checksum
        int checkSum = 0;
        for (byte b : b_array) {
            checkSum += b;
        }
        LogUtils.logInfo(SPLIT_TAG + " check sum:" + Math.abs(checkSum) % MSG_ID_MODULO);
        // Appends the checksum as one byte, so merge can check the last byte of the rebuilt data.
        byte[] data = BLEDataUtils.concatBytes(b_array, new byte[]{TypeUtils.intToBytes(Math.abs(checkSum) % MSG_ID_MODULO)[3]});
        // Ceiling division. Example: 20 input bytes plus the checksum make 21, giving 21 / 15 = 1,
        // plus 1 for the remainder, so 2 segments.
        int msgCount = data.length / MAX_PAYLOAD_SIZE + (data.length % MAX_PAYLOAD_SIZE > 0 ? 1 : 0);// 计算需要分段个数
        // At most 255 segments are allowed, because a count byte of 256 would be written as 0.
        if (msgCount >= SEG_COUNT_MAX) {
            // With 15-byte payloads, this rejects input of 3825 bytes or more, which becomes 3826
            // bytes with the checksum.
            throw new IllegalArgumentException("Data size too large");
        }
        List<byte[]> segmentList = new ArrayList<>();
        for (int i = 0; i < msgCount; i++) {
            byte version = TypeUtils.intToBytes(VERSION)[3];
            byte msgId = TypeUtils.intToBytes(msgIdCounter)[3];
            byte msgCountByte = TypeUtils.intToBytes(msgCount)[3];
            byte msgIndex = TypeUtils.intToBytes(i)[3];
            byte[] payload = BLEDataUtils.subBytes(data, i * MAX_PAYLOAD_SIZE, MAX_PAYLOAD_SIZE);
            byte[] head = new byte[]{version, msgId, msgCountByte, msgIndex, TypeUtils.intToBytes(payload.length)[3]};
            byte[] segment;
            List<byte[]> byteArr = new ArrayList<>();
            byteArr.add(head);
            byteArr.add(payload);
            segment = BLEDataUtils.joinPackets(byteArr);
            // Returning null here leaves msgIdCounter unchanged.
            if (segment == null) {
                return null;
            }
            segmentList.add(segment);
        }
        // Incremented only after all segments are built, so every segment of one message shares
        // the same id.
        msgIdCounter++;// 每次新的完整数据消息Id加1
        LogUtils.logInfo(SPLIT_TAG + " cost:" + (System.currentTimeMillis() - totalTime));
        return segmentList;
    }

}
