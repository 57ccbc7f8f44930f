package com.didi.map.certificateencryption;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up shared by the map, navigation, location and address requests: every client that the
 * map SDKs build goes through {@link #addSslSocketFactoryForBuilder} so that it only trusts the
 * root certificates of the trust store, and {@link RootCATransporter} hands the same factory to
 * the RPC services that name it.
 * <p>
 * The trust store is the platform's one; it is read once, on first use, and the factory is kept
 * for every later call. When the platform has no X.509 trust manager the builders are left as
 * they are (the client then uses its own default TLS set-up).
 */
public final class CertificateEncryptionUtils {

    private static volatile X509TrustManager sTrustManager;
    private static volatile SSLSocketFactory sSslSocketFactory;
    private static volatile boolean sInitDone;

    private CertificateEncryptionUtils() {
    }

    /**
     * Sets the root-CA socket factory on the builder and returns the same builder, so callers can
     * chain {@code .build()}. A null builder is returned as null.
     */
    public static HttpRpcClient.Builder addSslSocketFactoryForBuilder(HttpRpcClient.Builder builder) {
        if (builder == null) {
            return null;
        }
        SSLSocketFactory factory = getSslSocketFactory();
        if (factory != null) {
            builder.setSSLSocketFactory(factory);
        }
        return builder;
    }

    /** The factory whose sockets trust the root certificates only; null if none could be made. */
    public static SSLSocketFactory getSslSocketFactory() {
        init();
        return sSslSocketFactory;
    }

    /** The trust manager behind {@link #getSslSocketFactory}; null if none could be made. */
    public static X509TrustManager getTrustManager() {
        init();
        return sTrustManager;
    }

    private static void init() {
        if (sInitDone) {
            return;
        }
        synchronized (CertificateEncryptionUtils.class) {
            if (sInitDone) {
                return;
            }
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                X509TrustManager x509 = null;
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        x509 = (X509TrustManager) tm;
                        break;
                    }
                }
                if (x509 != null) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[]{x509}, null);
                    sTrustManager = x509;
                    sSslSocketFactory = context.getSocketFactory();
                }
            } catch (GeneralSecurityException e) {
                sTrustManager = null;
                sSslSocketFactory = null;
            }
            sInitDone = true;
        }
    }
}
