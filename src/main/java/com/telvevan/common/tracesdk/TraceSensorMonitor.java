/*
 * Runs a time-boxed capture of motion, environment and location readings and stores them as
 * serialized batches in the local database. start() first runs gating checks: battery percentage
 * against a toggle-controlled threshold, whether a gyroscope exists, and the outcome and time of
 * the last trace kept in SharedPreferences. It then either reports a skip event or starts a
 * dedicated handler thread. On that thread, listeners keep the latest value of each sensor in
 * shared fields, while collectTask snapshots them into a record every 100 ms and flushes full
 * batches. The capture ends when collectLocation supplies a main trace point or when the window
 * elapses; both paths save and report the outcome, then tear down the listeners and the thread.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.Settings;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorGpsInfo;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TraceSensorMonitor {

    // ===== 单例相关 =====

    @SuppressLint("StaticFieldLeak")
    public static volatile TraceSensorMonitor instance;
    // ===== SharedPreferences =====
    public static final String PREF_NAME = "trace_sdk_pref";
    // ===== GPS 过滤阈值 =====
    public static final float SPEED_THRESHOLD = 10.0f;        // m/s，速度阈值
    /**
     * A fix must be strictly below 25 m accuracy to be used; above 10 m/s the check changes to the
     * minimum gap defined below.
     */
    public static final float ACCURACY_THRESHOLD = 25.0f;     // 米，定位精度阈值
    /**
     * Applies only to fixes faster than SPEED_THRESHOLD, and is measured from the last accepted
     * fix, not the last received one.
     */
    public static final long MIN_LOCATION_INTERVAL_MS = 3000; // 3s，GPS 最小变化间隔

    // ===== trackStatus 状态码 =====
    public static final int STATUS_SUCCESS = 0;
    /**
     * STATUS_NG is reported when the window runs out without any GPS-bearing record, and
     * STATUS_SKIP when start() declines to collect.
     */
    public static final int STATUS_NG = 1;
    public static final int STATUS_SKIP = 2;

    // ===== 默认低电量阈值 =====
    public static final int DEFAULT_BATTERY_THRESHOLD = 50;
    /**
     * Set in start() when a capture is launched and cleared in stopCollecting; start() uses it as
     * the already-started guard, and collectLocation uses it to tell whether a capture is live.
     */
    private volatile Handler handler;
    private final int maxRecords = 100;
    private final int minRecords = 10;
    private final int maxQueue = 100;
    // ===== 轨迹时间窗口 =====
    private final long defaultWindowMs = 8 * 60 * 1000L; // 8min
    /**
     * Minimum gap before a new capture after an unsuccessful one, compared against the start time
     * that saveTraceState stored.
     */
    private long traceIntervalMs = 12 * 60 * 60 * 1000L; // 12h
    /**
     * Wall-clock time of the last accepted fix; it is 0 until one arrives, so the first fast fix
     * always passes the interval check.
     */
    private long lastLocationTime = 0L;
    // ===== 轨迹元数据 =====
    private long startTime = 0L;
    /**
     * Capture length in ms, measured from startTime; 480000 is 8 minutes.
     */
    private long windowMs = 480000L;
    private String uid = "";
    private String orderId = "";
    /**
     * Records per stored batch; at one record per 100 ms tick, 100 records cover about 10 seconds.
     */
    private int batchThreshold = 100;
    // ===== 前置检查状态 =====
    private boolean lowBattery = false;
    private boolean noGyroscope = false;
    private boolean sameDay = false;
    private boolean recentlyTraced = false;
    /**
     * Percentage below which start() skips collection; read once in the constructor.
     */
    private int batteryThreshold = DEFAULT_BATTERY_THRESHOLD;
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor magnetometer;
    private Sensor pressureSensor;
    private Sensor lightSensor;
    private Sensor temperatureSensor;
    private Sensor proximitySensor;
    private Sensor gravitySensor;
    private Sensor rotationSensor;
    // ===== 数据收集周期 =====
    private int infoType;
    private long timestamp;
    private float[] accelValues;
    private float[] gyroValues;
    /**
     * Microseconds between the two latest gyroscope events.
     */
    private int gyroDt;
    private long lastGyroTimestamp;
    private float[] magneticValues;
    private float pressure;
    private float light;
    private int temperature;
    private int distance;
    private float[] gravityValues;
    private float[] rotationValues;
    // ===== GPS 变量 =====
    private float longitude;
    private float latitude;
    private float altitude;
    private float accuracy;
    private float speed;
    private HandlerThread handlerThread;
    private int gpsSatelliteCount;
    private int gpsUsedCount;
    /**
     * Counts 100 ms ticks since the last GPS check; it starts at 1 so the very first tick runs a
     * check.
     */
    private int tickCount = 1;
    /**
     * True only on a check tick that consumed a fresh fix, so at most one record per check period
     * carries GPS values.
     */
    private volatile boolean gpsActive = false;
    private volatile boolean locationFresh = false;  // GPS 回调是否收到了有效位置更新
    private volatile boolean gpsEnabled = false;      // GPS 服务开关状态
    private List<SensorDataInfo.SensorData> sensorDataList;
    /**
     * Whether this capture stored at least one GPS-bearing record; at window end it decides
     * between success and failure.
     */
    private volatile boolean gpsRecorded = false;
    private volatile boolean running = false;
    private Runnable collectTask = new Runnable() {
        public void run() {
            try {
                timestamp = System.currentTimeMillis();

                // ===== 每 10 个 tick（约 1 秒）检查一次 GPS 状态 =====
                if (tickCount % 10 == 1) {
                    // Re-reads the secure setting once per check period; the provider callbacks
                    // can also flip gpsEnabled between checks.
                    gpsEnabled = isGpsEnabledInSettings();
                    // The counter is reset here and incremented below, so tick 1 checks, ticks 2
                    // to 10 do not, and tick 11 (11 % 10 == 1) checks again.
                    tickCount = 1;
                    if (locationFresh) {
                        infoType = gpsEnabled ? 224 : 96;
                        // The fresh flag is consumed here, so fixes arriving between checks are
                        // reported once, at the next check tick, with the latest accepted values.
                        locationFresh = false;
                        gpsActive = true;
                    } else {
                        infoType = gpsEnabled ? 192 : 64;
                        gpsActive = false;
                    }
                } else {
                    // Between checks GPS is never attached; the tag reflects only the last known
                    // setting state.
                    gpsActive = false;
                    if (gpsEnabled) {
                        infoType = 128;
                    } else {
                        infoType = 0;
                    }
                }

                collectSensorData();
                tickCount++;

                // Equality check against the batch size; flushSensorData empties the list after a
                // successful insert.
                if (sensorDataList.size() == batchThreshold) {
                    flushSensorData();
                }

                // Reposting after each run makes the period 100 ms plus the tick's own run time,
                // rather than a fixed rate.
                if (handler != null && System.currentTimeMillis() - startTime <= windowMs) {
                    handler.postDelayed(collectTask, 100);
                } else {
                    // ===== 时间窗口到期 =====
                    if (gpsRecorded) {
                        if (sensorDataList.size() > 0) {
                            flushSensorData();
                        }
                        saveTraceState(startTime, true);
                    } else {
                        deleteOldData(System.currentTimeMillis());
                        saveTraceState(startTime, false);
                    }
                    stopCollecting();
                }
            } catch (Throwable t) {
                // 静默处理异常
            }
        }
    };
    // ===== GPS Location Listener =====
    private LocationListener locationListener = new LocationListener() {
        // Runs on the capture thread's looper, because registerSensors requests updates from that
        // thread; rejected fixes leave the previous coordinates and lastLocationTime untouched.
        public void onLocationChanged(Location location) {
            if (location == null || !isLocationUsable(location)) {
                return;
            }
            lastLocationTime = System.currentTimeMillis();
            longitude = (float) location.getLongitude();
            latitude = (float) location.getLatitude();
            altitude = (float) location.getAltitude();
            accuracy = location.getAccuracy();
            speed = location.getSpeed();
            locationFresh = true;
        }

        // Provider callbacks update gpsEnabled at once; the next check tick may overwrite it from
        // the secure setting.
        public void onProviderDisabled(String provider) {
            gpsEnabled = false;
        }

        public void onProviderEnabled(String provider) {
            gpsEnabled = true;
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private LocationManager locationManager;
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            // Only satellite-status events are counted; if the status can't be read, the counts
            // keep their previous values.
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                GpsStatus gpsStatus = null;
                try {
                    gpsStatus = locationManager.getGpsStatus(null);
                } catch (Exception ignored) {}
                if (gpsStatus == null) {
                    return;
                }

                int sateNum = 0;
                int useInFixs = 0;
                // Counts every listed satellite and, separately, those used in the current fix;
                // for example, 9 listed with 6 used gives sate_num 9 and use_in_fixs 6.
                for (GpsSatellite satellite : gpsStatus.getSatellites()) {
                    if (satellite.usedInFix()) {
                        useInFixs++;
                    }
                    sateNum++;
                }
                gpsSatelliteCount = sateNum;
                gpsUsedCount = useInFixs;
            }
        }
    };
    // ===== 传感器监听器 =====
    private SensorEventListener sensorListener = new SensorEventListener() {
        // Each event overwrites the latest value for its sensor; a record samples whatever is
        // current at the tick, so several events between ticks collapse to the last one.
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelValues[0] = event.values[0];
                accelValues[1] = event.values[1];
                accelValues[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Event timestamps are in nanoseconds, and dividing by 1000 gives microseconds;
                // with the 80000 µs gyro period, gyroDt is about 80000.
                long currentTime = event.timestamp / 1000;
                gyroValues[0] = event.values[0];
                gyroValues[1] = event.values[1];
                gyroValues[2] = event.values[2];
                // The first gyro event measures from the elapsed-realtime microseconds set in
                // registerSensors.
                gyroDt = (int) (currentTime - lastGyroTimestamp);
                lastGyroTimestamp = currentTime;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues[0] = event.values[0];
                magneticValues[1] = event.values[1];
                magneticValues[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                pressure = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                light = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
                // Stored as hundredths of a degree in an int: 23.57 becomes 2357.
                temperature = (int) (event.values[0] * 100.0F);
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // Proximity is truncated to a whole number.
                distance = (int) event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                gravityValues[0] = event.values[0];
                gravityValues[1] = event.values[1];
                gravityValues[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                rotationValues[0] = event.values[0];
                rotationValues[1] = event.values[1];
                rotationValues[2] = event.values[2];
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Read once in the constructor; together with the device check in TraceUtils, it decides
     * whether the satellite-status listener is added and removed.
     */
    private boolean addGpsStatusInHuawei;

    // ===== 构造函数 =====

    public TraceSensorMonitor(Context context) {
        // With a null context the constructor returns early, so the system services stay unset and
        // the threshold keeps its default.
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsEnabled = isGpsEnabledInSettings();
        this.batteryThreshold = readBatteryThreshold();
        addGpsStatusInHuawei = ApolloProxy.getInstance().isAddGpsStatusInHuawei();
    }

    /**
     * Double-checked locking on the volatile field; only the first call's context is used, and
     * later calls return the existing instance and ignore theirs.
     */
    public static TraceSensorMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceSensorMonitor.class) {
                if (instance == null) {
                    instance = new TraceSensorMonitor(context);
                }
            }
        }
        return instance;
    }

    // ===== 数据收集 =====

    private void collectSensorData() {
        // Builds one record from the latest value of every sensor; values for sensors the device
        // lacks stay 0 because registerSensors allocates fresh zeroed arrays.
        SensorDataInfo.Gyroscope.Builder gyroscopeBuilder = new SensorDataInfo.Gyroscope.Builder();
        gyroscopeBuilder.x_axis(gyroValues[0]);
        gyroscopeBuilder.y_axis(gyroValues[1]);
        gyroscopeBuilder.z_axis(gyroValues[2]);
        SensorDataInfo.SensorData.Builder sensorDataBuilder = new SensorDataInfo.SensorData.Builder();
        sensorDataBuilder.info_type(infoType);
        sensorDataBuilder.gyroscope(gyroscopeBuilder.build());
        sensorDataBuilder.gyro_dt(gyroDt);
        SensorDataInfo.Accelerometer.Builder accelerationBuilder = new SensorDataInfo.Accelerometer.Builder();
        accelerationBuilder.x_axis(accelValues[0]);
        accelerationBuilder.y_axis(accelValues[1]);
        accelerationBuilder.z_axis(accelValues[2]);
        SensorDataInfo.Magnetic.Builder magneticBuilder = new SensorDataInfo.Magnetic.Builder();
        magneticBuilder.x_axis(magneticValues[0]);
        magneticBuilder.y_axis(magneticValues[1]);
        magneticBuilder.z_axis(magneticValues[2]);
        SensorDataInfo.Gravity.Builder gravityBuilder = new SensorDataInfo.Gravity.Builder();
        gravityBuilder.x_axis(gravityValues[0]);
        gravityBuilder.y_axis(gravityValues[1]);
        gravityBuilder.z_axis(gravityValues[2]);
        SensorDataInfo.RotationVector.Builder rotationBuilder = new SensorDataInfo.RotationVector.Builder();
        rotationBuilder.x_axis(rotationValues[0]);
        rotationBuilder.y_axis(rotationValues[1]);
        rotationBuilder.z_axis(rotationValues[2]);
        sensorDataBuilder.acceleration(accelerationBuilder.build());
        sensorDataBuilder.magnetic(magneticBuilder.build());
        sensorDataBuilder.pressure(pressure);
        sensorDataBuilder.light(light);
        sensorDataBuilder.temperature(temperature);
        sensorDataBuilder.distance(distance);
        sensorDataBuilder.gravity(gravityBuilder.build());
        sensorDataBuilder.rotation_vector(rotationBuilder.build());

        // GPS fields are attached only on check ticks with a fresh fix, and doing so marks the
        // capture as having GPS.
        if (gpsActive) {
            SensorGpsInfo.Builder gpsBuilder = new SensorGpsInfo.Builder();
            gpsBuilder.lon(longitude);
            gpsBuilder.lat(latitude);
            gpsBuilder.altitude(altitude);
            gpsBuilder.accuracy(accuracy);
            gpsBuilder.speed(speed);
            gpsBuilder.sate_num(gpsSatelliteCount);
            gpsBuilder.use_in_fixs(gpsUsedCount);
            sensorDataBuilder.gps(gpsBuilder.build());
            gpsRecorded = true;
        }

        sensorDataList.add(sensorDataBuilder.build());
    }

    /**
     * Serializes the pending records, with uid and the latest tick's timestamp, into one blob and
     * inserts it; the list is cleared only after the insert returns, so a failed build or insert
     * keeps the records for the next flush.
     */
    private void flushSensorData() {
        SensorDataInfo.Builder sensorDataInfoBuilder = new SensorDataInfo.Builder();
        sensorDataInfoBuilder.uid(uid);
        sensorDataInfoBuilder.timestamp(timestamp);
        sensorDataInfoBuilder.sensor_data_list(sensorDataList);
        try {
            SensorDataInfo sensorDataInfo = sensorDataInfoBuilder.build();
            byte[] data = sensorDataInfo.toByteArray();
            DBHandler.getInstance(context).insertSensorData(data);
            sensorDataList.clear();
        } catch (Throwable th) {}
    }

    /**
     * Closing record holding only the gyroscope and the caller's coordinates, with altitude,
     * accuracy, speed and satellite counts set to 0; it always sets gpsRecorded.
     */
    private void collectGpsData(float longitude, float latitude) {
        infoType = 32;
        SensorDataInfo.Gyroscope.Builder gyroscopeBuilder = new SensorDataInfo.Gyroscope.Builder();
        gyroscopeBuilder.x_axis(gyroValues[0]);
        gyroscopeBuilder.y_axis(gyroValues[1]);
        gyroscopeBuilder.z_axis(gyroValues[2]);
        SensorGpsInfo.Builder gpsBuilder = new SensorGpsInfo.Builder();
        gpsBuilder.lon(longitude);
        gpsBuilder.lat(latitude);
        gpsBuilder.altitude(0.0f);
        gpsBuilder.accuracy(0.0f);
        gpsBuilder.speed(0.0f);
        gpsBuilder.sate_num(0);
        gpsBuilder.use_in_fixs(0);
        SensorDataInfo.SensorData.Builder sensorDataBuilder = new SensorDataInfo.SensorData.Builder();
        sensorDataBuilder.info_type(infoType);
        sensorDataBuilder.gyroscope(gyroscopeBuilder.build());
        sensorDataBuilder.gyro_dt(gyroDt);
        sensorDataBuilder.gps(gpsBuilder.build());
        gpsRecorded = true;
        sensorDataList.add(sensorDataBuilder.build());
    }

    // ===== 停止收集 =====

    private void stopCollecting() {
        // Sensor and location listeners are removed first, then pending ticks, then the thread's
        // looper is quit; clearing running and handler last lets a later start() launch a fresh
        // capture.
        sensorManager.unregisterListener(sensorListener);
        try {
            locationManager.removeUpdates(locationListener);
            // Uses the same condition as registration, so the status listener is removed only
            // where it was added.
            if (!TraceUtils.isHuaweiDevice(context) || addGpsStatusInHuawei) {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        tickCount = 1;

        if (handler != null) {
            handler.removeCallbacks(collectTask);
        }
        // quit() drops any still-queued messages, including a pending finishTrace.
        handlerThread.quit();
        handlerThread = null;
        running = false;
        handler = null;
    }

    // ===== 删除最近 20 分钟的数据 =====

    private void deleteOldData(long currentTime) {
        // Removes records from the past 1,200,000 ms (20 minutes), or from the window's start if
        // that is earlier, so a custom window longer than 20 minutes is covered as well.
        long fromTime = Math.min(currentTime - 1200000L, startTime);
        DBHandler.getInstance(context).deleteSensorData(fromTime, currentTime);
    }

    // ===== SharedPreferences =====

    private int readBatteryThreshold() {
        // When the toggle is off, the default of 50 percent applies.
        IToggle batteryToggle = Apollo.o("collectsdk_variate_control_toggle");
        if (batteryToggle.a()) {
            return batteryToggle.c().b("battery", 50);
        }
        return DEFAULT_BATTERY_THRESHOLD;
    }

    /**
     * Reads false when no trace has been saved yet.
     */
    private boolean readLastTraceSuccess() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("last_trace_success", false);
    }

    /**
     * Reads 0 when no trace has been saved, which makes startTime - lastTraceTime far larger than
     * 12 hours, so the recent-trace gate passes.
     */
    private long readLastTraceTime() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong("last_trace_ts", 0L);
    }

    /**
     * A missing setting yields null and counts as disabled; otherwise the gps provider name must
     * appear in the allowed list.
     */
    private boolean isGpsEnabledInSettings() {
        String providers = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
        return providers != null && providers.contains("gps");
    }

    // ===== GPS 数据可用性过滤 =====

    private boolean isLocationUsable(Location location) {
        // Example: accuracy 12 m at 15 m/s, 2000 ms after the last accepted fix, passes accuracy,
        // fails the speed limit, and is rejected because 2000 < 3000.
        if (!location.hasAccuracy() || location.getAccuracy() >= ACCURACY_THRESHOLD) {
            return false;
        }
        if (!location.hasSpeed()) {
            return false;
        }
        if (location.getSpeed() <= SPEED_THRESHOLD) {
            return true;
        }
        return System.currentTimeMillis() - lastLocationTime >= MIN_LOCATION_INTERVAL_MS;
    }

    // ===== 保存轨迹状态 =====

    private void saveTraceState(long ts, boolean success) {
        // Reports the outcome first, then persists it; the stored time is the capture's start,
        // which later start() calls use for the same-day and 12-hour gates. apply() writes
        // asynchronously.
        if (success) {
            trackStatus(STATUS_SUCCESS, 0);
        } else {
            trackStatus(STATUS_NG, 0);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("last_trace_ts", ts);
        editor.putBoolean("last_trace_success", success);
        editor.apply();
    }

    /**
     * Read only by saveSensorDescriptions when a capture begins, so it must be set before start()
     * to appear there.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setWindowMs(long windowMs) {
        this.windowMs = windowMs;
    }

    /**
     * Read at every flush, so a change mid-capture affects only later batches.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void start() {
        // Unsynchronized fast path; the same check is repeated under the lock so two concurrent
        // calls can't both launch a capture.
        if (handler != null) {
            return;
        }
        synchronized (this) {
            if (handler != null) {
                return;
            }

            // The sticky battery intent is read without registering a real receiver. A missing
            // intent leaves the level at 0, which always counts as low battery. The level extra is
            // converted to a percentage using the scale extra.
            int batteryPercent = 0;
            Intent batteryIntent = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
            } else {
                batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            if (batteryIntent != null) {
                batteryPercent = batteryIntent.getIntExtra("level", 0);
                int batteryScale = batteryIntent.getIntExtra("scale", 100);
                if (batteryScale > 0) {
                    // Example: level 37 with scale 50 gives 37 * 100 / 50 = 74 percent.
                    batteryPercent = batteryPercent * 100 / batteryScale;
                }
            }
            // Strict comparison: exactly 50 percent with the default threshold is not low.
            lowBattery = batteryPercent < batteryThreshold;
            noGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null;
            startTime = System.currentTimeMillis();
            boolean lastTraceSuccess = readLastTraceSuccess();
            long lastTraceTime = readLastTraceTime();
            // After a success, the gate is the calendar day in the default time zone; after a
            // failure, or with none saved, it is the 12-hour interval.
            if (lastTraceSuccess) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                sameDay = sdf.format(lastTraceTime).equals(sdf.format(startTime));
            } else {
                recentlyTraced = startTime - lastTraceTime < traceIntervalMs;
            }

            // Any one gate skips; handler stays null, so a later start() re-runs every check.
            if (lowBattery || noGyroscope || sameDay || recentlyTraced) {
                trackStatus(STATUS_SKIP, batteryPercent);
                return;
            }

            // Capture runs on its own looper thread; begin() is posted so that sensor setup and
            // every later callback share that thread.
            handlerThread = new HandlerThread("COLLECT_SENSOR");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                public void run() {
                    begin();
                }
            });
        }
    }

    private void begin() {
        // Guards against a second begin for the same capture; finishTrace also checks this flag.
        if (running) {
            return;
        }

        running = true;
        gpsRecorded = false;
        // Descriptions are stored before any listener is registered, so they precede the first
        // data batch.
        saveSensorDescriptions();
        registerSensors();
    }

    private void registerSensors() {
        try {
            accelValues = new float[3];
            gyroValues = new float[3];
            magneticValues = new float[3];
            gravityValues = new float[3];
            rotationValues = new float[3];
            // Arrays and the list are recreated per capture, so values from a previous capture
            // don't leak into the first records.
            sensorDataList = new ArrayList<>();
            // Elapsed-realtime nanoseconds converted to microseconds, to match the unit and clock
            // base of gyro timestamps.
            lastGyroTimestamp = (SystemClock.elapsedRealtimeNanos() / 1000L);
            // Posted before registration, but it can't run until registerSensors returns, because
            // both run on the same thread.
            handler.post(collectTask);

            try {
                // The passive provider only delivers fixes produced for other requests, at most
                // once per 1000 ms with no distance filter; an exception such as a missing
                // permission is swallowed, and capture continues without GPS.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0.0f, locationListener);
                if (!TraceUtils.isHuaweiDevice(context) || addGpsStatusInHuawei) {
                    locationManager.addGpsStatusListener(gpsStatusListener);
                }
            } catch (Exception e) {}

            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

            if (accelerometer != null) {
                // Delay 3 is SENSOR_DELAY_NORMAL, while the gyroscope uses an explicit 80000 µs
                // period; passing handler delivers every event on the capture thread.
                sensorManager.registerListener(sensorListener, accelerometer, 3, handler);
            }
            if (gyroscope != null) {
                sensorManager.registerListener(sensorListener, gyroscope, 80000, handler);
            }
            if (magnetometer != null) {
                sensorManager.registerListener(sensorListener, magnetometer, 3, handler);
            }
            if (pressureSensor != null) {
                sensorManager.registerListener(sensorListener, pressureSensor, 3, handler);
            }
            if (lightSensor != null) {
                sensorManager.registerListener(sensorListener, lightSensor, 3, handler);
            }
            if (temperatureSensor != null) {
                sensorManager.registerListener(sensorListener, temperatureSensor, 3, handler);
            }
            if (proximitySensor != null) {
                sensorManager.registerListener(sensorListener, proximitySensor, 3, handler);
            }
            if (gravitySensor != null) {
                sensorManager.registerListener(sensorListener, gravitySensor, 3, handler);
            }
            if (rotationSensor != null) {
                sensorManager.registerListener(sensorListener, rotationSensor, 3, handler);
            }
        } catch (Throwable th) {
            // 静默处理异常
        }
    }

    private void saveSensorDescriptions() {
        SensorDesInfo.Builder sensorInfoBuilder = new SensorDesInfo.Builder();
        sensorInfoBuilder.uid(uid);
        sensorInfoBuilder.order_id(orderId);
        sensorInfoBuilder.timestamp(System.currentTimeMillis());
        List<SensorDesInfo.SensorDes> sensorDesList = new ArrayList<>();
        // Type -1 is Sensor.TYPE_ALL, so every sensor on the device is described, not just the
        // sampled ones.
        for (Sensor sensor : sensorManager.getSensorList(-1)) {
            SensorDesInfo.SensorDes.Builder desBuilder = new SensorDesInfo.SensorDes.Builder();
            desBuilder.name(sensor.getName());
            desBuilder.vendor(sensor.getVendor());
            desBuilder.version(sensor.getVersion());
            desBuilder.sensor_type(sensor.getType());
            desBuilder.max_range(sensor.getMaximumRange());
            desBuilder.resolution(sensor.getResolution());
            desBuilder.power(sensor.getPower());
            desBuilder.min_delay((float) sensor.getMinDelay());
            sensorDesList.add(desBuilder.build());
        }
        sensorInfoBuilder.sensor_des_list(sensorDesList);
        try {
            SensorDesInfo sensorDesInfo = sensorInfoBuilder.build();
            byte[] data = sensorDesInfo.toByteArray();
            DBHandler.getInstance(context).insertSensorDesData(data);
        } catch (Exception e) {}
    }

    // ===== 主轨迹点触发 =====

    /**
     * 记录主轨迹 GPS 坐标并结束本次采集。
     */
    public void collectLocation(final double longitude, final double latitude) {
        // The handler is read once into a local, so a concurrent stop can't null it between the
        // check and the post; if no capture is live, the point is dropped.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.post(new Runnable() {
                public void run() {
                    finishTrace(longitude, latitude);
                }
            });
        }
    }

    private void finishTrace(double longitude, double latitude) {
        // Re-checks on the capture thread; once this path runs, the capture ends as a success
        // however many fixes were seen.
        if (!running) {
            return;
        }
        collectGpsData((float) longitude, (float) latitude);
        flushSensorData();
        saveTraceState(startTime, true);
        stopCollecting();
    }

    // ===== 埋点上报 =====

    private void trackStatus(int status, int batteryLevel) {
        HashMap<String, Object> params = new HashMap<>();
        // sdk_ver is fixed; for success and failure, the key names the outcome and carries its
        // status code ("0" or "1"), and for a skip each true gate adds its own key, with b
        // carrying the battery percent.
        params.put("sdk_ver", "3.0.0.45");

        switch (status) {
            case STATUS_SUCCESS:
                // 成功
                params.put("success", String.valueOf(status));
                break;
            case STATUS_NG:
                // 失败
                params.put("ng", String.valueOf(status));
                break;
            case STATUS_SKIP:
                // 前置跳过 — 列出实际触发的原因
                if (lowBattery) params.put("b", String.valueOf(batteryLevel));
                if (noGyroscope) params.put("g", "0");
                if (sameDay) params.put("t", "0");
                if (recentlyTraced) params.put("f", "0");
                break;
        }

        Omega.trackEvent("trace_sensor_status", params);
    }
}
