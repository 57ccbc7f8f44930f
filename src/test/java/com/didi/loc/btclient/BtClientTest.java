package com.didi.loc.btclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.didi.loc.btclient.btinfo.CacheUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.bluetooth.protocol.verify.VerifyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice recorder client: what it keeps of the bound recorder between runs. */
@RunWith(RobolectricTestRunner.class)
public class BtClientTest {

    @Test
    public void recorderInfoIsCachedWithItsDeviceIdScrambled() {
        Context context = RuntimeEnvironment.getApplication();
        RecoderInfoResponse.RemoteBLEInfo info = new RecoderInfoResponse.RemoteBLEInfo();
        info.deviceId = "SN12345678";
        info.sign = "sign";
        info.status = 1;
        CacheUtils.saveRecorderInfo(context, info);

        String stored = context.getSharedPreferences(CacheUtils.PREF_NAME, Context.MODE_PRIVATE)
                .getString(CacheUtils.SN_KEY, "");
        assertNotEquals("SN12345678", stored);
        RecoderInfoResponse.RemoteBLEInfo cached = CacheUtils.getRemoteBleInfo(context);
        assertEquals("SN12345678", cached.deviceId);
        assertEquals("sign", cached.sign);
        assertEquals(1, cached.status);
        assertTrue(cached.cacheTime > 0);
    }

    private static final String SIGN = "0123456789abcdef";

    /** What a stream of segments decodes to, once its last segment is in. */
    private static BaseBLEData decode(List<byte[]> segments) {
        BaseBLEData data = null;
        for (byte[] segment : segments) {
            data = BLEDataProtocolUtils.decode(segment, SIGN);
        }
        return data;
    }

    @Test
    public void recorderLinkIsVerifiedWithTheSignAndCarriesSegmentedLocations() {
        Context context = RuntimeEnvironment.getApplication();
        BTManager.getInstance().context = context;
        RecoderInfoResponse.RemoteBLEInfo info = new RecoderInfoResponse.RemoteBLEInfo();
        info.deviceId = "REC-0001";
        info.sign = SIGN;
        CacheUtils.saveRecorderInfo(context, info);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        final List<String> events = new ArrayList<>();
        final List<BaseBLEData> received = new ArrayList<>();
        final BLEInteraction link = new BLEInteraction(context, Looper.getMainLooper());
        link.setListener(new BLEListener() {
            public void onError(ErrInfo errInfo) {
                events.add("error " + errInfo.getCode());
            }

            public void onRawDataReceived(int type, byte[] rawData) {
            }

            public void onDataParsed(int type, BaseBLEData data) {
                received.add(data);
            }

            public void onDataSent() {
                events.add("sent");
            }

            public void onDisconnected() {
                events.add("disconnected");
            }

            public void onVerified(boolean isVerified) {
                events.add("verified " + isVerified);
                link.handleVerified();
            }
        });
        link.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEInteraction.State.SCANNING, link.getState());

        // the recorder shows up in the scan under its device id
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("REC-0001");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        final List<byte[]> written = new ArrayList<>();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(Consts.UUID_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString(Consts.UUID_WRITE_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                written.add(value.clone());
                return super.setValue(value);
            }
        };
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString(Consts.UUID_NOTIFY_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BLEInteraction.CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        // the sign goes out as the verify message, and the recorder accepts it
        VerifyInfo verify = (VerifyInfo) decode(written);
        assertEquals(1, verify.getType());
        assertEquals(SIGN, verify.getContent());
        assertEquals(BLEInteraction.State.VERIFYING, link.getState());
        VerifyInfo result = new VerifyInfo();
        result.setType(4);
        result.setTarget(BLEInteraction.VERIFY_TARGET);
        result.setVerifyResult(BLEInteraction.VERIFY_OK);
        for (byte[] segment : BLEDataProtocolUtils.encode(result, SIGN)) {
            notify.setValue(segment);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEInteraction.State.CONNECTED, link.getState());

        // a location goes out in several segments, one write after another, and one comes in
        LocationInfo location = new LocationInfo();
        location.setType(2);
        location.setLat(39.9f);
        location.setLng(116.4f);
        written.clear();
        List<byte[]> segments = BLEDataProtocolUtils.encode(location, SIGN);
        assertTrue(segments.size() > 1);
        link.sendData(segments, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(segments.size(), written.size());
        assertEquals(116.4f, ((LocationInfo) decode(written)).getLng(), 0f);
        for (byte[] segment : BLEDataProtocolUtils.encode(location, SIGN)) {
            notify.setValue(segment);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9f, ((LocationInfo) received.get(0)).getLat(), 0f);

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEInteraction.State.IDLE, link.getState());
        assertEquals("[sent, verified true, sent, disconnected]", events.toString());
        BTManager.getInstance().context = null;
    }
}
