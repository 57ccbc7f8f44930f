package com.elvera.obdlib.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

/**
 * The OBD box's GATT link for {@link BluetoothLeService}: connection changes are broadcast (with the
 * GATT status and the device's address) and a connection discovers the services; there the first
 * characteristic that notifies is subscribed to, and the first writable one takes the commands
 * ({@code lastCharacteristic}). No file names the box's UUIDs, so they are found by their
 * properties. Each notification goes to the service, which joins the segments into frames.
 */
class GattCallback extends BluetoothGattCallback {
    static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    /** The standard Client Characteristic Configuration descriptor, which switches notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothLeService service;

    GattCallback(BluetoothLeService service) {
        this.service = service;
    }

    /** The device's address, the one the service connected to when the GATT names none. */
    private String addressOf(BluetoothGatt gatt) {
        return gatt.getDevice() == null ? service.deviceAddress : gatt.getDevice().getAddress();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String address = addressOf(gatt);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.broadcastStatus(ACTION_GATT_CONNECTED, status, address);
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.bufferedLength = 0;
            service.broadcastStatus(ACTION_GATT_DISCONNECTED, status, address);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        BluetoothGattCharacteristic notifying = null;
        BluetoothGattCharacteristic writable = null;
        for (BluetoothGattService gattService : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (notifying == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notifying = characteristic;
                }
                if (writable == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writable = characteristic;
                }
            }
        }
        if (notifying != null) {
            service.setNotification(notifying, true);
            BluetoothGattDescriptor descriptor = notifying.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
        service.lastCharacteristic = writable;
        service.broadcastStatus(ACTION_GATT_SERVICES_DISCOVERED, status,
                addressOf(gatt));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        service.onDataReceived(characteristic);
    }
}
