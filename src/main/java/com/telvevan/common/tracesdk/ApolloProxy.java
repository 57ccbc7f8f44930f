/*
 * Reads remote toggles from the Apollo SDK and turns them into plain settings for the location,
 * trace, Bluetooth and upload code. Each method looks up a toggle by a fixed name through Apollo.o
 * and checks its a() result. The boolean checks return a() directly. The value getters read named
 * entries through c().b when a() is true, and otherwise fall back to hard-coded numbers. Callers
 * share the one object from getInstance. Every method except getBluetoothParams calls Apollo.o on
 * each call. getBluetoothParams builds a BluetoothParams once and keeps it in a static field, so
 * it does not query Apollo again after that.
 */
package com.telvevan.common.tracesdk;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo代理
 */
public class ApolloProxy {
    public boolean mInited = false;

    /**
     * Filled on the first getInstance call and returned by every later one.
     */
    public static ApolloProxy instance;

    /**
     * Synchronized on the class, so concurrent first calls through this method create only one
     * ApolloProxy.
     */
    public synchronized static ApolloProxy getInstance() {
        if (instance == null) {
            instance = new ApolloProxy();
        }
        return instance;
    }

    /**
     * 在applock场景，需要以下几个频率：
     * get_cell_interval 获取基站间隔
     * gps_available_interval 判断gps可用间隔
     * wifi_scan_interval wifi扫描间隔
     * <p>
     * 这三个频率做成一个开关，同时调控在apollo中
     * 如果开关关闭,应该以当前应用逻辑为准
     * 如果开关打开,按照Apollo中的参数为准
     */
    public long[] getCellIntervals() {
        IToggle toggle = Apollo.o("tracesdk_use_get_all_cell_interval");
        if (toggle.a()) {
            // Index 0 holds the cell interval, 1 the GPS availability interval and 2 the Wi-Fi
            // scan interval, following the key order below. Callers must read the entries by
            // position.
            long[] interval = new long[3];
            interval[0] = toggle.c().b("get_cell_interval", 0);
            interval[1] = toggle.c().b("gps_available_interval", 0);
            interval[2] = toggle.c().b("wifi_scan_interval", 0);
            return interval;
        } else {
            // When a() is false, all three entries are 0. That is the same value passed as the
            // second argument of each b call above.
            long[] interval = new long[3];
            interval[0] = 0;
            interval[1] = 0;
            interval[2] = 0;
            return interval;
        }
    }

    /**
     * 华为机型上添加gps status的开关。
     */
    public boolean isAddGpsStatusInHuawei() {
        // Like the other boolean checks in this class, this looks the toggle up again on every
        // call and keeps no cached result of its own.
        IToggle toggle = Apollo.o("locsdk_add_gps_status_in_huawei");
        return toggle.a();
    }

    public boolean isTraceNmeaAllowed() {
        IToggle toggle = Apollo.o("locsdk_is_allow_trace_nmea_data");
        return toggle.a();
    }

    public boolean isCellRssiOptimized() {
        IToggle toggle = Apollo.o("locsdk_cell_rssi_optm");
        return toggle.a();
    }

    /**
     * 根据Apollo控制是否采集
     */
    public boolean isCollectEnabled() {
        IToggle toggle = Apollo.o("collectsdk_global_enabled");
        return toggle.a();
    }

    public boolean isGpsLimitProvider() {
        final IToggle toggle = Apollo.o("tracesdk_gps_limit_provider");
        return toggle.a();
    }

    /**
     * Apollo获取蓝牙相关参数，只请求一次后缓存
     */
    public BluetoothParams getBluetoothParams() {
        // The static cache is checked first, so the toggle is read only until one BluetoothParams
        // has been stored.
        if (ApolloProxy.bluetoothParams == null) {
            // Apollo 获取蓝牙参数
            BluetoothParams bluetoothParams = new BluetoothParams();
            com.didichuxing.apollo.sdk.IToggle toggle = Apollo.o("locsdk_trace_bluetooth_params");
            // When a() is false, every field keeps its initializer. Each of those initializers
            // equals the second argument of its b call below, for example
            // bleScanLooperTimeThreshold with 10000.
            if (toggle.a()) {
                bluetoothParams.bleEnable = toggle.c().b("bleEnable", 0);
                bluetoothParams.bleScanLooperTimeThreshold = toggle.c().b("bleScanLooperTimeThreshold", 10000);
                bluetoothParams.bleTimeWindowInSeconds = toggle.c().b("bleTimeWindowInSeconds", 15);
                bluetoothParams.bleDelLooperTimeThreshold = toggle.c().b("bleDelLooperTimeThreshold", 15900);
                bluetoothParams.bleRemoveTimeThreshold = toggle.c().b("bleRemoveTimeThreshold", 15000);
                bluetoothParams.bleScanModel = toggle.c().b("bleScanModel", 2);
                bluetoothParams.bleCallBackTimeThreshold = toggle.c().b("bleCallBackTimeThreshold", 10000);
                bluetoothParams.classicEnable = toggle.c().b("classicEnable", 0);
                bluetoothParams.classicCallBackTimeThreshold = toggle.c().b("classicCallBackTimeThreshold", 10000);
                bluetoothParams.classicTimeWindowInSeconds = toggle.c().b("classicTimeWindowInSeconds", 15);
                try {
                    // This value is read as a string and parsed. For example, "-85" becomes -85,
                    // while a non-numeric string throws, is caught, and leaves the field at -90.
                    bluetoothParams.rssiThreshold = Integer.parseInt(toggle.c().b("rssiThreshold", "-90"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bluetoothParams.bleGetCountThreshold = toggle.c().b("bleGetCountThreshold", 50);
                bluetoothParams.openOmega = toggle.c().b("isOpenOmega", 0);
                bluetoothParams.scanFences = toggle.c().b("scanFences", "");
                bluetoothParams.scanFencesEnable = toggle.c().b("isScanFencesEnable", 0);
                bluetoothParams.scanFencesDistThreshold = toggle.c().b("scanFencesDistThreshold", 0);
                bluetoothParams.scanMaxTimeThreshold = toggle.c().b("scanMaxTimeThreshold", 10*60*1000);
            }
            // The object is stored before the DEBUG override below. Because the cache holds the
            // same reference, the override still reaches the cached copy.
            ApolloProxy.bluetoothParams = bluetoothParams;
            // In debug builds, both switches are forced to 1 whatever the toggle returned.
            if (Config.DEBUG) {
                bluetoothParams.bleEnable = 1;
                bluetoothParams.classicEnable = 1;
            }
            // Logged once, only by the call that builds the cached object.
            LogHelper.writeLog("requestBluetoothParams:" + bluetoothParams);
        }

        return ApolloProxy.bluetoothParams;
    }

    /**
     * 保存蓝牙的配置参数
     */
    public static BluetoothParams bluetoothParams;

    /**
     * Mutable holder that getBluetoothParams fills field by field. Its initializers are the values
     * used when the toggle's a() is false.
     */
    public static class BluetoothParams {
        //Omega
        public int openOmega = 0;

        //蓝牙总开关  0关闭  1开启
        public int bleEnable = 0;
        //蓝牙扫描循环时间间隔
        public int bleScanLooperTimeThreshold = 10000;
        //蓝牙扫描时间
        public int bleTimeWindowInSeconds = 15;
        //蓝牙扫描循环间隔
        public int bleDelLooperTimeThreshold = 15900;
        //蓝牙信号持续时间
        public int bleRemoveTimeThreshold = 15000;
        //蓝牙扫描模式
        public int bleScanModel = 2;

        //蓝牙最小回调间隔
        public int bleCallBackTimeThreshold = 10000;

        //经典蓝牙总开关
        public int classicEnable = 0;
        //经典蓝牙的回调时间
        public int classicCallBackTimeThreshold = 10000;
        //经典蓝牙扫描时间
        public int classicTimeWindowInSeconds = 15;;
        //rssi的阈值
        public int rssiThreshold = -90;

        //蓝牙limit参数
        public int bleGetCountThreshold = 50;

        /**
         * This field and scanFencesDistThreshold have no initializer, so both start at 0, which
         * matches their lookup defaults.
         */
        public int scanFencesEnable;
        /**
         * Stored as the raw string from the toggle; nothing in this class parses its contents.
         */
        public String scanFences = "";

        public int scanFencesDistThreshold;

        //蓝牙运行保底时间
        public int scanMaxTimeThreshold = 600000;

        @Override
        @NonNull
        public String toString() {
            // openOmega and scanFencesEnable are printed under their config key names, isOpenOmega
            // and isScanFencesEnable. This text is what the log line in getBluetoothParams shows.
            final StringBuilder sb = new StringBuilder("BluetoothParams{");
            sb.append("bleEnable=").append(bleEnable);
            sb.append(", bleScanLooperTimeThreshold=").append(bleScanLooperTimeThreshold);
            sb.append(", bleTimeWindowInSeconds=").append(bleTimeWindowInSeconds);
            sb.append(", bleDelLooperTimeThreshold=").append(bleDelLooperTimeThreshold);
            sb.append(", bleRemoveTimeThreshold=").append(bleRemoveTimeThreshold);
            sb.append(", bleScanModel=").append(bleScanModel);
            sb.append(", bleCallBackTimeThreshold=").append(bleCallBackTimeThreshold);
            sb.append(", classicEnable=").append(classicEnable);
            sb.append(", classicCallBackTimeThreshold=").append(classicCallBackTimeThreshold);
            sb.append(", classicTimeWindowInSeconds=").append(classicTimeWindowInSeconds);
            sb.append(", rssiThreshold=").append(rssiThreshold);
            sb.append(", bleGetCountThreshold=").append(bleGetCountThreshold);
            sb.append(", isOpenOmega=").append(openOmega);
            sb.append(", isScanFencesEnable=").append(scanFencesEnable);
            sb.append(", scanFencesDistThreshold=").append(scanFencesDistThreshold);
            sb.append(", scanFences=").append(scanFences);
            sb.append(", scanMaxTimeThreshold=").append(scanMaxTimeThreshold);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 获取GPS最小距离的设置
     *
     */
    public int getGpsMinDistance() {
        // The result is 10 both when a() is false and as the argument passed with min_distance.
        IToggle gpsToggleBean = Apollo.o("locsdk_trace_gps_satellite");
        if (gpsToggleBean.a()) {
            return gpsToggleBean.c().b("min_distance", 10);
        }
        return 10;
    }

    /**
     * 获取GPS卫星数的设置
     *
     */
    public int getGpsSatelliteCount() {
        // Shares its toggle name with getGpsMinDistance, so one switch controls both values. The
        // count is 0 when a() is false.
        IToggle gpsToggleBean = Apollo.o("locsdk_trace_gps_satellite");
        if (gpsToggleBean.a()) {
            return gpsToggleBean.c().b("count", 0);
        }
        return 0;
    }

    /**
     * 获取上传的参数，时间间隔 msg/间隔的人数 msg/每天最多上传消息个数 次
     */
    public long[] getUploadParams() {
        // 86400000 equals 24*60*60*1000. These three locals are the results unless the toggle
        // supplies values.
        long retInterval = 86400000;
        long countPer = 1000;
        long countPerDay = 1000000;
        IToggle uploadParams = Apollo.o("collectsdk_upload_params");
        if (uploadParams.a()) {
            IExperiment experiment = uploadParams.c();
            // If a b call throws, the empty catch swallows it. Values read before the failure are
            // kept, and the rest stay at their defaults. For example, a failure on the record
            // amount leaves retInterval as read, countPer at 1000 and countPerDay at 1000000.
            try {
                retInterval = experiment.b("upload_threshold_interval", 86400000);
                countPer = experiment.b("upload_threshold_record_amount", 1000l);
                countPerDay = experiment.b("upload_threshold_count_per_day", 1000000l);
            } catch (Exception e) {
            }
        }
        LogHelper.writeLog("requestUploadParams interval=" + retInterval
                + " amount=" + countPer + " daycount=" + countPerDay);

        // The order is interval, record amount, then per-day count, the same order as the log line
        // above.
        long[] uploadParamsValue = {retInterval, countPer, countPerDay};
        return uploadParamsValue;
    }
}
