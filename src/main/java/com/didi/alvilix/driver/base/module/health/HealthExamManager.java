/*
 * Takes a one-shot snapshot of device health into a new HealthExamResult and turns each check into
 * a 1 or 0 flag. The method is static synchronized, so concurrent callers run one at a time on the
 * class lock.
 */
package com.didi.alvilix.driver.base.module.health;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.alvilix.tcp.connect.ConnectManager;

/**
 * 司机端进行体检, 采集网络、定位、传感器、存储、GPS开关、音量等状态.
 */
public class HealthExamManager {
  public static synchronized HealthExamResult invokeExam(Context context) {
    final SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // lowBattery, offlineMapStatus and netState stay null, and the space and memory figures stay
    // 0, because this method never assigns them.
    HealthExamResult healthExamResult = new HealthExamResult();
    healthExamResult.networkConnected = ConnectManager.getInstance().isConnected() ? 1 : 0; // 网络状态
    healthExamResult.locationEnabled = DDLocationManager.getInstance().getLogicValidLocation() == null ? 0 : 1; // 定位状态
    healthExamResult.accTransducerExists = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null ? 1 : 0; // 加速传感器状态
    healthExamResult.gyroscopeExists = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null ? 1 : 0; // 陀螺仪
    healthExamResult.magnetometerExists = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null ? 1 : 0; // 磁力计
    healthExamResult.freeStorage = FileUtil.getFreeStorage(); // 剩余存储空间
    healthExamResult.gpsEnabled = SystemSettingsHelper.isGpsOpen(context) ? 1 : 0; // GPS开关状态
    healthExamResult.audioOutputVolume = CommonUtils.getAudioVolume(context.getApplicationContext()); // 音量大小(may be null)
    // Set to 1 unconditionally; no Wi-Fi scan setting is read.
    healthExamResult.allowScanWifi = 1; // 允许wifi扫描(may be null)
    return healthExamResult;
  }
}
