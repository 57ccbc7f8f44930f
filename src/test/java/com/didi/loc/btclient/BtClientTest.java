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

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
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

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<BaseBLEData> received = new ArrayList<>();
    private final List<byte[]> written = new ArrayList<>();
    private BLEInteraction link;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private HttpServer server;

    @After
    public void tearDown() {
        BTManager.getInstance().context = null;
        if (server != null) {
            server.stop(0);
            System.clearProperty("map.host.recorder");
        }
    }

    /** What a stream of segments decodes to, once its last segment is in. */
    private static BaseBLEData decode(List<byte[]> segments) {
        BaseBLEData data = null;
        for (byte[] segment : segments) {
            data = BLEDataProtocolUtils.decode(segment, SIGN);
        }
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A link on the main looper, over an enabled adapter, whose listener notes what it hears. */
    private void newLink() {
        BTManager.getInstance().context = context;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        link = new BLEInteraction(context, Looper.getMainLooper());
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
                if (isVerified) {
                    link.handleVerified();
                }
            }
        });
    }

    /** The cached recorder found by the scan and joined; its notify characteristic is on. */
    private void joinRecorder() {
        RecoderInfoResponse.RemoteBLEInfo info = new RecoderInfoResponse.RemoteBLEInfo();
        info.deviceId = "REC-0001";
        info.sign = SIGN;
        CacheUtils.saveRecorderInfo(context, info);
        newLink();
        link.connect();
        idle();
        assertEquals(BLEInteraction.State.SCANNING, link.getState());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("REC-0001");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        idle();
        gatt = shadowOf(device).getBluetoothGatts().get(0);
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
        notify = new BluetoothGattCharacteristic(
                UUID.fromString(Consts.UUID_NOTIFY_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BLEInteraction.CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** The recorder notifies a message, segment by segment. */
    private void recorderSends(BaseBLEData data) {
        for (byte[] segment : BLEDataProtocolUtils.encode(data, SIGN)) {
            notify.setValue(segment);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        idle();
    }

    private static VerifyInfo verifyResult(int result) {
        VerifyInfo verify = new VerifyInfo();
        verify.setType(4);
        verify.setTarget(BLEInteraction.VERIFY_TARGET);
        verify.setVerifyResult(result);
        return verify;
    }

    @Test
    public void recorderLinkIsVerifiedWithTheSignAndCarriesSegmentedLocations() {
        joinRecorder();
        // the sign goes out as the verify message, and the recorder accepts it
        VerifyInfo verify = (VerifyInfo) decode(written);
        assertEquals(1, verify.getType());
        assertEquals(SIGN, verify.getContent());
        assertEquals(BLEInteraction.State.VERIFYING, link.getState());
        recorderSends(verifyResult(BLEInteraction.VERIFY_OK));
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
        idle();
        assertEquals(segments.size(), written.size());
        assertEquals(116.4f, ((LocationInfo) decode(written)).getLng(), 0f);
        recorderSends(location);
        assertEquals(39.9f, ((LocationInfo) received.get(0)).getLat(), 0f);

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals(BLEInteraction.State.IDLE, link.getState());
        assertEquals("[sent, verified true, sent, disconnected]", events.toString());
    }

    @Test
    public void refusedSignDropsTheLink() {
        joinRecorder();
        recorderSends(verifyResult(1));
        assertEquals(BLEInteraction.State.IDLE, link.getState());
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("[sent, verified false, error " + ErrInfo.CODE_VERIFY_FAILED + "]", events.toString());
    }

    @Test
    public void withNoRecorderCachedTheServerIsAskedAndItsRecorderScannedFor() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<>()); // the server's thread adds
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestHeaders().getFirst("didi-header-rid") + " " + body.toString("UTF-8"));
            byte[] answer = ("{\"errno\":0,\"data\":{\"deviceId\":\"REC-0002\",\"sign\":\"" + SIGN
                    + "\",\"status\":1}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("map.host.recorder", "http://127.0.0.1:" + server.getAddress().getPort() + "/recorder");
        newLink();
        link.connect();
        for (int i = 0; i < 300 && link.getState() != BLEInteraction.State.SCANNING; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(BLEInteraction.State.SCANNING, link.getState());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith(Consts.UUID_SERVICE + " {"));
        assertEquals("REC-0002", CacheUtils.getRemoteBleInfo(context).deviceId);
        assertEquals(1, CacheUtils.getHaveRecorder(context));
        assertEquals("[]", events.toString());
    }
}
