/*
 * Turns raw orientation-sensor readings into a smoothed azimuth, corrects it for how the device is
 * held, and pushes it to registered OrientationListeners. The class is its own
 * OrientationEventListener, which records the device rotation angle. It is also its own
 * SensorEventListener, whose callback smooths the azimuth and rotates it by that recorded angle.
 * Both sources start when the first listener is added and stop when the last one is removed.
 * release also stops them and drops the shared instance, so the next getInstance call builds a
 * fresh one.
 */
package com.didi.nav.driving.sdk.sensor;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 方向传感器管理：平滑方位角，按屏幕方向修正后分发给监听者
 */
public class OrientationManager extends OrientationEventListener implements SensorEventListener {

    /**
     * Registered listeners; adding the first one switches the sensors on, and removing the last
     * one switches them off.
     */
    public List<OrientationListener> listeners;
    public Context context;
    /**
     * Latest device rotation angle in degrees, set by onOrientationChanged; it keeps its previous
     * value while the angle is unknown.
     */
    public int orientation;

    //静态的单例类
    public static OrientationManager instance;
    /**
     * Running low-pass azimuth in degrees. It starts at 0, so the first nonzero reading more than
     * 30 degrees away replaces it outright.
     */
    public float smoothedAzimuth;

    public OrientationManager(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        listeners = new ArrayList<>();
        this.context = context;
    }

    /**
     * Lazy singleton without locking; the context passed on the first call is kept until release,
     * and contexts passed later are ignored.
     */
    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context);
        }
        return instance;
    }


    /**
     * 注册方向监听，第一个监听者加入时开始监听传感器
     * @param orientationListener 监听者
     */
    public void addListener(OrientationListener orientationListener) {
        // Duplicate additions are ignored, so the size check below sees 1 only for the first
        // distinct listener.
        if (!listeners.contains(orientationListener)) {
            listeners.add(orientationListener);
            // Sensor setup happens only on the change from zero listeners to one; later listeners
            // share the registration made here.
            if (listeners.size() == 1) {
                try {
                    //有监听者就enable
                    enable();
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                    // Without an orientation sensor nothing is registered, and listeners then get
                    // no callbacks, because dispatch happens only in onSensorChanged.
                    if (!sensors.isEmpty()) {
                        sensorManager.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_UI);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Stops both sources whatever the listener count and clears the singleton. Because context
     * becomes null, later sensor-service lookups on this object fail and are swallowed by the
     * catch blocks.
     */
    public void release() {
        listeners.clear();
        try {
            disable();
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            if (!sensors.isEmpty())
                sensorManager.unregisterListener(this);
        } catch (Exception ignored) {
        }
        context = null;
        instance = null;
    }

    public void removeListener(OrientationListener orientationListener) {
        if (listeners.contains(orientationListener)) {
            listeners.remove(orientationListener);
            // Sensors are switched off only when the last listener leaves.
            if (listeners.isEmpty()) {
                try {
                    disable();
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                    if (!sensors.isEmpty())
                        sensorManager.unregisterListener(this);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // OrientationEventListener reports -1 (ORIENTATION_UNKNOWN) when the device lies flat;
        // skipping it keeps the last real angle for the landscape correction.
        if (orientation >= 0) {
            this.orientation = orientation;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //使用低通滤波的方法平滑方位角
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For TYPE_ORIENTATION, values[0] is the azimuth in degrees (0 to 360), values[1] the
            // pitch and values[2] the roll.
            float azimuth = event.values[0];//方位角
            float pitch = event.values[1];
            float roll = event.values[2];

            // An exact zero azimuth is dropped without touching the smoothed value or notifying
            // listeners.
            if(azimuth == 0.0f){
                return;
            }

            // A jump of more than 30 degrees resets the filter instead of averaging, and this
            // branch dispatches nothing. For example, smoothed 10 and new 350 differ by 340, so
            // smoothed becomes 350 with no callback, and the next reading within 30 degrees is the
            // first one sent.
            if(Math.abs(smoothedAzimuth - azimuth) > 30){

                /*
                 * 如果新旧方位角的差大于30°
                 * 就直接赋值
                 */
                smoothedAzimuth = azimuth;

            }else {
                //平均
                smoothedAzimuth = (azimuth + smoothedAzimuth) / 2;
                // The averaged value halves the gap to each reading: smoothed 100 and reading 120
                // give 110, which becomes the azimuth that is rotated and dispatched.
                azimuth = smoothedAzimuth;
                // If the resources cannot be read, for example after release, isLandscape stays
                // false and the azimuth goes out uncorrected.
                boolean isLandscape = false;
                try {
                    //is landscape?横屏转变
                    isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                } catch (Exception ignored) {
                }
                int orientation = this.orientation;
                try {
                    // In landscape the azimuth is shifted by the rotation band and wrapped into
                    // 0-360. Rotation 90 (band 46-135) adds 270, so azimuth 30 becomes 300.
                    // Rotation 180 adds 180 and rotation 270 adds 90. Angles of 45 or less and 315
                    // or more leave it unchanged.
                    if (isLandscape) {
                        if (orientation > 45 && orientation <= 135) {
                            azimuth = (azimuth + 270) % 360;
                        } else if (orientation > 135 && orientation <= 225) {
                            azimuth = (azimuth + 180) % 360;
                        } else if (orientation > 225 && orientation < 315) {
                            azimuth = (azimuth + 90) % 360;
                        }
                    }
                    // Iterating over a copy lets a listener add or remove listeners inside its
                    // callback without disturbing this loop.
                    ArrayList<OrientationListener> orientationListeners = new ArrayList<>(listeners);
                    for (OrientationListener listener : orientationListeners) {
                        // addListener does not reject null, so a null entry is skipped here.
                        if (listener == null) {
                            continue;
                        }
                        listener.onOrientationChanged(azimuth, pitch, roll);
                    }
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException ex) {
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
