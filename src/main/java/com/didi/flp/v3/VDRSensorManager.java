/*
 * Singleton that registers Android sensors when the first subscriber arrives and unregisters them
 * when the last one leaves, turning raw SensorEvents into throttled callbacks for
 * VDRSensorListener subscribers. onSensorChanged converts each event time to wall-clock
 * milliseconds. It runs accelerometer and gyroscope samples through VDRSensorDownSampling, limits
 * each sensor type by its own last-dispatch time in microseconds, and fans results out through
 * notifyListeners. init must run before addListener, because startSensors does nothing without a
 * context. setHandler must run before registration to choose the callback thread. stopSensors
 * clears listeners and the per-type timestamps, so a restart begins again from the first sample.
 */
package com.didi.flp.v3;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;

import com.didi.flp.BuildConfig;
import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.VDRSensorDownSampling;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manages VDR sensors, providing real-time sensor data. This class facilitates
 * the registration of sensor listeners and handles the lifecycle of sensor listening.
 * It uses a {@link SensorEventListener} to process sensor events.
 */
public class VDRSensorManager {

    /**
     * Type codes for notifyListeners. There is no code 4, and the switch ignores unknown codes.
     */
    public static final int EVENT_ACCEL = 0;
    public static final int EVENT_GYRO = 1;
    public static final int EVENT_PRESSURE = 2;
    public static final int EVENT_MAGNETIC = 3;
    public static final int EVENT_ORIENTATION = 5;

    /**
     * Sampling period in microseconds passed to registerListener for the accelerometer and
     * gyroscope; 10000 µs is 100 Hz. init overwrites it from VDRApolloProxy.getSensorDelay.
     */
    public int mSensorDelay = 10000;

    /**
     * 35,000 µs minimum gap between magnetic and rotation dispatches. This value is fixed and is
     * not overridden by init.
     */
    public final long sampleIntervalUs = 35 * 1000; // 0.035s

    public SensorManager sensorManager;
    public Context context;
    public CopyOnWriteArraySet<VDRSensorListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Looper handler given to registerListener. With null, Android delivers callbacks on the main
     * thread.
     */
    public volatile Handler handler = null;

    /**
     * Time of the last dispatch per type, in microseconds (event.timestamp / 1000). At 0, the next
     * sample of that type only primes the value and is not dispatched.
     */
    public long lastAccelTs = 0;
    public long lastGyroTs = 0;
    public long lastPressureTs = 0;
    public long lastMagneticTs = 0;
    public long lastRotationTs = 0;

    /**
     * Minimum gap in microseconds for accelerometer, gyroscope and pressure. A value of 0 or below
     * turns this check off. init replaces it only with a positive configured value.
     */
    public long mSensorFrequencyMinUs = 7500;  // 返回给上层的最小频率

    /**
     * 40,000 µs period used when registering the magnetic and rotation sensors.
     */
    public int mSensorDelaySlow = 40000;

    /**
     * Scratch buffers reused for each rotation event.
     */
    public final float[] mRotationMatrix = new float[9];
    public final float[] mOrientationAngles = new float[3];

    // 监听传感器数据变化的监听器
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null || event.values == null) {
                return;
            }

            float pressure;  // 气压计
            boolean accelReady;
            boolean gyroReady;

            // 将传感器时间戳换算为系统时间(毫秒)
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // Treats event.timestamp as nanoseconds on the elapsedRealtimeNanos clock. For
            // example, an event 5 ms older than now gives a difference of -5,000,000 ns, so nowTs
            // = currentTimeMillis - 5.
            long nowTs = (currentTimeMillis + ((event.timestamp - elapsedRealtimeNanos) / 1000000));
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
                    || event.sensor.getType() == Sensor.TYPE_ACCELEROMETER_UNCALIBRATED) {
                // 加速度计 时间降采样
                float[] accelValues = event.values.clone();
                // The down-sampler decides whether a filtered sample is ready. When it is, the
                // output is read from its static accelResult, not from accelValues.
                accelReady = VDRSensorDownSampling.downsampleAccel(accelValues, nowTs);
                // A false result means the down-sampler has not produced an output yet. The event
                // is dropped without touching lastAccelTs.
                if (accelReady) {
                    // For example, with lastAccelTs at 1,000,000 µs, an event at 1,008,000 µs has
                    // a gap of 8000 > 7500 and is dispatched. One at 1,006,000 µs is dropped, and
                    // the next gap is still measured from 1,000,000.
                    if (lastAccelTs != 0) {
                        long acquireTime = event.timestamp / 1000 - lastAccelTs;
                        if (mSensorFrequencyMinUs <= 0 || acquireTime > mSensorFrequencyMinUs) {
                            float[] accelResult = VDRSensorDownSampling.accelOutput;

                            dispatchSensorEvent(accelResult[0], accelResult[1], accelResult[2], EVENT_ACCEL, nowTs, event.timestamp);
                            // Only dispatched samples move the reference time.
                            lastAccelTs = event.timestamp / 1000;
                        }
                    } else {
                        lastAccelTs = event.timestamp / 1000;
                    }
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED
                    || event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // 陀螺仪 时间降采样
                float[] gyroValues = event.values.clone();
                // The gyroscope path follows the accelerometer path: down-sample, prime on the
                // first ready output, then throttle by mSensorFrequencyMinUs.
                gyroReady = VDRSensorDownSampling.downsampleGyro(gyroValues, nowTs);
                if (gyroReady) {
                    if (lastGyroTs != 0) {
                        long acquireTime = event.timestamp / 1000 - lastGyroTs;
                        if (mSensorFrequencyMinUs <= 0 || acquireTime > mSensorFrequencyMinUs) {
                            // Reads the down-sampler's output array, not the cloned input.
                            gyroValues = VDRSensorDownSampling.gyroOutput;
                            dispatchSensorEvent(gyroValues[0], gyroValues[1], gyroValues[2], EVENT_GYRO, nowTs,
                                    event.timestamp);
                            lastGyroTs = event.timestamp / 1000;
                        }
                    } else {
                        lastGyroTs = event.timestamp / 1000;
                    }
                }
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // 气压传感器
                float[] pressureValues = event.values.clone();
                // Only values[0] is used; the second and third callback values are 0.
                pressure = pressureValues[0];

                if (lastPressureTs != 0) {
                    long acquireTime = event.timestamp / 1000 - lastPressureTs;
                    if (mSensorFrequencyMinUs <= 0 || acquireTime > mSensorFrequencyMinUs) {
                        dispatchSensorEvent(pressure, 0.0f, 0.0f, EVENT_PRESSURE, nowTs,
                                event.timestamp);
                        lastPressureTs = event.timestamp / 1000;
                    }
                } else {
                    lastPressureTs = event.timestamp / 1000;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                if (lastMagneticTs != 0) {
                    long acquireTime = event.timestamp / 1000 - lastMagneticTs;
                    // The magnetometer skips down-sampling and always uses the fixed 35 ms gap.
                    if (acquireTime > sampleIntervalUs) {
                        dispatchSensorEvent(event.values[0], event.values[1], event.values[2], EVENT_MAGNETIC, nowTs, event.timestamp);
                        lastMagneticTs = event.timestamp / 1000;
                    }
                } else {
                    lastMagneticTs = event.timestamp / 1000;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                // 返回的result的顺序分别是Azimuth, Pitch, Roll
                if (lastRotationTs != 0) {
                    long acquireTime = event.timestamp / 1000 - lastRotationTs;

                    if (acquireTime > sampleIntervalUs) {
                        SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
                        SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);

                        // getOrientation returns radians in -π to π. Azimuth is wrapped to 0–360,
                        // so -90° becomes (-90 + 360) % 360 = 270. Pitch and roll keep their sign.
                        float azimuth = (float) (Math.toDegrees(mOrientationAngles[0]) + 360) % 360;
                        float pitch = (float) (Math.toDegrees(mOrientationAngles[1]));
                        float roll = (float) (Math.toDegrees(mOrientationAngles[2]));

                        dispatchSensorEvent(azimuth, pitch, roll, EVENT_ORIENTATION, nowTs,
                                event.timestamp);
                        lastRotationTs = event.timestamp / 1000;
                    }
                } else {
                    lastRotationTs = event.timestamp / 1000;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The instance is created when InstanceHolder is first initialised, which happens on the first
     * getInstance call.
     */
    public static VDRSensorManager getInstance() {
        return InstanceHolder.instance;
    }

    private VDRSensorManager() {
    }

    public static class InstanceHolder {
        public static final VDRSensorManager instance = new VDRSensorManager();
    }

    /**
     * 取消监听传感器
     */
    public final void unregisterSensors() {
        // Requires sensorManager to be set; stopSensors checks this before calling.
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * 开启监听传感器
     *
     * @return 是否成功开启
     */
    public final boolean registerSensors() {
        // Registration order: an accelerometer is required, calibrated first and uncalibrated as
        // fallback. Magnetic and rotation follow, and the rotation result is ignored. Gyroscope
        // comes next unless the device is flagged as having a virtual gyroscope. At least one of
        // magnetic or gyroscope must succeed. Pressure is optional. Any Throwable yields false.
        try {
            // 尝试注册加速度或未校准加速度传感器
            boolean isEnable = false;
            if (hasSensorType(Sensor.TYPE_ACCELEROMETER)
                    && sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mSensorDelay, handler)) {
                isEnable = true;
            }

            if (!isEnable && hasSensorType(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED)
                    && sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED), mSensorDelay,
                    handler)) {
                isEnable = true;
            }

            if (!isEnable) {
                return false;
            }

            // 尝试注册磁场传感器
            boolean magEnable = false;
            if (hasSensorType(Sensor.TYPE_MAGNETIC_FIELD)
                    && sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), mSensorDelaySlow,
                    handler)) {
                magEnable = true;
            }

            // 尝试注册旋转向量传感器
            if (hasSensorType(Sensor.TYPE_ROTATION_VECTOR)) {
                sensorManager.registerListener(sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                        mSensorDelaySlow, handler);
            }

            // 尝试注册陀螺仪或陀螺仪未校准传感器
            boolean gyroEnable = false;

            // On a device with a virtual gyroscope, no gyroscope is registered, so success depends
            // on the magnetometer.
            if (!VDRApolloProxy.isVirtualGyroscopeDevice()) {
                if (hasSensorType(Sensor.TYPE_GYROSCOPE)) {
                    gyroEnable = sensorManager.registerListener(sensorListener,
                            sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), mSensorDelay, handler);
                } else if (hasSensorType(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)) {
                    gyroEnable = sensorManager.registerListener(sensorListener,
                            sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), mSensorDelay,
                            handler);
                }
            }

            // For example, a device with an accelerometer, no magnetometer and a virtual gyroscope
            // returns false here, before pressure is tried.
            if (!magEnable && !gyroEnable) {
                return false;
            }

            // 尝试注册气压传感器
            if (hasSensorType(Sensor.TYPE_PRESSURE)) {
                // 1,000,000 µs asks for about one pressure sample per second.
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), 1000000, handler);
            }
        } catch (Throwable throwable) {
            new StringBuilder().append("enableVDRSensor Exception ").append(throwable.toString());
            return false;
        }

        return true;
    }

    /**
     * 检查设备是否支持特定类型的传感器
     *
     * @param sType 特定的传感器类型
     * @return 如果支持返回true，否则返回false
     */
    public final boolean hasSensorType(int sType) {
        List<Sensor> sensorList = sensorManager.getSensorList(sType);
        // A type counts as present only when getSensorList returns a non-empty list.
        return sensorList != null && !sensorList.isEmpty();
    }

    // 初始化
    public void init(Context context) {
        this.context = context;
        // Always replaced by the configured delay, unlike the minimum gap below.
        mSensorDelay = VDRApolloProxy.getSensorDelay();
        LogHelper.INSTANCE.log("mSensorDelay:" + mSensorDelay);
        long confSensorFrequencyMinUs = VDRApolloProxy.getMinFrequencyUs();
        if (confSensorFrequencyMinUs > 0) {
            mSensorFrequencyMinUs = confSensorFrequencyMinUs;
            LogHelper.INSTANCE.log("mSensorFrequencyMinUs:" + mSensorFrequencyMinUs);
        }
    }

    /**
     * Sensor timestamps arrive in nanoseconds and are divided by 1,000,000 into milliseconds, but
     * only the accelerometer and gyroscope receive them. Iterating the CopyOnWriteArraySet walks a
     * snapshot, so listeners added or removed during dispatch do not disturb the loop.
     */
    public final void notifyListeners(float x, float y, float z, int eventType,
            long gpsTs, long sensorTs) {
        for (VDRSensorListener listener : listeners) {
            switch (eventType) {
                case EVENT_ACCEL:
                    listener.onAccelerometer(x, y, z, gpsTs, sensorTs / 1000000);
                    break;
                case EVENT_GYRO:
                    listener.onGyroscope(x, y, z, gpsTs, sensorTs / 1000000);
                    break;
                case EVENT_PRESSURE:
                    listener.onPressure(x, y, z, gpsTs);
                    break;
                case EVENT_MAGNETIC:
                    listener.onMagnetometer(x, y, z, gpsTs);
                    break;
                case EVENT_ORIENTATION:
                    listener.onOrientation(x, y, z, gpsTs);
                    break;
                default:
                    break;
            }
        }
    }

    private void dispatchSensorEvent(float v1, float v2, float v3, int type, long gpsTs,
            long timestamp) {
        notifyListeners(v1, v2, v3, type, gpsTs, timestamp);
    }

    /**
     * Public entry for feeding external data through the same fan-out. timestamp must be in
     * nanoseconds, as with SensorEvent.
     */
    public void dispatchSensorData(float v1, float v2, float v3, int type, long gpsTs,
            long timestamp){
        notifyListeners(v1, v2, v3, type, gpsTs, timestamp);
    }
    /**
     * Shares the instance lock with addListener. Removing the last listener stops the sensors.
     */
    public synchronized void removeListener(VDRSensorListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            stopSensors();
        }
    }

    public synchronized void addListener(VDRSensorListener listener) {
        // Sensors start only when the set is empty. The first listener is added after startSensors
        // returns, whether or not that call registered anything.
        if (listeners.isEmpty()) {
            startSensors();
            listeners.add(listener);
        } else {
            try {
                listeners.add(listener);
                new StringBuilder().append("listener size ").append(listeners.size());
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Takes effect only for registrations made after this call.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void startSensors() {
        // With no context, or with BuildConfig.USE_MAP_PREFIX_ALIAS true, no sensor is touched.
        // stopSensors applies the same check.
        if (context == null || BuildConfig.USE_MAP_PREFIX_ALIAS) {
            return;
        }

        try {
            // Looked up again on each start, because stopSensors sets it to null.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                return;
            }
        } catch (Throwable e1) {
            return;
        }

        // Whether registration succeeded is not returned to callers.
        boolean isRegister = registerSensors();
        new StringBuilder().append("start at :").append(System.currentTimeMillis()).append(" is " +
                "enable : ").append(isRegister);
    }

    public final void stopSensors() {
        if (context == null || BuildConfig.USE_MAP_PREFIX_ALIAS) {
            return;
        }

        // The null check lets repeated stops run without unregistering twice.
        if (sensorManager != null) {
            unregisterSensors();
            sensorManager = null;
        }

        listeners.clear();
        // Zeroing makes the first sample of each type after a restart prime its timestamp instead
        // of being measured against the old session.
        lastAccelTs = 0;
        lastGyroTs = 0;
        lastPressureTs = 0;
        lastMagneticTs = 0;
        lastRotationTs = 0;
        new StringBuilder().append("stop at :").append(System.currentTimeMillis());
    }

    /**
     * Callbacks run on the registration handler's thread, or on calling code's thread for
     * dispatchSensorData. gpsTimestamp is wall-clock milliseconds. sysTimestamp is the sensor
     * timestamp in milliseconds.
     */
    public static abstract interface VDRSensorListener {

        public abstract void onAccelerometer(float xAccel, float yAccel, float zAccel,
                long gpsTimestamp, long sysTimestamp);

        public abstract void onGyroscope(float xGyro, float yGyro, float zGyro, long gpsTimestamp,
                long sysTimestamp);

        public abstract void onPressure(float altitude, float pressure, float temperature, long timestamp);

        public abstract void onMagnetometer(float xMagn, float yMagn, float zMagn, long timestamp);

        // 返回角度的接口
        public abstract void onOrientation(float azimuth, float pitch, float roll, long timestamp);

    }
}
