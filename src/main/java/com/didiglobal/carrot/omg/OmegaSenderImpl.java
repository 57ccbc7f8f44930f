/*
 * Adds app, push, network and IPv6 state to each network-tracking event map. It then lets the
 * first matching registered interceptor rewrite the URL and hands the map to MASSDK. init creates
 * the shared PhoneState and NetworkStateManager, and until it runs, send leaves out the app-state
 * fields. The interceptor list is static and shared by every instance: add and remove lock on it,
 * and resolveUrl iterates over a copy. Errors thrown while adding fields or uploading are caught
 * inside send.
 */
package com.didiglobal.carrot.omg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushItem;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.omega.sdk.Omega;
import com.didiglobal.carrot.Carrot;
import com.didiglobal.carrot.trans.PushListener;
import com.didiglobal.carrot.util.Logger;
import com.didiglobal.carrot.util.NetworkStateManager;
import com.didiglobal.carrot.util.PhoneState;
import com.didiglobal.lolly.IPv6Detect;
import com.didiglobal.rabbit.bridge.OmegaSender;
import com.didiglobal.teemo.Teemo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OmegaSenderImpl extends OmegaSender {

    /**
     * Guarded by its own monitor when changed; resolveUrl iterates a copy taken under that lock.
     */
    public static final List<ICarrotInterceptor> interceptors = new ArrayList<>();
    public static NetworkStateManager networkStateManager;
    public static PhoneState phoneState;


    /**
     * Synchronized and null-checked, so repeated calls keep the first instances and ignore later
     * contexts.
     */
    public static synchronized void init(Context context) {
        if (phoneState == null) {
            phoneState = new PhoneState(context);
        }
        if (networkStateManager == null) {
            networkStateManager = new NetworkStateManager(context);
        }
    }


    @Deprecated
    public static void addInterceptor(ICarrotInterceptor listener) {
        // Null listeners are ignored, so resolveUrl never calls getUrlPrefix on a null added
        // through this method.
        if (listener == null) {
            return;
        }
        // Locks the list itself, which is the same monitor resolveUrl holds while it takes its
        // copy.
        synchronized (interceptors) {
            interceptors.add(listener);
        }

    }

    @Deprecated
    public static void removeInterceptor(ICarrotInterceptor listener) {
        if (listener == null) {
            return;
        }
        synchronized (interceptors) {
            interceptors.remove(listener);
        }

    }


    @Override
    public void send(HashMap<String, Object> params) {
        // Null or empty maps are dropped, and nothing is logged or sent for them.
        if (params != null && !params.isEmpty()) {
            // Adding fields is best-effort: a Throwable from any source stops the remaining puts
            // but not the upload below, so an event may go out with only some of these fields.
            try {
                if (phoneState != null) {
                    params.put("appState", phoneState.getAppState());
                    // bkgDur is added only while the app is in the background, counted from the
                    // last switch to background.
                    if (phoneState.isBackground()) {
                        params.put("bkgDur", phoneState.getBackgroundDuration());
                    }
                }
                params.put("ipStack", Teemo.INSTANCE.getIpStackName());
                params.put("cfg", "Carrot");
                params.put("pushIpv6First", PushItem.connectIpv6First);
                PushClient pClient = PushClient.getClient();
                // Until the push listener has seen a connection, transAddr is left out and
                // pushStat is set to -2; push_conn below still reports the client's current
                // status.
                if (PushListener.isConnected()) {
                    params.put("transAddr", pClient.getConnectIp() + ":" + pClient.getConnectPort());
                } else {
                    params.put("pushStat", -2);
                }
                params.put("push_conn", pClient.isConnected());
                String proxy = Teemo.getCarrier();
                if (!TextUtils.isEmpty(proxy)) {
                    params.put("proxy", proxy);
                }
                String vpn = Teemo.getVpn();
                if (!TextUtils.isEmpty(vpn)) {
                    params.put("vpn", vpn);
                }
                int signal = Teemo.getSignalLevel();
                params.put("cellular_signal", signal);
                IPv6Detect ipv6Detect = IPv6Detect.INSTANCE;
                if (ipv6Detect.isInitialized()) {
                    params.put("ipv6_detect", ipv6Detect.getNetworkStackName());
                }
                params.put("configVer", Carrot.getParamIntValue());
            } catch (Throwable e) {
            }

            Logger.debug("OmegaSender", "网络埋点回调已经执行！！");
            try {
                // Rewrites url inside params before the upload, so MASSDK receives the transformed
                // URL, plus origin_url when an interceptor matched.
                resolveUrl((String) params.get("url"), params);
                MASSDK.trackHttpTransactionEvent(params);
                Logger.info("OmegaSender", "上报了请求：" + params.get("url"));
            } catch (Throwable e) {
                // Any failure here, including a missing MASSDK, falls back to an Omega event that
                // carries the stack trace. A failure of that event is swallowed.
                Logger.info("OmegaSender", "请务必接入MASSDK，不然埋点上传失败");
                try {
                    HashMap<String, Object> massdkEventParam = new HashMap<>();
                    massdkEventParam.put("scene", "omg_util_catch");
                    String sceneInfo = Log.getStackTraceString(e);
                    massdkEventParam.put("scene_info", sceneInfo);
                    Omega.trackEvent("tech_rabbit_scene_info", massdkEventParam);
                } catch (Throwable throwable) {
                }
            }

        }

    }

    public final void resolveUrl(String strUrl, Map<String, Object> netEvents) {

        try {
            Map<String, Object> resolvedUrls = new HashMap<>();
            // The unlocked isEmpty check is only a shortcut. The loop runs over the locked copy,
            // so listeners added or removed meanwhile do not disturb it.
            if (!TextUtils.isEmpty(strUrl) && !interceptors.isEmpty()) {
                List<ICarrotInterceptor> snapshot;
                synchronized (interceptors) {
                    snapshot = new ArrayList<>(interceptors);
                }
                for (ICarrotInterceptor listener : snapshot) {
                    String urlPrefix = listener.getUrlPrefix();
                    if (!TextUtils.isEmpty(urlPrefix)) {
                        if (strUrl.startsWith(urlPrefix)) {
                            listener.transformEvent(strUrl, resolvedUrls);
                            // Stops at the first match, so registration order decides between
                            // overlapping prefixes.
                            break;
                        }
                    }
                }
            }
            Object tempUrlObject = resolvedUrls.get("url");
            if (tempUrlObject == null || TextUtils.isEmpty((String) tempUrlObject)) {
                netEvents.put("url", strUrl);
            } else {
                netEvents.put("url", tempUrlObject);
                netEvents.put("origin_url", strUrl);
            }
        } catch (Throwable e) {
            Logger.error("OmegaSender", "url转换失败：" + e);
        }
    }
}
