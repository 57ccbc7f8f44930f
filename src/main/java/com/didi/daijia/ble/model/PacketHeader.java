/*
 * Holds the 6-byte frame header in a byte array and reads or writes its fields in place. Byte 0 is
 * the 0xAA sync byte, byte 1 holds the command above an ack flag in bit 0, bytes 2-3 are the value
 * length and bytes 4-5 are the CRC. HeaderBuilder sets these fields on one header and returns that
 * same instance.
 */
package com.didi.daijia.ble.model;

import com.didi.daijia.ble.util.ByteUtil;

public class PacketHeader {
    /**
     * Default header: sync byte 0xAA, with every other field zero.
     */
    private byte[] data = {(byte) 0xaa, 0x00, 0x00, 0x00, 0x00, 0x00};

    public PacketHeader() {
    }

    public PacketHeader(byte[] bytes) {
        // Uses the given array as is, so later setters write into the caller's array.
        data = bytes;
    }

    public short getLength() {
        // Byte 2 is the high byte; for example, 0x01 0x02 gives 258.
        return (short) ((data[2] & 0xff) << 8 | data[3] & 0xff);
    }

    public void setLength(short length) {
        byte[] lengthBytes = ByteUtil.shortToBytes(length);
        data[2] = lengthBytes[0];
        data[3] = lengthBytes[1];
    }

    public short getCrc() {
        return (short) ((data[4] & 0xff) << 8 | data[5] & 0xff);
    }

    public byte[] getCrcBytes() {
        return new byte[] {data[4],data[5]};
    }

    public void setCrc(short crcWord) {
        byte[] crcBytes  = ByteUtil.shortToBytes(crcWord);
        data[4] = crcBytes[0];
        data[5] = crcBytes[1];
    }

    public byte getCommand() {
        return ByteUtil.highBits(data[1]);
    }

    public void setCommand(byte command) {
        // Puts the command in bits 1-7 and keeps bit 0, the ack flag. For example, command 0x02
        // with the ack bit set gives 0x05. Commands above 0x7F lose their top bit.
        data[1] = (byte) (command << 1 | ByteUtil.lowestBit(data[1]));
    }

    public boolean isAck() {
        byte ack = ByteUtil.lowestBit(data[1]);
        return ack == (byte) 1;
    }

    public void setAck(boolean ack) {
        // Setting true turns on bit 0 of byte 1.
        data[1] |= ((ack ? (byte) (data[1] | (byte) 0x01) : (byte) (data[1] & (byte) 0xfe)));
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return ByteUtil.bytesToHexString(data);
    }

    /**
     * Each setter changes the single header the builder owns, and build returns that header
     * itself, not a copy.
     */
    public static class HeaderBuilder {
        private PacketHeader header;

        public HeaderBuilder() {
            header = new PacketHeader();
        }

        public HeaderBuilder ack(boolean ack) {
            header.setAck(ack);
            return this;
        }

        public HeaderBuilder crc(short crc) {
            header.setCrc(crc);
            return this;
        }

        public HeaderBuilder length(short length) {
            header.setLength(length);
            return this;
        }

        public HeaderBuilder command(byte command) {
            header.setCommand(command);
            return this;
        }

        public PacketHeader build() {
            return header;
        }
    }
}
