/*
 * Collects GPS status snapshots and reports GPS fix gaps and provider status as Omega events, all
 * through static state. recordGpsStatus refreshes the status fields from VDRTraceManager,
 * FLPManager and GpsManager, then stores a formatted record in interruptionHistory under the
 * current time. checkInterruption compares each location's fix time with lastGpsTime and, when the
 * gap exceeds interruptionThresholdSec, sends an event that includes that history.
 * reportGpsProviderStatus sends a separate provider event.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.memoryutils.MemoryInfoUtils;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.cache.BoundedSizeMapCache;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

/*
 * GPS上传打点优化
 * */
public class GpsInterruptionOmegaUtils {
    /**
     * Reporting stays off while this is at or below zero, because checkInterruption only reports
     * when it is positive.
     */
    public static double interruptionThresholdSec = -1;
    public static double maxAccuracy = -1;

    /**
     * Last record built by recordGpsStatus; it stays empty until that method runs with a non-null
     * history.
     */
    public static String statusRecord = "";

    /**
     * Fix time of the previous location in milliseconds; 0 means none has been seen, so the first
     * location never triggers a report.
     */
    public static long lastGpsTime;
    /*
     * gps status
     *
     * */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_AVAILABLE = 2;
    /**
     * Read but not written here; copied into each status record and each interruption event.
     */
    public static String gpsProviderStatus = "";
    public static String gpsProviderString = "";
    /**
     * Keyed by System.currentTimeMillis at record time; while null, recordGpsStatus does nothing
     * and events omit the history field.
     */
    public static BoundedSizeMapCache<Long, String> interruptionHistory;// 最近中断补充状态数据

    /* 以下为状态信息*/
    public static boolean isBackground;//是否后台运行
    public static double usedVmSize = -1;//当前内存使用大小MB

    public static boolean isEskfVersion;          // 是否为Eskf版本
    public static String orderId = "";         // 服务订单号
    public static int driverState = -1;    // 司机状态
    public static int locSwitchLevel = -2;      // 定位开关级别
    public static int isTunnel = -2;            // 是否进入弱GPS信号环境（泛指隧道、地下车库等）
    public static int fixLocSatelliteNum = -1;     //定位所用卫星个数
    public static int totalSatelliteNum = -1;      //总卫星数
    public static float gpsSignalLevel = -1;         //gps信号等级
    public static float fixLocGpsSignalLevel = -1;         //定位所用卫星gps信号等级

    /**
     * Set only through setContext; used for the permission status lookup.
     */
    public static Context context;

    /**
     * Converts used heap bytes to MB and rounds to two decimals, e.g. 1,294,336 bytes gives
     * 1.234375, times 100 rounds to 123, so 1.23.
     */
    public static double getUsedVmSizeMb() {
        double used = (double) MemoryInfoUtils.getUsedHeapMemory() / (1024 * 1024);
        return Math.round(used * 100) / 100.0;
    }

    public static void recordGpsStatus() {
        if (interruptionHistory != null) {
            //gps 补充字段
            isBackground = WsgSecInfo.isBackground();
            usedVmSize = getUsedVmSizeMb();
            isEskfVersion = true;
            orderId = VDRTraceManager.getInstance().getOrderId();
            driverState = VDRTraceManager.getInstance().getOrderStatus();
            // Without a context the level falls back to -2, the same as the field's initial value.
            if (context != null) {
                locSwitchLevel = Utils.getSystemPermissionStatus(context);
            } else {
                locSwitchLevel = -2;
            }
            isTunnel = FLPManager.getInstance().getProviderState();
            fixLocSatelliteNum = GpsManager.getInstance().getFixSatelliteNum();
            totalSatelliteNum = GpsManager.getInstance().getTotalSatelliteNum();
            gpsSignalLevel = GpsManager.getInstance().getGpsSignalLevel();
            fixLocGpsSignalLevel  = GpsManager.getInstance().getSignalLevel();

            // Builds comma-separated key:value pairs whose keys match those used in the
            // interruption event map.
            statusRecord = "gps_provider_status:" + gpsProviderStatus + ",gps_provider_string:" + gpsProviderString + ","
                    + "is_back_ground:" + isBackground + ",used_vm_size:" + usedVmSize + ","
                    + "is_eskf_version:" + isEskfVersion + ",order_id:" + orderId + ",driver_state:" + driverState+""+","
                    + "loc_switch_level:" + locSwitchLevel + ",is_tunnel:" + isTunnel + ","
                    + "fix_loc_satellite_num:" + fixLocSatelliteNum + ",gps_signal_level:" + gpsSignalLevel + ","
                    + "total_satellite_num:" + totalSatelliteNum + "," +"fix_loc_gps_signal_level:" + fixLocGpsSignalLevel;
            //gps 历史状态记录
            interruptionHistory.put(System.currentTimeMillis(), statusRecord);
        }
    }

    public static void setContext(Context context1) {
        // A null argument is ignored, so an earlier context stays in place.
        if (context1 == null) return;
        context = context1;
    }

    public static void checkInterruption(Location location) {
        // Only checks in high-frequency update mode and when the FLP provider state is not 2;
        // returning here also leaves lastGpsTime unchanged, so the next checked gap spans the
        // skipped locations.
        if (GpsManager.getInstance().getUpdateIntervalValue() != DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getValue()
                || FLPManager.getInstance().getProviderState() == 2) {
            return;
        }

        if (location == null) {
            return;
        }

        // Gap between consecutive fix times, e.g. 1,007,000 minus 1,000,000 is 7000 ms, which
        // exceeds a 5-second threshold of 5000 ms.
        long interruptionTime = location.getTime() - lastGpsTime;
        if (lastGpsTime > 0 && interruptionThresholdSec > 0 && interruptionTime > interruptionThresholdSec * 1000) {
            // Even past the threshold, an event is sent only when isGpsOmegaEnabled returns true.
            if (ApolloProxy.isGpsOmegaEnabled()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("gps_provider_status", gpsProviderStatus);
                map.put("gps_provider_string", gpsProviderString);
                if (interruptionHistory != null)
                    map.put("gps_status_interruption_period", interruptionHistory.toString());
                map.put("gps_interruption_time", interruptionTime);
                map.put("last_gps_time", lastGpsTime);

                // The values below are fetched live at report time rather than taken from the
                // fields recordGpsStatus keeps.
                map.put("is_eskf_version", true);
                map.put("build_version_sdk_int", Build.VERSION.SDK_INT);
                map.put("device_model", WsgSecInfo.getDeviceModel());
                map.put("is_back_ground", WsgSecInfo.isBackground());
                map.put("order_id", VDRTraceManager.getInstance().getOrderId());
                map.put("driver_state", VDRTraceManager.getInstance().getOrderStatus());
                map.put("used_vm_size", getUsedVmSizeMb());
                map.put("loc_switch_level", Utils.getSystemPermissionStatus(context));
                map.put("is_tunnel", FLPManager.getInstance().getProviderState());
                map.put("fix_loc_satellite_num", GpsManager.getInstance().getFixSatelliteNum());
                map.put("gps_signal_level", GpsManager.getInstance().getGpsSignalLevel());
                map.put("total_satellite_num", GpsManager.getInstance().getTotalSatelliteNum());
                map.put("fix_loc_gps_signal_level", GpsManager.getInstance().getSignalLevel());
                Omega.trackEvent(gpsInterruptionEvent, map);
            }
        }
        // Updated for every non-null location that passes the mode check, whether or not an event
        // was sent.
        lastGpsTime = location.getTime();
    }

    public static final String gpsInterruptionEvent = "pub_gps_interruption_bt";
    public static final String gpsProviderStatusEvent = "pub_gps_provider_status_bt"; //gps设备是否正常
    /*
     * 上报不同gps设备效果
     * */
    public static void reportGpsProviderStatus(String gpsName, String status) {
        // Sends the given provider name and status with device and order context when
        // isGpsOmegaEnabled is true; it does not update gpsProviderStatus or gpsProviderString.
        if (ApolloProxy.isGpsOmegaEnabled()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("gps_provider_string", gpsName);
            map.put("gps_provider_status", status);
            map.put("device_model", WsgSecInfo.getDeviceModel());
            map.put("is_eskf_version", true);
            map.put("order_id", VDRTraceManager.getInstance().getOrderId());
            map.put("driver_state", VDRTraceManager.getInstance().getOrderStatus());
            map.put("is_back_ground", WsgSecInfo.isBackground());
            map.put("build_version_sdk_int", Build.VERSION.SDK_INT);
            Omega.trackEvent(gpsProviderStatusEvent, map);
        }
    }
}
