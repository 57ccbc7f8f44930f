/*
 * Answers device-state queries for script code: sensor presence, free external-storage space,
 * airplane mode, mobile data, network connectivity, keyguard lock and SIM readiness. Each query is
 * a static method, so the invoker calls it without an instance, and all but the storage query take
 * an Android Context. Most of them switch to the application context first. No state is kept
 * between calls. Two of the methods catch exceptions and return a fixed fallback: -1 for storage
 * and false for the SIM.
 */
package com.didi.hummerx2.device.component;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@HMComponent("HMXDeviceInfo")
public class HMXDeviceInfo extends Component {

  public static final String COMPONENT_NAME = "HMXDeviceInfo";

  public HMXDeviceInfo(HummerContext hummerContext) {
    super(hummerContext);
  }

  /**
   * 设备是否支持加速度
   */
  @HMMethod("checkAccelerometer")
  public static boolean checkAccelerometer(Context context) {
    Context appContext = context.getApplicationContext();
    SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // A null default sensor for the type means the device has none, so the result is simply
    // whether one exists.
    if (sensor != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 设备是否支持陀螺仪
   */
  @HMMethod("checkGyroscope")
  public static boolean checkGyroscope(Context context) {
    Context appContext = context.getApplicationContext();
    SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    // Same lookup as checkAccelerometer, using the gyroscope sensor type.
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    if (sensor != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 设备是否支持地磁场
   */
  @HMMethod("checkMagneticField")
  public static boolean checkMagneticField(Context context) {
    Context appContext = context.getApplicationContext();
    SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    // Same lookup again, using the magnetic field sensor type.
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    if (sensor != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 设备磁盘可用空间(KB)
   */
  @HMMethod("getDiskFreeSpace")
  public static long getDiskFreeSpace() {
    try {
      // Measures the primary external storage path. Any exception while building StatFs or reading
      // it is printed, and the method falls through to -1.
      StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long count = fs.getAvailableBlocksLong();
      long size = fs.getBlockSizeLong();
      // Multiplies before dividing, in long arithmetic: 1,000,000 free blocks of 4096 bytes give
      // 4,096,000,000 / 1024 = 4,000,000 KB. An int product would overflow at this size.
      return count * size / 1024;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  @HMMethod("isAirplaneModeOn")
  public static boolean isAirplaneModeOn(Context context) {
    Context appContext = context.getApplicationContext();
    // The default is 0 when the setting is absent, so only a stored value of 1 reports airplane
    // mode as on.
    int on = Settings.System.getInt(appContext.getContentResolver(),
        Settings.Global.AIRPLANE_MODE_ON, 0);
    if (on == 1) {
      return true;//开启了飞行模式
    }
    return false;
  }

  @HMMethod("isDataOn")
  public static boolean isDataOn(Context context) {
    //移动数据是否开启
    boolean mobileDataEnabled = false;
    // From API 26 the TelephonyManager answer is used, gated on READ_PHONE_STATE; without that
    // grant the method returns false before asking TelephonyManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
      mobileDataEnabled = telephonyService.isDataEnabled();
    } else {
      // Below API 26 the global "mobile_data" setting is read instead, defaulting to 0, and only 1
      // counts as on.
      int on = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0);
      if (on == 1) {
        return true;
      }
      return false;
    }
    return mobileDataEnabled;
  }

  /**
   * 判断是否有网络连接
   */
  @HMMethod("isNetworkAvailable")
  public static boolean isNetworkAvailable(Context context) {
    Context appContext = context.getApplicationContext();
    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo gives null when no network is active, which reports false; otherwise
    // the connected flag of the active network decides.
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      return networkInfo.isConnected();
    } else {
      return false;
    }
  }

  /**
   * 屏幕是否锁定
   */
  @HMMethod("isScreenLocked")
  public static boolean isScreenLocked(Context context) {
    boolean locked = false;
    Context appContext = context.getApplicationContext();
    KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
    // True while the keyguard is restricting input.
    locked = keyguardManager.inKeyguardRestrictedInputMode();
    return locked;
  }

  /**
   * SIM卡是否就绪
   */
  @HMMethod("isSimReady")
  public static boolean isSimReady(Context context) {
    boolean ready = false;
    try {
      Context appContext = context.getApplicationContext();
      TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
      // Both the ready state and the network-locked state count as ready. Every other SIM state,
      // or any exception, leaves the default false.
      if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()
          || TelephonyManager.SIM_STATE_NETWORK_LOCKED == telephonyManager.getSimState()) {
        ready = true;
      }
    } catch (Exception e) {
      new StringBuilder().append("error# ").append(e.getMessage());
    }
    return ready;
  }
}
