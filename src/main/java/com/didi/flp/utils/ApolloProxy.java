/*
 * Reads remote toggle settings through the Apollo SDK and turns them into plain setting objects
 * for the location code. Several getters build their object on the first call and cache it, some
 * in static fields shared by every instance, some in fields of the instance that getInstance hands
 * out; after that the toggle is not read again. The link-id, update-GPS-v2, V3-strategy and
 * FLP-config getters query their toggle on every call instead. getDriftModelParams keeps its own
 * time-based cache. getRtdExperiment depends on the GNSS experiment's group and loads that
 * experiment first if needed.
 */
package com.didi.flp.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;

public class ApolloProxy {

    /**
     * Created on the first getInstance call, which is synchronized on the class so that concurrent
     * first calls create only one object.
     */
    public static ApolloProxy instance = null;

    /**
     * Static caches: once filled, they are shared by every ApolloProxy object and kept for the
     * life of the process.
     */
    public static WifiLocationNavigationExperiment wifiLocationExperiment = null;
    public static GNSSCalculationApolloExperiment gnssCalculationExperiment = null;
    public static FindJammerLocationApolloExperiment findJammerLocationExperiment = null;

    public NetWorkStatus netWorkStatus = null;
    /**
     * Time of the last drift-param query, in ms since the epoch; because it starts at 0, the first
     * query always passes the throttle.
     */
    public long lastRequestDriftTime = 0;
    /**
     * driftParamsValid and driftParamsTime mark that driftParams holds a cached result and record
     * when it was stored.
     */
    public boolean driftParamsValid = false;
    public long driftParamsTime= 0;
    public double[] driftParams = null;
    /**
     * Both windows are in ms (10 min and 1 min) until a toggle read overwrites them with
     * last_drift_scene_tb and last_request_drift_params_tb.
     */
    public int driftSceneTimesBuffer = 600 * 1000;
    public int driftRequestTimesBuffer = 60 * 1000;

    /**
     * Holds getRtdExperiment's result, while rtdConfig holds getRtdConfig's; they come from
     * different toggles and are separate objects.
     */
    public RTDExperiment rtdExperiment = null;
    private RTDExperiment rtdConfig = null;
    /**
     * Once set to true it stays true; see isLoggerClosed.
     */
    public boolean loggerClosed = false;
    synchronized public static ApolloProxy getInstance() {
        if (instance == null) {
            instance = new ApolloProxy();
        }
        return instance;
    }

    /**
     * wifi定位增强
     */
    public static boolean isWifiLocationEnhanced() {
        WifiLocationNavigationExperiment experiment = getWifiLocationNavigationExperiment();
        // Only groups 1 and 3 count as enhanced; group 2, or the -1 kept when a() is false,
        // returns false.
        if (experiment.isOpen && (experiment.group == 1 || experiment.group == 3)) {
            return true;
        }
        return false;
    }

    /**
     * 增强wifi 实验组信息获取
     */
    public static WifiLocationNavigationExperiment getWifiLocationNavigationExperiment() {
        // The object is filled in a local variable and stored in the static cache afterwards; a()
        // and k() are consulted only while the cache is empty.
        if (wifiLocationExperiment == null) {
            WifiLocationNavigationExperiment experiment = new WifiLocationNavigationExperiment();
            IToggle toggle = Apollo.o("map_loc_duid_locsdk_loc_enhance_experiment");
            if (toggle.a()) {
                IExperiment iExperiment = toggle.c();
                experiment.group = iExperiment.k("group", -1);
                // isOpen is set only on this branch; otherwise the cached object keeps isOpen
                // false and group -1.
                experiment.isOpen = true;
            }
            wifiLocationExperiment = experiment;
        }
        return wifiLocationExperiment;
    }

    public String getLinkIdsForTrace(){

        // Read on every call with no caching; the result is an empty string when a() is false.
        IToggle toggle = Apollo.o("flp_sdk_link_ids_config_for_trace");
        String linkIds  = "";
        if (toggle.a()){
            IExperiment iExperiment = toggle.c();
            linkIds = iExperiment.b("links", "");
        }
        return linkIds;

    }
    public boolean isUseUpdateGpsV2Enabled(){
        IToggle toggle =  Apollo.o("flp_sdk_is_enable_use_update_gps_v2");
        boolean isEnhanced = toggle.a(); //如果没有配置, 默认不用
        return isEnhanced;
    }

    public boolean isV3StrategyDriver() {
        IToggle apolloToggle = Apollo.o("flp_sdk_v3_strategy_driver");
        if (apolloToggle.a()) {
            IExperiment apolloEx = apolloToggle.c();
            // Compared with equals, so only the exact lowercase "true" enables it; "TRUE" or "1"
            // give false.
            String isV3Enabled = apolloEx.b("enable", "true");
            return isV3Enabled.equals("true");
        }
        // When a() is false, the V3 strategy counts as enabled.
        return true;
    }

    /**
     * Returns {thresh1, thresh2}. Cached params are served while driftParamsValid holds and fewer
     * than driftSceneTimesBuffer ms have passed since they were stored. Other calls query the
     * toggle, unless a query made while a() was false lies within driftRequestTimesBuffer ms. They
     * fall back to {0.5, 0.4999} inside that window or when a() is false.
     */
    public double[] getDriftModelParams(){
        long current = System.currentTimeMillis();
        if(driftParamsValid && (driftParams!=null)){
            // With the 600000 ms window, params cached at t=0 are still returned at t=300000 and
            // dropped at t=700000; after that the throttle below decides whether to query again.
            if((current-driftParamsTime)<driftSceneTimesBuffer)
                return driftParams;
            else
                driftParamsValid = false;
        }
        if((current-lastRequestDriftTime)>driftRequestTimesBuffer) {
            IToggle toggle = Apollo.o("locsdk_drift_model_params");
            if (toggle.a()) {
                IExperiment iExperiment = toggle.c();
                double thresh1_s = iExperiment.j("thresh1",0.9987);
                double thresh2_s = iExperiment.j("thresh2",0.0078);
                // These values replace the windows used by later calls, including the freshness
                // check above.
                driftSceneTimesBuffer = iExperiment.k("last_drift_scene_tb", 600 * 1000);
                driftRequestTimesBuffer = iExperiment.k("last_request_drift_params_tb",60 * 1000);

                LogHelper.INSTANCE.log("requestDriftModelParams thresh1:" + thresh1_s + " thresh2:" + thresh2_s
                 +" mLastDriftSceneTimesBuffer:" + driftSceneTimesBuffer + " mLastRequestDriftTimesBuffer:" + driftRequestTimesBuffer);
                // Only a thresh1 below 0.9 is cached; the 0.9987 default is not, so with it every
                // call that reaches this point queries the toggle again.
                if(thresh1_s<0.9){
                    driftParamsValid = true;
                    driftParamsTime = current;
                }
                // The array itself is kept and returned, so a caller that writes into it changes
                // what later calls receive.
                driftParams = new double[]{thresh1_s, thresh2_s};
                // Returning here skips the lastRequestDriftTime update below, so the throttle time
                // is recorded only when a() is false.
                return driftParams;
            }
            lastRequestDriftTime = current;
        }
        // Reached inside the throttle window, or after a query in which a() was false.
        return new double[]{0.5,0.4999};
    }

    /**
     * 找堵点的策略分流
     * 1、0 未配置 关闭
     * 2、1 强制走策略
     * 3、2 强制走模型
     * 4、3 实验组
     */
    public synchronized FindJammerLocationApolloExperiment getFindJammerLocationExperiment() {
        // Built on the first call and kept in the static field; this method locks the instance,
        // while getInstance locks the class.
        if (findJammerLocationExperiment == null) {
            findJammerLocationExperiment = new FindJammerLocationApolloExperiment();
            IToggle toggle = Apollo.o("locsdk_find_jammer_location_v2");
            if (toggle.a()) {
                IExperiment iExperiment = toggle.c();
                findJammerLocationExperiment.group = iExperiment.k("group", 0);
                findJammerLocationExperiment.isIntercept = iExperiment.k("is_intercept", 0);
                findJammerLocationExperiment.isNeedSensorTrace = iExperiment.k("is_need_sensor_trace", 0);
                findJammerLocationExperiment.maxTraceTime = iExperiment.k("max_trace_time", 0);
                findJammerLocationExperiment.pushOmegaTimeBuffer = iExperiment.k("push_omega_time_buffer",
                        20 * 1000);
                switch (findJammerLocationExperiment.group) {
                    case 1:
                        findJammerLocationExperiment.jammerLocationType =
                                FindJammerLocationEunm.ONLY_STRATEGY;
                        break;
                    case 2:
                        findJammerLocationExperiment.jammerLocationType = FindJammerLocationEunm.ONLY_MODEL;
                        break;
                    case 3:
                        findJammerLocationExperiment.jammerLocationType =
                                FindJammerLocationEunm.STRATEGY_MODEL;
                        break;
                    default:
                        findJammerLocationExperiment.jammerLocationType = FindJammerLocationEunm.CLOSE;
                        break;
                }
            }
            // Logged once, on the first call, whether or not a() was true.
            LogHelper.INSTANCE.log("requestFindJammerLocationApolloExperiment = " + findJammerLocationExperiment);
        }
        return findJammerLocationExperiment;
    }

    synchronized
    public GNSSCalculationApolloExperiment getGnssCalculationExperiment() {
        // Runs on the first call only; afterwards the cached object is returned even if the toggle
        // changes.
        if (gnssCalculationExperiment == null) {
            gnssCalculationExperiment = new GNSSCalculationApolloExperiment();
            IToggle toggle =
                    Apollo.o("map_loc_duid_locsdk_gnss_experiment2");
            if (toggle.a()) {
                IExperiment iExperiment = toggle.c();
                // When a() is false none of this runs, so both intervals stay at the field default
                // 0 rather than the 30 min (1800000 ms) and 3 min (180000 ms) fallbacks used here.
                gnssCalculationExperiment.isOpen = true;
                gnssCalculationExperiment.successTimeInterval = iExperiment.k(
                        "success_time_interval", 30 * 60 * 1000);
                gnssCalculationExperiment.failTimeInterval = iExperiment.k("fail_time_interval", 3 * 60 * 1000);
                // Flags arrive as ints: any value above 0 means true, and 0 or a negative value
                // means false.
                gnssCalculationExperiment.isUseGnss = iExperiment.k("is_use_gnss", 0) > 0;
                gnssCalculationExperiment.isOpenGnss = iExperiment.k("is_open_gnss", 0) > 0;
                gnssCalculationExperiment.fusionVersion = iExperiment.k("fusion_version", 0);
                gnssCalculationExperiment.group = iExperiment.k("group", 0);
                gnssCalculationExperiment.is84 = iExperiment.k("is_84", 0) > 0;
                gnssCalculationExperiment.gcjCoordinates = iExperiment.k("gcj_coordinates", 0) > 0;
                gnssCalculationExperiment.convertToGcj02 = iExperiment.k("convert_to_gcj02", 0) > 0;
                gnssCalculationExperiment.traceEnabled = iExperiment.k("trace_enabled", 0) > 0;
                // wasOpenGnss starts equal to isOpenGnss as loaded.
                gnssCalculationExperiment.wasOpenGnss = gnssCalculationExperiment.isOpenGnss;
            }
            LogHelper.INSTANCE.log(gnssCalculationExperiment.toString());
        }
        return gnssCalculationExperiment;
    }

    /**
     * While loggerClosed is false, each call queries the toggle again and logs. Once a read sets
     * it to true, later calls return true without querying, so setting enable back to 0 has no
     * effect in this process.
     */
    public synchronized boolean isLoggerClosed() {
        if (!loggerClosed) {
            boolean isCloseApolloOpen = false;//关闭LOGGER开关
            IToggle toggle = Apollo.o("map_locsdk_logger_controller");
            if (toggle.a()) {
                IExperiment iExperiment = toggle.c();
                // An enable value above 0 closes the logger; when a() is false, loggerClosed stays
                // false.
                isCloseApolloOpen = iExperiment.k("enable", 0) > 0;
                loggerClosed = isCloseApolloOpen;
            }
            LogHelper.INSTANCE.log("isCloseLogger:" + isCloseApolloOpen);
        }
        return loggerClosed;
    }

    public  NetWorkStatus getNetWorkStatus() {

        if(netWorkStatus == null){
            // This local variable shadows the field; it is filled first and stored into
            // this.netWorkStatus afterwards, and this getter is not synchronized.
            NetWorkStatus netWorkStatus = new NetWorkStatus();
            IToggle toggle = Apollo.o("flp_sdk_net_work_status_config");
            if(toggle.a()){
                IExperiment iExperiment = toggle.c();
                String enableS = iExperiment.b("enable", "false");
                // Only the exact lowercase "true" enables it; anything else, including the
                // default, disables it.
                netWorkStatus.enabled = enableS.equals("true");
                netWorkStatus.minInterval = iExperiment.b("min_interval", 10000);
            }
            this.netWorkStatus = netWorkStatus;
        }

        return this.netWorkStatus;
    }

    /** The fusion feed's settings (toggle "flp_sdk_config"): its fixes go to RTD while enabled. */
    public FlpConfig getFlpConfig() {
        // Creates a new object on every call, so every call queries the toggle.
        FlpConfig config = new FlpConfig();
        config.enabled = Apollo.o("flp_sdk_config").a();
        return config;
    }

    /**
     * The RTD (differential correction) requests' settings (toggle "flp_sdk_rtd_config":
     * diff_data_source, req_time_buffer ms between requests, gps_timeout_threshold ms a fix may
     * be old); read once, the defaults when the toggle is off.
     */
    public synchronized RTDExperiment getRtdConfig() {
        if (rtdConfig == null) {
            RTDExperiment experiment = new RTDExperiment();
            IToggle toggle = Apollo.o("flp_sdk_rtd_config");
            if (toggle.a()) {
                IExperiment iExperiment = toggle.c();
                experiment.isOpen = true;
                // Each field's current default is passed as the fallback, so missing keys keep 0,
                // 59900 and 600000.
                experiment.diffDataSource = iExperiment.k("diff_data_source", experiment.diffDataSource);
                experiment.reqTimeBuffer = iExperiment.k("req_time_buffer", experiment.reqTimeBuffer);
                experiment.gpsTimeoutThreshold = iExperiment.k("gps_timeout_threshold", experiment.gpsTimeoutThreshold);
            }
            rtdConfig = experiment;
        }
        return rtdConfig;
    }

    public static class FlpConfig {
        public boolean enabled = false;
    }

    public static class  WifiLocationNavigationExperiment {
        public boolean isOpen = false;
        public int group = -1;
    }

    public static class NetWorkStatus{
        public boolean enabled = false;
        public int minInterval = 10000;

    }

    /**
     * These field defaults are what both RTD getters return when their toggle is not applied.
     */
    public static class RTDExperiment {
        public int diffDataSource = 0;
        public int reqTimeBuffer = 59900;
        public int gpsTimeoutThreshold = 600000;
        public boolean isOpen = false;
        @Override
        public String toString() {
            return "RTDExperiment{" +
                    "isOpen=" + isOpen +
                    ", diffDataSource=" + diffDataSource +
                    ", reqTimeBuffer=" + reqTimeBuffer +
                    ", gpsTimeoutThreshold=" + gpsTimeoutThreshold +
                    "}";
        }
    }

    /**
     * Not static, so each object keeps a reference to the ApolloProxy that created it, even though
     * it is cached in a static field.
     */
    public class FindJammerLocationApolloExperiment {
        public boolean isOpen = false;
        public int group = 0;
        public int isIntercept = 0;
        public int isNeedSensorTrace = 0;
        public int maxTraceTime = 0;
        public int pushOmegaTimeBuffer = 20 * 1000;
        public FindJammerLocationEunm jammerLocationType = FindJammerLocationEunm.CLOSE;

        @Override
        public String toString() {
            return "FindJammerLocationApolloExperiment{" +
                    "isOpen=" + isOpen +
                    ", group=" + group +
                    ", fjle=" + jammerLocationType +
                    ", is_intercept=" + isIntercept +
                    ", is_need_sensor_trace=" + isNeedSensorTrace +
                    ", max_trace_time=" + maxTraceTime +
                    ", push_omega_time_buffer=" + pushOmegaTimeBuffer +
                    '}';
        }
    }
    /**
     * Declaration order differs from the group numbers (group 1 is ordinal 0 and CLOSE is ordinal
     * 2), so ordinal() does not match the group.
     */
    public enum FindJammerLocationEunm{
        ONLY_STRATEGY,ONLY_MODEL,CLOSE,STRATEGY_MODEL
    }
    public static class GNSSCalculationApolloExperiment {
        public boolean isOpen = false;
        public boolean isUseGnss = false;
        public boolean isOpenGnss = false;
        public boolean wasOpenGnss = false;
        public long successTimeInterval = 0;
        public long failTimeInterval = 0;
        public int fusionVersion = 0;
        public int group = 0;
        // Whether the fusion engine takes and gives WGS-84 coordinates.
        public boolean is84 = false;
        // Whether the raw fixes fed to the engine are GCJ-02 already; otherwise they are converted.
        public boolean gcjCoordinates = false;
        // Whether the engine's fused fixes are converted to GCJ-02 before they are handed on.
        public boolean convertToGcj02 = false;
        // Whether raw GNSS measurements are traced for the engine.
        public boolean traceEnabled = false;
        @Override
        public String toString() {
            return "GNSSCalculationApolloExperiment{" +
                    "isOpen=" + isOpen +
                    "group=" + group+
                    ", isUseGnss=" + isUseGnss +
                    ", is_open_gnss=" + isOpenGnss +
                    ", downLoadSuccessTimeInterval=" + successTimeInterval +
                    ", downLoadFailTimeInterval=" + failTimeInterval +
                    ", fusionVersion=" + fusionVersion +
                    ", is84=" + is84 +
                    '}';
        }
    }

    /**
     * Reads its toggle only when the GNSS experiment's group is 3, loading that experiment first
     * if needed. The nested synchronized call takes the same lock, which Java allows because
     * monitors are reentrant. Otherwise the cached object keeps every field default, with isOpen
     * false.
     */
    synchronized public RTDExperiment getRtdExperiment(){

        if(rtdExperiment == null){
            rtdExperiment = new RTDExperiment();
            if(getGnssCalculationExperiment().group == 3){
                IToggle rtkToggle = Apollo.o("map_loc_duid_locsdk_rtd_experiment");
                if(rtkToggle.a()){
                    IExperiment rtk = rtkToggle.c();
                    rtdExperiment.diffDataSource = rtk.k("diff_data_source", 0);
                    // isOpen follows diff_data_source, not a(): when a() is true and
                    // diff_data_source is 0, isOpen stays false.
                    rtdExperiment.isOpen = rtdExperiment.diffDataSource > 0;
                    rtdExperiment.gpsTimeoutThreshold = rtk.k("gps_timeout_threshold", 600000);
                    rtdExperiment.reqTimeBuffer = rtk.k("req_time_buffer", 59900);
                }
            }
            // Logged once, on the first call.
            LogHelper.INSTANCE.log(rtdExperiment.toString());

        }


        return rtdExperiment;

    }


}
