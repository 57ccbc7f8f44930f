/*
 * Turns on notifications for the camera's notify characteristic so that frames can be received. It
 * finishes early with CONNECT_FAILED if the camera has no profile or if enableNotification returns
 * a nonzero result. Otherwise it succeeds on the descriptor-write callback that follows.
 */
package com.didi.daijia.ble.device.cam.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.daijia.ble.Uuid;
import com.didi.daijia.ble.device.cam.Camera;
import com.didi.daijia.ble.task.AbsBleTask;

public class NotifyTask extends AbsBleTask {

    private Camera camera;

    public NotifyTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    protected void start() {
        Uuid uuid = camera.getProfile().getUuids();
        // Writes the notification descriptor named in the profile. The result code is checked
        // here, while success waits for onDescriptorWrite.
        int result = camera.getConnector().enableNotification(uuid.serviceUuid, uuid.notifyUuid, uuid.descriptorUuid, true);
        if (result != 0) {
            finishWithResponse(BleResponse.CONNECT_FAILED);
        }
    }

    @Override
    protected void onCreate() {
        camera.getConnector().addCallback(connectCallback);

        // A missing profile ends the task here, because start reads its UUIDs from the profile.
        if (camera.getProfile() == null) {
            finishWithResponse(BleResponse.CONNECT_FAILED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.getConnector().removeCallback(connectCallback);
    }

    @Override
    public String getName() {
        return "notify";
    }

    private ConnectCallback connectCallback = new ConnectCallback() {
        // Any descriptor-write callback completes the task.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            finishWithSuccess();
        }
    };
}
