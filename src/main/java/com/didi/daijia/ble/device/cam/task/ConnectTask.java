/*
 * Connects to the camera through EasyBle and reports the result through the connector's callbacks.
 * The callback is registered on create and removed on destroy; start only begins the connection.
 * The task succeeds when service discovery reports GATT_SUCCESS and fails on any other discovery
 * status.
 */
package com.didi.daijia.ble.device.cam.task;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.daijia.ble.device.cam.Camera;
import com.didi.daijia.ble.task.AbsBleTask;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class ConnectTask extends AbsBleTask {

    private Camera camera;

    public ConnectTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    protected void start() {
        EasyBle.connect(camera.getConnector());
    }

    @Override
    protected void onCreate() {
        camera.getConnector().addCallback(connectCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.getConnector().removeCallback(connectCallback);
    }

    @Override
    public String getName() {
        return "connect";
    }

    private ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finishWithFailure();
                return;
            }

            finishWithSuccess();
        }

        // An MTU-change callback ends the task with failure and records an analytics event through
        // OmegaSDK.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu) {
            finishWithFailure();

            OmegaSDK.trackEvent("desd_d_x_camera_BLE_failconnect");
        }
    };
}
