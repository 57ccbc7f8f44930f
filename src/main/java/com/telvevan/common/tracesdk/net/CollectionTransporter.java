/*
 * Builds a TLS socket factory whose only trust manager checks servers against one CA certificate
 * given as text. The constructor parses the certificate, wraps it in a CollectionTrustManager and
 * initializes an SSLContext with it; getSocketFactory returns the result.
 */
package com.telvevan.common.tracesdk.net;

import java.io.ByteArrayInputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CollectionTransporter {

    public final CollectionTrustManager trustManager;
    public final SSLSocketFactory socketFactory;

    public CollectionTransporter(String caCert)
            throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        X509Certificate certificate = parseCertificate(caCert);
        trustManager = new CollectionTrustManager(certificate);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = {trustManager};
        sslContext.init(null, trustManagers, null);
        socketFactory = sslContext.getSocketFactory();
    }

    /**
     * Returns null for null or blank text and, after printing the stack trace, for text
     * CertificateFactory cannot parse. The constructor still succeeds then, and the trust manager
     * rejects every server because its certificate is null. Bytes come from getBytes with the
     * platform default charset.
     */
    public static X509Certificate parseCertificate(String caCert) {
        X509Certificate certificate = null;
        ByteArrayInputStream caInput = null;
        if (caCert != null && !caCert.trim().isEmpty()) {
            caInput = new ByteArrayInputStream(caCert.getBytes());
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                certificate = (X509Certificate) cf.generateCertificate(caInput);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (caInput != null) {
                    try {
                        caInput.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }

        return certificate;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
