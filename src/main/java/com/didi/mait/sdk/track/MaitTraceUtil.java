/*
 * Builds Mait SDK telemetry payloads for init, config, load, download, install and cancel events.
 * Each trace method collects its attributes into a fresh map and turns null bundles or modules
 * into empty strings, 0L ids or failure statuses. It then serializes the map with toJson3 and
 * stores the JSON string under KEY_ATTRS in the common map from buildEventParams. Host-dependent
 * values come from getHostUrl and getTrackerName, which return fixed constants whatever hostType
 * is passed. The class keeps no state, so calls need no order.
 */
package com.didi.mait.sdk.track;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mait 事件上报工具类
 *
 */
public class MaitTraceUtil {
    /**
     * Full event names; the later group is built by appending a suffix to EVENT_PREFIX, so both
     * groups share the same prefix.
     */
    public static final  String EVENT_INIT             = "tech_mait_sdk_init";
    public static final  String EVENT_LOCAL_INSTALL    = "tech_mait_sdk_local_install";
    public static final  String EVENT_REMOTE_DOWNLOAD  = "tech_mait_sdk_remote_download";
    public static final  String EVENT_REMOTE_INSTALL   = "tech_mait_sdk_remote_install";
    public static final  String EVENT_PREFIX               = "tech_mait_sdk";

    public static final String EVENT_LOAD               = EVENT_PREFIX + "_load";
    public static final String EVENT_CUR_CONFIG         = EVENT_PREFIX + "_cur_config";
    public static final String EVENT_MODULE_INSTALL     = EVENT_PREFIX + "_module_install";
    public static final String EVENT_MODULE_DOWNLOAD    = EVENT_PREFIX + "_module_download";
    public static final String EVENT_MODULE_CANCEL_INSTALL = EVENT_PREFIX + "_module_cancel_install";

    /**
     * Status values written under KEY_STATUS where the outcome is a boolean or a presence check;
     * the install traces write the raw error code there instead.
     */
    public static final int    STATUS_SUCCESS = 0;
    public static final int    STATUS_FAILURE = -1;

    /**
     * Keys inside the attrs JSON built by each trace method.
     */
    public static final String KEY_APP_ID          = "app_id";
    public static final String KEY_NATIVE_VERSION  = "native_version";
    public static final String KEY_STATIC_VERSION  = "static_version";
    public static final String KEY_MODULES         = "modules";
    public static final String KEY_MODULE_ID       = "module_id";
    public static final String KEY_MODULE_VERSION  = "module_version";
    public static final String KEY_STATUS          = "status";

    /**
     * Short keys of the outer event map made by buildEventParams; KEY_ATTRS holds the serialized
     * attrs JSON as a string.
     */
    public static final String KEY_PACKAGE_NAME    = "pn";
    public static final String KEY_USER_AGENT      = "ua";
    public static final String KEY_OS_TYPE         = "ot";
    public static final String KEY_URL             = "url";
    public static final String KEY_EVENT           = "e";
    public static final String KEY_ATTRS           = "attrs";

    /**
     * Endpoint, referer host and tracker name returned by the hostType getters.
     */
    public static final String STAT_URL = "https://star.garmetro.com/golden/stat";
    public static final String HOST_URL = "https://star.garmetro.com";
    public static final String TRACKER_NAME = "mait_tracker";

    public static final String STAT_URL_ALT = "https://star.garmetro.com/golden/stat";
    public static final String HOST_URL_ALT = "https://star.garmetro.com";
    public static final String TRACKER_NAME_ALT = "mait_tracker";


    /**
     * 将 BundleConfig 中包含的模块信息整理成字符串
     */
    public static String describeModules(BundleConfig bundle) {
        // Accumulates "id:version," per module; it stays empty for a null bundle, a null module
        // list or an empty list.
        String modules = "";
        if (bundle != null) {
            List<BundleConfig.Module> moduleList = bundle.modules;
            if (moduleList != null) {
                for (BundleConfig.Module module : moduleList) {
                    // String concatenation turns a null version into the text null, e.g. id 5 with
                    // no version gives 5:null,.
                    modules += String.valueOf(module.id) + ":" + module.version + ",";
                }
            }
        }
        // Drops only the trailing comma: modules 3/1.0 and 7/2.1 build 3:1.0,7:2.1, and return
        // 3:1.0,7:2.1, while empty input is returned unchanged so substring never gets a length of
        // -1.
        return TextUtils.isEmpty(modules) ? modules : modules.substring(0, modules.length() - 1);
    }

    /**
     * Request headers for a JSON body, with the referer taken from getHostUrl for the given host
     * type.
     */
    public static Map<String, String> buildHeaders(@Mait.HostType int hostType) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("referer", getHostUrl(hostType));
        return headers;
    }

    /**
     * 组装上报事件的公共参数
     *
     * @param event 事件名
     * @return 完整的上报参数
     */
    public static Map<String, Object> buildEventParams(String event, @Mait.HostType int hostType) {
        // Fills the four fields shared by every event; callers then add KEY_ATTRS and, for load,
        // KEY_URL.
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(KEY_PACKAGE_NAME, getTrackerName(hostType));
        // Read at call time, so a userAgent set after this call is not reflected in the returned
        // map.
        eventParams.put(KEY_USER_AGENT, Mait.userAgent);
        // The OS type is fixed to android for every event.
        eventParams.put(KEY_OS_TYPE, "android");
        eventParams.put(KEY_EVENT, event);
        return eventParams;
    }

    /**
     * Returns STAT_URL for every hostType; the same holds for getHostUrl and getTrackerName below.
     */
    @SuppressLint("SwitchIntDef")
    public static String getStatUrl(@Mait.HostType int hostType) {
        return STAT_URL;
    }

    @SuppressLint("SwitchIntDef")
    public static String getHostUrl(@Mait.HostType int hostType) {
        return HOST_URL;
    }

    @SuppressLint("SwitchIntDef")
    public static String getTrackerName(@Mait.HostType int hostType) {
        return TRACKER_NAME;
    }

    /**
     * 将 obj 转换成字符串
     */
    public static String toJson3(Object obj) {
        // Any exception from Gson is swallowed and the empty string is returned, so callers never
        // see a serialization failure but may carry an empty attrs value.
        String json = "";
        try {
            // A new Gson instance is created on each call; the class holds no shared serializer.
            json = new Gson().toJson(obj);
        } catch (Exception e) {}
        return json;
    }

    /**
     * 上报 Mait sdk 使用的当前配置 tech_mait_sdk_cur_config
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param bundle        Mait sdk 使用的 Bundle 配置
     */
    public static void traceCurConfig(String appId, String nativeVersion, BundleConfig bundle, @Mait.Env int env, @Mait.HostType int hostType) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        // Gson skips null map values by default, so substituting "" keeps static_version present
        // even without a bundle, whereas a null appId or nativeVersion would simply be absent from
        // the JSON.
        attrs.put(KEY_STATIC_VERSION, bundle != null ? bundle.version : "");
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_CUR_CONFIG, hostType);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报 Mait sdk 初始化 tech_mait_sdk_init
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     */
    public static void traceInit(String appId, String nativeVersion, @Mait.Env int env, @Mait.HostType int hostType) {
        // The smallest payload: only appId and nativeVersion go into attrs.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_INIT, hostType);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报 load 模块 tech_mait_sdk_load
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param bundle        load 模块使用的 Bundle 配置
     * @param url           load 模块的 url
     * @param module        load 模块使用的模块配置
     */
    public static void traceModuleLoad(String appId, String nativeVersion,
                                       BundleConfig bundle, String url, BundleConfig.Module module, @Mait.Env int env, @Mait.HostType int hostType) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        attrs.put(KEY_STATIC_VERSION, bundle != null ? bundle.version : "");
        // A missing module is recorded as id 0L, an empty version and STATUS_FAILURE, so status
        // here reflects whether a module was found, e.g. a null module gives status -1.
        attrs.put(KEY_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(KEY_MODULE_VERSION, module != null ? module.version : "");
        attrs.put(KEY_STATUS, module != null ? STATUS_SUCCESS : STATUS_FAILURE);
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_LOAD, hostType);
        // Only the load event carries the url, which sits beside attrs in the outer map rather
        // than inside the JSON.
        eventParams.put(KEY_URL, url);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报本地安装 tech_mait_sdk_local_install
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param oldBundle     安装前的 Bundle 配置
     * @param newBundle     安装后的 Bundle 配置
     * @param error         安装过程中的错误码
     */
    public static void traceLocalInstall(String appId, String nativeVersion,
                                         BundleConfig oldBundle, BundleConfig newBundle, int error, @Mait.Env int env, @Mait.HostType int hostType) {
        // 错误码 -100、-101 不上报
        if (error != -100 && error != -101) {
            // 最新的配置，没有的话就使用旧的配置
            BundleConfig bundle = newBundle == null ? oldBundle : newBundle;
            // With both bundles null the static version is empty; status is the raw error code
            // rather than STATUS_SUCCESS or STATUS_FAILURE, so every code other than -100 and -101
            // passes through unchanged.
            String staticVersion = (bundle == null ? "" : bundle.version);
            Map<String, Object> attrs = new HashMap<>();
            attrs.put(KEY_APP_ID, appId);
            attrs.put(KEY_NATIVE_VERSION, nativeVersion);
            attrs.put(KEY_STATIC_VERSION, staticVersion);
            attrs.put(KEY_STATUS, error);
            String json = toJson3(attrs);
            Map<String, Object> eventParams = buildEventParams(EVENT_LOCAL_INSTALL, hostType);
            eventParams.put(KEY_ATTRS, json);
        }
    }

    /**
     * 上报取消安装 tech_mait_sdk_module_cancel_install
     *
     * @param appId 全局配置 appId
     * @param nativeVersion 全局配置 native 版本
     * @param config 远程配置
     * @param module 模块信息
     */
    public static void traceModuleCancelInstall(String appId, String nativeVersion,
                                                BundleConfig config, BundleConfig.Module module, @Mait.Env int env, @Mait.HostType int hostType) {
        // Unlike the other module traces, no status is recorded, only the config and module
        // identity.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        // Same null fallbacks as traceModuleLoad: an empty static version, id 0L and an empty
        // module version.
        attrs.put(KEY_STATIC_VERSION, config != null ? config.version : "");
        attrs.put(KEY_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(KEY_MODULE_VERSION, module != null ? module.version : "");
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_MODULE_CANCEL_INSTALL, hostType);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报模块下载 tech_mait_sdk_module_download
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param staticVersion Mait sdk 远程配置的 bundle 版本
     * @param module        当前模块配置
     * @param isDownSuccess 当前模块是否下载成功
     */
    public static void traceModuleDownload(String appId, String nativeVersion, String staticVersion,
                                           BundleConfig.Module module, boolean isDownSuccess, @Mait.Env int env, @Mait.HostType int hostType) {
        // The download outcome comes from the caller's flag rather than from the module's
        // presence, so a null module can still report success.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        // staticVersion is taken as passed, so a null value is left out of the JSON by Gson's
        // default null handling.
        attrs.put(KEY_STATIC_VERSION, staticVersion);
        attrs.put(KEY_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(KEY_MODULE_VERSION, module != null ? module.version : "");
        // The boolean maps to 0 on success and -1 on failure.
        attrs.put(KEY_STATUS, isDownSuccess ? STATUS_SUCCESS : STATUS_FAILURE);
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_MODULE_DOWNLOAD, hostType);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报当前模块安装 tech_mait_sdk_module_install
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param bundle        要安装的 Bundle 信息
     * @param module        当前模块配置
     * @param error         当前模块安装的错误码
     */
    public static void traceModuleInstall(String appId, String nativeVersion, BundleConfig bundle,
                                          BundleConfig.Module module, int error, @Mait.Env int env, @Mait.HostType int hostType) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        attrs.put(KEY_STATIC_VERSION, bundle != null ? bundle.version : "");
        // A null module yields id 0L and an empty version while status still carries the given
        // error, so the event is recorded even without module details.
        attrs.put(KEY_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(KEY_MODULE_VERSION, module != null ? module.version : "");
        // Status is the error code as given; no code is filtered here, unlike traceLocalInstall
        // and traceRemoteInstall.
        attrs.put(KEY_STATUS, error);
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_MODULE_INSTALL, hostType);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报配置下载 tech_mait_sdk_remote_download
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param bundle        要安装的 Bundle 信息
     */
    public static void traceRemoteDownload(String appId, String nativeVersion, BundleConfig bundle, @Mait.Env int env, @Mait.HostType int hostType) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        attrs.put(KEY_STATIC_VERSION, bundle != null ? bundle.version : "");
        // describeModules returns the empty string for a null bundle, so modules is always present
        // in attrs.
        attrs.put(KEY_MODULES, describeModules(bundle));
        // Status depends only on whether bundle is null, e.g. null gives -1 with an empty static
        // version and empty modules.
        attrs.put(KEY_STATUS, bundle != null ? STATUS_SUCCESS : STATUS_FAILURE);
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_REMOTE_DOWNLOAD, hostType);
        eventParams.put(KEY_ATTRS, json);
    }

    /**
     * 上报远程安装 tech_mait_sdk_remote_install
     *
     * @param appId         Mait sdk 使用的 appId
     * @param nativeVersion Mait sdk 使用的 native 版本
     * @param oldBundle     安装前的 Bundle
     * @param newBundle     安装后的 Bundle
     * @param error         安装过程中的错误码
     */
    public static void traceRemoteInstall(String appId, String nativeVersion, BundleConfig oldBundle,
                                          BundleConfig newBundle, int error, @Mait.Env int env, @Mait.HostType int hostType) {
        if (error == -121) {
            // 该错误码不上报
            return;
        }
        // 最后的配置，没有的话就使用旧的配置
        BundleConfig bundle = newBundle == null ? oldBundle : newBundle;
        // Version and module list come from the same chosen bundle, so they always describe one
        // config.
        String staticVersion = bundle == null ? "" : bundle.version;
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(KEY_APP_ID, appId);
        attrs.put(KEY_NATIVE_VERSION, nativeVersion);
        attrs.put(KEY_STATIC_VERSION, staticVersion);
        attrs.put(KEY_MODULES, describeModules(bundle));
        // Every error value other than -121 reaches the status field unchanged.
        attrs.put(KEY_STATUS, error);
        String json = toJson3(attrs);
        Map<String, Object> eventParams = buildEventParams(EVENT_REMOTE_INSTALL, hostType);
        eventParams.put(KEY_ATTRS, json);
    }
}
