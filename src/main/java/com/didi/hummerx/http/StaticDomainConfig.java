/*
 * Holds the settings that decide when requests may use a static domain: which API names qualify,
 * how long failures are counted, how many failures start a cooling period, how long that lasts,
 * and the request timeout. loadStaticDomainConfig builds these from the toggle that Apollo.o
 * returns for a key, with two fixed keys offered, and StaticDomainSwitch reads the result.
 */
package com.didi.hummerx.http;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

public class StaticDomainConfig {

    public static final String DJ_BGP_TO_STATIC = "dj_bgp_to_static";
    public static final String DJSJ_BGP_TO_STATIC = "djsj_bgp_to_static";

    public static final String APIS = "apis";
    public static final String FAILURE_INTERVAL = "failure_interval";
    public static final String MAX_FAILURES = "max_failures";
    public static final String TIMEOUT = "timeout";
    public static final String FAILURE_COOLING_INTERVAL = "failure_cooling_interval";

    public static final long SECOND_MILLIS = 1000L;

    /**
     * apis：静态降级支持 API 列表。
     * failure_interval：失败积累周期，单位 ms, 默认 10s
     * max_failures：周期内失败次数，达到后进入冷却周期，默认 3 次
     * timeout： API timeout 超时限制时间，单位 ms，默认 5s
     * failure_cooling_interval： 冷却周期，期间不再走静态域名，默认 10min
     */
    private String apiString;
    /**
     * Defaults in milliseconds are a 10000 ms failure window, a 5000 ms timeout and a 600000 ms
     * (10 min) cooling period; they apply when the config is created directly rather than loaded.
     */
    private long failureInterval = 10 * 1000;
    private int maxFailures = 3;
    private long timeout = 5 * 1000;
    private long failureCoolingInterval = 10 * 60 * 1000;

    private Map<String, String> apis;

    public static StaticDomainConfig loadStaticDomainConfig() {
        return loadStaticDomainConfig(DJ_BGP_TO_STATIC);
    }

    public static StaticDomainConfig loadDriverStaticDomainConfig() {
        return loadStaticDomainConfig(DJSJ_BGP_TO_STATIC);
    }

    /**
     * Returns null when the toggle is null, when its a() is false or when its c() is null, so
     * callers must handle null.
     */
    public static StaticDomainConfig loadStaticDomainConfig(String staticKey) {
        IToggle toggle = Apollo.o(staticKey);
        if (toggle != null && toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment != null) {
                String apis = experiment.g(APIS, "");
                // Integer values from the experiment are scaled by 1000 into milliseconds, so 10
                // becomes 10000 ms and 600 becomes 600000 ms, while the max failure count is used
                // unscaled.
                long failureInterval = experiment.k(FAILURE_INTERVAL, 10) * SECOND_MILLIS;
                int maxFailures = experiment.k(MAX_FAILURES, 3);
                long timeout = experiment.k(TIMEOUT, 5) * SECOND_MILLIS;
                long failureCoolingInterval = experiment.k(FAILURE_COOLING_INTERVAL, 600) * SECOND_MILLIS;

                StaticDomainConfig config = new StaticDomainConfig();
                // The string overload is used, so the raw list is kept for toString and is also
                // parsed into the lookup map.
                config.setApis(apis);
                config.setFailureInterval(failureInterval);
                config.setMaxFailures(maxFailures);
                config.setTimeout(timeout);
                config.setFailureCoolingInterval(failureCoolingInterval);
                return config;
            }
        }
        return null;
    }

    public long getFailureCoolingInterval() {
        return failureCoolingInterval;
    }

    public long getFailureInterval() {
        return failureInterval;
    }

    public int getMaxFailures() {
        return maxFailures;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * @return 请求超时时常/秒
     */
    public long getTimeoutSecond() {
        // Integer division truncates, so 5000 ms gives 5 and 1500 ms gives 1.
        return timeout / SECOND_MILLIS;
    }

    public boolean hasApiName(String apiName) {
        // apis is null only before any setApis call; a loaded config always has a map, which may
        // be empty.
        if (apis != null) {
            return apis.containsKey(apiName);
        }
        return false;
    }

    /**
     * Setting the map directly leaves apiString as it was, so toString keeps showing the earlier
     * raw list.
     */
    public void setApis(Map<String, String> apis) {
        this.apis = apis;
    }

    public void setFailureCoolingInterval(long failureCoolingInterval) {
        this.failureCoolingInterval = failureCoolingInterval;
    }

    public void setFailureInterval(long failureInterval) {
        this.failureInterval = failureInterval;
    }

    public void setMaxFailures(int maxFailureCounts) {
        this.maxFailures = maxFailureCounts;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "StaticDomainConfig{" +
                "apis=" + apiString +
                ", failureInterval=" + failureInterval +
                ", maxFailures=" + maxFailures +
                ", timeout=" + timeout +
                ", failureCoolingInterval=" + failureCoolingInterval +
                '}';
    }

    public static final String REGEX = ",";

    public void setApis(String apis) {
        apiString = apis;
        Map<String, String> apiNames = new HashMap<>(16);
        // Null or empty input gives an empty map, so no API qualifies.
        if (!TextUtils.isEmpty(apis)) {
            // The split is on plain commas with no trimming: "login,order" gives the keys login
            // and order, but "login, order" gives " order" with its space. Repeated names collapse
            // into one key.
            String[] apisArray = apis.split(REGEX);
            for (int i = 0; i < apisArray.length; i++) {
                String apiName = apisArray[i];
                apiNames.put(apiName, apiName);
            }
        }
        setApis(apiNames);
    }
}
