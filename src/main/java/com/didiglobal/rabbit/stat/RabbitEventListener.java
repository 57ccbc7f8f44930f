/*
 * Wraps an optional OkHttp EventListener so that call events are passed both to that delegate and
 * to a per-listener EventWrapper. The nested Factory builds one RabbitEventListener per Call
 * around whatever its own delegate factory creates for that call. Some events are called straight
 * on delegate. The rest go through invokeDelegate, which looks the method up by name in a
 * reflection table built once from EventListener's declared methods. With no delegate, a no-op
 * EventListenerNone stands in, so the constructor never leaves delegate null and invokeDelegate
 * returns at once.
 */
package com.didiglobal.rabbit.stat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 1，确保每一次请求对应一个对象
 * 2，EventListener应该用组合代替继承，通过Factory机制将所有的事件分发给多个Listener
 */
public class RabbitEventListener extends EventListener {

    /**
     * Installed as OkHttp's listener factory, it makes one RabbitEventListener per Call around
     * whatever its delegate factory creates. A null delegate factory gives listeners backed by
     * EventListenerNone.
     */
    public static class Factory implements EventListener.Factory {

        public EventListener.Factory delegateFactory;

        public Factory(EventListener.Factory listener) {
            delegateFactory = listener;
        }

        @NonNull
        @Override
        public EventListener create(@NonNull Call call) {
            return new RabbitEventListener(delegateFactory == null ? null : delegateFactory.create(call));
        }
    }

    /**
     * Receives each forwarded event before the wrapper does.
     */
    public EventListener delegate;
    /**
     * Built fresh in the constructor, so with Factory each Call gets its own wrapper state.
     */
    public EventWrapper wrapper;
    /**
     * Keyed by simple name only, so if EventListener declared several overloads of one name, the
     * entry is whichever getDeclaredMethods listed last. It is filled once at class load and
     * shared by all instances.
     */
    public static Map<String, Method> methodsByName = new HashMap<>();

    static {
        Method[] declaredMethods = EventListener.class.getDeclaredMethods();
        for (Method method : declaredMethods) {
            String name = method.getName();
            methodsByName.put(name, method);
        }
    }

    public RabbitEventListener(EventListener listener) {
        if (listener == null) {
            listener = new EventListenerNone();
        }
        delegate = listener;
        wrapper = new EventWrapper();
    }

    /**
     * Calls the delegate's version of the named EventListener method by reflection. An unknown
     * name does nothing. Exceptions thrown inside the delegate arrive wrapped in
     * InvocationTargetException and are printed rather than rethrown.
     */
    public void invokeDelegate(String method, Object... args) {
        // No reflection is needed for the no-op listener, since the base EventListener methods do
        // nothing.
        if (delegate instanceof EventListenerNone) {
            return;
        }
        try {
            Method declaredMethod = methodsByName.get(method);
            if (null != declaredMethod) {
                // invoke dispatches virtually, so the delegate's override runs even though the
                // Method was taken from EventListener.
                declaredMethod.invoke(delegate, args);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache events reach only the delegate, through reflection; the wrapper records nothing for
     * them.
     */
    @Override
    public void cacheConditionalHit(@NonNull Call call, @NonNull Response cachedResponse) {
        invokeDelegate("cacheConditionalHit", call, cachedResponse);
    }

    @Override
    public void cacheHit(@NonNull Call call, @NonNull Response response) {
        invokeDelegate("cacheHit", call, response);
    }

    @Override
    public void cacheMiss(@NonNull Call call) {
        invokeDelegate("cacheMiss", call);
    }

    @Override
    public void callEnd(@NonNull Call call) {
        // Logging has its own try so that a failure while building the message, for example from
        // call.request(), cannot keep the delegate and wrapper from being notified.
        try {
            Logger.logInfoDetail(RabbitEventListener.class.getSimpleName(), "请求结束：" + "hash=" + call.hashCode() + " url=" + call.request().url());
        } catch (Throwable e) {
        }
        delegate.callEnd(call);
        wrapper.callEnd(call);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        try {
            Logger.logInfoDetail(RabbitEventListener.class.getSimpleName(), "请求失败：" + "hash=" + call.hashCode() + " url=" + call.request().url() + " error=" + ioe.getMessage());
        } catch (Throwable e) {
        }
        delegate.callFailed(call, ioe);
        wrapper.callFailed(call, ioe);
    }

    @Override
    public void callStart(@NonNull Call call) {
        try {
            Logger.logInfoDetail(RabbitEventListener.class.getSimpleName(), "请求开始：" + "hash=" + call.hashCode() + " url=" + call.request().url());
        } catch (Throwable e) {
        }
        delegate.callStart(call);
        // The wrapper also gets this listener here, unlike every other forwarded event.
        wrapper.callStart(call, this);
    }

    @Override
    public void canceled(@NonNull Call call) {
        // A cancel goes to the delegate by reflection and then closes the wrapper's record through
        // callFinish.
        invokeDelegate("canceled", call);
        wrapper.callFinish(call);
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        wrapper.connectStart(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        wrapper.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        delegate.connectStart(call, inetSocketAddress, proxy);
        wrapper.connectEnd(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        delegate.connectionAcquired(call, connection);
        wrapper.connectionReused(call, connection);
    }

    /**
     * Only the delegate sees a released connection; nothing is forwarded to the wrapper.
     */
    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        delegate.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        delegate.dnsEnd(call, domainName, inetAddressList);
        wrapper.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        delegate.dnsStart(call, domainName);
        wrapper.dnsStart(call, domainName);
    }

    @Override
    public void proxySelectEnd(@NonNull Call call, @NonNull HttpUrl url, @NonNull List<Proxy> proxies) {
        // Proxy selection events also reach the delegate by reflection before the wrapper sees
        // them.
        invokeDelegate("proxySelectEnd", call, url, proxies);
        wrapper.proxySelectEnd(call, url, proxies);
    }

    @Override
    public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl url) {
        invokeDelegate("proxySelectStart", call, url);
        wrapper.proxySelectStart(call, url);
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        delegate.requestBodyEnd(call, byteCount);
        wrapper.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        delegate.requestBodyStart(call);
        wrapper.requestBodyStart(call);
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
        // The delegate gets this one by reflection; the wrapper receives the IOException through
        // requestBodyFailed.
        invokeDelegate("requestFailed", call, ioe);
        wrapper.requestBodyFailed(call, ioe);
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        delegate.requestHeadersEnd(call, request);
        wrapper.requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        delegate.requestHeadersStart(call);
        wrapper.requestHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        delegate.responseBodyEnd(call, byteCount);
        wrapper.responseHeadersEnd(call, byteCount);
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        delegate.responseBodyStart(call);
        wrapper.responseHeadersStart(call);
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        invokeDelegate("responseFailed", call, ioe);
        wrapper.responseFailed(call, ioe);
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        delegate.responseHeadersEnd(call, response);
        wrapper.responseCodeRecorded(call, response);
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        delegate.responseHeadersStart(call);
        wrapper.responseEnd(call);
    }

    @Override
    public void satisfactionFailure(@NonNull Call call, @NonNull Response response) {
        // Like the cache events, this goes only to the delegate.
        invokeDelegate("satisfactionFailure", call, response);
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        delegate.secureConnectEnd(call, handshake);
        wrapper.secureEnd(call, handshake);
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        delegate.secureConnectStart(call);
        wrapper.secureStart(call);
    }

    /**
     * No-op listener used when no delegate listener is given.
     */
    public static class EventListenerNone extends EventListener {

    }
}
