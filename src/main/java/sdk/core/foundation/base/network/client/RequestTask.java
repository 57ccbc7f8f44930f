package sdk.core.foundation.base.network.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import sdk.core.foundation.base.network.model.HttpMethod;
import sdk.core.foundation.base.network.model.NetworkRequest;
import sdk.core.foundation.base.network.model.NetworkResponse;

/**
 * Sends one request on the calling thread and reads the whole reply. Network errors throw
 * {@link IOException}; an error status comes back as a response without data.
 */
public class RequestTask<T> {

    private static final int TIMEOUT_MS = 15000;

    private final NetworkClient client;
    private final NetworkRequest request;
    private final List<NetworkClient.Interceptor> interceptors;

    public RequestTask(NetworkClient client, NetworkRequest request, List interceptors) {
        this.client = client;
        this.request = request;
        this.interceptors = interceptors;
    }

    public NetworkResponse execute() throws IOException {
        if (request == null || request.url == null) {
            throw new IOException("no request");
        }
        if (interceptors != null) {
            for (NetworkClient.Interceptor interceptor : interceptors) {
                interceptor.intercept(request);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setInstanceFollowRedirects(client.followRedirects);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.method == HttpMethod.POST && request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return new NetworkResponse(status, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new NetworkResponse(status, bytes.toByteArray());
            }
        } finally {
            connection.disconnect();
        }
    }
}
