package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import org.json.JSONArray;

/**
 * The long-connection ("trans") side of one request. DivideInterceptor decides whether a request
 * may travel over the long connection; when it asked for it and the connection was not ready, the
 * state is failed_trans with the sender's type as error code and the request goes over HTTP.
 * FirstNetInterceptorLong marks the span spent on the long connection.
 */
public class TransCall {

    public enum TransState { none, trans, failed_trans }

    /** State of the long connection when the request was divided. */
    public enum LinkState {
        disconnected(0), connected(1), ready(2);

        private final int code;

        LinkState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Why a request that asked for the long connection went over HTTP instead. */
    public enum DgState {
        not_ready(1);

        private final int code;

        DgState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public final RequestContext context;
    public TransState state = TransState.none;
    @Nullable public LinkState linkState;
    @Nullable public DgState dgState;
    public int errorCode;
    public String requestId;
    public long divideUptime;
    public long longNetStart;
    public long longNetEnd;
    public long callEnd;

    public TransCall(RequestContext context) {
        this.context = context;
    }

    /** The request asked for the long connection and falls back to HTTP. */
    public void markFailed(LinkState linkState, DgState dgState, int errorCode) {
        this.state = TransState.failed_trans;
        this.linkState = linkState;
        this.dgState = dgState;
        this.errorCode = errorCode;
        this.divideUptime = SystemClock.uptimeMillis();
    }

    public void markLongNetStart() {
        longNetStart = SystemClock.uptimeMillis();
    }

    public void markLongNetEnd() {
        longNetEnd = SystemClock.uptimeMillis();
    }

    public void recordCallEnd(long uptime) {
        this.callEnd = uptime;
    }

    public boolean isTrans() {
        return state == TransState.trans;
    }

    public TransState getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Nullable
    public LinkState getLinkState() {
        return linkState;
    }

    @Nullable
    public DgState getDgState() {
        return dgState;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getConnectUptime() {
        return longNetStart;
    }

    public long getEndUptime() {
        return longNetEnd;
    }

    /** Milliseconds from sending over the long connection until its answer, -1 without one. */
    public long getTransAckMs() {
        return span(longNetStart, longNetEnd);
    }

    /** Time from the division to the start of the long-connection send. */
    public long getNetRequestCost() {
        return span(divideUptime, longNetStart);
    }

    public long getRequestCost() {
        return getTransAckMs();
    }

    public long getResponseCost() {
        return span(longNetStart, longNetEnd);
    }

    /** Time from the end of the long-connection span until the call ended. */
    public long getNetResponseCost() {
        return span(longNetEnd, callEnd);
    }

    public long getConnectTime() {
        return getNetRequestCost();
    }

    public long getResponseTime() {
        return getResponseCost();
    }

    /** Base stamp, then the offsets of division, send and answer; -1 for what did not happen. */
    public String toStageJson(long baseStamp) {
        JSONArray array = new JSONArray();
        array.put(baseStamp);
        for (long stamp : new long[]{divideUptime, longNetStart, longNetEnd}) {
            array.put(stamp == 0 ? -1L : OmgNpUtil.nonNegative(stamp - baseStamp));
        }
        return array.toString();
    }

    private static long span(long start, long end) {
        return start == 0 || end == 0 ? -1 : end - start;
    }
}
