/*
 * Decides for each API whether a request may go to the static domain, and turns this off for a
 * cooling period after repeated failures. One instance holds the config and enable flag from init,
 * a list of recent failure timestamps and the start of the last cooling period. isStaticDomain
 * allows an API only when the switch is configured and enabled, the API is listed and no cooling
 * is running. staticDomainRequestFailed reports each failure to the tracker, records it, and
 * starts cooling once enough failures fall inside the failure window.
 */
package com.didi.hummerx.http;

import androidx.annotation.NonNull;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaticDomainSwitch {

    public interface StaticDomainTracker {
        /**
         * 静态域名降级请求OP周期打点
         * @param api api名称
         * @param timeOutVal 超时时间
         */
        void trackEventRequestCooling(String api, long timeOutVal);

        /**
         * 静态域名降级请求失败次数打点
         * @param api api名称
         * @param timeOutVal 超时时间
         * @param errno err码
         * @param errmsg err消息
         */
        void trackEventRequestFailed(String api, long timeOutVal, int errno, String errmsg);
    }

    public static class DefaultStaticDomainTracker implements StaticDomainTracker {

        @Override
        public void trackEventRequestCooling(String api, long timeOutVal) {
            // Both events share one event name and are told apart by tp: "1" marks a failure and
            // "2" marks the start of cooling.
            Event event = Omega.newEvent("tech_bgp_to_static_stat");
            event.putAttr("tp", "2");
            event.putAttr("host", "static-host.example");
            event.putAttr("api", api);
            event.putAttr("timeout", Long.valueOf(timeOutVal));
            Omega.trackEvent(event);
        }

        @Override
        public void trackEventRequestFailed(String api, long timeOutVal, int errno, String errmsg) {
            Event event = Omega.newEvent("tech_bgp_to_static_stat");
            event.putAttr("tp", "1");
            event.putAttr("host", "static-host.example");
            event.putAttr("api", api);
            event.putAttr("timeout", timeOutVal);
            event.putAttr("errcode", Integer.valueOf(errno));
            event.putAttr("errmsg", errmsg);
            Omega.trackEvent(event);
        }
    }

    public static class Holder {
        static StaticDomainSwitch INSTANCE = new StaticDomainSwitch();

        private Holder() {
        }
    }

    private StaticDomainConfig staticDomainConfig;
    private StaticDomainTracker staticDomainTracker = new DefaultStaticDomainTracker();
    /**
     * Failure timestamps in ms, oldest first. Entries older than the failure window are pruned on
     * each recorded failure, and the list is not cleared when cooling starts.
     */
    private List<Long> errorRequestList = new ArrayList<>();
    private Logger logger = LoggerFactory.getLogger("StaticDomainSwitch");

    private boolean staticDomainEnable = false;
    /**
     * Zero means no cooling has started; since the current time is far past zero plus the
     * interval, cooling stays off until the first one begins.
     */
    private long lastErrorCoolingTime = 0L;

    private StaticDomainSwitch() {
    }

    public static StaticDomainSwitch getInstance() {
        return Holder.INSTANCE;
    }

    private boolean isErrorCoolingEnable() {
        long now = System.currentTimeMillis();
        return staticDomainConfig != null
                && staticDomainEnable
                && now < (lastErrorCoolingTime + staticDomainConfig.getFailureCoolingInterval());
    }

    private boolean isWhiteApi(String apiName) {
        if (staticDomainConfig != null) {
            return staticDomainConfig.hasApiName(apiName);
        }
        return false;
    }

    private void removeOutTimeError(long timeStart) {
        Iterator<Long> iterator = errorRequestList.iterator();
        while (iterator.hasNext()) {
            // Only strictly older entries are removed, so an entry exactly at timeStart is kept.
            if (iterator.next() < timeStart) {
                iterator.remove();
            }
        }
    }

    public void init(@NonNull StaticDomainConfig domainConfig, boolean enable) {
        logger.info("init(), domainConfig=" + domainConfig + ",enable=" + enable);
        // A null config is replaced by one with default values and no API list, so no API
        // qualifies.
        if (domainConfig != null) {
            staticDomainConfig = domainConfig;
        } else {
            staticDomainConfig = new StaticDomainConfig();
        }
        staticDomainEnable = enable;
    }

    public boolean isStaticDomain(@NonNull String apiName) {
        if (staticDomainConfig == null || !staticDomainEnable
                || isErrorCoolingEnable()
                || !isWhiteApi(apiName)) {
            logger.debug("isStaticDomain=false, apiName=" + apiName);
            return false;
        }
        logger.debug("isStaticDomain=true, apiName=" + apiName);
        return true;
    }

    public void setStaticDomainTracker(@NonNull StaticDomainTracker staticDomainTracker) {
        // Null is ignored, so the previous tracker stays in use; at first this is the default one.
        if (staticDomainTracker != null) {
            this.staticDomainTracker = staticDomainTracker;
        }
    }

    public void staticDomainRequestFailed(ErrorBean errorBean) {
        logger.info("staticDomainRequestFailed errorBean=" + errorBean);
        if (staticDomainConfig == null || !staticDomainEnable) {
            //静态域名未配置或者未开启
            return;
        }
        //添加非空判断，防止空指针
        final String apiName = (errorBean == null) ? "" : errorBean.apiName;
        final int errno = (errorBean == null) ? 0 : errorBean.code;
        final String errmsg = (errorBean == null) ? "" : errorBean.msg;
        // Every failure is reported while the switch is configured and enabled, even during
        // cooling, and the timeout passed is in seconds.
        staticDomainTracker.trackEventRequestFailed(apiName, staticDomainConfig.getTimeoutSecond(), errno, errmsg);

        // Failures during cooling are not counted, so they cannot extend or restart it.
        if (isErrorCoolingEnable()) {
            return;
        }

        long ms = System.currentTimeMillis();
        errorRequestList.add(ms);
        removeOutTimeError(ms - staticDomainConfig.getFailureInterval());

        // Example with 3 failures allowed, a 10000 ms window and 600000 ms of cooling: failures at
        // 0, 4000 and 9000 ms all survive the pruning at 9000, the count reaches 3, and cooling
        // runs until 609000 ms.
        if (errorRequestList.size() >= staticDomainConfig.getMaxFailures()) {
            //后续的一段时间内不走静态域名, 冷却周期打点
            lastErrorCoolingTime = ms;
            staticDomainTracker.trackEventRequestCooling(apiName, staticDomainConfig.getTimeoutSecond());
            logger.info("staticDomainRequestFailed to static Cooling");
        }
    }

}
