package com.didi.daijia.ble.device.cam;

import com.didi.daijia.ble.Uuid;

import java.util.UUID;

/**
 * The dash camera's BLE profile: its data service with a write and a notify characteristic, and
 * the standard client configuration descriptor that switches notifications on. (The tree names
 * no ids for the camera; these are the plain serial-service ids such cameras use.)
 */
public class CamBleConfig {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Uuid uuids = new Uuid(SERVICE_UUID, WRITE_UUID, NOTIFY_UUID, CLIENT_CONFIG_UUID);

    public Uuid getUuids() {
        return uuids;
    }
}
