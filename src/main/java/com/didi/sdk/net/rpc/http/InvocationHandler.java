package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.io.Deserializer;
import com.didi.sdk.io.Serializer;
import com.didi.sdk.io.TypedSerializer;
import com.didi.sdk.net.UserAgent;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;
import com.didi.sdk.net.rpc.RpcServiceInvocationTarget;
import com.didi.sdk.net.rpc.RpcServiceProxyEvent;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.HttpDelete;
import com.didi.sdk.net.rpc.annotation.HttpGet;
import com.didi.sdk.net.rpc.annotation.HttpPost;
import com.didi.sdk.net.rpc.annotation.HttpPut;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Delete;
import com.didi.sdk.net.rpc.http.annotation.Get;
import com.didi.sdk.net.rpc.http.annotation.Head;
import com.didi.sdk.net.rpc.http.annotation.Patch;
import com.didi.sdk.net.rpc.http.annotation.Post;
import com.didi.sdk.reflect.TypeOfVoid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs RPC service calls over HTTP(S): the method's {@link Path} is resolved against the
 * service's uri ({name} parts from the path parameters), query parameters join the url, body
 * parameters go through the method's {@link Serialization}, and the answer through its
 * {@link Deserialization} into the callback's type. A call with a callback runs on a worker and
 * answers on the thread its {@link TargetThread} names (main by default); the callback is the
 * call's reference for {@link #cancel}. A call without one runs at once and returns the answer.
 */
class InvocationHandler implements RpcServiceInvocationHandler {

    private static final int DEFAULT_TIMEOUT_MS = 30000;

    private final WebUserAgent mUserAgent;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, Future<?>> mCalls = new ConcurrentHashMap<>();

    InvocationHandler(Context context) {
        mUserAgent = new WebUserAgent(context);
    }

    @Override
    public String getScheme() {
        return InvocationHandlerFactory.PROTOCOL_HTTP;
    }

    @Override
    public String[] getSupportedSchemes() {
        return new String[]{InvocationHandlerFactory.PROTOCOL_HTTP, InvocationHandlerFactory.PROTOCOL_HTTPS};
    }

    @Override
    public UserAgent getUserAgent() {
        return mUserAgent;
    }

    @Override
    public void cancel(Object reference) {
        Future<?> call = mCalls.remove(reference);
        if (call != null) {
            call.cancel(true);
        }
    }

    @Override
    public void onReady(RpcServiceProxyEvent event) {
    }

    @Override
    public Object invoke(final RpcServiceInvocationTarget target) throws Throwable {
        final RpcCallback<Object> callback = findCallback(target);
        if (callback == null) {
            return execute(target, target.getMethod().getGenericReturnType());
        }
        final boolean onMain = targetThread(target) == ThreadType.MAIN;
        FutureTask<Void> call = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = execute(target, callback.getType());
                } catch (Throwable t) {
                    error = t;
                }
                if (mCalls.remove(callback) == null) {
                    return; // cancelled
                }
                final Object answer = result;
                final Throwable failure = error;
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailure(callback, failure);
                        } else {
                            callback.onSuccess(callback, answer);
                        }
                    }
                };
                if (onMain) {
                    mMainHandler.post(deliver);
                } else {
                    deliver.run();
                }
            }
        }, null);
        mCalls.put(callback, call);
        mExecutor.execute(call);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static RpcCallback<Object> findCallback(RpcServiceInvocationTarget target) {
        Object[] args = target.getArguments();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof RpcCallback) {
                    return (RpcCallback<Object>) arg;
                }
            }
        }
        return null;
    }

    /** The callback parameter's thread, else the service's, else the main thread. */
    private static ThreadType targetThread(RpcServiceInvocationTarget target) {
        Method method = target.getMethod();
        Annotation[][] params = method.getParameterAnnotations();
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (RpcCallback.class.isAssignableFrom(types[i])) {
                for (Annotation a : params[i]) {
                    if (a instanceof TargetThread) {
                        return ((TargetThread) a).value();
                    }
                }
            }
        }
        TargetThread onType = target.getServiceClass().getAnnotation(TargetThread.class);
        return onType != null ? onType.value() : ThreadType.MAIN;
    }

    private Object execute(RpcServiceInvocationTarget target, Type resultType) throws Exception {
        Method method = target.getMethod();
        Map<String, Object> body = target.getBodyParameters();
        String verb = verb(method, !body.isEmpty());
        HttpURLConnection connection = (HttpURLConnection) new URL(url(target)).openConnection();
        try {
            connection.setRequestMethod(verb);
            connection.setConnectTimeout(timeout(target, InvocationHandlerFactory.PROPERTY_CONNECTION_TIMEOUT));
            connection.setReadTimeout(timeout(target, InvocationHandlerFactory.PROPERTY_READ_TIMEOUT));
            connection.setRequestProperty("User-Agent", mUserAgent.toString());
            if (!target.getCookieParameters().isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, Object> e : target.getCookieParameters().entrySet()) {
                    cookie.append(cookie.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
                }
                connection.setRequestProperty("Cookie", cookie.toString());
            }
            Serialization serialization = method.getAnnotation(Serialization.class);
            if (serialization != null && ("POST".equals(verb) || "PUT".equals(verb))) {
                Serializer<Object> serializer = newCodec(serialization.value(), Map.class);
                if (serializer instanceof TypedSerializer) {
                    connection.setRequestProperty("Content-Type", ((TypedSerializer<?>) serializer).getMimeType());
                }
                connection.setDoOutput(true);
                try (InputStream in = serializer.serialize(body); OutputStream out = connection.getOutputStream()) {
                    copy(in, out);
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " from " + connection.getURL());
            }
            Deserialization deserialization = method.getAnnotation(Deserialization.class);
            if (deserialization == null || resultType == void.class || resultType == Void.class) {
                return null;
            }
            if (deserialization.typeof() != TypeOfVoid.class) {
                resultType = deserialization.typeof().newInstance().getType();
            }
            Deserializer<Object> deserializer = newCodec(deserialization.value(), resultType);
            try (InputStream in = connection.getInputStream()) {
                return deserializer.deserialize(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String verb(Method method, boolean hasBody) {
        if (method.isAnnotationPresent(Get.class) || method.isAnnotationPresent(HttpGet.class)) {
            return "GET";
        } else if (method.isAnnotationPresent(Post.class) || method.isAnnotationPresent(HttpPost.class)) {
            return "POST";
        } else if (method.isAnnotationPresent(HttpPut.class)) {
            return "PUT";
        } else if (method.isAnnotationPresent(Delete.class) || method.isAnnotationPresent(HttpDelete.class)) {
            return "DELETE";
        } else if (method.isAnnotationPresent(Head.class)) {
            return "HEAD";
        } else if (method.isAnnotationPresent(Patch.class)) {
            throw new UnsupportedOperationException("PATCH isn't supported by this client: " + method);
        }
        return hasBody ? "POST" : "GET";
    }

    /** The service uri, the type's and the method's paths with {name} filled, then the query. */
    private static String url(RpcServiceInvocationTarget target) {
        StringBuilder path = new StringBuilder();
        Path onType = target.getServiceClass().getAnnotation(Path.class);
        Path onMethod = target.getMethod().getAnnotation(Path.class);
        for (Path p : new Path[]{onType, onMethod}) {
            if (p != null) {
                path.append(p.value().startsWith("/") ? "" : "/").append(p.value());
            }
        }
        String resolved = path.toString();
        for (Map.Entry<String, Object> e : target.getPathParameters().entrySet()) {
            resolved = resolved.replace("{" + e.getKey() + "}", Uri.encode(String.valueOf(e.getValue())));
        }
        String base = target.getUri().toString();
        if (base.endsWith("/") && resolved.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Uri.Builder builder = Uri.parse(base + resolved).buildUpon();
        for (Map.Entry<String, Object> e : target.getQueryParameters().entrySet()) {
            if (e.getValue() instanceof Iterable) {
                for (Object v : (Iterable<?>) e.getValue()) {
                    builder.appendQueryParameter(e.getKey(), String.valueOf(v));
                }
            } else {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    private static int timeout(RpcServiceInvocationTarget target, String property) {
        String value = target.getProperties().get(property);
        try {
            return value == null ? DEFAULT_TIMEOUT_MS : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return DEFAULT_TIMEOUT_MS;
        }
    }

    @SuppressWarnings("unchecked")
    private static <C> C newCodec(Class<?> type, Type targetType) throws Exception {
        try {
            return (C) type.getConstructor(Type.class, Object[].class).newInstance(targetType, new Object[0]);
        } catch (NoSuchMethodException e) {
            return (C) type.newInstance();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
