/*
 * Static helpers that look up a GATT characteristic by service and characteristic UUID, then
 * either turn its notifications on or off or write a byte value to it. setNotification reports the
 * outcome as an int code: 0 for success and a distinct negative value for each failing step.
 * writeCharacteristic returns a boolean. Both stop early when the SDK is below API 18
 * (JELLY_BEAN_MR2) or the GATT handle is null, and they log failures through BleLogHelper under
 * the tag ConnectUtil.
 */
package com.didi.bike.bluetooth.easyble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import java.util.UUID;

public class ConnectUtil {
    private static final String TAG = "ConnectUtil";

    /**
     * The class holds only static members and is not meant to be instantiated.
     */
    private ConnectUtil() {

    }

    /**
     * Returns null instead of throwing when the SDK is below 18, the GATT is null or the service
     * is not offered; a null from getCharacteristic is passed through unchanged.
     */
    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt bluetoothGatt,
                                                                 UUID service, UUID characteristic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return null;
        if (bluetoothGatt == null) return null;

        BluetoothGattService gattService = bluetoothGatt.getService(service);
        if (gattService == null) return null;

        return gattService.getCharacteristic(characteristic);
    }

    private static boolean isNotifiable(BluetoothGattCharacteristic characteristic) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return false;

        // Tests the PROPERTY_NOTIFY bit (0x10) of the property mask. For example, properties 0x12
        // (read and notify) masked with 0x10 are nonzero, so this returns true, while an
        // indicate-only characteristic (0x20) returns false.
        return characteristic != null &&
                ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
    }

    /**
     * Return codes are 0 for done, -1 when the local notification flag is rejected, -2 when the
     * descriptor is missing or cannot be set or written, -3 when the characteristic is not found,
     * -4 when it is not notifiable and -5 when the GATT is null. The steps run in order: enable
     * delivery locally, then write the caller-supplied descriptor so the remote side starts or
     * stops sending.
     */
    public static int setNotification(BluetoothGatt bluetoothGatt, UUID service,
                                      UUID notifyCharac, UUID descriptor, boolean notify) {
        BleLogHelper.d(TAG, "service: " + service);

        BluetoothGattCharacteristic gattCharacteristic =
                findCharacteristic(bluetoothGatt, service, notifyCharac);
        // A null GATT handle or an SDK below 18 also ends here with -3, because findCharacteristic
        // returns null in both cases.
        if (gattCharacteristic == null) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: "
                    + "characteristic not exist, " + notifyCharac);
            return -3; // characteristic not exist
        }

        if (!isNotifiable(gattCharacteristic)) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: characteristic not notifiable!");
            return -4; // characteristic not support notify
        }

        if (bluetoothGatt == null) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: ble gatt null");
            return -5; // ble gatt null
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return 0;

        // This call only changes local delivery of notifications. The peer is told nothing until
        // the descriptor write below.
        if (!bluetoothGatt.setCharacteristicNotification(gattCharacteristic, notify)) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: setCharacteristicNotification failed");
            return -1; // set notification failed
        }

        BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(descriptor);
        if (gattDescriptor == null) {
            BleLogHelper.i(TAG, "setCharacteristicNotification: setValue for notify descriptor null!");
            return -2; // set descriptor failed
        }

        // setValue only stores the bytes in the local descriptor object. Nothing reaches the
        // device until writeDescriptor is called.
        if (!gattDescriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: setValue for notify descriptor failed!");
            return -2; // set descriptor failed
        }

        // A true result means the write request was started. Its outcome arrives later through the
        // GATT callback, so a return of 0 does not confirm that the peripheral accepted it.
        if (!bluetoothGatt.writeDescriptor(gattDescriptor)) {
            BleLogHelper.e(TAG, "setCharacteristicNotification: writeDescriptor for notify failed");
            return -2; // set descriptor failed
        }

        return 0;
    }

    /**
     * When isResponse is true the method uses WRITE_TYPE_DEFAULT (acknowledged); when it is false
     * it uses WRITE_TYPE_NO_RESPONSE. Unlike setNotification, a missing service or characteristic
     * returns false without logging.
     */
    public static boolean writeCharacteristic(BluetoothGatt bluetoothGatt, UUID serviceUuid,
                                              UUID charaUuid, byte[] bytes, boolean isResponse) {
        if (bluetoothGatt == null) {
            BleLogHelper.e(TAG, "write: writeCharacteristic: bluetoothGatt == null");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return false;

        BluetoothGattService gattService = bluetoothGatt.getService(serviceUuid);
        if (gattService == null) {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(charaUuid);
        if (gattCharacteristic == null) {
            return false;
        }

        // The value and write type are stored on the characteristic object itself, so they must be
        // set before writeCharacteristic, which sends whatever the object holds.
        gattCharacteristic.setValue(bytes);
        gattCharacteristic.setWriteType(isResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT :
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        BleLogHelper.d(TAG, "write characteristic: " + gattCharacteristic.getUuid());
        // True means the write was initiated, not that it completed. Completion is reported
        // through the GATT callback.
        boolean success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        if (success) {
            BleLogHelper.d(TAG, "write: success……");
        } else {
            BleLogHelper.e(TAG, "write: fail……");
        }

        return success;
    }
}
