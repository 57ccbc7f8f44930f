package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

/**
 * Collect time between 2 location points that the second reference should be 1500ms bigger then the first one
 */
public class LocOutToNavOmegaUtils {

    /**
     * 1000 * 60 * 15 = 900000 ms, a 15-minute report window.
     */
    public static final long REPORT_INTERVAL_MS = 1000 * 60 * 15;  // report interval

    public static final long MIN_DELAY_MS = 1500;  // min delay need to save in memory

    public static final String EVENT_NAME = "pub_loc_output_to_nav_bt";  // event name for report

    public static long lastReportTime = 0;

    public static int locationCount = 0;  // count of user location between interval
    public static long lastLocationTime = 0;  // the record last location timestamp

    /**
     * Keyed by the earlier point's timestamp; the value is the gap to the next point, for example
     * 1000 then 3000 stores 1000 -> 2000.
     */
    public static HashMap<Long, Long> delayInfo = new HashMap<>();  //record the start timestamp and delay time

    public static void reset() {
        locationCount = 0;
        delayInfo.clear();
    }

    public static void resetTimes() {
        lastReportTime = 0;
        lastLocationTime = 0;
    }

    public static void recordLocationTime(long curLocationTime) {

        if (curLocationTime <= 0) {
            return;
        }

        // Counted before the report check, so the point that triggers a report is included in that
        // report's total.
        locationCount += 1;

        // compute delay
        long diff = curLocationTime - lastLocationTime;
        // lastLocationTime of 0 means no earlier point, so the first point never yields a gap.
        if (lastLocationTime > 0 && diff >= MIN_DELAY_MS) {
            delayInfo.put(lastLocationTime, diff);
        }
        lastLocationTime = curLocationTime;

        // report delay
        if (lastReportTime != 0 && curLocationTime - lastReportTime >= REPORT_INTERVAL_MS) {
            if (VDRApolloProxy.isOmegaUploadEnabled()) {
                HashMap<String, Object> info = new HashMap<>();
                info.put("loc_total_count", locationCount);
                if (!delayInfo.isEmpty()) {
                    info.put("delay_info_array", delayInfo.toString());
                }
                info.put("device_model", WsgSecInfo.deviceModel());
                info.put("order_id", VDRTraceManager.getInstance().getOrderId());
                info.put("driver_state", VDRTraceManager.getInstance().getOrderStatus());
                info.put("is_back_ground", WsgSecInfo.isBackground());
                Omega.trackEvent(EVENT_NAME, info);
            }

            // The window and counters restart even when upload is disabled, so skipped windows are
            // discarded rather than accumulated.
            lastReportTime = curLocationTime;
            reset();
        } else if (lastReportTime == 0) {
            lastReportTime = curLocationTime;
        }
    }

}
