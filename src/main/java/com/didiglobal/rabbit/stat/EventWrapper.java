/*
 * Turns OkHttp event-listener callbacks into stage timestamps on the HttpCall held by the
 * RequestContext attached to each Call. callStart has to run first: it builds a fresh
 * RequestContext and, through reflection on Request's private tags field, plants it into the live
 * request so later callbacks can find it with RequestContext.fromCall. Every other callback goes
 * through recordStage. recordStage stamps a stage and opens a new HttpCall attempt whenever the
 * incoming stage number is not above the last one reached. When no context is attached, callers
 * get a new, unattached RequestContext, so they always receive a non-null object.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class EventWrapper {

    /**
     * Reflective handle to Request's private tags map; it stays null when the field lookup fails,
     * and callStart then refuses to run.
     */
    public static Field tagField = null;

    static {
        try {
            // Depends on OkHttp keeping an internal field named tags; NoSuchFieldException is only
            // printed and leaves tagField null.
            Field field = Request.class.getDeclaredField("tags");
            field.setAccessible(true);
            tagField = field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public static RequestContext recordStage(Call call, int stage) {
        RequestContext context = RequestContext.fromCall(call);
        if (context != null) {
            // A stage at or below the last one means a new attempt. Example: lastStage is 18 and
            // DNS_START (3) arrives; 18 >= 3, so the current HttpCall is archived in httpCalls and
            // a copy seeded with stages 0 to 2 (missing ones as -1) becomes current. The old
            // call's parentCall points forward to that copy, and stage 3 is then stamped on the
            // copy.
            if (context.httpCall.hasReachedStage(stage)) {
                context.httpCalls.add(context.httpCall);
                context.httpCall.setParentCall(context.httpCall.copyStages(stage));
                context.httpCall = context.httpCall.getParentCall();
            }
            context.httpCall.recordStage(stage, SystemClock.uptimeMillis());
        } else {
            context = new RequestContext();
        }
        return context;
    }

    /**
     * Static so it can be reached without an EventWrapper instance; a null connection still gets
     * the CONNECTION_SELECTED stamp but no connection details.
     */
    public static void connectionAcquired(@NonNull Call call, Connection connection, String path) {
        RequestContext context = recordStage(call, HttpCall.CONNECTION_SELECTED);
        if (connection != null) {
            context.httpCall.recordConnection(connection, context, path);
        }
    }

    public void callEnd(@NonNull Call call) {
        RequestContext context = recordStage(call, HttpCall.CALL_END);
        context.onCallStart(call);
    }

    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        // A failed call is stamped with the same CALL_END stage as a normal end; the context's
        // onFailed receives the exception.
        EventWrapper.recordStage(call, HttpCall.CALL_END).onFailed(call, ioe);
    }

    /**
     * Must come before every other callback for this Call, because only here is a RequestContext
     * attached; without it fromCall finds nothing and later stages go to unattached contexts.
     */
    public void callStart(@NonNull Call call, EventListener listener) {
        if (tagField == null) {
            throw new RuntimeException("FirstInterceptor tagField reflect failed!");
        }
        try {
            RequestContext context = new RequestContext();
            context.onConnect(call, SystemClock.uptimeMillis());
            context.setEventListener(listener);
            // A built Request's tags cannot be changed, so a copy is built with the context tag,
            // and its tags map reference is then assigned onto the original request; the Call
            // keeps its own Request object, which now carries the tag.
            Request newRequest = call.request().newBuilder().tag(RequestContext.class, context).build();
            Field field = tagField;
            Object newValue = field.get(newRequest);
            field.set(call.request(), newValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Access failure is fatal for the call, since without the tag no stage could be
            // tracked.
            throw new RuntimeException("FirstInterceptor tagField set failed!", e);
        }
    }

    public void callFinish(@NonNull Call call) {
        // Only marks cancellation; no stage is stamped, and a call without a context is ignored.
        RequestContext context = RequestContext.fromCall(call);
        if (context != null) {
            context.markCanceled(call);
        }
    }

    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy,
                             @Nullable Protocol protocol) {
        recordStage(call, HttpCall.CONNECT_START);
    }

    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy,
                              @Nullable Protocol protocol, @NonNull IOException ioe) {
        // recordConnectInfo also cancels the context's rttReporter, so a failed connect leaves the
        // exception, the address details and that cancellation behind.
        RequestContext context = recordStage(call, HttpCall.CONNECT_FAILED);
        context.httpCall.setException(ioe);
        context.httpCall.recordConnectInfo(inetSocketAddress, proxy, protocol);
    }

    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        recordStage(call, HttpCall.CONNECT_END);
    }

    public void connectionReused(@NonNull Call call, @NonNull Connection connection) {
        recordStage(call, HttpCall.CONNECTION_ACQUIRED);
    }

    public void dnsEnd(@NonNull Call call, @NonNull String s, @NonNull List<InetAddress> addresses) {
        RequestContext context = recordStage(call, HttpCall.DNS_END);
        // Detects the resolver by the list's toString prefix; a list using the usual collection
        // toString begins with '[' and does not match. The result ends up in
        // HttpCall.addressEmpty.
        boolean httpDns = addresses.toString().startsWith("HttpDnsArrayList");
        context.httpCall.setHttpDns(httpDns);
    }

    public void dnsStart(@NonNull Call call, @NonNull String s) {
        RequestContext context = recordStage(call, HttpCall.DNS_START);
        // Each DNS lookup's host name goes to the context's addRetryHost, so repeated lookups
        // within one request all reach it.
        context.addRetryHost(s);
    }

    public void proxySelectEnd(@NonNull Call call, @NonNull HttpUrl httpUrl, @NonNull List<Proxy> list) {
        recordStage(call, HttpCall.PROXY_SELECT_END);
    }

    public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl httpUrl) {
        recordStage(call, HttpCall.PROXY_SELECT_START);
    }

    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        RequestContext context = recordStage(call, HttpCall.REQUEST_BODY_END);
        // The body byte count replaces any RequestInfo recorded by an earlier write on this
        // attempt.
        context.httpCall.createRequestInfo(call, byteCount);
    }

    public void requestBodyStart(@NonNull Call call) {
        recordStage(call, HttpCall.REQUEST_BODY_START);
    }

    public void requestBodyFailed(@NonNull Call call, @NonNull IOException ioe) {
        RequestContext context = recordStage(call, HttpCall.RESPONSE_BODY_FAILED);
        // Stamps stage 20 and keeps the exception for the report's error fields.
        context.httpCall.setException(ioe);
    }

    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        recordStage(call, HttpCall.REQUEST_HEADERS_END);
    }

    public void requestHeadersStart(@NonNull Call call) {
        RequestContext context = recordStage(call, HttpCall.REQUEST_START);
        // The request id header is read only when the context holds a request; a missing header
        // stores null.
        if (context.request != null) {
            context.getHttpCall().setRequestId(context.request.header("didi-header-rid"));
        }
    }

    public void responseHeadersEnd(@NonNull Call call, long byteCount) {
        RequestContext context = recordStage(call, HttpCall.RESPONSE_BODY_END);
        // Stamps stage 18 and records byteCount as the response size.
        context.httpCall.createResponseInfo(call, byteCount);
    }

    public void responseHeadersStart(@NonNull Call call) {
        recordStage(call, HttpCall.RESPONSE_BODY_START);
    }

    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        RequestContext context = recordStage(call, HttpCall.RESPONSE_FAILED);
        context.httpCall.setException(ioe);
    }

    public void responseCodeRecorded(@NonNull Call call, @NonNull Response response) {
        // Stamps stage 16 and stores the HTTP status code used later by the report.
        recordStage(call, HttpCall.RESPONSE_HEADERS_END).getHttpCall().recordResponseCode(response);
    }

    public void responseEnd(@NonNull Call call) {
        // Stamps stage 15, then finishResponse sets responseEndTime and reports a round-trip time.
        recordStage(call, HttpCall.RESPONSE_HEADERS_START).getHttpCall().finishResponse();
    }

    public void secureEnd(@NonNull Call call, @Nullable Handshake handshake) {
        RequestContext context = recordStage(call, HttpCall.SECURE_END);
        // Handshake details are recorded only when OkHttp supplies one.
        if (handshake != null) {
            context.httpCall.recordHandshake(handshake);
        }
    }

    public void secureStart(@NonNull Call call) {
        recordStage(call, HttpCall.SECURE_START);
    }
}
