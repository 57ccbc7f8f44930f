package com.didi.daijia.ble;

import java.util.UUID;

/** The GATT ids a device is talked to by: its service, the write and notify characteristics and
 * the notify characteristic's configuration descriptor. */
public class Uuid {
    public final UUID serviceUuid;
    public final UUID writeUuid;
    public final UUID notifyUuid;
    public final UUID descriptorUuid;

    public Uuid(UUID serviceUuid, UUID writeUuid, UUID notifyUuid, UUID descriptorUuid) {
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
        this.descriptorUuid = descriptorUuid;
    }
}
