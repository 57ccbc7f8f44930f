package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.Transporter;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpBodyRabbit;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Implements {@link RpcService} interfaces: each method call becomes an HTTP request built from
 * the method's annotations (@Get/@Post, @Path under the base URI and the service's @Path, @QueryParameter and
 * @BodyParameter arguments, @Serialization of the body, @Interception, @Timeout, @Retry, and the
 * connections of the @Transportation transporter). The
 * response is read by the @Deserialization class into the Callback argument's type and handed to
 * the callback on the @TargetThread (main by default). A method without a callback runs at once
 * and returns the result.
 */
public class RpcServiceFactory {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;
    private final Map<String, RpcClient> mClients = new HashMap<>();

    public RpcServiceFactory(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The client for a URI scheme ("http" or "https"), made once by the registered
     * {@link RpcClientFactory} that names the scheme.
     */
    @SuppressWarnings("rawtypes")
    public RpcClient getRpcClient(String scheme) {
        String key = scheme.toLowerCase(Locale.ROOT);
        synchronized (mClients) {
            RpcClient client = mClients.get(key);
            if (client != null) {
                return client;
            }
            for (RpcClientFactory factory : ServiceLoader.load(RpcClientFactory.class)) {
                for (String supported : factory.getSupportedSchemes()) {
                    if (supported.equalsIgnoreCase(key)) {
                        client = factory.newRpcClient();
                        mClients.put(key, client);
                        return client;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no RPC client for scheme " + scheme);
    }

    public <T extends RpcService> T newRpcService(Class<T> service, String baseUri) {
        return newRpcService(service, Uri.parse(baseUri));
    }

    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, final Uri baseUri) {
        Path servicePath = service.getAnnotation(Path.class);
        final Uri serviceUri = servicePath == null ? baseUri : Uri.parse(join(baseUri.toString(), servicePath.value()));
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return service.getName() + "@" + baseUri;
                        }
                    }
                    return invoke(service, serviceUri, method, args == null ? new Object[0] : args);
                });
    }

    private Object invoke(Class<?> service, Uri baseUri, Method method, Object[] args) throws Exception {
        Uri.Builder url = baseUri.buildUpon();
        Path path = method.getAnnotation(Path.class);
        if (path != null) {
            url = Uri.parse(join(baseUri.toString(), path.value())).buildUpon();
        }
        Map<String, Object> body = new LinkedHashMap<>();
        RpcService.Callback<Object> callback = null;
        Type resultType = method.getGenericReturnType();
        ThreadType thread = ThreadType.MAIN;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof RpcService.Callback) {
                callback = (RpcService.Callback<Object>) arg;
                resultType = callbackType(method.getGenericParameterTypes()[i]);
            }
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof QueryParameter) {
                    for (Map.Entry<String, Object> entry : entries(((QueryParameter) annotation).value(), arg).entrySet()) {
                        if (entry.getValue() != null) {
                            url.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof BodyParameter) {
                    body.putAll(entries(((BodyParameter) annotation).value(), arg));
                } else if (annotation instanceof TargetThread) {
                    thread = ((TargetThread) annotation).value();
                }
            }
        }

        HttpRpcRequest.Builder request = new HttpRpcRequest.Builder().setUrl(url.build().toString());
        Post post = method.getAnnotation(Post.class);
        Get get = method.getAnnotation(Get.class);
        String[] headers = post != null ? post.headers() : get != null ? get.headers() : new String[0];
        for (String header : headers) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        if (post != null) {
            Serialization serialization = annotation(method, service, Serialization.class);
            Serializer<Object> serializer = serialization != null && serialization.value().length > 0
                    ? (Serializer<Object>) serialization.value()[0].newInstance()
                    : (Serializer<Object>) (Serializer<?>) new FormSerializer();
            // the body's type names the serializer's boundary for multipart parts
            HttpBodyRabbit rabbitBody = new HttpBodyRabbit(serializer, body, post.contentType());
            byte[] content;
            try (InputStream in = rabbitBody.getContent()) {
                content = Streams.readFullyNoClose(in);
            }
            request.post(HttpBody.newInstance(rabbitBody.getContentType(), content));
        }
        Timeout timeout = annotation(method, service, Timeout.class);
        if (timeout != null) {
            request.setConnectTimeout(timeout.connectTimeout()).setReadTimeout(timeout.readTimeout())
                    .setWriteTimeout(timeout.writeTimeout());
        }

        HttpRpcClient.Builder clientBuilder = ((HttpRpcClient) getRpcClient(url.build().getScheme())).newBuilder();
        // the service's own interceptors go ahead of the app's registered ones, which sign the final request
        int at = 0;
        for (Interception interception : new Interception[]{service.getAnnotation(Interception.class),
                method.getAnnotation(Interception.class)}) {
            if (interception != null) {
                for (Class<? extends RpcInterceptor> type : interception.value()) {
                    clientBuilder.addInterceptor(at++, type.newInstance());
                }
            }
        }
        Transportation transportation = annotation(method, service, Transportation.class);
        if (transportation != null) {
            transport(clientBuilder, transportation.value().newInstance());
        }
        Retry retry = annotation(method, service, Retry.class);
        Call call = new Call(clientBuilder.build(), request.build(),
                annotation(method, service, Deserialization.class), resultType,
                retry == null ? 0 : retry.value());
        if (callback == null) {
            return call.run();
        }
        return call.runAsync(callback, thread);
    }

    /** One call: sent (tried again on failure as often as @Retry says) and its response read. */
    private static final class Call {

        final HttpRpcClient client;
        final HttpRpcRequest request;
        final Deserialization deserialization;
        final Type resultType;
        final int retries;

        Call(HttpRpcClient client, HttpRpcRequest request, Deserialization deserialization, Type resultType,
             int retries) {
            this.client = client;
            this.request = request;
            this.deserialization = deserialization;
            this.resultType = resultType;
            this.retries = retries;
        }

        Object run() throws IOException {
            IOException failure = null;
            for (int attempt = 0; attempt <= retries; attempt++) {
                try {
                    HttpRpcResponse response = client.newRpc(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.getStatus() + " " + response.getReason());
                    }
                    return deserialize(response);
                } catch (IOException e) {
                    failure = e;
                }
            }
            throw failure;
        }

        Object runAsync(final RpcService.Callback<Object> callback, final ThreadType thread) {
            return EXECUTOR.submit(() -> {
                Runnable delivery;
                try {
                    final Object result = run();
                    delivery = () -> callback.onSuccess(result);
                } catch (IOException e) {
                    delivery = () -> callback.onFailure(e);
                } catch (RuntimeException e) {
                    delivery = () -> callback.onFailure(new IOException(e));
                }
                if (thread == ThreadType.MAIN) {
                    MAIN.post(delivery);
                } else {
                    delivery.run();
                }
            });
        }

        @SuppressWarnings("unchecked")
        private Object deserialize(HttpRpcResponse response) throws IOException {
            InputStream content = response.getEntity().getContent();
            if (deserialization == null) {
                return Streams.readFully(content);
            }
            try {
                Class<? extends Deserializer> type = deserialization.value();
                Deserializer<Object> deserializer;
                Constructor<? extends Deserializer> typed = typedConstructor(type);
                if (typed != null) {
                    deserializer = typed.newInstance(resultType);
                } else {
                    deserializer = type.newInstance();
                }
                return deserializer.deserialize(content);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }

        private static Constructor<? extends Deserializer> typedConstructor(Class<? extends Deserializer> type) {
            try {
                return type.getConstructor(Type.class);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    /** Makes the client's connections the transporter's way, where it gives one. */
    private static void transport(HttpRpcClient.Builder builder, Transporter transporter) {
        SocketFactory sockets = transporter.getSocketFactory();
        if (sockets != null) {
            builder.setSocketFactory(sockets);
        }
        SSLSocketFactory sslSockets = transporter.getSslSocketFactory();
        if (sslSockets != null) {
            TrustManager trust = transporter.getTrustManager();
            if (trust instanceof X509TrustManager) {
                builder.setSSLSocketFactory(sslSockets, (X509TrustManager) trust);
            } else {
                builder.setSSLSocketFactory(sslSockets);
            }
        }
        HostnameVerifier verifier = transporter.getHostnameVerifier();
        if (verifier != null) {
            builder.setHostnameVerifier(verifier);
        }
    }

    private static <A extends Annotation> A annotation(Method method, Class<?> service, Class<A> type) {
        A annotation = method.getAnnotation(type);
        return annotation != null ? annotation : service.getAnnotation(type);
    }

    /** A map argument under an empty name gives its entries; anything else is one entry. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> entries(String name, Object arg) {
        Map<String, Object> entries = new LinkedHashMap<>();
        if (name.isEmpty() && arg instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) arg).entrySet()) {
                entries.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (!name.isEmpty()) {
            entries.put(name, arg);
        }
        return entries;
    }

    private static Type callbackType(Type parameterType) {
        if (parameterType instanceof ParameterizedType) {
            return ((ParameterizedType) parameterType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private static String join(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart || path.isEmpty() ? base + path : base + "/" + path;
    }
}
