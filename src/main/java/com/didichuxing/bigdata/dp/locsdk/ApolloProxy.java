package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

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

    /**
     * The share (percent) of GPS fixes for which a network locate is made to compare with them
     * (toggle "locsdk_nlp_stat", parameter "percent"); 0 when off.
     */
    public int getNlpStatPercent() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_nlp_stat");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        return toggle.getExperiment().getIntParam("percent", 0);
    }

    /** Two GPS fixes in a row far apart are reported (toggle "locsdk_gps_stuck_stat"). */
    public boolean isGpsStuckStatEnabled() {
        return Apollo.getToggle("locsdk_gps_stuck_stat").allow();
    }

    /** Fixes are sent to and taken from a paired device over Bluetooth ("locsdk_bluetooth_transfer"). */
    public boolean isBluetoothTransferEnabled() {
        return Apollo.getToggle("locsdk_bluetooth_transfer").allow();
    }

    /** The Bluetooth transfer goes on while the driver is off duty ("locsdk_bluetooth_transfer_user_off"). */
    public boolean isBluetoothTransferAtUserOffEnabled() {
        return Apollo.getToggle("locsdk_bluetooth_transfer_user_off").allow();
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
     * Two fixes in a row farther apart than the distance threshold (m) and faster than the
     * speed threshold (m/s) are uploaded as a jump (toggle "locsdk_jump_loc_upload", parameters
     * dist_threshold and speed_threshold; 0, never, when absent).
     */
    public static boolean isJumpLocUploadEnabled() {
        return Apollo.getToggle("locsdk_jump_loc_upload").allow();
    }

    public static int getJumpDistanceThreshold() {
        return jumpParam("dist_threshold");
    }

    public static int getJumpSpeedThreshold() {
        return jumpParam("speed_threshold");
    }

    private static int jumpParam(String name) {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_jump_loc_upload");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        return toggle.getExperiment().getIntParam(name, 0);
    }

    /** GPS interruptions and the GPS provider's status are reported to Omega ("locsdk_gps_omega"). */
    public static boolean isGpsOmegaEnabled() {
        return Apollo.getToggle("locsdk_gps_omega").allow();
    }

    /**
     * A GPS fix more than this many seconds after the previous one tells the fusion engine the
     * permission state again (toggle "locsdk_flp_stale_threshold", parameter seconds); 0, never,
     * when the toggle is off.
     */
    public static int getStaleThresholdSec() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_flp_stale_threshold");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        return toggle.getExperiment().getIntParam("seconds", 0);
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

    /**
     * The start-point Wi-Fi locate (toggle "locsdk_start_point_wifi", parameters
     * cache_validity_ms and request_interval_ms): while an order waits, a network locate is made
     * every request interval and its answer served for the cache validity. Read once.
     */
    public final boolean startPointWifiEnabled;
    public final long cacheValidityMillis;
    public final long requestIntervalMillis;

    private ApolloProxy() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_start_point_wifi");
        IExperiment experiment = toggle.allow() ? toggle.getExperiment() : null;
        startPointWifiEnabled = toggle.allow();
        cacheValidityMillis = experiment == null ? 60000 : experiment.getIntParam("cache_validity_ms", 60000);
        requestIntervalMillis = experiment == null ? 30000 : experiment.getIntParam("request_interval_ms", 30000);
    }

    /**
     * The reverse-geocoded address of the current fix (toggle "locsdk_geo_address", parameters
     * min_distance m, min_interval s, save_local, use_non_gps, track_diff_city and
     * track_distance m, the flags 1 or 0), in that order; null, no address kept, when it is off.
     */
    public int[] getGeoConfig() {
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_geo_address");
        if (!toggle.allow() || toggle.getExperiment() == null) {
            return null;
        }
        IExperiment experiment = toggle.getExperiment();
        return new int[]{
                experiment.getIntParam("min_distance", 100),
                experiment.getIntParam("min_interval", 30),
                experiment.getIntParam("save_local", 1),
                experiment.getIntParam("use_non_gps", 0),
                experiment.getIntParam("track_diff_city", 0),
                experiment.getIntParam("track_distance", 0)};
    }

    /** Network locates go to the location store's address (toggle "locsdk_loc_storage_url"). */
    public static boolean useLocStorageUrl(Context context) {
        return Apollo.getToggle("locsdk_loc_storage_url").allow();
    }

    /**
     * How many recent fixes, answers and cells the location cache keeps and sends with a network
     * locate, normally and in a scene (toggle "locsdk_cache_loc"), and whether it is saved across
     * starts (enabled). Five of each, kept in memory only, when the toggle is off.
     */
    public static LocsdkCacheLocParams getCacheLocParams() {
        LocsdkCacheLocParams params = new LocsdkCacheLocParams();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_cache_loc");
        if (toggle.allow() && toggle.getExperiment() != null) {
            IExperiment experiment = toggle.getExperiment();
            params.enable = true;
            params.didiNlpNum = experiment.getIntParam("didi_nlp_num", params.didiNlpNum);
            params.sceneDidiNlpNum = experiment.getIntParam("scene_didi_nlp_num", params.sceneDidiNlpNum);
            params.gpsNum = experiment.getIntParam("gps_num", params.gpsNum);
            params.sceneGpsNum = experiment.getIntParam("scene_gps_num", params.sceneGpsNum);
            params.sysNlpNum = experiment.getIntParam("sys_nlp_num", params.sysNlpNum);
            params.sceneSysNlpNum = experiment.getIntParam("scene_sys_nlp_num", params.sceneSysNlpNum);
            params.cellNum = experiment.getIntParam("cell_num", params.cellNum);
            params.sceneCellNum = experiment.getIntParam("scene_cell_num", params.sceneCellNum);
            params.cacheLimit = experiment.getIntParam("cache_limit", params.cacheLimit);
        }
        return params;
    }

    /** The order's points and the last Wi-Fi fix are cached and saved (toggle "locsdk_order_wifi_cache"). */
    public static Switch getOrderWifiCacheParams() {
        return new Switch(Apollo.getToggle("locsdk_order_wifi_cache").allow());
    }

    /** The last drift and valid fixes are cached and saved (toggle "locsdk_drift_loc_cache"). */
    public static boolean isDriftLocCacheEnabled() {
        return Apollo.getToggle("locsdk_drift_loc_cache").allow();
    }

    /** The time and trace of the last loss of GPS are saved (toggle "locsdk_lost_gps"). */
    public static Switch getLostGpsParams() {
        return new Switch(Apollo.getToggle("locsdk_lost_gps").allow());
    }

    /** The order's start and end points are kept for the location cache (toggle "locsdk_order_poi"). */
    public static OrderPoiConfig getOrderPoiConfig() {
        OrderPoiConfig config = new OrderPoiConfig();
        config.isOpen = Apollo.getToggle("locsdk_order_poi").allow();
        return config;
    }

    /** GPS fixes are checked for jammer drift (toggle "locsdk_jammer_filter"). */
    public static boolean isJammerFilterEnabled() {
        return Apollo.getToggle("locsdk_jammer_filter").allow();
    }

    /** The thresholds of the jammer drift check (toggle "locsdk_jammer_filter"'s parameters). */
    public static JammerLocParams getJammerLocParams() {
        JammerLocParams params = new JammerLocParams();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_jammer_filter");
        if (toggle.allow() && toggle.getExperiment() != null) {
            IExperiment e = toggle.getExperiment();
            params.gpsSpeedThreshold = (float) e.getDoubleParam("gps_speed_threshold", params.gpsSpeedThreshold);
            params.gpsDistanceThreshold = e.getIntParam("gps_distance_threshold", params.gpsDistanceThreshold);
            params.wifiSpeedThreshold = (float) e.getDoubleParam("wifi_speed_threshold", params.wifiSpeedThreshold);
            params.wifiDistanceThreshold = e.getIntParam("wifi_distance_threshold", params.wifiDistanceThreshold);
            params.wifiMaxAgeMs = e.getIntParam("wifi_max_age_ms", (int) params.wifiMaxAgeMs);
            params.wifiMaxAccuracy = (float) e.getDoubleParam("wifi_max_accuracy", params.wifiMaxAccuracy);
            params.driftLocationValidMs = e.getIntParam("drift_location_valid_ms", (int) params.driftLocationValidMs);
            params.driftLocationDistance = e.getIntParam("drift_location_distance", params.driftLocationDistance);
            params.lastValidGpsIntervalMs = e.getIntParam("last_valid_gps_interval_ms", (int) params.lastValidGpsIntervalMs);
            params.gpsToWifiDistance = e.getIntParam("gps_to_wifi_distance", params.gpsToWifiDistance);
            params.driftStateEnabled = e.getIntParam("drift_state_enabled", 0) == 1;
            params.driftActiveDurationMs = e.getIntParam("drift_active_duration_ms", (int) params.driftActiveDurationMs);
            params.jumpIntervalMs = e.getIntParam("jump_interval_ms", (int) params.jumpIntervalMs);
            params.jumpDistance = e.getIntParam("jump_distance", params.jumpDistance);
            params.reportBatchSize = e.getIntParam("report_batch_size", params.reportBatchSize);
            params.abMasterGroup = e.getIntParam("ab_master_group", params.abMasterGroup);
        }
        return params;
    }

    /** When a fix far from the order's points counts as drift (toggle "locsdk_order_poi_drift"). */
    public static OrderPoiDriftParams getOrderPoiDriftParams() {
        OrderPoiDriftParams params = new OrderPoiDriftParams();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_order_poi_drift");
        if (toggle.allow() && toggle.getExperiment() != null) {
            IExperiment e = toggle.getExperiment();
            params.enabled = true;
            params.driftDistance = e.getIntParam("drift_distance", params.driftDistance);
            params.nlpRequestDistance = e.getIntParam("nlp_request_distance", params.nlpRequestDistance);
            params.poiDistanceMargin = e.getIntParam("poi_distance_margin", params.poiDistanceMargin);
            params.wifiNearDistance = e.getIntParam("wifi_near_distance", params.wifiNearDistance);
            params.wifiMaxAgeMs = e.getIntParam("wifi_max_age_ms", (int) params.wifiMaxAgeMs);
        }
        return params;
    }

    /**
     * Whether a crashed SDK thread is restarted, and how often (toggle "locsdk_recovery": the
     * restart delay and, under each thread's key, "allow,maxTimes,durationMs").
     */
    public static IToggle<IExperiment> getRecoveryToggle() {
        return Apollo.getToggle("locsdk_recovery");
    }

    /** The Wi-Fi access-point trace runs beside locating ("locsdk_wifi_trace"). */
    public static TraceConfig getTraceConfig() {
        return new TraceConfig(Apollo.getToggle("locsdk_wifi_trace").allow());
    }

    /** The network locator ("locsdk_nlp_config": "shared" 1 makes every strategy use one). */
    public static NlpConfig getNlpConfig() {
        NlpConfig config = new NlpConfig();
        IToggle<IExperiment> toggle = Apollo.getToggle("locsdk_nlp_config");
        if (toggle.allow() && toggle.getExperiment() != null) {
            config.useSharedNlpManager = toggle.getExperiment().getIntParam("shared", 0) == 1;
        }
        return config;
    }

    /** A network locate is made as soon as locating starts ("locsdk_first_wifi_request"). */
    public static boolean isFirstWifiRequestEnabled() {
        return Apollo.getToggle("locsdk_first_wifi_request").allow();
    }

    public static class TraceConfig {
        private final boolean wifiTraceEnabled;

        TraceConfig(boolean wifiTraceEnabled) {
            this.wifiTraceEnabled = wifiTraceEnabled;
        }

        public boolean isWifiTraceEnabled() {
            return wifiTraceEnabled;
        }
    }

    public static class NlpConfig {
        public boolean useSharedNlpManager;
    }

    public static class LocsdkCacheLocParams {
        public boolean enable;
        public int didiNlpNum = 5;
        public int sceneDidiNlpNum = 5;
        public int gpsNum = 5;
        public int sceneGpsNum = 5;
        public int sysNlpNum = 5;
        public int sceneSysNlpNum = 5;
        public int cellNum = 5;
        public int sceneCellNum = 5;
        public int cacheLimit = 20;
    }

    /** A feature's on/off switch. */
    public static class Switch {
        public final boolean enable;

        Switch(boolean enable) {
            this.enable = enable;
        }
    }

    public static class OrderPoiConfig {
        public boolean isOpen;
    }

    /** Speeds in m/s, distances in m, times in ms. */
    public static class JammerLocParams {
        public float gpsSpeedThreshold = 50;
        public int gpsDistanceThreshold = 200;
        public float wifiSpeedThreshold = 50;
        public int wifiDistanceThreshold = 500;
        public long wifiMaxAgeMs = 30000;
        public float wifiMaxAccuracy = 200;
        public long driftLocationValidMs = 10000;
        public int driftLocationDistance = 50;
        public long lastValidGpsIntervalMs = 60000;
        public int gpsToWifiDistance = 1000;
        public boolean driftStateEnabled;
        public long driftActiveDurationMs = 30000;
        /** 0: no jump check. */
        public long jumpIntervalMs;
        public int jumpDistance;
        public int reportBatchSize = 10;
        public int abMasterGroup;
    }

    public static class OrderPoiDriftParams {
        public boolean enabled;
        public int driftDistance = 1000;
        public int nlpRequestDistance = 500;
        public int poiDistanceMargin = 200;
        public int wifiNearDistance = 200;
        public long wifiMaxAgeMs = 30000;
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
