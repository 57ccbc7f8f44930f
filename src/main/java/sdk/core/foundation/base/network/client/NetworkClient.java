package sdk.core.foundation.base.network.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's HTTP client settings: whether it follows redirects, and the interceptors each
 * request goes through before it is sent.
 */
public class NetworkClient {

    /** Each one may change a request (headers, url) before it is sent. */
    public interface Interceptor {
        void intercept(sdk.core.foundation.base.network.model.NetworkRequest request);
    }

    public final boolean followRedirects;
    public final List<Interceptor> interceptors = new ArrayList<>();

    public NetworkClient(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }
}
