/*
 * Authenticates with the camera by sending one frame that holds the password, then waits for an
 * acknowledgement of the same command. The frame is built once in the constructor and sent without
 * write response when the task starts. The task completes only when a matching frame arrives, not
 * when the write ends.
 */
package com.didi.daijia.ble.device.cam.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.daijia.ble.device.cam.Camera;
import com.didi.daijia.ble.model.Packet;
import com.didi.daijia.ble.util.ByteUtil;
import com.didi.daijia.ble.util.ConvertUtils;

/**
 * <p>鉴权 Task</p>
 */
public class AuthTask extends AbsCamTask {
    private static final String TAG = "AuthTask";

    private Packet authPacket;

    public AuthTask(Camera camera, String password) {
        super(camera);


        // Uses app command 0x00, data type 0x02 and value command 0x01, with the password bytes as
        // payload.
        authPacket = Packet.create(0x00,
                (byte) 0x02,
                (byte) 0x01,
                ByteUtil.toByteObjects(ConvertUtils.stringToBytes(password)));
    }

    @Override
    protected void start() {
        sendData(authPacket.toByteArray(), false);
    }

    @Override
    protected void onWriteComplete() {
    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.d(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));

        Packet packet = Packet.parse(value);

        // Frames without the ack flag, or frames that ack a different command, are ignored and the
        // task keeps waiting.
        if (packet.getHeader().isAck()) {

            if (packet.getHeader().getCommand() == authPacket.getHeader().getCommand()) {
                finishWithSuccess();
            }
        }
    }

    @Override
    public String getName() {
        return "auth";
    }
}
