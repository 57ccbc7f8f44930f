/*
 * Builds one flat report of a finished request from its RequestContext and current HttpCall and
 * hands it to the configured sender. reportRequest reads timings, error state, connection details,
 * interceptor costs, stage JSON and an optional network-quality result into a map. safeReport
 * wraps it so that no exception escapes to the caller. Connection fields come from the HttpCall
 * only for requests that are not trans; trans requests get fixed substitutes and a trans ack time
 * instead.
 */
package com.didiglobal.rabbit.stat;

import android.text.TextUtils;
import android.util.Log;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.util.OmgUtil;
import com.didiglobal.teemo.Result;
import com.didiglobal.teemo.WeakNet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;

class OmgNpUtil {

    public OmgNpUtil() {
    }

    public static long nonNegative(long time) {
        // Clamps negative durations to 0, so -5 becomes 0.
        return time < 0 ? 0 : time;
    }

    public static Exception unwrapException(Throwable e) {
        try {
            // Follows at most 10 cause links toward the innermost cause; a non-Exception throwable
            // such as an Error is wrapped in IOException. A RuntimeException caused by a
            // SocketTimeoutException returns the SocketTimeoutException.
            for (int i = 0; i < 10 && e.getCause() != null; i++) {
                e = e.getCause();
            }
            if (e instanceof Exception) {
                return (Exception) e;
            } else {
                return new IOException(e);
            }
        } catch (Throwable expected) {
            return new IOException("错误请求上报不应该走到这里！！！");
        }
    }

    public static void reportRequest(Call call, Request request) {
        RequestContext context = RequestContext.fromCall(call);
        // Without a context, as when callStart never ran, or without a request, nothing is sent.
        if (context == null || request == null) {
            return;
        }
        HttpCall httpCall = context.httpCall;
        TransCall transCall = context.getTransCall();
        boolean isTrans = context.isTrans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", request.url().url().toString());
        // An exception while filling fields is logged as a separate tracking event, and the partly
        // filled map is still sent below.
        try {
            params.putAll(context.getAttributes());
            params.put("stateCode", context.getCode());
            params.put("up", context.getConnectTime());
            params.put("down", context.getResponseTime());
            params.put("traceid", context.getRemoteAddress());
            params.put("method", context.getMethod());
            params.put("time", context.getElapsed());
            params.put("waitTime", context.getQueueWait());
            params.put("reuseCon", httpCall.getConnectInfo().reused ? 1 : 0);
            // Trans requests always report CALL_END as the final stage, whatever the HttpCall
            // reached.
            params.put("conState", isTrans ? HttpCall.CALL_END : httpCall.getLastStage());
            IOException exception = httpCall.getException();
            // Precedence: cancellation gives -999, then trans or no exception gives 0, and only
            // otherwise -1 with the unwrapped exception.
            if (context.isCanceled()) {
                params.put("errorCode", -999);
            } else if (context.isTrans() || exception == null) {
                params.put("errorCode", 0);
            } else {
                params.put("errorCode", -1);
                params.put("e", unwrapException(exception));
            }
            if (isTrans) {
                params.put("httpdns", 0);
                params.put("transAckMs", transCall.getTransAckMs());
            } else {
                params.put("httpdns", httpCall.isHttpDns() ? 1: 0);
                Protocol protocol = httpCall.getConnectInfo().protocol;
                if (protocol != null) {
                    params.put("proto", protocol.toString());
                } else {
                    params.put("proto", -1);
                }
                Proxy proxy = httpCall.getConnectInfo().proxy;
                // Only non-direct proxies are reported; a direct connection leaves pxy out.
                if (proxy != null && proxy.type() != Proxy.Type.DIRECT) {
                    params.put("pxy", "" + proxy);
                }
                InetAddress addr = httpCall.getConnectInfo().address;
                if (addr != null) {
                    params.put("ip", "" + addr.getHostAddress());
                }
            }
            params.put("conTimeStamp", context.getProtocolName());
            params.put("redirectNum", context.getMaxHostCount());
            params.put("retryHDns", context.isReset());
            params.put("retry", context.getHttpCallCount());
            // A missing link or transport state is reported as the string "null".
            params.put("llstate", transCall.getLinkState() == null ? "null": transCall.getLinkState().getCode());
            params.put("transDGCode", transCall.getDgState() != null ? transCall.getDgState().getCode() : "null");

            String icpCost = context.interceptorTree.summarize();
            if (!TextUtils.isEmpty(icpCost)) {
                params.put("icpCost", icpCost);
            }

            RequestOuterInfo roInfo = call.request().tag(RequestOuterInfo.class);
            if (roInfo != null && roInfo.getEnabled()) {
                params.put("didihttp_rabbit", true);
            }
            params.put("respBodyCode", context.getExtraInfo());
            params.put("diffAppLaunch", context.getWallStart() - Rabbit.START_TIME);
            if (!context.getClientIp().isEmpty()) {
                params.put("callid", context.getClientIp());
            }
            params.put("call_start_ts", context.getWallStart());
            params.put("stage_cost",  StageUtil.buildContextJson(context));
            params.put("history_stage_cost", StageUtil.buildHttpCallsJson(context));

            WeakNet weakNet = WeakNet.INSTANCE;
            // Quality detection runs only when enabled, and it runs inline on the reporting
            // thread.
            if (weakNet.isEnabled()) {
                Result result = weakNet.detectWeakNet();
                params.put("net_quality_state", result.getType().name());
                params.put("net_quality_from", result.getValue());
            }
            if (!isTrans) {
                params.put("tls", context.httpCall.getConnectInfo().tls);
            }
        } catch (Throwable e) {
            HashMap<String, Object> conParams = new HashMap<>();
            conParams.put("scene", "omg_util_catch");
            conParams.put("scene_info", Log.getStackTraceString(e));
            new OmgUtil().trackEvent("tech_rabbit_scene_info", conParams);
        }
        // Runs whether or not filling failed, so partial reports are still sent.
        Rabbit.INSTANCE.getConfig().getOmegaSender().send(params);
    }

    public static void safeReport(Call call, Request request) {
        try {
            // Swallows anything thrown, including failures from the sender itself.
            reportRequest(call, request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
