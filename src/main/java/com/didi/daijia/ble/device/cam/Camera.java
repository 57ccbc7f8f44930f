package com.didi.daijia.ble.device.cam;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.daijia.ble.device.cam.task.AuthTask;
import com.didi.daijia.ble.device.cam.task.ConnectTask;
import com.didi.daijia.ble.device.cam.task.NotifyTask;
import com.didi.daijia.ble.task.AbsBleTask;
import com.didi.daijia.ble.task.OnRssiListener;
import com.didi.daijia.ble.task.OnTasksListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A found dash camera. {@link #connect} connects, switches its notifications on and signs in
 * with the bound device's key, one task after another; the first that fails ends the series.
 * Signal readings and connection changes go to the scan's listener.
 */
public class Camera {

    private final ConnectRequest connector;
    private final CamBleConfig profile = new CamBleConfig();
    private final OnRssiListener rssiListener;
    private boolean authorized;

    public Camera(BluetoothDevice device, OnRssiListener rssiListener) {
        this.connector = new ConnectRequest(device);
        this.rssiListener = rssiListener;
        connector.addCallback(new ConnectCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState != BluetoothProfile.STATE_CONNECTED) {
                    authorized = false;
                }
                if (Camera.this.rssiListener != null) {
                    Camera.this.rssiListener.onConnectionStateChange(status);
                    // A clean disconnect (status 0) ends no connection attempt, so it is not reported.
                    if (newState == BluetoothProfile.STATE_CONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        Camera.this.rssiListener.onConnectResult(newState == BluetoothProfile.STATE_CONNECTED ? 0 : status);
                    }
                }
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                if (Camera.this.rssiListener != null) {
                    Camera.this.rssiListener.onReadRemoteRssi(rssi, status);
                }
            }
        });
    }

    public ConnectRequest getConnector() {
        return connector;
    }

    public CamBleConfig getProfile() {
        return profile;
    }

    public boolean isConnected() {
        return authorized && connector.isConnected();
    }

    public void connect(String authKey, final OnTasksListener listener) {
        authorized = false;
        final List<AbsBleTask> tasks = new ArrayList<>();
        tasks.add(new ConnectTask(this));
        tasks.add(new NotifyTask(this));
        tasks.add(new AuthTask(this, authKey == null ? "" : authKey));
        runNext(tasks, listener);
    }

    private void runNext(final List<AbsBleTask> tasks, final OnTasksListener listener) {
        if (tasks.isEmpty()) {
            authorized = true;
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        tasks.remove(0).execute((task, response) -> {
            if (response != null && response.code == BleResponse.SUCCESS.code) {
                runNext(tasks, listener);
            } else {
                tasks.clear();
                if (listener != null) {
                    listener.onFail(response);
                }
            }
        });
    }

    public void disconnect() {
        authorized = false;
        EasyBle.disconnect(connector);
    }
}
