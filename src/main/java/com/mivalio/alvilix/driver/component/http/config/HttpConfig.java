package com.mivalio.alvilix.driver.component.http.config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS setting of the legacy http stack: {@link
 * com.mivalio.alvilix.driver.component.http.base.HttpRequestQueue} hands it to its image
 * queue's connection stack as the socket factory. Sockets come from the platform's default TLS
 * context.
 */
public class HttpConfig extends SSLSocketFactory {

    private static HttpConfig instance;

    private final SSLSocketFactory platform;

    private HttpConfig(SSLSocketFactory platform) {
        this.platform = platform;
    }

    public static synchronized HttpConfig getInstance() {
        if (instance == null) {
            instance = new HttpConfig((SSLSocketFactory) SSLSocketFactory.getDefault());
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return platform.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return platform.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return platform.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return platform.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return platform.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return platform.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return platform.createSocket(address, port, localAddress, localPort);
    }
}
