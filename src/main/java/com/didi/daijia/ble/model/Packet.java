/*
 * Models one camera frame: a 6-byte PacketHeader followed by a PacketValue. Outgoing frames are
 * made with create, which fills the value, sets the header length to the value size and sets a
 * CRC16 computed over the value bytes. Header-only frames come from createWithAck or createEmpty.
 * Incoming frames go through parse, which splits the bytes at offset 6, and toByteArray joins
 * header and value back into wire order.
 */
package com.didi.daijia.ble.model;

import com.didi.daijia.ble.util.CrcUtil;

import java.util.Arrays;

public class Packet {
    private PacketHeader header;
    private PacketValue value;

    private Packet(PacketHeader header, PacketValue value) {
        this.value = value;
        this.header = header;
    }

    /**
     * The header wraps its own copy of the first 6 bytes. An input shorter than 6 bytes makes the
     * second copyOfRange throw IllegalArgumentException.
     */
    private Packet(byte[] bytes) {
        header = new PacketHeader(Arrays.copyOfRange(bytes, 0, 6));
        value = new PacketValue(Arrays.copyOfRange(bytes, 6, bytes.length));
    }

    private Packet(PacketHeader header) {
        this.header = header;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public PacketValue getValue() {
        return value;
    }

    public byte[] toByteArray() {
        // For header-only frames this returns the header's own backing array, so changes to the
        // result also change the header.
        if (value == null || value.getSize() == 0) {
            return header.getData();
        }

        byte[] header = this.header.getData();
        byte[] data = value.toBytes();

        byte[] result = new byte[header.length + data.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(data, 0, result, header.length, data.length);
        return result;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "header=" + header.toString() +
                ", value=" + (value == null ? "null" : value.toString()) +
                '}';
    }

    public static Packet create(int appCommand, byte dataType, byte valueCommand, Byte[] valueBytes) {
        return create(appCommand, new PacketValue.DataBean(dataType, valueCommand, valueBytes));
    }

    public static Packet parse(byte[] bytes) {
        return new Packet(bytes);
    }

    public static Packet create(int appCommand, PacketValue.DataBean dataBean) {
        PacketValue value = new PacketValue();
        if (dataBean != null) {
            value.setDataBean(dataBean);
        }
        // Example: a data type, a command and a 3-byte payload give a 5-byte value, so the length
        // is 5 and the frame is 11 bytes.
        short length = (short) value.getSize();

        // The CRC covers only the value bytes, never the header.
        short crcInt = CrcUtil.calculate(CrcTable.CRC16_TABLE, value.toBytes());

        PacketHeader header = new PacketHeader.HeaderBuilder()
                .length(length)
                .command((byte) appCommand)
                .ack(false)
                .crc(crcInt)
                .build();
        return new Packet(header, value);
    }

    /**
     * Length and CRC are zero and no value is set, so toByteArray yields just the 6 header bytes.
     */
    public static Packet createWithAck(int appCommand, boolean ack) {
        PacketHeader header = new PacketHeader.HeaderBuilder()
                .ack(ack)
                .command((byte) appCommand)
                .length((short) 0x0000)
                .crc((short) 0x0000)
                .build();
        return new Packet(header);
    }

    public static Packet createEmpty(int appCommand) {
        return createWithAck(appCommand, false);
    }

    public static boolean matchesCommand(Packet packet, int cmd) {
        // The byte is masked to unsigned so that a command byte such as 0x81 compares equal to
        // 129.
        int realCmd = packet.getValue().getDataBean().command & 0xff;
        return realCmd == cmd;
    }

    public boolean verifyCrc() {
        PacketHeader header = getHeader();
        // Checks the header's two CRC bytes against the value bytes.
        return CrcUtil.verify(CrcTable.CRC16_TABLE, header.getCrcBytes(), getValue().toBytes());
    }
}
