package com.didiglobal.rabbit.stat.model;

import okhttp3.Handshake;

/**
 * The TLS handshake of one attempt: version and cipher suite.
 */
public class SecureInfo {
    public final String tlsVersion;
    public final String cipherSuite;

    public SecureInfo(Handshake handshake) {
        this.tlsVersion = handshake.tlsVersion().javaName();
        this.cipherSuite = handshake.cipherSuite().javaName();
    }
}
