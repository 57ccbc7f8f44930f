package com.didichuxing.foundation.net;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Sets up how an RPC service's connections are made (named by @Transportation): the sockets of
 * plain and TLS connections, the trust manager that checks the server's certificates, and the
 * host name check. A getter that returns null leaves the client's default in place.
 */
public interface Transporter {

    SocketFactory getSocketFactory();

    SSLSocketFactory getSslSocketFactory();

    TrustManager getTrustManager();

    HostnameVerifier getHostnameVerifier();
}
