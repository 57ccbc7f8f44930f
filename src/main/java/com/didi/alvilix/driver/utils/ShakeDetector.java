/*
 * Turns accelerometer readings into shake notifications; start registers this object for the
 * default accelerometer and stop unregisters it. Each reading passes two rate limits. First,
 * readings closer than MIN_SENSOR_INTERVAL_MS to the last accepted one are dropped. Second, shakes
 * closer than MIN_SHAKE_INTERVAL_MS to the last notified one are not dispatched. Shake speed is
 * the change in the acceleration vector between accepted readings, scaled by the time between
 * them.
 */
package com.didi.alvilix.driver.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {

    /**
     * 摇动回调监听
     */
    public interface OnShakeListener {

        /**
         * 摇动后的回调
         *
         * @param speed 运动速度
         */
        void onShake(double speed);

    }


    // 最小运动速度阈值，越大越不灵敏
    public static int shakeThreshold = 80;

    // 两次检测时间间隔
    public static final int MIN_SENSOR_INTERVAL_MS = 55;

    // 两次通知的最小时间间隔
    public static final int MIN_SHAKE_INTERVAL_MS = 1000;

    // 上一次通知时的时间
    public long lastShakeTime = 0;
    // 上一次检测时的时间
    public long lastSensorTime = 0;
    /**
     * The previous accepted reading on each axis. They start at zero, so the first accepted
     * reading is compared against a zero vector.
     */
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    public float lastZ = 0.0f;

    public SensorManager sensorManager;
    public List<OnShakeListener> listeners;


    public ShakeDetector(Context context) {
        // 获取传感器管理员对象
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        listeners = new ArrayList<>();
    }

    /**
     * 增加摇动监听器
     *
     * @param listener 摇动监听器
     */
    public void addListener(OnShakeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 停止监测
     */
    public void stop() {
        // 解绑回调
        sensorManager.unregisterListener(this);
    }

    /**
     * 开始监测
     */
    public void start() {

        // Registers at SENSOR_DELAY_NORMAL; readings that still arrive less than 55 ms apart are
        // filtered out in onSensorChanged.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 移除摇动监听器
     *
     * @param listener 摇动监听器
     */
    public void removeListener(OnShakeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        // 获取手机的加速度参数
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastSensorTime;
        if (timeInterval < MIN_SENSOR_INTERVAL_MS) {
            return;
        }
        if (event.values.length < 3) {
            return;
        }

        // Updated only after both checks pass, so a skipped reading does not reset the interval.
        lastSensorTime = currentTime;

        // x,y,z轴的三个加速度参数
        float xSpeed = event.values[0];
        float ySpeed = event.values[1];
        float zSpeed = event.values[2];

        float deltaX = xSpeed - lastX;
        float deltaY = ySpeed - lastY;
        float deltaZ = zSpeed - lastZ;
        lastX = xSpeed;
        lastY = ySpeed;
        lastZ = zSpeed;
        // Example: a change of (3, 4, 0) over 60 ms has magnitude 5, giving 5 * 1000 / 60 ≈ 83.3,
        // which reaches the default threshold of 80. timeInterval is at least 55 here, so the
        // division never hits zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) * 1000 / timeInterval;

        if (speed >= shakeThreshold) {
            // 回调摇动监听
            dispatchShake(speed);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 暂未使用的方法
    }

    public final void dispatchShake(double speed) {
        // 检查通知是否过于频繁
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastShakeTime;
        // Speed can stay above the threshold for several readings in a row; this check collapses
        // them into at most one notification per second.
        if (timeInterval < MIN_SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeTime = currentTime;
        // 通知监听者
        for (int i = 0; i < listeners.size(); i++) {
            // Listeners are called in the order they were added, on the thread that delivers the
            // sensor events.
            listeners.get(i).onShake(speed);
        }
    }

}
