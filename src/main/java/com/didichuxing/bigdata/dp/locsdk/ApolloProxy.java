package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The location SDK's remote settings (Apollo toggles): its log switches and the area outside of
 * which a fix counts as bad.
 */
public class ApolloProxy {

    private static volatile ApolloProxy instance;

    public static ApolloProxy getInstance() {
        if (instance == null) {
            synchronized (ApolloProxy.class) {
                if (instance == null) {
                    instance = new ApolloProxy();
                }
            }
        }
        return instance;
    }

    /** Fixes fused from GPS and the platform's fused provider (FLP) are used. */
    public boolean isFlpEnabled() {
        return Apollo.getToggle("locsdk_flp").allow();
    }

    /** The business side may read the SDK's fixes and Wi-Fi info (DIDILocBusinessHelper). */
    public static boolean isBusinessInfoEnabled() {
        return Apollo.getToggle("locsdk_business_info").allow();
    }

    /** Log lines go to the SDK's own daily files. */
    public boolean isFileLogEnabled() {
        return Apollo.getToggle("locsdk_file_log").allow();
    }

    /** Log lines go to the console as well. */
    public boolean isConsoleLogEnabled() {
        return Apollo.getToggle("locsdk_console_log").allow();
    }

    /** The developers' detail log (logIfEnabled) is written. */
    public boolean isDeveloperLogEnabled() {
        return Apollo.getToggle("locsdk_developer_log").allow();
    }

    /**
     * The area a fix must lie in (toggle "locsdk_restrict_latlng_area", parameters min_lng,
     * max_lng, min_lat, max_lat and track_rate); not enabled when the toggle is off.
     */
    public static RestrictLatLngArea getRestrictLatLngArea() {
        RestrictLatLngArea area = new RestrictLatLngArea();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_restrict_latlng_area");
        if (toggle.allow() && toggle.getExperiment() != null) {
            IExperiment experiment = toggle.getExperiment();
            area.enabled = true;
            area.minLng = experiment.getDoubleParam("min_lng", area.minLng);
            area.maxLng = experiment.getDoubleParam("max_lng", area.maxLng);
            area.minLat = experiment.getDoubleParam("min_lat", area.minLat);
            area.maxLat = experiment.getDoubleParam("max_lat", area.maxLat);
            area.trackRate = experiment.getDoubleParam("track_rate", area.trackRate);
        }
        return area;
    }

    /**
     * How long a value kept against ANRs stays valid, in ms (toggle "locsdk_anr_cache", parameter
     * ttl); 0, nothing is reused, when the toggle is off.
     */
    public static int getAnrCacheTtl() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_anr_cache");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        return toggle.getExperiment().getIntParam("ttl", 0);
    }

    /**
     * How long the Wi-Fi and cell managers' answers are reused, in seconds (toggle
     * "locsdk_wifi_cell_cache", parameter ttl_seconds); 0, nothing is reused, when the toggle is
     * off.
     */
    public static WifiCellParams getWifiCellParams() {
        WifiCellParams params = new WifiCellParams();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_wifi_cell_cache");
        if (toggle.allow() && toggle.getExperiment() != null) {
            params.cacheTtlSeconds = toggle.getExperiment().getIntParam("ttl_seconds", 0);
        }
        return params;
    }

    /**
     * The airport scene's interpolation of network fixes (toggle "locsdk_scene", parameters
     * dist_threshold, time_threshold, speed_threshold, order_status and percent); not allowed when
     * the toggle is off.
     */
    public static DIDISceneHelper.DIDISceneApollo getSceneApollo() {
        DIDISceneHelper.DIDISceneApollo apollo = new DIDISceneHelper.DIDISceneApollo();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_scene");
        if (toggle.allow() && toggle.getExperiment() != null) {
            IExperiment experiment = toggle.getExperiment();
            apollo.allow = true;
            apollo.distThreshold = experiment.getIntParam("dist_threshold", 0);
            apollo.timeThreshold = experiment.getIntParam("time_threshold", 0);
            apollo.speedThreshold = experiment.getIntParam("speed_threshold", 0);
            apollo.orderStatus = experiment.getIntParam("order_status", 0);
            apollo.percent = experiment.getDoubleParam("percent", 0);
        }
        return apollo;
    }

    /**
     * When a network fix after a GPS (or network) fix counts as a drift to report (toggle
     * "locsdk_monitor_drift_nlp"): the pair is checked once its time gap (ms) or distance (m)
     * reaches the minimum, and reported when the implied speed (m/s) reaches the minimum, for
     * the given share of drifts. Null, no monitoring, when the toggle is off.
     */
    public static LocsdkMonitorParams getLocsdkMonitorParams() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_monitor_drift_nlp");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return null;
        }
        IExperiment experiment = toggle.getExperiment();
        LocsdkMonitorParams params = new LocsdkMonitorParams();
        params.gpsMinSpeed = experiment.getIntParam("gps_min_speed", params.gpsMinSpeed);
        params.gpsMinTimeGap = experiment.getIntParam("gps_min_time_gap", params.gpsMinTimeGap);
        params.gpsMinDistance = experiment.getIntParam("gps_min_distance", params.gpsMinDistance);
        params.nlpMinSpeed = experiment.getIntParam("nlp_min_speed", params.nlpMinSpeed);
        params.nlpMinTimeGap = experiment.getIntParam("nlp_min_time_gap", params.nlpMinTimeGap);
        params.nlpMinDistance = experiment.getIntParam("nlp_min_distance", params.nlpMinDistance);
        params.sampleRate = experiment.getDoubleParam("sample_rate", params.sampleRate);
        return params;
    }

    /** The cell list is parsed with 5G (NR) cells as well (toggle "locsdk_cell_info_5g"). */
    public boolean isCellInfoWith5gEnabled() {
        return Apollo.getToggle("locsdk_cell_info_5g").allow();
    }

    /** The second SIM's cells are read through its own subscription (toggle "locsdk_cell_subscription"). */
    public static boolean isSubscriptionAwareEnabled() {
        return Apollo.getToggle("locsdk_cell_subscription").allow();
    }

    /**
     * How long a request for fresh cell info is waited for, in ms (toggle "locsdk_cell_info_timeout",
     * parameter timeout_ms); 3000 when the toggle is off.
     */
    public static int getCellInfoUpdateTimeout() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_cell_info_timeout");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return 3000;
        }
        return toggle.getExperiment().getIntParam("timeout_ms", 3000);
    }

    /** Cell requests run on an executor that catches what they throw (toggle "locsdk_cell_catch_exception"). */
    public static boolean isRequestCellCatchExceptionEnabled() {
        return Apollo.getToggle("locsdk_cell_catch_exception").allow();
    }

    /**
     * Age in ms after which the last cell location no longer counts (toggle
     * "locsdk_cell_cache_overdue", parameter overdue_ms); 0, no age check, when the toggle is off.
     */
    public long getCellCacheOverdue() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_cell_cache_overdue");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        return toggle.getExperiment().getIntParam("overdue_ms", 0);
    }

    /** The cell's signal is the best reading of any radio the phone reports (toggle "locsdk_best_signal_dbm"). */
    public boolean isBestSignalDbmEnabled() {
        return Apollo.getToggle("locsdk_best_signal_dbm").allow();
    }

    public static class LocsdkMonitorParams {
        public int gpsMinSpeed;
        public int gpsMinTimeGap;
        public int gpsMinDistance;
        public int nlpMinSpeed;
        public int nlpMinTimeGap;
        public int nlpMinDistance;
        /** Share of drifts reported, in [0, 1]. */
        public double sampleRate;

        @Override
        public String toString() {
            return "gps(" + gpsMinSpeed + "," + gpsMinTimeGap + "," + gpsMinDistance + ") nlp("
                    + nlpMinSpeed + "," + nlpMinTimeGap + "," + nlpMinDistance + ") rate " + sampleRate;
        }
    }

    public static class WifiCellParams {
        long cacheTtlSeconds;

        public long getCacheTtlSeconds() {
            return cacheTtlSeconds;
        }
    }

    public static class RestrictLatLngArea {
        public boolean enabled;
        public double minLng = -180;
        public double maxLng = 180;
        public double minLat = -90;
        public double maxLat = 90;
        /** Share of bad fixes reported to Omega, in [0, 1]. */
        public double trackRate;
    }
}
