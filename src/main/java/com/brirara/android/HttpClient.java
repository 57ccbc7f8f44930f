/*
 * Sends GET and POST requests through HttpURLConnection and returns the status, Content-Type and
 * full body in an HttpResponse2. Each request opens its own connection with 10-second connect and
 * read timeouts. HTTPS connections are switched to a TLSv1.2 SSLContext before the request is
 * sent. The connection is disconnected in a finally block, so exceptions reach the caller and the
 * connection is still released.
 */
package com.brirara.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class HttpClient {
    public static final String TAG = "X";

    /**
     * Wraps another SSLSocketFactory, leaves cipher suites to the wrapped factory, and restricts
     * each SSL socket it creates to TLSv1.2.
     */
    public static class TlsOnlySocketFactory extends SSLSocketFactory {

        public static final String[] TLS_PROTOCOLS = new String[]{"TLSv1.2"};
        public final SSLSocketFactory delegate;

        public TlsOnlySocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return enableTlsProtocols(delegate.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
        }

        /**
         * Sockets that are not SSLSocket instances are returned unchanged.
         */
        public final Socket enableTlsProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
            }
            return socket;
        }
    }

    /**
     * Null arguments to init make JSSE use its default key managers, trust managers and random
     * source. Only the protocol version of the context is chosen here.
     */
    public static void enableTls12(HttpsURLConnection connection) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, null, null);
        SSLSocketFactory sf = sslContext.getSocketFactory();
        connection.setSSLSocketFactory(sf);
    }

    public HttpResponse2 get(String urlString) throws Exception {
        return getWithHeaders(urlString, null);
    }

    /**
     * success is true only for status codes up to 299. body is never null after a request
     * completes, because readStream returns an empty array for a missing stream.
     */
    public class HttpResponse2 {
        public boolean success = false;
        public byte[] body;
        public int statusCode;
        public String contentType;

    }

    /**
     * Always rejects plain HTTP, because it passes false for allowNonStandardConnection.
     */
    public HttpResponse2 post(String body, String targetUrl, String contentType) throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", contentType);
        return postWithHeaders(body, targetUrl, headers, false);
    }

    /**
     * headers must not be null here, unlike in getWithHeaders. An http URL is accepted only when
     * allowNonStandardConnection is true, and then no TLS settings are applied.
     */
    public HttpResponse2 postWithHeaders(String body, String targetUrl, Map<String, String> headers, boolean allowNonStandardConnection) throws Exception {
        HttpResponse2 response = new HttpResponse2();

        HttpURLConnection connection = null;

        try {
            URL url = new URL(targetUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (!(connection instanceof HttpsURLConnection)) {
                if (!allowNonStandardConnection) {
                    throw new IOException("Supported only TLS connections");
                }
            } else {
                enableTls12((HttpsURLConnection) connection);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // The method, output flag and headers have to be set before getOutputStream, because
            // opening the stream connects. The body is written with the
            // UsdkThreeDS2ServiceImpl.UTF8 charset.
            OutputStream out = connection.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(out, UsdkThreeDS2ServiceImpl.UTF8);
            osw.write(body);
            osw.flush();
            osw.close();
            out.close();

            response.statusCode = connection.getResponseCode();
            response.contentType = connection.getHeaderField("Content-Type");

            // A 404 is read from the error stream and leaves success false. A 200 is read from the
            // input stream and sets success true. Status 300 and above counts as failure.
            if (response.statusCode > 299) {
                response.body = readStream(connection.getErrorStream());
            } else {
                response.success = true;
                response.body = readStream(connection.getInputStream());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Rejects any non-HTTPS URL before a request is sent. A null headers map sends only the
     * default request properties.
     */
    public HttpResponse2 getWithHeaders(String targetUrl, Map<String, String> headers) throws Exception {
        HttpResponse2 response = new HttpResponse2();

        HttpURLConnection connection = null;

        try {
            URL url = new URL(targetUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!(connection instanceof HttpsURLConnection)) {
                throw new IOException("Supported only TLS connections with ACS");
            } else {
                enableTls12((HttpsURLConnection) connection);
            }

            connection.setRequestMethod("GET");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            response.statusCode = connection.getResponseCode();
            response.contentType = connection.getHeaderField("Content-Type");
            if (response.statusCode > 299) {
                response.body = readStream(connection.getErrorStream());
            } else {
                response.success = true;
                response.body = readStream(connection.getInputStream());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * A null stream yields an empty array rather than null.
     */
    public final byte[] readStream(InputStream in) throws Exception {
        byte[] bytes = new byte[0];

        if (in != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                int nRead;
                byte[] data = new byte[4096];

                // The loop stops when read returns -1 at end of stream, and also on a read of 0
                // bytes. Data is copied in chunks of up to 4096 bytes.
                while ((nRead = in.read(data)) > 0) {
                    buffer.write(data, 0, nRead);
                }

                bytes = buffer.toByteArray();
            } finally {
                try {
                    buffer.close();
                } catch (Exception ex) {
                }
            }
        }

        return bytes;
    }

}
