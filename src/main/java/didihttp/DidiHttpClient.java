package didihttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP client. Its calls are sent by the served OkHttp library's client, which holds
 * the timeouts, and runs the interceptors added here.
 */
public class DidiHttpClient {
    public final OkHttpClient okClient;

    DidiHttpClient(OkHttpClient okClient) {
        this.okClient = okClient;
    }

    /** A call that will run the request. */
    public Call a(Request request) {
        return new RealCall(this, request);
    }

    public static final class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** The connect timeout (0: none). */
        public Builder i(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** The read timeout (0: none). */
        public Builder y(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** The write timeout (0: none). */
        public Builder H(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** Adds an interceptor that sees each call's request first and its response last. */
        public Builder c(final Interceptor interceptor) {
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
            return new DidiHttpClient(builder.build());
        }
    }
}
