/*
 * Holds the timeline and details of one network attempt within a request: a map from stage number
 * to uptime timestamp, plus connection, TLS, size, response-code and exception details filled in
 * by the event callbacks. Stage numbers order the attempt. recordStage keeps the most recent
 * stage, and when a later event's number is not above it, the caller archives this object and
 * continues on a copy made by copyStages. The compute methods turn pairs of timestamps into phase
 * costs, using -1 for unknown and 0 for phases a reused connection skipped. finishResponse reports
 * a round-trip time through the shared context's rttReporter.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.stat.model.ConnectInfo;
import com.didiglobal.rabbit.stat.model.RequestInfo;
import com.didiglobal.rabbit.stat.model.ResponseInfo;
import com.didiglobal.rabbit.stat.model.SecureInfo;
import com.didiglobal.rabbit.util.NetWorkUtil;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class HttpCall {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestNode {
    }

    /**
     * Stage numbers double as order: hasReachedStage, copyStages and toStageJson all rely on their
     * values running from 0 to 22 without gaps.
     */
    public static final int CALL_START = 0; //调用开始
    public static final int PROXY_SELECT_START = 1; //代理选择开始
    public static final int PROXY_SELECT_END = 2; //代理选择结束
    public static final int DNS_START = 3; //dns解析开始
    public static final int DNS_END = 4; //dns解析结束
    public static final int CONNECT_END = 5; //已获取连接
    public static final int SECURE_START = 6; //开始握手请求
    public static final int SECURE_END = 7; //握手请求结束
    public static final int CONNECT_START = 8; //开始连接
    public static final int CONNECTION_ACQUIRED = 9; //复用连接
    public static final int CONNECTION_SELECTED = 10; //连接选中，和ACQUIRED合并
    public static final int REQUEST_START = 11; //开始写request body
    public static final int REQUEST_HEADERS_END = 12; //request header 写完毕
    public static final int REQUEST_BODY_START = 13; //开始写 request body
    public static final int REQUEST_BODY_END = 14; //request body 写入结束
    public static final int RESPONSE_HEADERS_START = 15; //开始读服务器respose body
    public static final int RESPONSE_HEADERS_END = 16; //respose header获取成功
    public static final int RESPONSE_BODY_START = 17; //response body读取开始
    public static final int RESPONSE_BODY_END = 18; //response body读取成功
    public static final int CONNECT_FAILED = 19; //连接失败，如无网络
    public static final int RESPONSE_BODY_FAILED = 20; //request body写入失败
    public static final int RESPONSE_FAILED = 21; //reponse body读取失败
    public static final int CALL_END = 22;  //请求成功结束

    /**
     * Set by EventWrapper.recordStage to the attempt that follows this one, so the link runs
     * forward to the next HttpCall.
     */
    public HttpCall parentCall = null;

    @NonNull
    public RequestInfo getRequestInfo() {
        // Never returns null; when nothing was recorded it returns a fresh placeholder with size
        // -1, which is not stored.
        return requestInfo == null ? new RequestInfo(-1L) : requestInfo;
    }

    public RequestInfo requestInfo; // 请求包大小统计

    public ConnectInfo connectInfo; // 请求链接的各种信息

    public ResponseInfo responseInfo; //返回包大小统计

    public SecureInfo secureInfo; // TLS版本

    /**
     * 请求唯一标示
     */
    public String requestId;

    /**
     * Set by setHttpDns from the DNS result, and forced true once a connection's address text has
     * nothing before its '/'; read back through isHttpDns.
     */
    public boolean addressEmpty = false;

    public boolean httpDnsChecked = false;

    /**
     * 多个HttpCall对应同一个RequestContext
     */
    public RequestContext context;

    /**
     * 各阶段（RequestNode）的时间戳
     */
    public final Map<Integer, Long> eventTimes = new HashMap<>();

    /**
     * The most recently stamped stage, not the highest; recordCallStart does not touch it, so it
     * stays 0 until another stage is recorded.
     */
    public int lastStage = 0;

    /**
     * Set only by markPhaseEnd. It serves as the fallback end in computeConnectCost and
     * computeRequestCost, and its 0 default counts as unset in computeWaitCost.
     */
    public long requestEndTime; // rabbit发起网络请求的请求头聚合 时间戳

    public long responseEndTime; // 服务端网络请求的response 时间戳

    public long connectTime;

    public long readStartTime;

    public long requestTime;

    public IOException exception;

    public int responseCode; // 返回码

    public void markPhaseStart() {
        this.requestTime = SystemClock.uptimeMillis();
    }

    public void markPhaseEnd() {
        this.requestEndTime = SystemClock.uptimeMillis();
    }

    public void markReadStart() {
        this.readStartTime = SystemClock.uptimeMillis();
    }

    public void markConnectEnd() {
        this.connectTime = SystemClock.uptimeMillis();
    }

    public HttpCall(RequestContext context) {
        this.context = context;
    }

    /**
     * Overwrites any earlier timestamp for the same stage; checking for a repeated stage is left
     * to the caller, through hasReachedStage, before this runs.
     */
    public void recordStage(@RequestNode int stage, long timeStamp) {
        eventTimes.put(stage, timeStamp);
        this.lastStage = stage;
    }

    public void setParentCall(HttpCall parent) {
        this.parentCall = parent;
    }

    public HttpCall getParentCall() {
        return this.parentCall;
    }

    public void setRequestId(String id) {
        this.requestId = id;
    }

    @Nullable
    public String getRequestId() {
        return this.requestId;
    }

    public void onCallEnd() {
    }

    public void setException(@NonNull IOException ioe) {
        this.exception = ioe;
    }

    @Nullable
    public IOException getException() {
        return this.exception;
    }

    public void recordCallStart(long time) {
        this.eventTimes.put(CALL_START, time);
    }

    public void recordConnectInfo(@NonNull InetSocketAddress address, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        this.connectInfo = new ConnectInfo(proxy, protocol, address.getAddress());
        // Besides storing the address, proxy and protocol, this cancels the context's rttReporter;
        // EventWrapper calls it on connect failure.
        this.context.rttReporter.cancelCall();
    }

    public void recordResponseCode(Response response) {
        this.responseCode = response.code();
    }

    @NonNull
    public ConnectInfo getConnectInfo() {
        return connectInfo == null ? new ConnectInfo(null, null, null) : connectInfo;
    }

    /**
     * Example: until = 3 with stamps only for 0 and 1 gives a copy holding 0, 1 and 2 → -1, with
     * lastStage 0 and no other details. The -1 placeholders are non-null entries, so later lookups
     * treat them as present.
     */
    public HttpCall copyStages(int until) {
        HttpCall call = new HttpCall(context);
        for (int i = 0; i < until; i++) {
            Long timeStamp = eventTimes.get(i);
            if (timeStamp == null) {
                timeStamp = -1L;
            }
            call.eventTimes.put(i, timeStamp);
        }
        return call;
    }

    public int getLastStage() {
        return this.lastStage;
    }

    /**
     * Returns -1 when either stamp is missing; stamps 100 and 130 give 30.
     */
    public final long durationBetween(@RequestNode int stageStart, @RequestNode int stageEnd) {
        Long recordStart = eventTimes.get(stageStart);
        Long recordEnd = eventTimes.get(stageEnd);
        if (recordStart == null || recordEnd == null) {
            return -1L;
        }
        return recordEnd - recordStart;
    }

    public Map<Integer, Long> getEventTimes() {
        return eventTimes;
    }

    // connect, tls
    public long[] computeTimings() {
        long connect = -1;
        long tls = -1;
        Long connectStart = eventTimes.get(CONNECT_END);
        // Returns {connect, tls}. A reused connection (CONNECTION_ACQUIRED stamped, no
        // CONNECT_END) gives {0, 0}; no CONNECT_END and no reuse gives {-1, -1}.
        if (connectStart == null && eventTimes.containsKey(CONNECTION_ACQUIRED)) {
            connect = 0;
            tls = 0;
        } else if (connectStart == null) {
            connect = -1;
            tls = -1;
        } else {
            Long secureStart = eventTimes.get(SECURE_START);
            Long secureEnd = eventTimes.get(SECURE_END);
            Long connectEnd = eventTimes.get(CONNECT_START);
            Long connectFailed = eventTimes.get(CONNECT_FAILED);
            Request request = context.request;
            // A plain-HTTP request counts TLS as 0; a null request falls through to the
            // stamp-based branch.
            if (request != null && !request.isHttps()) {
                tls = 0;
            } else {
                if (secureStart == null) {
                    tls = -1;
                } else if (secureEnd == null) {
                    // A handshake cut short by a connection failure is measured up to the
                    // CONNECT_FAILED stamp, otherwise it is -1.
                    tls = connectFailed == null ? -1 : connectFailed - secureStart;
                } else {
                    tls = secureEnd - secureStart;
                }
            }
            // Without a CONNECT_START stamp the span ends at CONNECT_FAILED, or failing that at
            // the context's end uptime.
            if (connectEnd == null) {
                if (connectFailed != null) {
                    connect = connectFailed - connectStart;
                } else {
                    connect = context.getEndUptime() - connectStart;
                }
            } else {
                connect = connectEnd - connectStart;
            }
            // TLS time is taken out of the connect span so the two figures do not overlap; span
            // 120 with tls 45 gives {75, 45}. Either value being -1 skips the subtraction.
            if (connect != -1 && tls != -1) {
                connect = connect - tls;
            }
        }
        return new long[]{connect, tls};
    }

    // dns
    public long computeDnsCost() {
        long cost;
        Long dnsStart = eventTimes.get(DNS_START);
        Long dnsEnd = eventTimes.get(DNS_END);
        // Check order matters. A reused connection without a DNS start costs 0. A start with no
        // matching end, including one left as the last stage, runs to the context's end uptime. An
        // end without a start, or neither stamp, is -1. Start 1000 and end 1040 give 40.
        if (dnsStart == null && eventTimes.containsKey(CONNECTION_ACQUIRED)) {
            cost = 0;
        } else if (lastStage == DNS_START && dnsStart != null) {
            cost = context.getEndUptime() - dnsStart;
        } else if (dnsStart == null && dnsEnd == null) {
            cost = -1;
        } else if (dnsStart != null && dnsEnd != null) {
            cost = dnsEnd - dnsStart;
        } else if (dnsStart == null) {
            cost = -1;
        } else {
            cost = context.getEndUptime() - dnsStart;
        }
        return cost;
    }

    // connect
    public long computeConnectCost() {
        long cost = -1;
        Long connectAcquired = eventTimes.get(CONNECTION_ACQUIRED);
        Long connectSelected = eventTimes.get(CONNECTION_SELECTED);
        // Without CONNECTION_SELECTED the span falls back to requestEndTime, which is set only by
        // markPhaseEnd.
        if (connectAcquired == null) {
            cost = -1;
        } else if (connectSelected == null) {
            cost = requestEndTime - connectAcquired;
        } else {
            cost = durationBetween(CONNECTION_ACQUIRED, CONNECTION_SELECTED);
        }
        return cost;
    }

    // send
    public long computeRequestCost() {
        long cost = -1;

        Long requestStart = eventTimes.get(REQUEST_START);
        Long requestHeadersEnd = eventTimes.get(REQUEST_HEADERS_END);
        Long requestBodyStart = eventTimes.get(REQUEST_BODY_START);
        Long requestBodyEnd = eventTimes.get(REQUEST_BODY_END);

        // Whether the method carries a body decides which stamp ends the send. Without a body it
        // ends at headers end. With a body it ends at body end, and only when both body stamps
        // exist. Every other case falls back to requestEndTime.
        boolean hasBody = NetWorkUtil.hasBodyMethod(context.request);
        if (requestStart == null) {
            return -1;
        } else if (!hasBody) {
            if (requestHeadersEnd != null) {
                cost = durationBetween(REQUEST_START, REQUEST_HEADERS_END);
            } else {
                cost = requestEndTime - requestStart;
            }
        } else if (requestBodyStart != null && requestBodyEnd != null) {
            cost = durationBetween(REQUEST_START, REQUEST_BODY_END);
        } else {
            cost = requestEndTime - requestStart;
        }
        return cost;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    // receive
    public long computeResponseCost() {
        long cost = -1;
        Long responseStart = eventTimes.get(RESPONSE_HEADERS_START);
        Long responseHeadersEnd = eventTimes.get(RESPONSE_HEADERS_END);
        Long responseBodyStart = eventTimes.get(RESPONSE_BODY_START);
        Long responseBodyEnd = eventTimes.get(RESPONSE_BODY_END);
        Long responseFailed = eventTimes.get(RESPONSE_FAILED);
        // Adds the header phase to the body phase, leaving out the gap between them. Example:
        // headers 0 to 50, body 60 to 100 gives 50 + 40 = 90. A RESPONSE_FAILED stamp stands in
        // for a missing end in either phase; a missing header end with no failure gives -1.
        if (responseStart == null) {
            return -1;
        } else if (responseHeadersEnd == null) {
            if (responseFailed != null) {
                cost = responseFailed - responseStart;
            } else {
                cost = -1;
            }
        } else {
            cost = responseHeadersEnd - responseStart;
            if (responseBodyStart == null) {
                return cost;
            }

            if (responseBodyEnd == null) {
                if (responseFailed != null) {
                    cost = (cost + responseFailed) - responseBodyStart;
                }
            } else {
                cost = (cost + responseBodyEnd) - responseBodyStart;
            }
        }
        return cost;
    }

    // consume
    public long computeReadCost() {
        long cost = -1;
        Long requestHeadersEnd = eventTimes.get(REQUEST_HEADERS_END);
        Long writeEnd = eventTimes.get(REQUEST_BODY_END);
        Long responseStart = eventTimes.get(RESPONSE_HEADERS_START);
        // Measures from the end of writing to RESPONSE_HEADERS_START, preferring the body end over
        // the header end; body end 200 and response start 260 give 60. The result is -1 when the
        // response stamp or both end stamps are missing.
        if (responseStart != null) {
            if (writeEnd != null) {
                cost = responseStart - writeEnd;
            } else if (requestHeadersEnd != null) {
                cost = responseStart - requestHeadersEnd;
            }
        }
        return cost;
    }

    public long computeWaitCost(long connect) {
        // Both marks must have been set (0 means unset), and a -1 connect counts as 0. Example:
        // end 500, read start 300, connect 50 gives 150.
        if (this.requestEndTime == 0 || this.readStartTime == 0) {
            return -1;
        }
        if (connect == -1) {
            connect = 0;
        }
        return requestEndTime - readStartTime - connect;
    }

    public SecureInfo getSecureInfo() {
        return secureInfo;
    }

    public String toStageJson(long baseStamp) {
        // Produces 23 entries: baseStamp first, then for stages 1 to 22 either the offset from
        // baseStamp clamped at 0, or -1 when unstamped. With base 1000 and stage 3 at 1020 the
        // entry is 20; stage 0's own stamp is never written.
        JSONArray array = new JSONArray();
        array.put(baseStamp);
        for (int i = 1; i <= CALL_END; i++) {
            Long timeStamp = eventTimes.get(i);
            if (timeStamp != null) {
                array.put(OmgNpUtil.nonNegative(timeStamp - baseStamp));
            } else {
                array.put(-1L);
            }
        }
        return array.toString();
    }

    public boolean hasReachedStage(@RequestNode int stage) {
        // Also true when the same stage repeats, since the check is >=; EventWrapper splits
        // attempts on this.
        return this.lastStage >= stage;
    }

    public void setHttpDns(boolean httpDns) {
        this.addressEmpty = httpDns;
        this.httpDnsChecked = true;
    }

    public boolean isHttpDns() {
        try {
            // Once true the flag sticks. Otherwise it turns true when the connect address's text
            // has nothing before '/', since InetAddress.toString prints "hostname/literal" with an
            // empty host part when no name is known. Any exception is swallowed, so this query
            // does not throw.
            if (!this.addressEmpty && connectInfo != null && connectInfo.address != null) {
                this.addressEmpty = TextUtils.isEmpty(connectInfo.address.toString().split("/")[0]);
            }
        } catch (Throwable e) {
        }
        return this.addressEmpty;
    }

    public void recordHandshake(@NonNull Handshake handshake) {
        this.secureInfo = new SecureInfo(handshake);
    }

    public void recordConnection(@NonNull Connection connection, @NonNull RequestContext context, String path) {
        // reused starts true and stays true when CONNECT_END is missing or -1. Otherwise the
        // connection counts as reused only when the last archived attempt has the same CONNECT_END
        // stamp, as happens when copyStages carried it over. Example: 500 against 500 means
        // reused; no archived attempts means not reused.
        boolean reused = true;
        Long acquired = eventTimes.get(CONNECT_END);
        if (acquired != null && acquired != -1) {
            if (context.httpCalls.size() > 0) {
                HttpCall lastCall = context.httpCalls.get(context.httpCalls.size() - 1);
                Long lastAcquired = lastCall.getEventTimes().get(CONNECT_END);
                if (lastAcquired != null && lastAcquired != -1 && lastAcquired.longValue() == acquired.longValue()) {
                    reused = true;
                } else {
                    reused = false;
                }
            } else {
                reused = false;
            }
        }
        this.connectInfo = new ConnectInfo(connection, reused);
        try {
            // Same empty-host test as isHttpDns, applied to the socket's remote address; any
            // exception is swallowed.
            if (!addressEmpty && TextUtils.isEmpty(connection.socket().getInetAddress().toString().split("/")[0])) {
                addressEmpty = true;
            }
        } catch (Throwable e) {
        }
    }

    public void finishResponse() {
        this.responseEndTime = SystemClock.uptimeMillis();

        long start = -1;
        try {
            // The round-trip span starts at the first stamp found among DNS_START, CONNECT_END and
            // CONNECTION_ACQUIRED. A start of 0 or below, including a -1 seed from copyStages,
            // falls back to connectTime from markConnectEnd.
            if (eventTimes.containsKey(DNS_START)) {
                start = eventTimes.get(DNS_START);
            } else if (eventTimes.containsKey(CONNECT_END)) {
                start = eventTimes.get(CONNECT_END);
            } else if (eventTimes.containsKey(CONNECTION_ACQUIRED)) {
                start = eventTimes.get(CONNECTION_ACQUIRED);
            }
        } catch (Throwable e) {
        }
        try {
            long end = start > 0 ? start: connectTime;
            // Passes the chosen start and responseEndTime to the reporter; any exception there is
            // swallowed.
            context.rttReporter.reportRtt(end, responseEndTime);
        } catch (Throwable e) {
        }
    }

    @NonNull
    public ResponseInfo getResponseInfo() {
        // Never returns null; a missing value yields a fresh, unstored default ResponseInfo.
        return responseInfo == null ? new ResponseInfo() : responseInfo;
    }

    public void createRequestInfo(@NonNull Call call, long byteCount) {
        this.requestInfo = new RequestInfo(byteCount);
    }

    public void createResponseInfo(@NonNull Call call, long byteCount) {
        this.responseInfo = new ResponseInfo(byteCount);
    }
}
