package com.didi.bluetooth.protocol.base;

/**
 * One message of the BLE data protocol. Its type is the unencrypted first byte on the wire and
 * picks the protocol that reads the rest (see BLEDataProtocolFactory).
 */
public class BaseBLEData {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
