package com.didichuxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.didi.daijia.driver.RestoredStatics;

import com.didichuxing.tracklib.AppSource;
import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;
import com.didichuxing.tracklib.Country;
import com.didichuxing.tracklib.GPSCoordinate;
import com.didichuxing.tracklib.ITrackerContext;
import com.didichuxing.tracklib.SecurityTracker;
import com.didichuxing.tracklib.checker.sensor.V5SensorChecker;
import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.component.http.HttpManager;
import com.didichuxing.tracklib.model.CCGPSIMU;
import com.didichuxing.tracklib.model.GpsImuData;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.ride.SafeRideTracker;
import com.didichuxing.tracklib.test.MockUtilKt;
import com.lorsavia.dss.bean.SensorDetectConfig;
import com.lorsavia.dss.detect.SensorDetectModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/** The playback builds' replay tools (tracklib/test) and the tracker's start/stop they drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraTrackerReplayTest {

    /** HttpManager's context and client, which the tracker's init sets, and the sensor model the test sets. */
    @Rule
    public final RestoredStatics http = new RestoredStatics(HttpManager.class, "mContext", "sHttpsClient");
    @Rule
    public final RestoredStatics model = new RestoredStatics(V5SensorChecker.class, "sensorDetectModel");

    /** The singletons' fields that init and start set (owner, field, value as the test found it). */
    private final List<Object[]> found = new ArrayList<>();
    private SparseArray<BizInfo> bizInfos;
    private SparseArray<BizInfo> bizInfosFound;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        Object ride = SafeRideTracker.getInstance();
        remember(ride, "context", "mInnerAnalysisMillis", "mUploadIntervalMillis");
        remember(field(ride, "mApiServer"), "mContext", "mDriverInfo");
        remember(field(SecurityTracker.getInstance(), "mApiServer"), "mContext", "mDriverInfo");
        bizInfos = (SparseArray<BizInfo>) field(BizManager.getInstance(), "mBizInfoMap");
        bizInfosFound = bizInfos.clone();
    }

    @After
    public void tearDown() throws Exception {
        try {
            SecurityTracker.getInstance().stop();
        } finally {
            for (Object[] entry : found) {
                ((Field) entry[1]).set(entry[0], entry[2]);
            }
            bizInfos.clear();
            for (int i = 0; i < bizInfosFound.size(); i++) {
                bizInfos.put(bizInfosFound.keyAt(i), bizInfosFound.valueAt(i));
            }
        }
    }

    private void remember(Object owner, String... names) throws Exception {
        for (String name : names) {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            found.add(new Object[]{owner, field, field.get(owner)});
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void anUploadIsReadBackIntoTheFixesAndSensorSamplesItWasMadeOf() throws Exception {
        Location base = new Location();
        base.setLatitude(40.0);
        base.setLongitude(116.5);
        base.setTimeStamp(1_000L);
        SensorsData imu = new SensorsData();
        imu.getAcc().getData()[2] = 9.81;
        imu.setTimeStamp(1_000L);
        GpsImuData data = new GpsImuData.Builder()
                .setCollectPeriod(10_000L).setBaseGpsData(base).setBaseImuData(imu).build();
        Location next = new Location();
        next.setLatitude(40.25);
        next.setLongitude(116.5);
        next.setAccuracy(8);
        next.setBearing(90f);
        next.setSpeed(36f);
        next.setTimeStamp(2_000L);
        next.setProvider("gps");
        data.appendGpsData(next);
        SensorsData moved = new SensorsData();
        moved.getAcc().getData()[2] = 9.5;
        moved.getGyro().getData()[0] = 0.25;
        moved.setTimeStamp(1_020L);
        data.appendImuData(moved);
        DriverInfo info = new DriverInfo();
        info.init(driver());

        byte[] upload = data.transformToByteArray(info, "j-1", false, false);
        Pair<List<SensorsData>, List<Location>> replay =
                MockUtilKt.gpsImuToSensorsData(CCGPSIMU.CC_GPSIMU_DATA.parseFrom(upload));

        List<Location> fixes = replay.getSecond();
        assertEquals(3, fixes.size()); // the base, the base again as the first entry, the next fix
        Location last = fixes.get(2);
        assertEquals(40.25, last.getLatitude(), 1e-6);
        assertEquals(116.5, last.getLongitude(), 1e-6);
        assertEquals(2_000L, last.getTimeStamp());
        assertEquals(8.0, last.getAccuracy(), 1e-6);
        assertEquals(90f, last.getBearing(), 1e-3f);
        assertEquals(36f, last.getSpeed(), 1e-3f);
        assertEquals("gps", last.getProvider());
        List<SensorsData> samples = replay.getFirst();
        SensorsData lastSample = samples.get(samples.size() - 1);
        assertEquals(9.5, lastSample.getAcc().getData()[2], 1e-6);
        assertEquals(0.25, lastSample.getGyro().getData()[0], 1e-6);
        assertEquals(1_020L, lastSample.getTimeStamp());
    }

    @Test
    public void betweenStartAndStopTheScenesCheckersGetTheFixes() {
        Context context = RuntimeEnvironment.getApplication();
        SecurityTracker tracker = SecurityTracker.getInstance();
        tracker.init(context, driver());
        SensorDetectConfig config = SensorDetectConfig.readConfig(null);
        config.modelBytes = new byte[8];
        SensorDetectModel model = new SensorDetectModel(config, (type, info) -> { });
        V5SensorChecker.sensorDetectModel = model;

        tracker.start(2, false, null);
        BizInfo biz = BizManager.getInstance().getBizInfo(261);
        assertTrue(biz.isTracking());
        assertEquals(2, biz.getScene());
        Location fix = new Location();
        fix.setSpeed(30f);
        fix.setTimeStamp(5_000L);
        tracker.onLocationUpdate(fix);
        tracker.onSensorDataUpdate(new SensorsData());
        // the gps checker of scene 2 hands the fix to the sensor model
        assertEquals(1, model.gpsCache.nextIndex);
        assertEquals(30f, (float) model.gpsCache.gpsSamples[0].speed, 1e-3f);

        tracker.stop();
        assertFalse(biz.isTracking());
        fix.setTimeStamp(9_000L);
        tracker.onLocationUpdate(fix);
        assertEquals(1, model.gpsCache.nextIndex);
    }

    private static ITrackerContext driver() {
        return new ITrackerContext() {
            public String getAppKey() { return "key"; }
            public String getAppSecret() { return "secret"; }
            public AppSource getAppSource() { return AppSource.DIDI_DESIGNATED_DRIVER; }
            public Country getCountry() { return Country.CHINA; }
            public String getDriverId() { return "42"; }
            public GPSCoordinate getGPSCoordinate() { return GPSCoordinate.GCJ02; }
            public String getOrderId() { return "7"; }
            public String getToken() { return "token"; }
            public int getBizType() { return 261; }
            public int getDataSourceType() { return 1; }
        };
    }
}
