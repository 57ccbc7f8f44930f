package didihttp;

import java.io.IOException;

/**
 * Sees each request on its way out and its response on the way back, and may rewrite either.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    /** The OkHttp interceptor class that does the same work on a plain OkHttp client, or null. */
    default Class<? extends okhttp3.Interceptor> okInterceptor() {
        return null;
    }

    /** The rest of the client's interceptors and the network, as seen by one interceptor. */
    interface Chain {
        Request request();

        /** Hands the request on to the next interceptor (or the network) and returns its response. */
        Response a(Request request) throws IOException;
    }
}
