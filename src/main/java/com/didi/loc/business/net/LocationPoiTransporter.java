/*
 * Builds a TLS socket factory whose only trust manager accepts servers whose certificate was
 * issued by one given certificate. The constructor parses the certificate text, wraps it in a
 * LocationPoiTrustManager and initialises a TLS SSLContext with that manager. The factory and the
 * trust manager are therefore fixed once construction finishes.
 */
package com.didi.loc.business.net;

import java.io.ByteArrayInputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class LocationPoiTransporter {
    public final SSLSocketFactory mFactory;
    public final LocationPoiTrustManager mManager;

    public LocationPoiTransporter(String cert) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        X509Certificate root = parseCertificate(cert);
        mManager = new LocationPoiTrustManager(root);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source leave those parts to the SSLContext defaults,
        // so only the trust decision is replaced.
        context.init(null, new TrustManager[]{mManager}, null);
        mFactory = context.getSocketFactory();
    }

    public static X509Certificate parseCertificate(String cert) {
        // Null or blank text returns null without creating a CertificateFactory; a parse failure
        // also returns null, after the stack trace is printed.
        if (cert == null || cert.trim().isEmpty()) {
            return null;
        }
        X509Certificate result = null;
        CertificateFactory cf;
        ByteArrayInputStream bis = null;
        try {
            // getBytes uses the platform default charset, so the text must be in a form that
            // generateCertificate can read from those bytes.
            bis = new ByteArrayInputStream(cert.getBytes());
            cf = CertificateFactory.getInstance("X.509");
            result = (X509Certificate) cf.generateCertificate(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable e) {
                }
            }
        }
        return result;
    }

    public SSLSocketFactory getSocketFactory() {
        return mFactory;
    }
}
