package com.telvevan.common.tracesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.didi.daijia.driver.RestoredStatics;
import com.squareup.wire.Wire;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.TraceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The trace job through TraceManager: fixes heard while it runs are stored, then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    private Application app;
    private TraceManager manager;

    /** The trace SDK's managers are one a process: a test makes its own, and the ones before are put back after it. */
    @Rule
    public final RestoredStatics traceManager = new RestoredStatics(TraceManager.class, "instance").cleared();

    @Rule
    public final RestoredStatics store = new RestoredStatics(DBHandler.class, "instance").cleared();

    @Rule
    public final RestoredStatics uploader = new RestoredStatics(UploadManager.class, "instance").cleared();

    @Rule
    public final RestoredStatics monitor = new RestoredStatics(ExtraLocMonitor.class, "instance").cleared();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager = TraceManager.getInstance(app);
        manager.setUploadImmediately(false);
        manager.start();
        idleTraceThread();
    }

    @After
    public void tearDown() {
        manager.stop();
    }

    @Test
    public void fixesFarEnoughApartAreStoredAndPackedForUpload() throws Exception {
        fix(39.90000, 116.4);
        fix(39.90001, 116.4); // about 1 m on: not kept
        fix(39.90100, 116.4); // about 110 m on: kept

        DBHandler db = DBHandler.getInstance(app);
        assertEquals(2, db.getRecordCount());
        assertTrue(manager.getStartTime() > 0);

        final List<byte[]> sent = new ArrayList<>();
        UploadManager.getInstance(app).sender = new UploadManager.Sender() {
            @Override
            public boolean send(byte[] body) {
                sent.add(body);
                return true;
            }
        };
        manager.setUploadImmediately(true);
        fix(39.90300, 116.4);

        assertEquals(1, sent.size());
        TraceData data = new Wire().parseFrom(sent.get(0), TraceData.class);
        assertEquals(3, data.extra_loc_list.size());
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            sum += data.extra_loc_list.get(i).latitude;
        }
        assertEquals(39.9 + 39.901 + 39.903, sum, 1e-9);
        assertEquals(0, db.getRecordCount());
        assertEquals(0, manager.getStartTime());
    }

    @Test
    public void aFailedUploadPutsTheRecordsBackAndAStoppedTraceKeepsNothing() throws Exception {
        final int[] tries = {0};
        UploadManager.getInstance(app).sender = new UploadManager.Sender() {
            @Override
            public boolean send(byte[] body) {
                tries[0]++;
                return false;
            }
        };
        manager.setUploadImmediately(true);
        fix(39.9, 116.4);
        assertEquals(1, tries[0]);
        assertEquals(1, DBHandler.getInstance(app).getRecordCount());

        manager.stop();
        assertFalse(manager.isStarted());
        fix(40.5, 116.4);
        assertEquals(1, DBHandler.getInstance(app).getRecordCount());
    }

    private void fix(double latitude, double longitude) throws Exception {
        // The trace listens at most once a second.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idleTraceThread();
    }

    /** Runs what the trace thread has queued (the store's writes, an upload and its follow-ups). */
    private void idleTraceThread() throws Exception {
        Field field = TraceManager.class.getDeclaredField("thread");
        field.setAccessible(true);
        android.os.HandlerThread thread = (android.os.HandlerThread) field.get(manager);
        if (thread == null) {
            return;
        }
        Looper looper = thread.getLooper();
        for (int i = 0; i < 4; i++) {
            shadowOf(looper).idleFor(0, TimeUnit.MILLISECONDS);
            shadowOf(looper).idle();
        }
    }
}
