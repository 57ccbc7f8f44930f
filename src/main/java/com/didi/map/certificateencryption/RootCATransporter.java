package com.didi.map.certificateencryption;

import com.didichuxing.foundation.net.Transporter;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Transporter named by the map SDKs' RPC services ({@code @Transportation(RootCATransporter.class)}):
 * their HTTPS connections use the root-CA socket factory and trust manager of
 * {@link CertificateEncryptionUtils}; plain connections use the default socket factory and the
 * host name check stays the client's default (null).
 */
public class RootCATransporter implements Transporter {

    public SocketFactory getSocketFactory() {
        return SocketFactory.getDefault();
    }

    public SSLSocketFactory getSslSocketFactory() {
        return CertificateEncryptionUtils.getSslSocketFactory();
    }

    public TrustManager getTrustManager() {
        return CertificateEncryptionUtils.getTrustManager();
    }

    public HostnameVerifier getHostnameVerifier() {
        return null;
    }
}
