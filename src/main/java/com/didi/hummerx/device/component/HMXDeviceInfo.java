/*
 * Answers device-state queries for script code: sensor presence, free external storage, airplane
 * mode, mobile data, headset, network, lock screen and SIM readiness. Each method is static and
 * keeps no state, reading an Android system service or setting through the context the invoker
 * passes in. All but the headset check return their answer directly, while that one posts it to a
 * callback on the UI thread.
 */
package com.didi.hummerx.device.component;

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

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.device.util.HeadsetUtils;

/**
 * HMXDeviceInfo
 * <p>
 * 获取设备信息组件。
 */
@Component(value = "HMXDeviceInfo")
public class HMXDeviceInfo {

    private static final String TAG = "HMXDeviceInfo";

    /**
     * 加速度计
     */
    @JsMethod(value = "checkAccelerometer")
    public static boolean checkAccelerometer(Context context) {
        // The service is fetched from the application context; getDefaultSensor returns null when
        // no sensor of that type exists, so the check is a null test.
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * 陀螺仪
     */
    @JsMethod(value = "checkGyroscope")
    public static boolean checkGyroscope(Context context) {
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    /**
     * 磁场
     */
    @JsMethod(value = "checkMagneticField")
    public static boolean checkMagneticField(Context context) {
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }

    /**
     * 获取磁盘空间大小
     *
     * @return long - 磁盘剩余空间，单位KB，为-1时表示获取失败
     */
    @JsMethod(value = "getDiskFreeSpace")
    public static long getDiskFreeSpace() {
        long availableSpace = -1L;
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Multiplication comes before the division, e.g. 1000 free blocks of 4096 bytes give
            // 4096000 / 1024 = 4000 KB, so rounding happens only once.
            availableSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024;
            // 1 GiB = 1024 MiB = 1024 * 1024 KiB = 1024 * 1024 * 1024 B
            // 1 GB = 1000 MB = 1000 * 1000 KB = 1000 * 1000 * 1000 B
        } catch (Exception e) {
            // Any exception from StatFs leaves the -1 sentinel as the result.
            e.printStackTrace();
        }
        return availableSpace;
    }

    /**
     * 手机是否为飞行模式
     *
     * @return boolean - 是否为飞行模式
     */
    @JsMethod(value = "isAirplaneModeOn")
    public static boolean isAirplaneModeOn(Context context) {
        int isAirplaneMode = Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
        // Only a stored value of 1 counts as on; the default 0 covers a missing setting.
        return isAirplaneMode == 1;
    }

    /**
     * 手机是否打开了移动数据
     *
     * @return boolean - 是否打开了移动数据
     */
    @JsMethod(value = "isDataOn")
    public static boolean isDataOn(Context context) {
        boolean isDataEnabled = false;
        // From Android O the answer comes from TelephonyManager, but only when READ_PHONE_STATE is
        // granted; without that permission the method reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                isDataEnabled = tm.isDataEnabled();
            }
        } else {
            // Before O the global "mobile_data" setting is read, where 1 means enabled and a
            // missing entry defaults to 0.
            int isMobileDataEnabled = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0);
            isDataEnabled = (isMobileDataEnabled == 1);
        }
        return isDataEnabled;
    }

    /**
     * 手机是否连接了耳机
     *
     * @param jsCallback 回调，已连接时传 1，否则传 0
     */
    @JsMethod(value = "isHeadsetConnected")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void isHeadsetConnected(Context context, final JSCallback jsCallback) {
        // With no callback there is nowhere to report, so no check runs.
        if (jsCallback == null) {
            return;
        }
        // The check runs on the UI thread and the answer goes back asynchronously as 1 for
        // connected or 0 otherwise, since the method itself returns nothing.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallback.call(HeadsetUtils.isHeadsetConnected(context) ? 1 : 0);
            }
        });
    }

    /**
     * 网络是否可用
     *
     * @return boolean - 网络是否可用
     */
    @JsMethod(value = "isNetworkAvailable")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 屏幕是否已锁住
     *
     * @return boolean - 屏幕锁屏状态
     */
    @JsMethod(value = "isScreenLocked")
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 检测SIM卡状态是否可用
     *
     * @return boolean - SIM状态是否可用
     */
    @JsMethod(value = "isSimReady")
    public static boolean isSimReady(Context context) {
        boolean isSimReady = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // READY and NETWORK_LOCKED count as usable; every other state, listed or not, leaves
            // the result false.
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_READY:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    isSimReady = true;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    isSimReady = false;
                    break;
            }
        } catch (Exception e) {
            // 获取失败时视为不可用
        }
        return isSimReady;
    }
}
