package com.didichuxing.download.engine.load;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpClient over HttpURLConnection. setHeadRequest sends the request: a HEAD asks for the whole
 * file's length, a GET asks for the byte range start..end (inclusive) of the file.
 */
public class HttpUrlConnectionClient implements HttpClient {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final String url;
    private final long start;
    private final long end;
    private HttpURLConnection connection;

    public HttpUrlConnectionClient(String url, long start, long end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }

    @Override
    public void setHeadRequest(boolean headRequest) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setRequestMethod(headRequest ? "HEAD" : "GET");
        if (!headRequest) {
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        }
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public int getContentLength() {
        return connection.getContentLength();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public boolean isSuccess() {
        try {
            int code = connection.getResponseCode();
            return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Makes a new HttpUrlConnectionClient for each request. */
    public static class HttpUrlFactory implements HttpClient.HttpFactory {

        @Override
        public HttpClient createClient(String url, long start, long end) {
            return new HttpUrlConnectionClient(url, start, end);
        }
    }
}
