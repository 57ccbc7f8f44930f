package com.elvera.obdlib.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvera.obdlib.util.model.ObdMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The OBD box's data job: notified segments are joined into frames, and each checked frame is broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ObdBluetoothLeServiceTest {

    private ServiceController<BluetoothLeService> controller;
    private final List<ObdMessage> messages = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messages.add((ObdMessage) intent.getSerializableExtra("msg"));
        }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildService(BluetoothLeService.class).create();
        LocalBroadcastManager.getInstance(controller.get())
                .registerReceiver(receiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(controller.get()).unregisterReceiver(receiver);
        controller.destroy();
    }

    @Test
    public void joinsSegmentsIntoCheckedFrames() {
        byte[] frame = {(byte) 0xA5, (byte) 0xA5, 10, 0, 1, 2, 3, 4, 0, 0};
        int checksum = BluetoothLeService.computeChecksum(frame, 8);
        frame[8] = (byte) checksum;
        frame[9] = (byte) (checksum >> 8);
        GattCallback callback = new GattCallback(controller.get());

        notify(callback, new byte[]{frame[0], frame[1], frame[2], frame[3], frame[4]});
        notify(callback, new byte[]{frame[5], frame[6], frame[7], frame[8], frame[9]});
        byte[] corrupted = frame.clone();
        corrupted[5] = 9;
        notify(callback, corrupted);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, messages.get(0).getBody());
    }

    @Test
    public void aWholeFrameAfterALostSegmentIsStillBroadcast() {
        byte[] frame = {(byte) 0xA5, (byte) 0xA5, 10, 0, 1, 2, 3, 4, 0, 0};
        int checksum = BluetoothLeService.computeChecksum(frame, 8);
        frame[8] = (byte) checksum;
        frame[9] = (byte) (checksum >> 8);
        GattCallback callback = new GattCallback(controller.get());

        notify(callback, new byte[]{frame[0], frame[1], frame[2], frame[3], frame[4]});
        notify(callback, frame);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, messages.get(0).getBody());
    }

    private static void notify(GattCallback callback, byte[] segment) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(segment);
        callback.onCharacteristicChanged(null, characteristic);
    }
}
