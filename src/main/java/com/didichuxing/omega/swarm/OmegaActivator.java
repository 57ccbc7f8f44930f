/*
 * Starts the monitoring SDK when the plugin framework activates this bundle. start() first reads a
 * JSON config stream to decide whether to auto-initialize, then reports hotpatch and plugin
 * versions. If auto-init is on and the framework supplies an Application, it initializes the SDK
 * and reads remote toggles one by one. Each toggle either flips a global switch or tunes
 * parameters and launches a collector module. Class-level static flags mark modules that have
 * already been launched. A later start() call in the same process therefore rewrites the plain
 * switches but does not launch those modules again.
 */
package com.didichuxing.omega.swarm;

import android.app.Application;

import com.didichuxing.alpha.a.LagMonitor;
import com.didichuxing.alpha.fps.FpsMonitor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.swarm.ToggleService;
import com.didichuxing.ditest.agent.android.DiDiApm;
import com.didichuxing.mas.sdk.quality.collect.cdnmonitor.CdnDetectAnalysis;
import com.didichuxing.mas.sdk.quality.collect.cdnmonitor.config.CdnDetectConfig;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.SocketEventAnalysis;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.SocketConfig;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.backend.SinperStrategy;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.common.utils.TimeoutExceptionSolve;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.omega.sdk.leak.LeakCollector;
import com.didichuxing.omega.sdk.leak.LeakFacade;
import com.didichuxing.omega.sdk.perfromacedetect.OmegaPerformaceDetect;
import com.didichuxing.omega.sdk.perfromacedetect.PerfomaceDetectConfig;
import com.didichuxing.omega.sdk.trafficstat.TrafficStatAnalysis;
import com.didichuxing.omega.sdk.trafficstat.config.TagConfig;
import com.didichuxing.omega.sdk.trafficstat.config.TrafficConfig;
import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.didichuxing.swarm.toolkit.ConfigurationService;
import com.didichuxing.swarm.toolkit.PluginInfoService;
import com.didichuxing.swarm.toolkit.TimeService;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.osgi.framework.BundleContext;

/**
 * Plugin entry point that reads the bundled swarm config, reports hotpatch and plugin versions,
 * and then starts the SDK's monitoring modules according to the remote toggles read through
 * Apollo.getToggle(...).
 */
public class OmegaActivator extends SwarmPlugin {


    /**
     * These flags are static, so they outlive any single activator instance. Once a guarded module
     * is launched, it is skipped on every later start() in the same class loader. isApmStarted is
     * only set after launchApmModule returns, while the other flags are set before their module's
     * launch call.
     */
    private static boolean isApmStarted = false;
    private static boolean isAnrStarted = false;
    private static boolean isNativeCrashStarted = false;
    private static boolean isLagStarted = false;
    private static boolean isFPSStarted = false;
    private static boolean isPerformanceDetectStarted = false;
    private static boolean isSocketStarted = false;
    private static boolean isCdnDetectStarted = false;
    private static boolean isTrafficStatStarted = false;
    private static boolean isTimeoutExceptionStarted = false;

    /**
     * Order matters here: the config parse decides autoInit, the version and plugin reports run
     * whatever autoInit is, and OmegaSDK.init(app) runs before any toggle configures the SDK. Each
     * service lookup sits in its own try so that a missing service only skips its own step.
     */
    @Override
    public void start(BundleContext context) throws Exception {

        // autoInit defaults to true, so a config that can't be opened, is empty or fails to parse
        // still lets the SDK start.
        boolean autoInit = true;
        String toggleFullUI = null;
        ConfigurationService rs = context.getService(context.getServiceReference(ConfigurationService.class));
        InputStream is = null;
        try {
            is = rs.openConfigStream("com.didichuxing.omega.swarm");
            // The \A delimiter matches only at the start of input, so the first token is the whole
            // stream. An empty stream gives "", which the tokener then rejects and the catch below
            // logs.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            String string = s.hasNext() ? s.next() : "";
            JSONTokener tokener = new JSONTokener(string);
            // A top-level value that is not a JSON object makes this cast throw; the Throwable
            // catch absorbs it and autoInit stays true.
            JSONObject object = (JSONObject) tokener.nextValue();
            Object enabled = object.get("enabled");
            // Only a JSON boolean is accepted for "enabled". A string such as "false" fails the
            // Boolean cast and falls into the catch, which leaves autoInit true.
            autoInit = enabled == null ? autoInit : (Boolean)enabled;
            Object fullUI = object.get("toggle_full_ui");
            if(fullUI != null) toggleFullUI = (String)fullUI;
        } catch (Throwable tr) {
            // Catching Throwable also absorbs ClassCastException and runtime errors from the JSON
            // reads, so a bad config is only logged, never fatal to start().
            OLog.e("parse omega-swarm config fail!", tr);
        } finally {
            // The stream is closed in finally so it is released on both the success and the
            // failure path. A failing close is ignored, since the config has already been read by
            // then.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        // When the HotPatchService lookup or getVersion fails, only a warning is logged and no
        // hotpatch version is set on the SDK.
        try {
            HotPatchService hotpacthService = context
                    .getService(context.getServiceReference(HotPatchService.class));
            OLog.i("hotpatch version:" + hotpacthService.getVersion());
            OmegaSDK.setHotpatchVersion(hotpacthService.getVersion());
        } catch (Throwable th) {
            OLog.w("Get HotpatchService fail:" + th.toString());
        }
        // The plugin list is reported as a package-to-version JSON map. A repeated package name
        // keeps the last version seen. When getPlugins() returns null, nothing is sent.
        try {
            // Any failure here, including a missing service, is caught below and just logged, and
            // the plugin info is not set.
            PluginInfoService infoService = context
                    .getService(context.getServiceReference(PluginInfoService.class));
            Map<String, Object> infoMap = new HashMap<>();
            if (infoService.getPlugins() != null) {

                for (PluginInfoService.PluginInfo info : infoService.getPlugins()) {
                    infoMap.put(info.pluginName, info.pluginVersion);
                }
                // The map is serialized only after the loop has finished, so the SDK receives a
                // single JSON string that holds every plugin.
                String plugins = JsonUtil.map2Json(infoMap);
                OLog.i("plugin info:" + plugins);
                OmegaSDK.setPluginInfo(plugins);
            }
        } catch (Throwable th) {
            OLog.w("Get PluginInfoService fail:" + th.toString());
        }

        // With autoInit false, nothing from here down runs. The SDK is neither initialized nor
        // configured by this method, although the version reports above have already been sent.
        if (autoInit) {
            Application app = context.getService(context.getServiceReference(Application.class));
            // Without an Application the SDK cannot be initialized, so the whole toggle section is
            // skipped and only an error is logged.
            if (app == null) {
                OLog.e("null app object from swarm!");
            } else {
                // Initialization comes before every switch and launch below, which all act on the
                // initialized SDK.
                OmegaSDK.init(app);

                // This service answers some toggles through allow(name), while others use the
                // static getToggle lookup. Both are needed below.
                ToggleService apolloService = context.getService(context.getServiceReference(ToggleService.class));

                // The toggle reads as a "close" switch, so its value is inverted. If
                // omega_autoui_close is allowed, the auto tracker is switched off. The same
                // inversion applies to omega_fullui_close on the next lines.
                OmegaSDK.switchFullUIAutoTracker(!Apollo.getToggle("omega_autoui_close").allow());
                OLog.i("omega_autoui_close :" + Apollo.getToggle("omega_autoui_close").allow());
                OmegaSDK.switchFullUIAutoEnv(!Apollo.getToggle("omega_fullui_close").allow());
                OLog.i("omega_fullui_close :" + Apollo.getToggle("omega_fullui_close").allow());
                boolean omegaInputEvent = Apollo.getToggle("omega_event_input").allow();
                OmegaSDK.setAutoEventInputEnable(omegaInputEvent);
                OLog.i("omega omega_auto_event_input:" + omegaInputEvent);
                OmegaSDK.switchScreenshot(Apollo.getToggle("omega_picture").allow());
                OmegaSDK.switchH5Hijack(apolloService.allow("omega_http_hijack_check"));
                OmegaSDK.switchPrintTraceLog(apolloService.allow("omega_print_trace_log"));

                // The upload host is replaced only when this toggle is allowed. Otherwise whatever
                // host the SDK already has is kept.
                if (apolloService.allow("omega_use_omgu")) {
                    OmegaSDK.setUploadHost("upload-host.example");
                }
                boolean useHttps = Apollo.getToggle("omega_use_https_android").allow();
                // HTTPS is only ever switched on here. A disallowed toggle makes no call, so an
                // earlier true setting is not reverted.
                if (useHttps) {
                    OmegaSDK.switchUseHttps(true);
                }
                OmegaSDK.exSwitchBatteryMonitor(Apollo.getToggle("omega_battery").allow());
                // The low-battery threshold comes from the omega_mode experiment and defaults to 5
                // when the param is absent.
                int lowBatThresh = Apollo.getToggle("omega_mode").getExperiment().getParam("lowbattery", 5);
                OmegaSDK.exSetLowBatteryThreshold(lowBatThresh);


                // The offset is server time minus local time. For example, server 1,000,500 ms and
                // local 1,000,000 ms give +500. If TimeService is missing or throws, no offset is
                // set and only a warning is logged.
                try {
                    TimeService timeSevice = context
                            .getService(context.getServiceReference(TimeService.class));
                    OmegaSDK.setTimeOffset(timeSevice.getServerTime() - System.currentTimeMillis());
                } catch (Throwable th) {
                    OLog.w("Not has TimeService");
                }
                // These page names are added to the SDK's black list on every start() call, before
                // any module is launched.
                OmegaSDK.addBlackPage("c.d.s.a.MainActivity");
                OmegaSDK.addBlackPage("c.d.c.f.BtsFwHomeFragment");
                // Native logcat saving is only enabled here, never disabled. It is also set apart
                // from the native crash module guard below.
                if(Apollo.getToggle("omg_native_crash_log").allow()){
                    OmegaSDK.enableSaveNaitveLogcat();
                }

                // The native crash module launches at most once per process. The daily upload cap
                // (default 10) must be set before launchNativeCrashModuleV2 so that the module
                // starts with it.
                if (!isNativeCrashStarted) {
                    boolean omegaNativeCrash = Apollo.getToggle("omg_native_crash").allow();
                    if (omegaNativeCrash) {
                        isNativeCrashStarted = true;
                        int limit = Apollo.getToggle("omg_native_crash").getExperiment().getParam("limit", 10);
                        OmegaSDK.setMaxNativeCrashUploadPerDay(limit);
                        OLog.i("omega native crash enalbe! limit:" + limit);
                        OmegaSDK.launchNativeCrashModuleV2();
                    }
                }

                // Like native crash, ANR launches once and uses a daily limit that defaults to 10.
                // The filter is read as a nullable string.
                if (!isAnrStarted) {
                    boolean omegaAnr = Apollo.getToggle("omg_anr").allow();
                    if (omegaAnr) {
                        isAnrStarted = true;
                        int limit = Apollo.getToggle("omg_anr").getExperiment().getParam("limit", 10);
                        OmegaSDK.setMaxAnrUploadPerDay(limit);
                        OLog.i("omega anr enalbe! limit:" + limit);
                        String anrfilter = Apollo.getToggle("omg_anr").getExperiment().getParam("filter", (String)null);
                        // An empty filter is turned into null, so both an absent param and ""
                        // reach setAnrFilterReg as null, that is, no filter.
                        if("".equals(anrfilter))anrfilter = null;
                        OLog.i("omega anr filter:" + anrfilter);
                        OmegaSDK.setAnrFilterReg(anrfilter);
                        OmegaSDK.launchAnrModule(app);
                    }
                }
                // This switch sits outside every guard, so it is rewritten on each start() call
                // even after APM has launched.
                OmegaSDK.setNetDiagMemoryCacheEnable(Apollo.getToggle("omg_net_diag_memory_cache").allow());
                // APM launches if any of its four toggles is allowed. The combined OR is then
                // passed to switchApmNet, so inside this block that switch is always true, while
                // each sub-feature follows its own toggle.
                if (!isApmStarted) {
                    boolean apmNet = Apollo.getToggle("omg_http_api_stat").allow();
                    boolean isApmNetErr = Apollo.getToggle("Omega_Http_Api_Err_Diag").allow();
                    boolean isApmUserReqsCollect = Apollo.getToggle("Omega_Http_Api_User_Reqs").allow();
                    boolean isApmAllNetOpen = Apollo.getToggle("Omega_Http_Api_NP").allow();
                    if (apmNet || isApmNetErr || isApmUserReqsCollect || isApmAllNetOpen) {
                        OmegaSDK.switchApmNet(apmNet || isApmNetErr || isApmUserReqsCollect || isApmAllNetOpen);

                        // Perf upload and error-diagnosis upload are controlled separately. For
                        // example, with only the error-diagnosis toggle on, net is switched on,
                        // perf upload is off and error-diagnosis upload is on.
                        OmegaSDK.switchApmUploadNetPerf(apmNet);
                        OmegaSDK.switchApmUploadNetErrDiag(isApmNetErr);

                        DiDiApm.setNetEventLogEnabled(isApmUserReqsCollect);
                        // Full network upload is enabled only when the NP toggle is on and the
                        // plain stat toggle is off. NP true with apmNet true gives false, and NP
                        // true with apmNet false gives true.
                        DiDiApm.setAllNetUploadEnable(isApmAllNetOpen && !apmNet);

                        // These values apply only when reading a param throws. If the param is
                        // simply absent, the default passed to getParam(...) is used instead. For
                        // example, overRequestTime becomes 6000 rather than 5000.
                        int maxDiagTimesPerDay = 0;
                        double exceptionCollectRate = 0.0;
                        long overRequestTime = 5000;
                        long maxEventNumber = 10000;
                        long uploadAllNetLimit = 10000;
                        long netEventUploadInterval = 3600000;
                        // Each param is read in its own try. A failure in one read keeps only that
                        // variable at its initial value, and the other reads still run.
                        try {
                            maxDiagTimesPerDay = Apollo.getToggle("Omega_Http_Api_Err_Diag").getExperiment().getParam("maxDiagPerDay", 10);
                        } catch (Exception e) {
                            OLog.e("Apollo param maxDiagTimesPerDay err:" + e.toString());
                        }
                        try {
                            overRequestTime = Apollo.getToggle("Omega_Http_Api_Err_Diag").getExperiment().getParam("timeout", 6000);
                        } catch (Exception e) {
                            OLog.e("Apollo param overRequestTime err:" + e.toString());
                        }
                        try {
                            exceptionCollectRate = Apollo.getToggle("Omega_Http_Api_Err_Diag").getExperiment().getParam("eCollectRate", 0.0);
                        } catch (Exception e) {
                            OLog.e("Apollo param exceptionCollectRate err:" + e.toString());
                        }
                        try {
                            maxEventNumber = Apollo.getToggle("Omega_Http_Api_User_Reqs").getExperiment().getParam("uploadLimitCount", 10000);
                        } catch (Exception e) {
                            OLog.e("Apollo param maxEventNumber err:" + e.toString());
                        }
                        try {
                            // configured in seconds
                            netEventUploadInterval = Apollo.getToggle("Omega_Http_Api_User_Reqs").getExperiment().getParam("timerTime", 300) * 1000;
                        } catch (Exception e) {
                            OLog.e("Apollo param netEventUploadInterval err:" + e.toString());
                        }

                        try {
                            uploadAllNetLimit = Apollo.getToggle("Omega_Http_Api_NP").getExperiment().getParam("uploadLimitCount", 100000);
                        } catch (Exception e) {
                            OLog.e("Apollo param uploadAllNetLimit err:" + e.toString());
                        }
                        try {
                            // The outer try covers reading the param and the inner try covers JSON
                            // parsing. The default "[]" parses to an empty array, so no URL is
                            // whitelisted.
                            String urlpaths = Apollo.getToggle("Omega_Http_Api_NP").getExperiment().getParam("urlpaths", "[]");
                            OLog.d("omgnp urlapths:" + urlpaths);
                            try{
                                JSONArray jsonArray = new JSONArray(urlpaths);
                                for(int i = 0; i < jsonArray.length(); i++){
                                    String url = jsonArray.getString(i);
                                    if(url != null)DiDiApm.addUploadUrlWhiteList(url);
                                }
                            }catch (Exception e){
                                OLog.e("Omega_Http_Api_NP read fail:" + e.toString());
                            }
                        } catch (Exception e) {
                            OLog.e("Apollo param Omega_Http_Api_NP-urlpaths err:" + e.toString());
                        }
                        OLog.i("maxDiagTimesPerDay:" + maxDiagTimesPerDay + " overReqTime:" + overRequestTime + " maxEventNumber:" + maxEventNumber + " netEventUploadInterval:" + netEventUploadInterval + " allNetLimit:" + uploadAllNetLimit + " exceptionCollectRate:" + exceptionCollectRate);

                        // Every value is pushed to the APM only after all reads have finished, so
                        // a failed read still sends its initial value.
                        DiDiApm.setMaxDiagPerDay(maxDiagTimesPerDay);
                        DiDiApm.setOverRequestTime(overRequestTime);
                        DiDiApm.setMaxNetEventUploadNum(maxEventNumber);
                        DiDiApm.setNetEventLogUploadInterval(netEventUploadInterval);
                        DiDiApm.setAllNetUploadLimit(uploadAllNetLimit);
                        DiDiApm.setExceptionCollectRate(exceptionCollectRate);

                        // Booleans are reported as 1 or 0 so the tracked event carries numeric
                        // flags next to the numeric limits.
                        Map<String, Object> apmMap = new HashMap<String, Object>();
                        apmMap.put("isApmNetOpen", apmNet ? 1 : 0);
                        apmMap.put("isApmNetErrOpen", isApmNetErr ? 1 : 0);
                        apmMap.put("isApmUserReqsCollect", isApmUserReqsCollect ? 1 : 0);
                        apmMap.put("isApmAllNetOpen", isApmAllNetOpen ? 1 : 0);
                        apmMap.put("maxDiagTimesPerDay", maxDiagTimesPerDay);
                        apmMap.put("overRequestTime", overRequestTime);
                        apmMap.put("maxEventNumber", maxEventNumber);
                        apmMap.put("netEventUploadInterval", netEventUploadInterval);
                        apmMap.put("uploadAllNetLimit", uploadAllNetLimit);
                        apmMap.put("exceptionCollectRate", exceptionCollectRate);
                        OmegaSDK.trackEvent("omg_apm_apollo_toggle", apmMap);

                        // The flag is set only after the launch call returns. If launchApmModule
                        // throws, the next start() will try the whole APM block again.
                        OmegaSDK.launchApmModule(app);
                        isApmStarted = true;
                    }

                }
                // This runs on every start() once APM has launched, not just on the first call. On
                // each run it adds the sampling URL paths to the same upload whitelist that the NP
                // block fills.
                if (isApmStarted) {
                    boolean isApmNetSampling = Apollo.getToggle("Omega_Http_Api_NP_Sampling").allow();
                    if (isApmNetSampling) {
                        String urlpaths = Apollo.getToggle("Omega_Http_Api_NP_Sampling").getExperiment().getParam("urlpaths", "[]");
                        OLog.d("urlapths:" + urlpaths);
                        try{
                            // A malformed list is logged and any URLs added before the bad entry
                            // stay whitelisted.
                            JSONArray jsonArray = new JSONArray(urlpaths);
                            for(int i = 0; i < jsonArray.length(); i++){
                                String url = jsonArray.getString(i);
                                if(url != null) DiDiApm.addUploadUrlWhiteList(url);
                            }
                        }catch (Exception e){
                            OLog.e("Omega_Http_Api_NP_Sampling read fail:" + e.toString());
                        }
                    }
                }

                // The general switch is written on every call and so follows the current toggle.
                // The interval and limit setup and the start() below run once per process.
                boolean isTrafficStatOpen = Apollo.getToggle("omega_generic_traffic_stat").allow();
                TrafficConfig.SWITCH_TRAFFIC_GENERAL_STAT = isTrafficStatOpen;
                OLog.i("omega omega_generic_traffic_stat:" + isTrafficStatOpen);
                if (!isTrafficStatStarted && isTrafficStatOpen) {
                    isTrafficStatStarted = true;

                    IExperiment trafficStatConfig = Apollo.getToggle("omega_generic_traffic_stat").getExperiment();
                    // The stat interval defaults to 60000 and the upload interval defaults to 10.
                    // The daily upload cap falls back to
                    // TrafficConfig.DEFAULT_MAX_UPLOAD_LIMIT_PER_DAY.
                    long statInteval = trafficStatConfig.getParam("traffic_stat_interval", 60000L);
                    OLog.i("omega traffic_stat_interval:" + statInteval);
                    TrafficConfig.TRAFFIC_STAT_INTERVAL = statInteval;
                    long uploadInterval = trafficStatConfig.getParam("traffic_upload_interval", 10L);
                    OLog.i("omega traffic_upload_interval:" + uploadInterval);
                    TrafficConfig.TRAFFIC_UOLOAD_INTERVAL = uploadInterval;
                    int maxUpload = trafficStatConfig.getParam("traffic_max_upload", TrafficConfig.DEFAULT_MAX_UPLOAD_LIMIT_PER_DAY);
                    OLog.i("omega traffic_max_upload:" + maxUpload);
                    TrafficConfig.MAX_UPLOAD_LIMIT_PER_DAY = maxUpload;
                    String tagMap = trafficStatConfig.getParam("tagMapList", "total:0;omega:1;");
                    OLog.i("omega tagMapList:" + tagMap);
                    // The tag mapping string is handed to TagConfig unchanged, with
                    // "total:0;omega:1;" as the default.
                    TagConfig.setTagMapping(tagMap);

                    TrafficStatAnalysis.getInstance().start(app);

                }

                // As with traffic, the transaction switch is rewritten on every call, while the
                // parameter setup and SocketEventAnalysis.start run only once.
                boolean isSocketTrafficOpen = Apollo.getToggle("omega_socket_traffic").allow();
                SocketConfig.SWITCH_SOCKET_TRANSACTION_STAT = isSocketTrafficOpen;
                OLog.i("SWITCH_SOCKET_TRANSACTION_STAT：" + SocketConfig.SWITCH_SOCKET_TRANSACTION_STAT);
                if (!isSocketStarted && isSocketTrafficOpen) {
                    isSocketStarted = true;
                    IExperiment socketConfig = Apollo.getToggle("omega_socket_traffic").getExperiment();
                    // Each default is the current SocketConfig field, so an absent param leaves
                    // that field at the value it already had.
                    int maxUpgrade = socketConfig.getParam("uploadLimitPerDay", SocketConfig.maxUploadPerDay);
                    long uploadInterval1 = socketConfig.getParam("uploadInterval", SocketConfig.memoryFlushIntervalMs);
                    long fileExpirationTime = socketConfig.getParam("fileExpirationTime", SocketConfig.diskPurgeMs);
                    // Only the exact string "on" enables the disk cache. Any other value,
                    // including "ON" or "off", disables it.
                    boolean socketDiskCache = socketConfig.getParam("openDiskCache", "on").equals("on");
                    long writeDiskStatInterval = socketConfig.getParam("writeDiskInterval", SocketConfig.diskFlushIntervalMs);
                    SocketConfig.maxUploadPerDay = maxUpgrade;
                    SocketConfig.memoryFlushIntervalMs = uploadInterval1;
                    SocketConfig.diskPurgeMs = fileExpirationTime;
                    SocketConfig.diskCacheEnabled = socketDiskCache;
                    SocketConfig.diskFlushIntervalMs = writeDiskStatInterval;
                    OLog.i("SOCKET_MAX_UPLOAD_EVENT_PER_DAY：" + maxUpgrade);
                    OLog.i("SOCKET_UPLOAD_INTERVAL：" + uploadInterval1);
                    OLog.i("SOCKET_FILE_EXPIRATION_TIME：" + fileExpirationTime);
                    OLog.i("SOCKET_DISK_CACHE：" + socketDiskCache);
                    OLog.i("WRITE_DISK_INTERVAL：" + writeDiskStatInterval);
                    // All SocketConfig fields are written before the analysis starts, so it starts
                    // with the new limits and intervals.
                    SocketEventAnalysis.getInstance().start(app);

                }
                // The connection-stat switch has no launch of its own here. It is only a flag,
                // rewritten on each call.
                boolean socketStat = Apollo.getToggle("omega_socket_connection").allow();
                SocketConfig.SWITCH_SOCKET_CONNECTION_STAT = socketStat;
                OLog.i("SWITCH_SOCKET_CONNECTION_STAT：" + SocketConfig.SWITCH_SOCKET_CONNECTION_STAT);

                // Lag monitoring launches once. Its daily limit defaults to 10 and its lag time to
                // 3000, and both are set on the SDK before LagMonitor starts.
                if (!isLagStarted) {
                    boolean omegaLag = Apollo.getToggle("omg_lag").allow();
                    if (omegaLag) {
                        isLagStarted = true;
                        int limit = Apollo.getToggle("omg_lag").getExperiment().getParam("limit", 10);
                        OmegaSDK.setMaxLagUploadPerDay(limit);
                        long time = Apollo.getToggle("omg_lag").getExperiment().getParam("time", 3000L);
                        OmegaSDK.setLagTime(time);
                        OLog.i("omega lag enalbe! limit:" + limit + " time:" + time);
                        LagMonitor.getInstance().start(app);
                    }
                }

                // The FPS monitor gets both intervals directly as arguments and also through the
                // SDK setters. The defaults are 60000 for the regular interval, 1000 for the
                // ANR-trace interval and 60 cached samples.
                if (!isFPSStarted) {
                    boolean omegaFps = Apollo.getToggle("omg_fps").allow();
                    if (omegaFps) {
                        isFPSStarted = true;
                        long interval = Apollo.getToggle("omg_fps").getExperiment().getParam("interval", 60000L);
                        OmegaSDK.setFPSDetectInterval(interval);
                        OLog.i("omega fps enalbe! interval:" + interval);
                        long interval_anr = Apollo.getToggle("omg_fps").getExperiment().getParam("interval_anr", 1000L);
                        OmegaSDK.setFPSDetectIntervalForAnrTrace(interval_anr);
                        OLog.i("omega fps detect interval for anr:" + interval_anr);
                        int num = Apollo.getToggle("omg_fps").getExperiment().getParam("fps_num", 60);
                        OLog.i("omega fps latest cache num:" + num);
                        OmegaSDK.setLatestFPSCacheNum(num);
                        FpsMonitor.getInstance().start(app, interval, interval_anr);
                    }
                }

                // The enabled flag follows the toggle on every call, while the detection
                // parameters are applied and the analysis is started only once.
                boolean isCdnMonitorOpen = Apollo.getToggle("omega_cdn_monitor").allow();
                CdnDetectConfig.enabled = isCdnMonitorOpen;
                OLog.i("omega omega_cdn_monitor:" + isCdnMonitorOpen);
                if (!isCdnDetectStarted && isCdnMonitorOpen) {
                    isCdnDetectStarted = true;
                    IExperiment cdnMonitorConfig = Apollo.getToggle("omega_cdn_monitor").getExperiment();
                    long cdnDetectInterval = cdnMonitorConfig.getParam("cdnDetectInterval", CdnDetectConfig.detectIntervalMs);
                    OLog.i("omega cdnDetectInterval:" + cdnDetectInterval);
                    int maxCdnDetectCount = cdnMonitorConfig.getParam("maxCdnDetectCount", CdnDetectConfig.DEFAULT_MAX_COUNT);
                    OLog.i("omega maxCdnDetectCount:" + maxCdnDetectCount);

                    int sampleCountCdnDetect = cdnMonitorConfig.getParam("sampleCountCdnDetect", CdnDetectConfig.DEFAULT_SAMPLE_COUNT);
                    OLog.i("omega sampleCountCdnDetect:" + sampleCountCdnDetect);

                    // Only a param value of exactly 1 turns on first-start-per-day detection. The
                    // default is 1, so it is on unless the param is set to another number such as
                    // 0.
                    boolean detectCdnOnlyFirstStartPerDay = cdnMonitorConfig.getParam("detectCdnOnlyFirstStartPerDay", 1) == 1;
                    OLog.i("omega detectCdnOnlyFirstStartPerDay:" + detectCdnOnlyFirstStartPerDay);

                    CdnDetectConfig.detectIntervalMs = cdnDetectInterval;
                    CdnDetectConfig.maxDetectCount = maxCdnDetectCount;
                    CdnDetectConfig.sampleCount = sampleCountCdnDetect;
                    CdnDetectConfig.detectOnlyFirstStartPerDay = detectCdnOnlyFirstStartPerDay;
                    CdnDetectAnalysis.getInstance().start(app);
                }

                // The switch is written on every call, while the solution, durations and whitelist
                // are set only on the first call that sees it enabled. The defaults are 2, 300,
                // 1000 and an empty whitelist.
                OmegaConfig.SWITCH_TIMEOUT_EXCEPTION = Apollo.getToggle("omega_timeout_exception").allow();
                OLog.i("omega omega_timeout_exception :" + OmegaConfig.SWITCH_TIMEOUT_EXCEPTION);
                if (!isTimeoutExceptionStarted && OmegaConfig.SWITCH_TIMEOUT_EXCEPTION) {
                    isTimeoutExceptionStarted = true;
                    IExperiment toConf = Apollo.getToggle("omega_timeout_exception").getExperiment();
                    // getParam returns a boxed number here, so it is unboxed with intValue.
                    OmegaConfig.TIMEOUT_EXCEPTION_SOLUTION = toConf.getParam("solution", 2).intValue();
                    OLog.i("omega omega_timeout_exception solution:" + OmegaConfig.TIMEOUT_EXCEPTION_SOLUTION);

                    OmegaConfig.TIMEOUT_EXCEPTION_FOREGROUND = toConf.getParam("fg_duration", 300).intValue();
                    OLog.i("omega omega_timeout_exception fg_duration:" + OmegaConfig.TIMEOUT_EXCEPTION_FOREGROUND);
                    OmegaConfig.TIMEOUT_EXCEPTION_BACKGROUND = toConf.getParam("bg_duration", 1000).intValue();
                    OLog.i("omega omega_timeout_exception bg_duration:" + OmegaConfig.TIMEOUT_EXCEPTION_BACKGROUND);
                    String whiteList = toConf.getParam("whiteList", "");
                    TimeoutExceptionSolve.setWhiteList(whiteList);
                    OLog.i("omega omega_timeout_exception whiteList:" + whiteList);
                }

                // This is a plain switch with no module launch, rewritten on each start() call.
                OmegaConfig.SWITCH_SAVED_STATE_SYNC = Apollo.getToggle("omega_saved_state").allow();
                OLog.i("omega omega_saved_state :" + OmegaConfig.SWITCH_SAVED_STATE_SYNC);

                OmegaConfig.SWITCH_OMG_SNIPER = Apollo.getToggle("omega_sniper").allow();
                OLog.i("omega omega_sniper :" + OmegaConfig.SWITCH_OMG_SNIPER);

                // This block has no started flag, so SinperStrategy.init runs on every start()
                // call while the toggle is allowed. The package list defaults to "".
                if(OmegaConfig.SWITCH_OMG_SNIPER) {
                    String packages = Apollo.getToggle("omega_sniper").getExperiment().getParam("packageList", "");
                    OLog.i("omega omega_sniper packageList:" + packages);
                    SinperStrategy.init(packages);
                }


                // Performance detection launches once. The CPU and memory monitors are enabled
                // only when their params equal 1, and both default to 0, which means off.
                if (!isPerformanceDetectStarted) {
                    boolean perfmonitor = Apollo.getToggle("app_monitor_config").allow();
                    if (perfmonitor) {
                        isPerformanceDetectStarted = true;

                        IExperiment perfomaceDetectConfig = Apollo.getToggle("app_monitor_config").getExperiment();
                        long interval = perfomaceDetectConfig.getParam("interval", PerfomaceDetectConfig.DEFAULT_DETECT_INTERVAL);
                        OLog.i("omega PerformanceDetect interval:" + interval);
                        boolean cpuMonitorEnable = (perfomaceDetectConfig.getParam("cpu_monitor_enable", 0)) == 1;
                        OLog.i("omega cpuMonitorEnable:" + cpuMonitorEnable);
                        boolean memMonitorEnable = (perfomaceDetectConfig.getParam("memory_monitor_enable", 0)) == 1;
                        OLog.i("omega memMonitorEnable:" + memMonitorEnable);
                        int maxCpuUsage =(perfomaceDetectConfig.getParam("max_cpu_usage", PerfomaceDetectConfig.DEFAULT_MAX_CPU_USAGE));
                        OLog.i("omega PerformanceDetect maxCpuUsage :" + maxCpuUsage);
                        int maxMemUsage =(perfomaceDetectConfig.getParam("max_mem_usage", PerfomaceDetectConfig.DEFAULT_MAX_MEM_USAGE));
                        OLog.i("omega PerformanceDetect maxMemUsage :" + maxMemUsage);
                        int cpuOverloadCount =(perfomaceDetectConfig.getParam("cpu_overload_count", PerfomaceDetectConfig.DEFAULT_CPU_OVERLOAD_COUNT));
                        OLog.i("omega cpuOverloadCount :" + cpuOverloadCount);
                        // This value is only logged. It is not copied into the config object built
                        // below.
                        OLog.i("omega pd upload limit :" + perfomaceDetectConfig.getParam("limit", PerfomaceDetectConfig.DEFAULT_CPU_OVERLOAD_COUNT));
                        // A fresh config object carries the parsed values into
                        // OmegaPerformaceDetect.start. The thresholds fall back to the
                        // PerfomaceDetectConfig defaults.
                        PerfomaceDetectConfig pc = new PerfomaceDetectConfig();
                        pc.trackInterval = interval;
                        pc.cpuMonitorEnable = cpuMonitorEnable;
                        pc.memMonitorEnable = memMonitorEnable;
                        pc.maxCpuUsage = maxCpuUsage;
                        pc.maxMemUsage = maxMemUsage;
                        pc.cpuOverloadCount = cpuOverloadCount;

                        OmegaPerformaceDetect.getInstance().start(app, pc);
                    }
                }

                // The leak block has no started flag either. Each start() call with the toggle
                // allowed rewrites the LeakCollector limits and calls LeakFacade.init(true) again.
                boolean leakObjectToggle = Apollo.getToggle("omega_leakcanary_object_leak_toogle").allow();
                if(leakObjectToggle){
                    IExperiment leakObjectParams = Apollo.getToggle("omega_leakcanary_object_leak_toogle").getExperiment();

                    // The LeakCollector fields serve both as defaults and as targets. An absent
                    // param writes back the field's own value, narrowed to int by the cast.
                    int maxWatchTime = leakObjectParams.getParam("max_watch_time", (int)LeakCollector.MAX_WATCH_TIME);
                    OLog.i("omega leak maxWatchTime:" + maxWatchTime);

                    //周期性的运行gc
                    int waitGCSleepTime = leakObjectParams.getParam("wait_gc_sleep_time", (int)LeakCollector.WAIT_GC_SLEEP_TIME);
                    OLog.i("omega leak waitGCSleepTime:" + waitGCSleepTime);

                    //最多允许gc的运行次数
                    int maxGCTimes = leakObjectParams.getParam("max_gc_times", (int)LeakCollector.MAX_GC_TIMES);
                    OLog.i("omega leak maxGCTimes:" + maxGCTimes);

                    int maxUpperCountByDay = leakObjectParams.getParam("max_upper_count_by_day", (int)LeakCollector.MAX_UPPER_COUNT_BY_DAY);
                    OLog.i("omega leak maxUpperCountByDay :" + maxUpperCountByDay);

                    // The limits are written before LeakFacade.init so that initialization sees
                    // the updated values.
                    LeakCollector.MAX_WATCH_TIME = maxWatchTime;
                    LeakCollector.WAIT_GC_SLEEP_TIME = waitGCSleepTime;
                    LeakCollector.MAX_GC_TIMES = maxGCTimes;
                    LeakCollector.MAX_UPPER_COUNT_BY_DAY = maxUpperCountByDay;

                    LeakFacade.init(true);
                }

            }
        }

    }

    /**
     * Nothing is torn down on stop. Launched modules keep running, and the static started flags
     * stay set for any later start().
     */
    @Override
    public void stop(BundleContext context) throws Exception {

    }
}
