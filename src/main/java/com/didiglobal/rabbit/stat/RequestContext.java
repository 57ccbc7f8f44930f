/*
 * Holds the measurement state of one request: timestamps, the current HttpCall attempt, a
 * TransCall, the hosts tried, the RTT reporter and free-form attributes. From these it derives
 * queue, wait and response durations. Static helpers read an instance attached as the
 * RequestContext tag of an OkHttp or Retrofit request. onConnect stamps the start and binds the
 * RTT reporter. onCallStart, also reached through onFailed, stamps callTime, calls
 * httpCall.onCallEnd, fixes the method and canceled state, and reports. isTrans switches most
 * getters between TransCall and HttpCall values.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.bridge.CallMonitor;
import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;

public class RequestContext {

    public final String simpleName = RequestContext.class.getSimpleName();

    @Nullable
    public static RequestContext fromRetrofitCall(@NonNull retrofit2.Call call) {
        return call.request().tag(RequestContext.class);
    }

    @Nullable
    public static RequestContext fromCall(@NonNull Call call) {
        return call.request().tag(RequestContext.class);
    }

    @Nullable
    public static RequestContext fromChain(@NonNull Interceptor.Chain call) {
        return call.call().request().tag(RequestContext.class);
    }

    /**
     * A context made here is not attached to the request, so a later fromChain on the same chain
     * still returns null.
     */
    @NonNull
    public static RequestContext getOrCreate(@NonNull Interceptor.Chain chain) {
        RequestContext requestContext = fromChain(chain);
        if (requestContext == null) {
            requestContext = new RequestContext();
        }
        return requestContext;
    }

    public final TransCall transCall = new TransCall(this);

    @NonNull
    public TransCall getTransCall() {
        return transCall;
    }

    public RequestContext() {
    }

    public long startUptime;// 请求开始时间

    public void markStart() {
        startUptime = SystemClock.uptimeMillis();
    }

    public long connectUptime; // connection 就绪时间

    public void markConnect() {
        connectUptime = SystemClock.uptimeMillis();
    }

    public long endUptime; // response 完成时间

    public void markEnd() {
        endUptime = SystemClock.uptimeMillis();
    }

    public long getEndUptime() {
        return endUptime;
    }

    /**
     * Set by onConnect from its start argument; it is the base of getQueueWait, getElapsed and the
     * stage JSON.
     */
    public long callStart;

    public long queueEnd;

    public long wallStart;
    public long callTime;

    public void setQueueEnd(long queueEnd) {
        this.queueEnd = queueEnd;
    }

    /**
     * Example: callStart 1000 and queueEnd 1040 give 40. If setQueueEnd was never called the
     * result is negative, and buildContextJson drops it.
     */
    public long getQueueWait() {
        return queueEnd - callStart;
    }

    public long getStartTime() {
        return callStart;
    }

    public long getWallStart() {
        return wallStart;
    }

    public Request request;
    public boolean canceled;

    public HttpCall httpCall = new HttpCall(this);

    @NonNull
    public HttpCall getHttpCall() {
        return httpCall;
    }

    public List<HttpCall> httpCalls = new ArrayList<>();// 用喂多次重试的情况。

    public String method;

    /**
     * Holds Integer.MAX_VALUE as text until setExtraInfo replaces it.
     */
    public String extraInfo = Integer.MAX_VALUE + "";

    public String getMethod() {
        return method;
    }

    public long getResponseTime() {
        return isTrans() ? transCall.getResponseTime() : httpCall.getResponseInfo().time;
    }

    public final InterceptorTree interceptorTree = new InterceptorTree();

    public void setCode(int code) {
        this.code = code;
    }

    public int code;

    public void recordHost(String tempHost) {
        Logger.logInfo(simpleName, "hostRecord host = " + tempHost);
        hosts.add(tempHost);
    }

    /**
     * Example: 3 hosts and 1 retry host give max(2, 0) = 2. With both sets empty the result is -1.
     */
    public int getMaxHostCount() {
        return Math.max(this.hosts.size() - 1, this.retryHosts.size() - 1);
    }

    /**
     * Sets, so recording the same host twice counts once.
     */
    public final Set<String> hosts = new HashSet<>();
    public final Set<String> retryHosts = new HashSet<>();

    public boolean reset = false;

    public boolean isTrans() {
        return transCall.isTrans();
    }

    public String clientIp = "";

    /**
     * Once clientIp is non-empty, later calls change nothing.
     */
    public void setClientIpIfEmpty(String clientIp) {
        if (this.clientIp.isEmpty()) {
            this.clientIp = clientIp;
        }
    }

    @NonNull
    public List<HttpCall> getHttpCalls() {
        return httpCalls;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    // 从排队结束到连接就绪（无则取开始时间）的耗时，未知时为 -1
    public long getWaitTime() {
        // Example: queueEnd 1040 and a connect stamp of 1100 give 60.
        long temp = isTrans() ? transCall.getConnectUptime() : connectUptime;
        if (temp == 0) {
            temp = startUptime;
        }
        if (temp == 0) {
            return -1;
        }
        return temp - queueEnd;
    }

    // startUptime 与结束时间之差，未记录结束时间时为 -1
    public long getResponseWait() {
        long temp;

        if (isTrans()) {
            temp = transCall.getEndUptime();
        } else {
            temp = endUptime;
        }

        if (temp == 0) {
            return -1;
        }
        // This is end minus start.
        // removeNegativeValues later drops negative values from the JSON.
        return temp - startUptime;
    }

    public long getConnectTime() {
        return isTrans() ? transCall.getConnectTime() : httpCall.getRequestInfo().time;
    }

    public long getQueueTime() {
        // Both stamps come from uptimeMillis. The result is 0 before either is set and negative
        // when only startUptime is, in which case buildContextJson omits it from CB.
        return callTime - startUptime;
    }

    public long getCallTime() {
        return callTime;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * The call argument is unused, and a later updateCanceled may overwrite the flag.
     */
    public void markCanceled(@NonNull okhttp3.Call call) {
        this.canceled = true;
    }

    /**
     * Starts from call.isCanceled(). If the recorded exception's message mentions "timeout", the
     * call is treated as not canceled, so it counts as an error. A missing exception or message
     * keeps OkHttp's flag, and anything thrown during the check is swallowed.
     */
    public final void updateCanceled(okhttp3.Call call) {
        canceled = call.isCanceled();
        if (canceled) {// 超时也认为是恶化。
            try {
                Throwable e = httpCall.getException();// socketTimeout 是 Throwable 类型。
                if (e != null) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        canceled = !msg.contains("timeout");
                    }
                }
            } catch (Throwable ee) {

            }
        }
    }

    /**
     * Stores start as callStart, takes a wall-clock stamp for getWallStart, passes start to the
     * HttpCall and binds the RTT reporter.
     */
    public void onConnect(okhttp3.Call call, long start) {
        CallMonitor.onCallStart();
        this.callStart = start;
        this.wallStart = System.currentTimeMillis();
        HttpCall requestCall = getHttpCall();
        requestCall.recordCallStart(start);
        rttReporter.bindCall(call);
    }

    public void onFailed(okhttp3.Call call, IOException risk) {
        // The exception is stored before onCallStart so updateCanceled can inspect it. The no-RTT
        // failure is then sent only if no timing was reported.
        getHttpCall().setException(risk);
        onCallStart(call);
        rttReporter.cancelIfPending();
    }

    public void onCallStart(okhttp3.Call call) {

        // callTime is non-zero after the first pass, so a repeat returns early. The exception is
        // when the call's cancel state now differs from the stored flag, which lets a later cancel
        // be processed again.
        if (callTime != 0) {//防止重入
            if (call.isCanceled() == canceled) {
                return;
            }
        }

        httpCall.onCallEnd();

        // The first request seen is kept; later calls never replace it.
        request = (request == null) ? call.request() : request;
        this.callTime = SystemClock.uptimeMillis();
        method = request.method();
        transCall.recordCallEnd(this.callTime);
        updateCanceled(call);
        CallMonitor.onCallEnd();
        OmgNpUtil.safeReport(call, request);
    }

    public String getRemoteAddress() {
        return isTrans() ? transCall.getRequestId() : getHttpCall().getRequestId();
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public EventListener eventListener;
    public RTTReporter rttReporter = new RTTReporter();

    public void addRetryHost(String tempHost) {
        retryHosts.add(tempHost);
    }

    public Request getRequest() {
        return request;
    }

    public String getClientIp() {
        return clientIp;
    }

    public HashMap<String, Object> attributes = new HashMap<>();

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getCode() {
        return code;
    }

    public String getProtocolName() {
        return isTrans() ? transCall.toStageJson(callStart) : httpCall.toStageJson(callStart);
    }

    public int getHttpCallCount() {
        return httpCalls.size();
    }

    public long getElapsed() {
        // Example: callStart 1000 and callTime 1350 give 350.
        return callTime - callStart;
    }

    public boolean finished = false;
}
