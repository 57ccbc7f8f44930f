/*
 * Base for camera tasks that talk over one GATT service: outgoing frames are cut into 20-byte
 * chunks and written one at a time, and notification bytes are gathered until a full frame can be
 * cut out. On create it registers a connection callback with the camera's connector, and on
 * destroy it removes it; that callback drives both directions. sendData queues the chunks and
 * writes the first one, and each write callback then writes the next or, once the queue is empty,
 * calls onWriteComplete. Notifications from the notify characteristic go to onDataReceived, which
 * hands each complete frame to onValueReceived.
 */
package com.didi.daijia.ble.device.cam.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.daijia.ble.device.cam.Camera;
import com.didi.daijia.ble.task.AbsBleTask;
import com.didi.daijia.ble.util.ByteUtil;
import com.didi.daijia.ble.util.ConvertUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 抽象摄像头通信Task，封装了：
 * 1.数据发送：大包拆分成小包
 * 2.数据接收：从粘包、断包中恢复出完整数据包
 */
public abstract class AbsCamTask extends AbsBleTask {

    private static final String TAG = "AbsCamTask";

    protected Camera camera;

    /**
     * Largest chunk sent in one GATT write; sendData splits data on this size.
     */
    private static final int CHUNK_SIZE = 20;
    private static final int PAYLOAD_OFFSET = 5;
    private static final int HEADER_SIZE = 6;
    private static final int CRC_OFFSET = 4;
    private static final int FRAME_HEADER_SIZE = 6;
    /**
     * Every frame starts with this byte; onDataReceived drops any bytes before it to get back in
     * step.
     */
    private static final Byte SYNC_BYTE = (byte) 0xAA;

    /**
     * Chunks of the current sendData call still to be written, in order; writeNextChunk takes from
     * the front.
     */
    private List<byte[]> pendingChunks = new LinkedList<>();
    /**
     * Bytes received but not yet cut into a frame. They are kept across notifications so that a
     * frame split over several packets is joined again.
     */
    private List<Byte> receiveBuffer = new LinkedList<>();

    /**
     * Applies to every chunk of the most recent sendData call.
     */
    private boolean withResponse;

    public AbsCamTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    protected void start() {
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
        return "camera";
    }

    /**
     * 发送大数据
     */
    protected void sendData(byte[] bytes, boolean isWithResponse) {
        final int size = bytes.length;

        int offset = 0;
        while ((size - offset) > CHUNK_SIZE) {

            int next = offset + CHUNK_SIZE;
            byte[] toSend = Arrays.copyOfRange(bytes, offset, next);

            pendingChunks.add(toSend);
            offset = next;
        }

        byte[] toSend = Arrays.copyOfRange(bytes, offset, size);
        pendingChunks.add(toSend);
        withResponse = isWithResponse;
        writeNextChunk();
    }

    protected abstract void onWriteComplete();

    final void writeNextChunk() {
        if (isWriteQueueEmpty()) {
            return;
        }

        byte[] value = pendingChunks.remove(0);
        BleLogHelper.d("doWrite", ConvertUtils.bytesToString(value));

        // Only one chunk is in flight at a time; the next one is sent from onCharacteristicWrite.
        camera.getConnector().writeCharacteristic(camera.getProfile().getUuids().serviceUuid, camera.getProfile().getUuids().writeUuid, value, withResponse);
    }

    final boolean isWriteQueueEmpty() {
        return pendingChunks.size() == 0;
    }

    /**
     * Cuts out one frame per pass. After removing a frame it recurses with no new bytes while at
     * least a header's worth remains, so back-to-back frames in one notification are all
     * delivered.
     */
    final void onDataReceived(byte[] bytes) {
        Byte[] data = ByteUtil.toByteObjects(bytes);

        receiveBuffer.addAll(Arrays.asList(data));

        // Drops leading bytes until the sync byte is at the front; if no sync byte is found, the
        // buffer ends up empty.
        if (!receiveBuffer.get(0).equals(SYNC_BYTE)) {
            Iterator<Byte> itr = receiveBuffer.iterator();
            while (itr.hasNext()) {
                Byte val = itr.next();
                if (val.equals(SYNC_BYTE)) {
                    break;
                } else {
                    itr.remove();
                }
            }
        }

        if (receiveBuffer.size() < HEADER_SIZE) {
            BleLogHelper.e(TAG, "ignore data, received data len = " + receiveBuffer.size());
            return;
        }

        // get value
        // byte 0:  sync byte
        // byte 1:  cmd
        // byte 2-3:  len
        // byte 4-5:  crc
        final int len = (receiveBuffer.get(2) & 0xff) << 8 | (receiveBuffer.get(3) & 0xff);

        // 数据包未收全，等待后续数据
        if (receiveBuffer.size() < len + HEADER_SIZE) {
            return;
        }

        // The frame length is the payload length from bytes 2-3, read big-endian, plus the 6-byte
        // header. For example, bytes 2-3 of 0x00 0x03 need 9 buffered bytes before this point is
        // reached; until then the method returns and waits for more data.
        byte[] value = new byte[len + HEADER_SIZE];

        for (int i = 0; i < value.length; i++) {
            value[i] = receiveBuffer.remove(0);
        }

        // 校验和
        byte[] crc = Arrays.copyOfRange(value, CRC_OFFSET, CRC_OFFSET + 2);
        // 取有效数据
        byte[] datas = Arrays.copyOfRange(value, 6, value.length);

        // Passes the whole frame, header included; subclasses parse it.
        onValueReceived(value);

        if (receiveBuffer.size() >= HEADER_SIZE) {
            onDataReceived(new byte[0]);
        }
    }

    protected abstract void onValueReceived(byte[] value);

    private ConnectCallback connectCallback = new ConnectCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {

            // 推送通道
            if (!camera.getProfile().getUuids().serviceUuid.equals(characteristic.getService().getUuid())) {
                return;
            }

            if (!camera.getProfile().getUuids().notifyUuid.equals(characteristic.getUuid())) {
                return;
            }

            onDataReceived(value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Drives the chunked write: each write callback from the connector sends the next
            // queued chunk until none remain.
            if (isWriteQueueEmpty()) {
                onWriteComplete();
            } else {
                writeNextChunk();
            }
        }
    };
}
