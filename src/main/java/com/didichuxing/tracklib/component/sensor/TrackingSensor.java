/*
 * Collects sensor readings on a dedicated handler thread and groups them into batches for a
 * TrackingSensorEventListener. The constructor records which sensor types to watch and how many of
 * them are required. startSensors starts the thread, and its looper setup registers each type.
 * onSensorChanged then buffers the latest event per required type and emits a batch, with any
 * extra readings, once every required type has reported. Light and proximity readings are passed
 * on at once, and startPhoneSensors and stopPhoneSensors add or remove those two sensors on the
 * running thread. Changes to sensorEntity after start are made under its own lock, which
 * onSensorChanged and onLooperPrepared also take.
 */
package com.didichuxing.tracklib.component.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didichuxing.tracklib.component.omega.OmegaHelper;
import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.model.SingleValueSensorData;
import com.didichuxing.tracklib.util.Utils;

import java.util.List;

/**
 * 管理传感器数据
 */
public class TrackingSensor implements SensorEventListener {
    private SensorManager sensorManager;//传感器管理
    private TrackingSensorEventListener sensorListener;//监听传感器事件
    private TrackingThread mThread;//数据采集线程
    /**
     * Sensor types to register, keyed by their Sensor type constant, with one entry per type.
     */
    private SparseArray<SensorEntity> sensorEntity = new SparseArray<>();//传感器
    /**
     * Latest event per required type for the batch being built; cleared after each emitted batch.
     */
    private SparseArray<SensorEvent> requiredMap = new SparseArray<>();//必需传感器数据
    /**
     * Latest event per non-required type other than light and proximity; attached to the next
     * emitted batch.
     */
    private SparseArray<SensorEvent> extraMap = new SparseArray<>();//非必需传感器数据
    /**
     * Counts the required entries in the constructor list; a batch is complete when requiredMap
     * holds this many types.
     */
    private int requiredSensorSize = 0;//所有require 传感器个数
    /**
     * Sampling period in microseconds for the constructor's sensors; the constructor always
     * overwrites this default.
     */
    private int samplingPeriodUs = 10000;

    /**
     * sensors  传感器列表
     */
    public TrackingSensor(Context context, List<SensorEntity> sensors, int samplingPeriodUs) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (!Utils.isEmpty(sensors)) {
            sensorEntity.clear();
            for (SensorEntity itemSensor : sensors) {
                sensorEntity.put(itemSensor.getType(), itemSensor);
                if(itemSensor.isRequired()){
                    requiredSensorSize++;
                }
            }
        }
        this.samplingPeriodUs = samplingPeriodUs;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }
        int type = event.sensor.getType();
        SensorEntity entity;
        // Locked because registerPhoneSensors and unregisterPhoneSensors can change the map from
        // the caller's thread.
        synchronized (sensorEntity) {
            entity = sensorEntity.get(type);
        }
        // Types missing from sensorEntity or not required take the else branch. A newer event of a
        // buffered type replaces the older one.
        if (entity != null && entity.isRequired()) {//待采集的数据则保存
            requiredMap.put(type, event);
        } else {
            //单独处理光线数据
            if (type == Sensor.TYPE_LIGHT) {
                new StringBuilder().append("type: TYPE_LIGHT  value: ").append(event.values[0]);
                if (sensorListener != null) {
                    SingleValueSensorData lightEvent = new SingleValueSensorData(event);
                    sensorListener.onPhoneSensorDataUpdate(lightEvent, null);
                }
            } else if (type == Sensor.TYPE_PROXIMITY) {//单独处理距离传感器感应数据
                new StringBuilder().append("type: TYPE_PROXIMITY value: ").append(event.values[0]);
                if (sensorListener != null) {
                    SingleValueSensorData proximityData = new SingleValueSensorData(event);
                    sensorListener.onPhoneSensorDataUpdate(null, proximityData);
                }
            } else {
                extraMap.put(type, event);
            }

        }
        // Example: with accelerometer and gyroscope required, the size is 2. Two accelerometer
        // events leave one buffered entry, and the first gyroscope event raises it to 2 and emits.
        // With no required sensors the map stays at 0, so every event reaching here emits a batch
        // of extras only.
        if (sensorListener != null && requiredMap.size() == requiredSensorSize) {
            SensorsData data = new SensorsData(requiredMap);
            data.addExtraSensorEvent(extraMap);
            sensorListener.onSensorDataUpdate(data);
            requiredMap.clear();
            extraMap.clear();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setSensorListener(TrackingSensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    /**
     * 只启动光线距离传感器的监控数据
     */
    public synchronized void startPhoneSensors() {
        // Does nothing before startSensors or after stopSensors, because it needs the running
        // thread's looper.
        if (mThread != null) {
            mThread.registerPhoneSensors();
        }
    }

    /**
     * Starts the thread once; repeated calls are ignored until stopSensors clears mThread. Sensor
     * registration happens later, in onLooperPrepared on the new thread.
     */
    public synchronized void startSensors() {
        if (mThread == null) {
            mThread = new TrackingThread("Tracker");
            mThread.start();
        }
    }

    /**
     * 只关闭光线距离传感器的监控数据
     */
    public synchronized void stopPhoneSensors() {
        if (mThread != null) {
            mThread.unregisterPhoneSensors();
        }
    }

    /**
     * quit unregisters this listener from every sensor. The extra unregisterListener call also
     * covers a stop when no thread was ever started.
     */
    public synchronized void stopSensors() {
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
        sensorManager.unregisterListener(this);
    }

    /**
     * Looper thread on which sensor callbacks arrive, through a Handler on its looper that is
     * passed to registerListener.
     */
    public class TrackingThread extends HandlerThread {

        /**
         * Set only when registration succeeded; unregisterPhoneSensors checks these flags together
         * with the sensor fields.
         */
        public boolean proximityRegistered;
        public boolean lightRegistered;
        public Sensor proximitySensor;
        public Sensor lightSensor;

        public TrackingThread(String name) {
            super(name);
        }

        public void registerPhoneSensors() {
            // When no sensors are configured, the phone sensors are not registered either.
            if (sensorEntity == null || sensorEntity.size() == 0) {
                return;
            }
            // HandlerThread.getLooper waits until the looper is ready, so this call can block the
            // caller briefly right after startSensors.
            Handler handler = new Handler(getLooper());
            // A non-null proximitySensor means the lookup already ran, so a second call does not
            // register twice; a missing sensor stays null and is looked up again on the next call.
            if (proximitySensor == null) {
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                // 500 * 1000 microseconds is a 500 ms sampling period.
                proximityRegistered = proximitySensor != null && sensorManager.registerListener(TrackingSensor.this, proximitySensor, 500 * 1000, handler);
                if (proximityRegistered) {
                    synchronized (sensorEntity) {
                        // Added as non-required, so requiredSensorSize and batch completion are
                        // unaffected.
                        sensorEntity.put(Sensor.TYPE_PROXIMITY, new SensorEntity(Sensor.TYPE_PROXIMITY, false));
                    }
                }
            }

            if (lightSensor == null) {
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                lightRegistered = lightSensor != null && sensorManager.registerListener(TrackingSensor.this, lightSensor, 500 * 1000, handler);
                if (lightRegistered) {
                    synchronized (sensorEntity) {
                        sensorEntity.put(Sensor.TYPE_LIGHT, new SensorEntity(Sensor.TYPE_LIGHT, false));
                    }
                }
            }
        }

        /**
         * Each sensor is released only if it was registered. Removing its entry stops the next
         * onLooperPrepared from registering it again.
         */
        public void unregisterPhoneSensors() {
            if (proximitySensor != null && proximityRegistered) {
                sensorManager.unregisterListener(TrackingSensor.this, proximitySensor);
                proximityRegistered = false;
                proximitySensor = null;
                synchronized (sensorEntity) {
                    sensorEntity.remove(Sensor.TYPE_PROXIMITY);
                }
            }
            if (lightSensor != null && lightRegistered) {
                sensorManager.unregisterListener(TrackingSensor.this, lightSensor);
                lightRegistered = false;
                lightSensor = null;
                synchronized (sensorEntity) {
                    sensorEntity.remove(Sensor.TYPE_LIGHT);
                }
            }
        }

        @Override
        public void onLooperPrepared() {
            Handler handler = new Handler(getLooper());
            boolean isSensorSupported = true;
            StringBuilder unSupportedSensors = new StringBuilder();
            // Registers every configured type under the lock. A type whose default sensor is
            // missing or whose registration fails is appended as "-type", e.g. "-4-8" for two
            // failures.
            synchronized (sensorEntity) {
            for (int i = 0; i < sensorEntity.size(); i++) {
                int type = sensorEntity.keyAt(i);
                SensorEntity sensor = sensorEntity.get(type, null);
                if (sensor != null) {
                    Sensor s = sensorManager.getDefaultSensor(sensor.getType());
                    if (s == null
                            || !sensorManager.registerListener(TrackingSensor.this, s, samplingPeriodUs, handler)) {
                        unSupportedSensors.append("-").append(sensor.getType());
                        // A failure on a non-required type is recorded in the string but does not
                        // trigger onSensorUnsupported.
                        if (sensor.isRequired()) {
                            isSensorSupported = false;
                        }
                    }
                }
            }
            }
            // The report is sent only when a required type failed and a listener is set; its
            // message is the device model followed by the failed types.
            if (!isSensorSupported && sensorListener != null) {
                sensorListener.onSensorUnsupported();
                OmegaHelper.trackSensorUnsupported(WsgSecInfo.getDeviceModel() + unSupportedSensors.toString());
            }

        }

        @Override
        public boolean quit() {
            // Unregisters this listener from all sensors before the looper stops.
            sensorManager.unregisterListener(TrackingSensor.this);
            return super.quit();
        }

    }

}
