/*
 * Holds one received segment: the values read from its five header bytes plus its payload.
 * segDataSize is the length the header claims, which merge compares against the real payload
 * length. Ordering uses segIndex alone, so a cached message's segments can be sorted into send
 * order before they are joined.
 */
package com.didi.bluetooth.protocol.segment;

import java.util.Arrays;

/**
 * <pre>
 * desc   : 分包数据包
 * </pre>
 */

public class SegData implements Comparable<SegData> {
    public int version;//协议版本
    public int msgId;//消息标志（拆包需要）
    public int segCount;//总数（拆包需要）
    public int segIndex;//索引（拆包需要）
    public  int segDataSize;//当前消息数据长度（可能小于预设长度）
    public byte[] segData;//数据

    public SegData(int version, int msgId, int segCount, int segIndex, int segDataSize,
                   byte[] segData) {
        this.version = version;
        this.msgId = msgId;
        this.segCount = segCount;
        this.segIndex = segIndex;
        this.segDataSize = segDataSize;
        this.segData = segData;
    }

    /**
     * Returns -1, 0 or 1 by comparing segIndex only; the other fields are ignored, so two segments
     * with the same index compare as equal.
     */
    @Override
    public int compareTo(SegData segData) {
        int index = this.segIndex;
        int data = segData.getSegIndex();
        // Example: index 2 against 5 gives -1, 5 against 2 gives 1, and 3 against 3 gives 0.
        return index >= data ? index == data ? 0 : 1 : -1;
    }

    public int getMsgId() {
        return this.msgId;
    }

    public int getSegCount() {
        return this.segCount;
    }

    public byte[] getSegData() {
        return this.segData;
    }

    public int getSegDataSize() {
        return this.segDataSize;
    }

    public int getSegIndex() {
        return this.segIndex;
    }

    public int getVersion() {
        return this.version;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setSegCount(int segCount) {
        this.segCount = segCount;
    }

    public void setSegData(byte[] segData) {
        this.segData = segData;
    }

    public void setSegDataSize(int segDataSize) {
        this.segDataSize = segDataSize;
    }

    public void setSegIndex(int segIndex) {
        this.segIndex = segIndex;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "SegData{version=" + this.version + ", msgId=" + this.msgId + ", segCount=" + this.segCount + ", segIndex=" + this.segIndex + ", segDataSize=" + this.segDataSize + ", segData=" + Arrays.toString(this.segData) + '}';
    }
}
