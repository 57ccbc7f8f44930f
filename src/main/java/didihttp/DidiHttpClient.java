package didihttp;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import didihttp.rabbit.ToRabbit;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client. Its calls are sent by the served OkHttp library's client, which holds
 * the timeouts, and runs the interceptors added here. A call is first offered to the
 * {@link ToRabbit} hook, which may run it on Rabbit's client instead.
 */
public class DidiHttpClient {
    public final OkHttpClient okClient;
    /** The settings that were set on the builder, by name ("connectTimeout" ...), with their values. */
    public final TreeMap<String, Object> builderFields;
    private final List<Interceptor> interceptors;

    DidiHttpClient(Builder builder) {
        this.okClient = builder.builder.build();
        this.builderFields = new TreeMap<>(builder.builderFields);
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    /** A call that will run the request. */
    public Call a(Request request) {
        Call redirected = ToRabbit.a().newCall(this, request);
        return redirected != null ? redirected : new RealCall(this, request);
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    /** None: the builder adds application interceptors only. */
    public List<Interceptor> networkInterceptors() {
        return Collections.emptyList();
    }

    /** In ms (0: none), as are the other timeouts. */
    public long connectTimeout() {
        return okClient.connectTimeoutMillis();
    }

    public long readTimeout() {
        return okClient.readTimeoutMillis();
    }

    public long writeTimeout() {
        return okClient.writeTimeoutMillis();
    }

    public long pingInterval() {
        return okClient.pingIntervalMillis();
    }

    public Proxy proxy() {
        return okClient.proxy();
    }

    public ProxySelector proxySelector() {
        return okClient.proxySelector();
    }

    /** The cookie jar set on the builder, or null. */
    public CookieJar cookieJar() {
        return (CookieJar) builderFields.get("cookieJar");
    }

    public SocketFactory socketFactory() {
        return okClient.socketFactory();
    }

    public SSLSocketFactory sslSocketFactory() {
        return okClient.sslSocketFactory();
    }

    public HostnameVerifier hostnameVerifier() {
        return okClient.hostnameVerifier();
    }

    /** The certificate pins set on the builder, or null. */
    public CertificatePinner certificatePinner() {
        return (CertificatePinner) builderFields.get("certificatePinner");
    }

    public boolean followSslRedirects() {
        return okClient.followSslRedirects();
    }

    public boolean followRedirects() {
        return okClient.followRedirects();
    }

    public boolean retryOnConnectionFailure() {
        return okClient.retryOnConnectionFailure();
    }

    public List<Protocol> protocols() {
        List<Protocol> protocols = new ArrayList<>();
        for (okhttp3.Protocol okProtocol : okClient.protocols()) {
            protocols.add(Protocol.of(okProtocol));
        }
        return protocols;
    }

    public static final class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        private final TreeMap<String, Object> builderFields = new TreeMap<>();
        private final List<Interceptor> interceptors = new ArrayList<>();

        /** The connect timeout (0: none). */
        public Builder i(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            builderFields.put("connectTimeout", unit.toMillis(timeout));
            return this;
        }

        /** The read timeout (0: none). */
        public Builder y(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            builderFields.put("readTimeout", unit.toMillis(timeout));
            return this;
        }

        /** The write timeout (0: none). */
        public Builder H(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            builderFields.put("writeTimeout", unit.toMillis(timeout));
            return this;
        }

        /** Adds an interceptor that sees each call's request first and its response last. */
        public Builder c(final Interceptor interceptor) {
            interceptors.add(interceptor);
            builder.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(final okhttp3.Interceptor.Chain okChain) throws IOException {
                    return interceptor.intercept(new Interceptor.Chain() {
                        @Override
                        public Request request() {
                            return new Request(okChain.request());
                        }

                        @Override
                        public Response a(Request request) throws IOException {
                            return new Response(okChain.proceed(request.okRequest));
                        }
                    }).okResponse;
                }
            });
            return this;
        }

        /** The client. */
        public DidiHttpClient e() {
            return new DidiHttpClient(this);
        }
    }
}
