package com.didi.trackupload.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.squareup.wire.Wire;

import java.io.File;
import java.math.BigInteger;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The track upload SDK as nav's self-navigation and the Hummer track service use it: a started
 * client gathers the location SDK's fixes and uploads them with its business data and the user
 * through the app's channel; what can't go out is cached and sent again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackUploadTest {

    /**
     * The location SDK's manager is one a process: one that an earlier test made would listen to
     * that test's application, so a test makes its own, and the one before is put back after it.
     */
    @Rule
    public final RestoredStatics locationManager = new RestoredStatics(DIDILocationManagerImpl.class, "instance").cleared();

    /** The app's push channel, as the test sees it: every sent message, with ids 1, 2, ... */
    static class Channel implements IDataChannel {
        final BlockingQueue<BinaryMsg> sent = new LinkedBlockingQueue<>();
        volatile boolean connected = true;
        volatile IDataChannelMsgCallback callback;
        int nextId;

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public synchronized BigInteger sendMessage(int msgType, BinaryMsg msg) {
            sent.add(msg);
            return BigInteger.valueOf(++nextId);
        }

        @Override
        public void setMsgCallback(IDataChannelMsgCallback callback) {
            this.callback = callback;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Channel channel = new Channel();
    private TrackClient client;

    @After
    public void stopClient() {
        if (client != null) {
            client.stopTrack();
        }
    }

    private void startClient() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackManager.getInstance().init(app, new TrackInitParams.Builder()
                .setDataChannel(channel)
                .setCommonInfoDelegate(new ICommonInfoDelegate() {
                    public long getCountryId() { return 86; }
                    public long getCityId() { return 1; }
                    public String getUid() { return "u42"; }
                    public String getToken() { return "tk"; }
                    public String getPhone() { return ""; }
                })
                .build());
        client = TrackManager.getInstance().createTrackClient(TrackClientType.DRIVER_HEAT, "driver_self_nav");
        client.setTrackOptions(new TrackOptions(TrackOptions.GatherIntervalMode.HIGH_FREQUENCY,
                TrackOptions.UploadIntervalMode.HIGH_FREQUENCY));
        client.setTrackDataDelegate(new ITrackDataDelegate() {
            @Override
            public byte[] getCustomData() {
                return new CollectSvrCoordinateReq.Builder().biztype(261).city(5L).build().toByteArray();
            }
        });
        client.startTrack();
    }

    /** Runs the main looper (where the location SDK lives) while the SDK's threads work. */
    private BinaryMsg nextMessage() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            BinaryMsg msg = channel.sent.poll(50, TimeUnit.MILLISECONDS);
            if (msg != null) {
                return msg;
            }
        }
        return null;
    }

    private static CollectSvrCoordinateReq body(BinaryMsg msg) throws Exception {
        return new Wire().parseFrom(msg.payload.toByteArray(), CollectSvrCoordinateReq.class);
    }

    @Test
    public void startedClientUploadsItsGatheredFixWithBusinessDataAndUser() throws Exception {
        startClient();
        // the SDK's location stream registers with the location SDK on the main thread
        for (int i = 0; i < 200 && !DIDILocationManagerImpl.getInstance(app).isRunning(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);

        CollectSvrCoordinateReq req = null;
        for (int i = 0; i < 3 && (req == null || req.locations.isEmpty()); i++) {
            BinaryMsg msg = nextMessage();
            assertNotNull(msg);
            assertEquals(TrackController.BINARY_TYPE_COLLECT_SVR_COORDINATE_REQ, (int) msg.type);
            req = body(msg);
        }
        assertEquals(39.9, req.locations.get(0).lat, 1e-6);
        assertEquals(261, (int) req.biztype);
        assertEquals("u42", req.uid);
        assertEquals("driver_self_nav", req.client_tag);
        assertEquals("DRIVER_HEAT", req.client_type);
        // The delegate's city stays; the user's fills only what the delegate left unset.
        assertEquals(5L, (long) req.city);
        assertEquals(86L, (long) req.country_id);
        assertTrue(client.isRunning());
    }

    @Test
    public void uploadsThatCantGoOutAreCachedAndSentAgainOnceOneGoesThrough() throws Exception {
        channel.connected = false;
        startClient();
        File cache = new File(app.getFilesDir(), TrackController.CACHE_FILE_NAME);
        // the file exists before its first record is written (its size, then a byte at a time): wait for the body
        for (int i = 0; i < 200 && cache.length() <= 4; i++) {
            Thread.sleep(50);
        }
        assertTrue(cache.exists());

        channel.connected = true;
        long before = cache.length();
        BinaryMsg first = nextMessage();
        assertNotNull(first);
        // The channel reports it failed: it joins the offline ones in the cache.
        channel.callback.onSendFailure(BigInteger.ONE);
        int record = 4 + first.toByteArray().length;
        assertEquals(before + record, cache.length());
        BinaryMsg second = nextMessage();
        assertNotNull(second);
        // The next one goes through: the cache is sent again and emptied.
        channel.callback.onSendSuccess(BigInteger.valueOf(2));
        // waits on the resend itself (a loaded machine may take long to start it)
        long expected = (before + record) / record;
        int resent = 0;
        for (int i = 0; i < 600 && (cache.exists() || resent < expected); i++) {
            if (channel.sent.poll(100, TimeUnit.MILLISECONDS) != null) {
                resent++;
            }
        }
        assertFalse(cache.exists());
        assertTrue(resent >= expected);
        assertEquals("u42", body(second).uid);
    }
}
