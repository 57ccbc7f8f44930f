package sdk.core.foundation.base.network.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request: its url, verb, body (sent only with POST) and headers. */
public class NetworkRequest {

    public final String url;
    public final HttpMethod method;
    public final String body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public NetworkRequest(String url, HttpMethod method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
