/*
 * Holds a frame's value in two forms: a byte list in wire order and a DataBean of data type,
 * command and payload. Built empty, it gets its bytes from setDataBean, which appends type,
 * command and payload. Built from bytes, it parses them into a DataBean. Packet uses getSize for
 * the header length and toBytes for the CRC and the wire form.
 */
package com.didi.daijia.ble.model;

import com.didi.daijia.ble.util.ByteUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PacketValue implements Cloneable {
    /**
     * Bytes in wire order: data type, command, then payload.
     */
    private List<Byte> bytes;
    private DataBean dataBean;
    private final String TAG = "PacketValue";

    public PacketValue() {
        bytes = new LinkedList<>();
        // Placeholder DataBean, kept until setDataBean or parsing replaces it.
        dataBean = new DataBean((byte) 0x00, (byte) 0x00, new Byte[]{0x00});
    }

    public PacketValue(byte[] bytes) {
        this.bytes = new LinkedList<>();
        dataBean = new DataBean((byte) 0x00, (byte) 0x00, new Byte[]{0x00});
        this.bytes.addAll(Arrays.asList(ByteUtil.toByteObjects(bytes)));
        initData();
    }

    public int getSize() {
        return bytes.size();
    }

    private void initData() {
        // Fewer than 2 bytes leave the placeholder DataBean in place.
        if (bytes.size() < 2) return;

        int len = bytes.size();
        try {
            byte dataType = bytes.get(0);
            byte command = bytes.get(1);
            // Example: bytes 02 01 31 32 give type 0x02, command 0x01 and a 2-byte payload.
            // Exactly 2 bytes give an empty payload.
            Byte[] vals = bytes.subList(2, len).toArray(new Byte[len - 2]);

            dataBean = new DataBean(dataType, command, vals);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte getCommand() {
        // Reads the command from the byte list, not from the DataBean, and returns 0x00 when there
        // are fewer than 2 bytes.
        return bytes.size() > 1 ? bytes.get(1) : 0x00;
    }

    /**
     * Each call adds two bytes: the given byte and then 0x00.
     */
    public void appendByte(byte word) {
        bytes.add(word);
        bytes.add((byte) 0x00);
    }

    public void setDataBean(DataBean dataBean) {
        // Bytes are appended after any already present. A null payload is written as a single
        // 0x00, so the value is at least 3 bytes long.
        this.dataBean = dataBean;
        this.bytes.add(dataBean.type);
        this.bytes.add(dataBean.command);
        if (dataBean.payload != null) {
            this.bytes.addAll(Arrays.asList(dataBean.payload));
        } else {
            this.bytes.add((byte) 0x00);
        }
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public List<Byte> getByteList() {
        return bytes;
    }

    public byte[] toBytes() {
        Byte[] vals = new Byte[bytes.size()];
        bytes.toArray(vals);
        return ByteUtil.toPrimitiveBytes(vals);
    }

    @Override
    public String toString() {
        return ByteUtil.bytesToHexString(toBytes());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares the byte list and the DataBean.
        return super.clone();
    }

    public static class DataBean {
        public byte type;       //数据类型
        public byte command;    //指令
        public Byte[] payload;

        public DataBean(byte type, byte command, Byte[] payload) {
            this.type = type;
            this.command = command;
            this.payload = payload;
        }

    }
}
