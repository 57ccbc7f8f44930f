package com.didi.flp.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.location.Location;
import android.os.SystemClock;
import android.util.Base64;

import com.didi.flp.FLPLocationListener;
import com.didi.flp.protobuff.ExtendInfo;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v3.jni.NativeUtils;
import com.didi.vdr.VDRSensorDownSampling;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationError;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraOriginGPSInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DLocationListener;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Fused location v3: its worker threads, sensor samples, and the fixes it copies, takes from the engine and packs for upload. */
@RunWith(RobolectricTestRunner.class)
public class FlpV3Test {

    @Test
    public void vdrWorkRunsOnTheSharedVdrThread() throws Exception {
        assertSame(VDRThreadDispatcherKt.getVdrDispatcher(), VDRThreadDispatcherKt.vdrDispatcher);
        CountDownLatch ran = new CountDownLatch(1);
        String[] thread = new String[1];
        VDRThreadDispatcherKt.getVdrDispatcher().post(() -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("VDR", thread[0]);
    }

    @Test
    public void aGpsFixIsCopiedNotShared() {
        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        Location copy = FusionLocationProviderKtKt.cloneLocation(fix);
        assertNotSame(fix, copy);
        assertEquals(39.9, copy.getLatitude(), 0);
        assertEquals("gps", copy.getProvider());
    }

    private static DLocation vdrFix() {
        DLocation fix = new DLocation(116.4, 39.9, 5f, 1000L, 0.0, 90f, 10f, 0L, 0f, false, "gps", "flp-vdr", 0);
        DLocationExtraVDRInfo vdr = new DLocationExtraVDRInfo();
        vdr.setVdrBearing(90f);
        vdr.setVdrBearingConfidence(7f);
        vdr.setSpeedConfidence(1.5f);
        vdr.setVerticalAccuracy(3f);
        vdr.setStaticStatus(1);
        vdr.setVdrAllSceneConfidence4Use(0.75f);
        vdr.setVdrSource4Statistics(3);
        fix.putDLocationExtra(vdr);
        return fix;
    }

    @Test
    public void aVdrFixIsPackedWithItsEngineExtras() throws Exception {
        String packed = StringUtils.encodeLocationFull(vdrFix(), 1, 0, 9, null, null, 2);
        ExtendInfo info = new Wire().parseFrom(Base64.decode(packed, Base64.URL_SAFE | Base64.NO_WRAP), ExtendInfo.class);
        assertEquals(Integer.valueOf(0), info.vdr_or_bad);
        assertEquals(90f, info.vdr_bearing, 0);
        assertTrue(info.is_static);
        assertEquals(0.75f, info.confidence_4use, 0);
        assertEquals(Integer.valueOf(3), info.vdr_source_4_statistics);
        assertEquals(Integer.valueOf(1), info.nav_slope_status);
        assertEquals(Integer.valueOf(9), info.fix_satellite_number);
        assertEquals(Integer.valueOf(2), info.loc_permission_status);
        assertEquals(null, info.gnss_ts_ms);
    }

    @Test
    public void aFusedFixFromTheEngineTakesTheVdrAccuracies() {
        List<DLocation> heard = new ArrayList<>();
        NativeUtils.setFuseLocNativeListener(heard::add);
        try {
            DLocation fix = vdrFix();
            fix.putDLocationExtra(new DLocationExtraOriginGPSInfo());
            NativeUtils.notifyFuseLocFromNative(fix);
            assertEquals(1, heard.size());
            assertEquals(1.5f, heard.get(0).getSpeedAccuracyMetersPerSecond(), 0);
            assertEquals(3f, heard.get(0).getVerticalAccuracyMeters(), 0);
            assertEquals(7f, heard.get(0).getBearingAccuracyDegrees(), 0);
        } finally {
            NativeUtils.setFuseLocNativeListener(null);
        }
    }

    @Test
    public void theVdrPluginPassesOnlyCorrectFusedFixesAndTheTunnelState() throws Exception {
        VDRLocationPlugin plugin = new VDRLocationPlugin();
        List<DLocation> heard = new ArrayList<>();
        List<VDRLocationPlugin.SlopeStatusEnum> slopes = new ArrayList<>();
        plugin.setLocationListener(new DLocationListener() {
            public void onLocationChanged(DLocation location) { heard.add(location); }
            public void onLocationError(DLocationError error) { }
        });
        plugin.setSlopeStatusCallBack(slopes::add);
        plugin.start();
        CountDownLatch started = new CountDownLatch(1);
        VDRThreadDispatcherKt.getVdrDispatcher().post(started::countDown);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        try {
            DLocation inTunnel = vdrFix();
            inTunnel.getDLocationExtra(DLocationExtraVDRInfo.class).setSlopeStatus(1);
            NativeUtils.notifyFuseLocFromNative(inTunnel);
            NativeUtils.notifyFuseLocFromNative(new DLocation(0.0, 0.0, 5f, 1000L, 0.0, 0f, 0f, 0L, 0f, false, "gps", "flp-vdr", 0));
            NativeUtils.notifyFuseLocFromNative(new DLocation(Double.NaN, 39.9, 5f, 1000L, 0.0, 0f, 0f, 0L, 0f, false, "gps", "flp-vdr", 0));
            assertEquals(List.of(inTunnel), heard);
            assertEquals(List.of(VDRLocationPlugin.SlopeStatusEnum.TUNNEL_IN), slopes);
        } finally {
            plugin.stop();
            NativeUtils.setFuseLocNativeListener(null);
        }
    }

    private static void drain(com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher dispatcher) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        dispatcher.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void theRunningProviderRelaysTheEnginesFusedFixWithItsStrategy() throws Exception {
        FusionLocationProvider provider = new FusionLocationProvider(RuntimeEnvironment.getApplication());
        List<DLocation> heard = new ArrayList<>();
        provider.setLocationListener2(new FLPLocationListener() {
            public void onDLocationChanged(DLocation location) { heard.add(location); }
            public void onError(int code) { }
        });
        provider.start2();
        try {
            drain(VDRThreadDispatcherKt.getFlpV3Dispatcher());
            drain(VDRThreadDispatcherKt.getVdrDispatcher());
            assertTrue(provider.isSupported());
            DLocation fused = vdrFix();
            NativeUtils.notifyFuseLocFromNative(fused);
            assertEquals(List.of(fused), heard);
            assertTrue(fused.getExtraInfo().containsKey(DLocation.BUNDLE_KEY_FLP_STRATEGY));
        } finally {
            provider.stop3();
            NativeUtils.setFuseLocNativeListener(null);
        }
        assertFalse(provider.isSupported());
    }

    @Test
    public void accelerometerSamplesReachListenersDownSampled() {
        VDRSensorManager sensors = VDRSensorManager.getInstance();
        List<float[]> heard = new ArrayList<>();
        VDRSensorManager.VDRSensorListener listener = new VDRSensorManager.VDRSensorListener() {
            public void onAccelerometer(float x, float y, float z, long gpsTs, long sysTs) { heard.add(new float[] {x, y, z}); }
            public void onGyroscope(float x, float y, float z, long gpsTs, long sysTs) { }
            public void onPressure(float altitude, float pressure, float temperature, long ts) { }
            public void onMagnetometer(float x, float y, float z, long ts) { }
            public void onOrientation(float azimuth, float pitch, float roll, long ts) { }
        };
        sensors.lastAccelTs = 0;
        VDRSensorDownSampling.lastAccelTime = 0;
        sensors.listeners.add(listener);
        try {
            Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            long t0 = SystemClock.elapsedRealtimeNanos();
            sensors.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accel)
                    .setTimestamp(t0).setValues(new float[] {1f, 2f, 9.8f}).build());
            assertTrue(heard.isEmpty());
            sensors.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accel)
                    .setTimestamp(t0 + 40_000_000L).setValues(new float[] {3f, 2f, 9.8f}).build());
            assertEquals(1, heard.size());
            assertEquals(3f, heard.get(0)[0], 0.001);
        } finally {
            sensors.listeners.remove(listener);
        }
    }
}
