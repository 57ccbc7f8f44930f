/*
 * Rotates a map Marker to follow the heading from the orientation sensor. The constructor looks up
 * the default orientation sensor, registerSensorListener starts game-rate delivery only if one was
 * found, and unRegisterSensorListener stops it. Each reading that moves more than one degree from
 * the last applied heading is mirrored into a clockwise angle and set on the current marker, which
 * updateMarker can replace.
 */
package com.didi.ph.amp.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * Function: 监听手机方向传感器数据变化并改变对应 Marker 旋转角度的实现类<br>
 * <strong>注意:</strong>如果手机不支持方向传感器,此功能无效.
 */
public class ListenSensorImpl implements SensorEventListener {
    // 方向传感器数据变化敏感度,变化超过1度才更新Marker
    private static final int DEGREE_SENSITIVITY = 1;
    private float lastSensorOrientation;
    private Marker mMarker;
    private SensorManager mSensorManager;
    private Sensor mSensor;


    public ListenSensorImpl(Marker marker, SensorManager sensorManager) {
        this.mMarker = marker;
        this.mSensorManager = sensorManager;
        if (mSensorManager != null) {
            mSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float sensorOrientation = event.values[0];
        // The change is measured against the last accepted heading, not the last reading, so slow
        // drift still gets through: from 10.0, a reading of 10.8 is skipped and 11.2 updates. The
        // stored value starts at 0.
        if ((Math.abs(sensorOrientation - lastSensorOrientation) > DEGREE_SENSITIVITY)) {
            float rotateOrientation = convertSensorOrientationToGaoDeOrientation(sensorOrientation);
            if (mMarker != null && !mMarker.isRemoved() && mMarker.isVisible()) {
                mMarker.setRotateAngle(rotateOrientation);
            }
            // Saved even when no marker was rotated.
            lastSensorOrientation = sensorOrientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器数据精度变化监听,这里为未使用项
    }

    /**
     * 开启方向传感器监听
     */
    public void registerSensorListener() {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 关闭方向传感器监听
     */
    public void unRegisterSensorListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * 设置需要更新方向的Marker
     */
    public void updateMarker(Marker marker) {
        this.mMarker = marker;
    }

    /**
     * 角度变换 将方向传感器返回角度的逆时针角度转换为高德地图坐标轴旋转角度的顺时针角度
     *
     * @param sensorOrientation 方向传感器返回的旋转角度
     * @return 转换后的高德地图 Marker 需要旋转的角度
     */
    private float convertSensorOrientationToGaoDeOrientation(float sensorOrientation) {
        // Example: 90 becomes 270, and 0 stays 0 instead of 360.
        return sensorOrientation != 0 ? 360 - sensorOrientation : 0;
    }

}
