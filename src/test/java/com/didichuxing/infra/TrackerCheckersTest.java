package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.tracklib.RiskBehavior;
import com.didichuxing.tracklib.SecurityCheckConfig;
import com.didichuxing.tracklib.SecurityGlobalTaskHandler;
import com.didichuxing.tracklib.SecurityTtsInfo;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.CheckerFactory;
import com.didichuxing.tracklib.checker.OnCheckerListener;
import com.didichuxing.tracklib.checker.RiskDrivingChecker;
import com.didichuxing.tracklib.checker.location.LocAccelerationChecker;
import com.didichuxing.tracklib.checker.location.LocConfig;
import com.didichuxing.tracklib.checker.location.LocationDangerWarnChecker;
import com.didichuxing.tracklib.checker.location.LocationDangerWarnCheckerV1;
import com.didichuxing.tracklib.checker.location.LocationJoltChecker;
import com.didichuxing.tracklib.checker.sensor.V5SensorChecker;
import com.didichuxing.tracklib.component.sensor.SensorEntity;
import com.didichuxing.tracklib.component.sensor.TrackingSensor;
import com.didichuxing.tracklib.component.sensor.TrackingSensorEventListener;
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.model.OBDData;
import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.model.SingleValueSensorData;
import com.didichuxing.tracklib.util.Utils;
import com.elvera.obdlib.bean.ReportData;
import com.lorsavia.dss.bean.SensorDetectGps;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;
import com.lorsavia.wanxiang.jolt.bicyclebump.BicycleBumpHelper;
import com.lorsavia.wanxiang.jolt.utils.GeoHashUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The safe-driving tracker's checkers and its sensor source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerCheckersTest {

    @After
    public void tearDown() {
        // the tracker's task thread is process-wide
        SecurityGlobalTaskHandler.getInstance().quit();
    }

    private final List<String> found = new ArrayList<>();

    private <T> CheckerCallback<T> callback() {
        return new CheckerCallback<T>() {
            public void onRiskDrivingFound(RiskBehavior b, String json, int level) { found.add(b + " " + json); }
            public void onRiskDrivingFound(RiskBehavior b, List<T> records, int level) { found.add(b + " " + records.size()); }
            public void onJoltWarningFound(String geo, String version, int a, int b) { found.add(geo + " " + version); }
            public void onDangerRoadWarningFound(int a, DrivingWarnPoint p, SecurityTtsInfo t, float f) { }
        };
    }

    private static final OnCheckerListener RUN_AT_ONCE = new OnCheckerListener() {
        public void submitRiskHit(Runnable task, long time) { task.run(); }
        public void disableCategory(int category) { }
        public void enableCategory(int category) { }
    };

    private static Location fix(long time, float speedKmh) {
        Location fix = new Location();
        fix.setTimeStamp(time);
        fix.setSpeed(speedKmh);
        return fix;
    }

    @Test
    public void accelerationIsReportedForARisingStretchFastEnoughInMetresPerSecond() {
        LocConfig config = new LocConfig();
        config.acc = 3f;
        LocAccelerationChecker checker = new LocAccelerationChecker(config, this.<Location>callback());
        checker.setOnCheckerListener(RUN_AT_ONCE);
        // fixes stamped ahead of the clock stay in the checker's 10 s cache
        long now = System.currentTimeMillis() + 3600_000L;
        // 36 -> 72 km/h in 2 s is 5 m/s²; the first fix that no longer rises closes the stretch
        for (float speed : new float[] {36f, 54f, 72f, 72f}) {
            checker.onDataUpdate(fix(now, speed));
            now += 1000;
        }
        assertEquals(Collections.singletonList("ACCELERATION 3"), found);
        // 36 -> 44 km/h in 2 s is 4 km/h a second, only 1.1 m/s²
        for (float speed : new float[] {36f, 40f, 44f, 44f}) {
            checker.onDataUpdate(fix(now, speed));
            now += 1000;
        }
        assertEquals(1, found.size());
    }

    @Test
    public void sensorCheckerFeedsTheModelItsMotionAndTheGpsCheckerItsFixes() throws Exception {
        RiskDrivingChecker<SensorsData> checker = CheckerFactory.getV5SensorChecker(RUN_AT_ONCE,
                this.<SensorsData>callback(), new byte[0], "{\"version\":\"v5\"}");
        for (int i = 0; i < 200 && V5SensorChecker.sensorDetectModel == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(V5SensorChecker.sensorDetectModel);
        assertEquals("v5", V5SensorChecker.sensorDetectModel.version);

        Location gps = fix(5000L, 30f);
        gps.setBearing(90f);
        CheckerFactory.getLocGpsChecker().onDataUpdate(gps);
        SensorDetectGps cached = V5SensorChecker.sensorDetectModel.gpsCache.gpsSamples[0];
        assertEquals(5000L, cached.timestamp);
        assertEquals(30.0, cached.speed, 0);
        assertEquals(90.0, cached.bearing, 0);

        SensorsData motion = new SensorsData();
        motion.getGyro().getData()[2] = 0.5;
        motion.setTimeStamp(8000L);
        checker.onDataUpdate(motion);
        for (int i = 0; i < 200 && V5SensorChecker.sensorDetectModel.lastMotionTime != 8000L; i++) {
            Thread.sleep(10);
        }
        assertEquals(8000L, V5SensorChecker.sensorDetectModel.lastMotionTime);

        checker.onStop();
        for (int i = 0; i < 200 && V5SensorChecker.sensorDetectModel != null; i++) {
            Thread.sleep(10);
        }
        assertNull(V5SensorChecker.sensorDetectModel);
    }

    @Test
    public void joltCheckerWarnsOfABumpAFixComesNear() {
        String warnGeo = BicycleBumpHelper.geoHash(29.99997139, 120.00005722);
        DrivingWarnData point = new DrivingWarnData();
        point.setGeo(warnGeo);
        point.setType(2);
        LocationJoltChecker checker = new LocationJoltChecker(this.<Location>callback());
        checker.setOnCheckerListener(RUN_AT_ONCE);
        checker.setWarnGeoData(1, "v7", Collections.singletonMap(warnGeo, Collections.singletonList(point)));
        Location far = fix(1000, 20f);
        far.setLatitude(29.99982139);
        far.setLongitude(120.00005722);
        checker.onDataUpdate(far);
        assertTrue(found.isEmpty());
        Location near = fix(2000, 20f);
        near.setLatitude(29.99997139);
        near.setLongitude(120.00005722);
        checker.onDataUpdate(near);
        assertEquals(Collections.singletonList(warnGeo + " v7"), found);
    }

    private static SensorEvent event(Sensor sensor, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
    }

    @Test
    public void trackingSensorBatchesTheRequiredSensorsAndReportsAMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(manager).addSensor(acc);
        shadowOf(manager).addSensor(gyro);
        shadowOf(manager).addSensor(light);
        final List<SensorsData> batches = new ArrayList<>();
        final List<String> other = new ArrayList<>();
        TrackingSensorEventListener listener = new TrackingSensorEventListener() {
            public void onSensorDataUpdate(SensorsData data) { batches.add(data); }
            public void onPhoneSensorDataUpdate(SingleValueSensorData l, SingleValueSensorData p) {
                other.add("light " + l.getData()[0] + " " + (p == null));
            }
            public void onSensorUnsupported() { other.add("unsupported"); }
        };
        TrackingSensor sensors = new TrackingSensor(context, Arrays.asList(
                new SensorEntity(Sensor.TYPE_ACCELEROMETER, true), new SensorEntity(Sensor.TYPE_GYROSCOPE, true),
                new SensorEntity(Sensor.TYPE_MAGNETIC_FIELD, false)), 10000);
        sensors.setSensorListener(listener);
        sensors.onSensorChanged(event(acc, 1f, 2f, 3f));
        sensors.onSensorChanged(event(acc, 4f, 5f, 6f));
        assertTrue(batches.isEmpty());
        sensors.onSensorChanged(event(gyro, 0.1f, 0.2f, 0.3f));
        assertEquals(1, batches.size());
        assertEquals(4.0, batches.get(0).getAcc().getData()[0], 0);
        assertEquals(0.3, batches.get(0).getGyro().getData()[2], 1e-6);
        sensors.onSensorChanged(event(light, 80f));
        assertEquals(Collections.singletonList("light 80.0 true"), other);

        // the magnetic field sensor is missing but not required; a required pressure sensor is
        TrackingSensor withBarometer = new TrackingSensor(context, Arrays.asList(
                new SensorEntity(Sensor.TYPE_ACCELEROMETER, true), new SensorEntity(Sensor.TYPE_PRESSURE, true)), 10000);
        withBarometer.setSensorListener(listener);
        withBarometer.startSensors();
        for (int i = 0; i < 200 && other.size() < 2; i++) {
            Thread.sleep(10);
        }
        withBarometer.stopSensors();
        assertEquals("unsupported", other.get(1));
        sensors.startSensors();
        Thread.sleep(200);
        sensors.stopSensors();
        assertEquals(2, other.size());
        assertFalse(shadowOf(manager).hasListener(sensors));
    }

    @Test
    public void aDangerRoadWarningStartsMeasuringHowTheDriverSlowsAndReportsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"tracks_open_danger_road_config\",\"allow\":1,"
                        + "\"experiment\":{\"params\":{\"decelerConfig\":\"{\\\"5\\\":1}\"}}}]}").commit();
        Apollo.w(context);
        OmegaConfig.IS_INIT = false;
        Omega.init(context);
        SecurityGlobalTaskHandler.getInstance().start();
        final List<Integer> warned = new ArrayList<>();
        CheckerCallback<Location> callback = new CheckerCallback<Location>() {
            public void onRiskDrivingFound(RiskBehavior b, String json, int level) { }
            public void onRiskDrivingFound(RiskBehavior b, List<Location> records, int level) { }
            public void onJoltWarningFound(String geo, String version, int a, int b) { }
            public void onDangerRoadWarningFound(int city, DrivingWarnPoint p, SecurityTtsInfo t, float speed) { warned.add(p.getType()); }
        };
        LocationDangerWarnChecker checker = CheckerFactory.getDangerRoadWarnChecker(context, 2,
                ApolloDangerRoadConfig.loadConfig(), new SecurityCheckConfig(), callback);
        assertTrue(checker instanceof LocationDangerWarnCheckerV1);
        checker.updateMonitorContextAndEnvWarnData(1, 1L, 2);
        String geo = GeoHashUtils.encode(39.9100, 116.4000, 7);
        File cell = new File(com.didichuxing.tracklib.util.Utils.getDangerPointsFileDir(context, 1, 2, 1L), geo.substring(0, 5));
        cell.mkdirs();
        Files.write(new File(cell, "points").toPath(), ("{\"" + geo + "\":[{\"j\":116.4,\"w\":39.91,\"t\":5,\"s\":10}]}")
                .getBytes(StandardCharsets.UTF_8));

        checker.onDataUpdate(carAt(39.9082, 50f));
        assertTrue(warned.isEmpty());
        // nearer to the point, still at 50 km/h where it allows 10
        checker.onDataUpdate(carAt(39.9091, 50f));
        assertEquals(Collections.singletonList(5), warned);
        Thread.sleep(100);
        checker.onDataUpdate(carAt(39.9093, 40f));
        checker.onDataUpdate(carAt(39.9095, 30f));
        Thread.sleep(100);
        ShadowSystemClock.advanceBy(Duration.ofMillis(11000));
        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> reports = Collections.emptyList();
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : reports;
            reports.removeIf(line -> !line.contains("alvilix_danger_road_deceleration_ck"));
        }
        assertEquals(1, reports.size());
        JSONObject attrs = new JSONObject(reports.get(0)).getJSONObject("attrs");
        assertEquals(5, attrs.getInt("type"));
        assertEquals(1, attrs.getInt("max_dec_10s"));
        assertEquals(30.0, attrs.getDouble("min_10s"), 0);
    }

    private static Location carAt(double latitude, float speed) {
        Location fix = fix(System.currentTimeMillis(), speed);
        fix.setLatitude(latitude);
        fix.setLongitude(116.4000);
        return fix;
    }

    /** An OBD sample reads the box's texts as numbers (speed in km/h, to m/s) and expires by age. */
    @Test
    public void obdSampleReadsTheBoxReportAndExpires() throws Exception {
        ReportData report = new ReportData();
        report.setSpeed("72.0");
        report.setEngineRunTime("35.0");
        report.setThisMileage("x");
        OBDData sample = new OBDData(report);
        assertEquals(20f, sample.getMSSpeed(), 1e-4f);
        assertEquals(35, sample.getEngineRunTime());
        assertEquals(0L, sample.getDrivingMeters());
        List<OBDData> samples = new ArrayList<>(Arrays.asList(sample, new OBDData(null)));
        Utils.removeExpiryData(samples, 60_000L);
        assertEquals(2, samples.size());
        Thread.sleep(5);
        Utils.removeExpiryData(samples, 1L);
        assertTrue(samples.isEmpty());
    }
}
