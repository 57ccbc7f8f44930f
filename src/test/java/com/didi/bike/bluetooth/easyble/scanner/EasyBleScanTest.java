package com.didi.bike.bluetooth.easyble.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.os.ParcelUuid;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The BLE framework's scans: cached devices, an unusable adapter, and raw advertisements. */
@RunWith(RobolectricTestRunner.class)
public class EasyBleScanTest {

    static class NameRequest extends AbsScanRequest<String> {
        final List<String> events = new ArrayList<>();

        NameRequest(String key) {
            super(key, true);
            setScanCallback(new BleScanCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    events.add("found " + result);
                }

                @Override
                public void onFailure(BleResponse code) {
                    events.add("failed " + code);
                }

                @Override
                public void onTimeout() {
                    events.add("timeout");
                }
            });
        }

        @Override
        public boolean matches(BleDevice device) {
            return true;
        }

        @Override
        public String toResult(BleDevice device) {
            return device.getDevice().getAddress();
        }
    }

    @Test
    public void keyedRequestIsAnsweredFromCacheElseFailsWithoutAdapter() {
        EasyBle.init(RuntimeEnvironment.getApplication());
        BleScanner scanner = new BleScanner();
        scanner.addDevice("SN-1", new BleDevice(BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice("00:11:22:33:44:55"), -60, new byte[0], null, null));

        NameRequest cached = new NameRequest("SN-1");
        scanner.startScan2(cached, 5000);
        assertEquals("[found 00:11:22:33:44:55]", cached.events.toString());

        // No device under this key, and Bluetooth is off here: the request fails at once.
        NameRequest other = new NameRequest("SN-2");
        scanner.startScan2(other, 5000);
        assertEquals(1, other.events.size());
        assertEquals(true, other.events.get(0).startsWith("failed"));
    }

    @Test
    public void advertisementBytesGiveServiceUuidAndManufacturerData() {
        byte[] record = {0x02, 0x01, 0x06, 0x03, 0x03, 0x0D, 0x18, 0x05, (byte) 0xFF, 0x4C, 0x00, 0x01, 0x02, 0x00};
        LowScanRecord parsed = BluetoothUuidUtil.parseScanRecord(record);
        assertEquals(ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb"), parsed.getServiceUuids().get(0));
        assertArrayEquals(new byte[]{0x01, 0x02}, parsed.getManufacturerSpecificData(0x004C));

        // A structure that claims more bytes than the record holds.
        assertEquals(null, BluetoothUuidUtil.parseScanRecord(new byte[]{0x09, (byte) 0xFF, 0x01}));
    }
}
