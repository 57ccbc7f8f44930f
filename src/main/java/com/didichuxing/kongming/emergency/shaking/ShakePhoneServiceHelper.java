package com.didichuxing.kongming.emergency.shaking;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didichuxing.kongming.emergency.IEmergency;
import com.didichuxing.kongming.emergency.LogWrapper;

/**
 * 摇手机检测: counts the waves of the phone's acceleration. A wave is one swing whose acceleration
 * goes over the range (m/s², gravity included) and back under it. A shake is a run of waves with
 * no gap longer than {@link #WAVE_GAP_MS}; it is detected when it holds the minimum count of waves
 * within {@link #SHAKE_WINDOW_MS} of its first one. Each shake ends in one result for the
 * listener.
 */
public class ShakePhoneServiceHelper implements SensorEventListener {

    public static final float DEFAULT_MAX_RANGE = 26.0f;
    public static final int DEFAULT_MIN_WAVE_COUNT = 4;
    /** The waves of a shake must come within this time of its first wave. */
    static final long SHAKE_WINDOW_MS = 2000;
    /** A pause this long between waves ends the shake. */
    static final long WAVE_GAP_MS = 1000;

    /**
     * 传感器状态监听
     */
    public interface OnSensorListener {
        /** The phone has no accelerometer, so no shake can be detected. */
        void onSensorUnsupported();
    }

    private final SensorManager sensorManager;
    private OnShakingDetectorListener shakingListener;
    private OnSensorListener sensorListener;
    private float maxRange = DEFAULT_MAX_RANGE;
    private int minWaveCount = DEFAULT_MIN_WAVE_COUNT;
    private boolean started;
    private boolean unsupported;

    private boolean inWave;
    private int waveCount;
    private long firstWaveMs;
    private long lastWaveMs;
    private boolean detected;

    public ShakePhoneServiceHelper(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakingDetectorListener(OnShakingDetectorListener listener) {
        this.shakingListener = listener;
    }

    /**
     * A listener set after a start that found no accelerometer hears of it at once.
     */
    public void setSensorListener(OnSensorListener listener) {
        this.sensorListener = listener;
        if (started && unsupported && listener != null) {
            listener.onSensorUnsupported();
        }
    }

    public void startWithDefaultConfig() {
        startWithConfig(DEFAULT_MAX_RANGE, DEFAULT_MIN_WAVE_COUNT);
    }

    /**
     * Starts (or restarts) detection with the given range and minimum count of waves.
     */
    public void startWithConfig(float maxRange, int minWaveCount) {
        stop();
        this.maxRange = maxRange;
        this.minWaveCount = Math.max(1, minWaveCount);
        resetShake();
        started = true;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        unsupported = sensor == null
                || !sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        if (unsupported) {
            LogWrapper.logWarn(IEmergency.LOG_TAG, "Accelerometer unsupported.");
            if (sensorListener != null) {
                sensorListener.onSensorUnsupported();
            }
        }
    }

    public void stop() {
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long nowMs = event.timestamp / 1000000L;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        // A shake that paused too long ends before this sample counts.
        if (waveCount > 0 && nowMs - lastWaveMs > WAVE_GAP_MS) {
            endShake();
        }
        if (acceleration > maxRange) {
            if (!inWave) {
                inWave = true;
                onWave(nowMs);
            }
        } else {
            inWave = false;
        }
    }

    private void onWave(long nowMs) {
        if (waveCount == 0) {
            firstWaveMs = nowMs;
        }
        waveCount++;
        lastWaveMs = nowMs;
        if (!detected && waveCount >= minWaveCount) {
            // The count is reached once per shake; later waves of the same shake add nothing.
            detected = true;
            deliver(nowMs - firstWaveMs <= SHAKE_WINDOW_MS
                    ? OnShakingDetectorListener.RESULT_DETECTED
                    : OnShakingDetectorListener.RESULT_NOT_FAST_ENOUGH);
        }
    }

    private void endShake() {
        if (!detected) {
            deliver(OnShakingDetectorListener.RESULT_NO_ENOUGH_TIME);
        }
        resetShake();
    }

    private void resetShake() {
        inWave = false;
        waveCount = 0;
        detected = false;
    }

    private void deliver(int result) {
        LogWrapper.logDebug(IEmergency.LOG_TAG, "Shake result " + result + ", waves = " + waveCount);
        if (shakingListener != null) {
            shakingListener.onShakingDetected(result);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
