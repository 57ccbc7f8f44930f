/*
 * X509TrustManager that accepts a server chain only when its first certificate was issued and
 * signed by the one CA certificate given to the constructor.
 */
package com.telvevan.common.tracesdk.net;

import android.annotation.SuppressLint;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CollectionTrustManager implements X509TrustManager {
    public X509Certificate caCertificate;

    public CollectionTrustManager(X509Certificate caCertificate) {
        super();
        this.caCertificate = caCertificate;
    }

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // Empty chains or auth types raise IllegalArgumentException rather than
        // CertificateException.
        if (x509Certificates == null || x509Certificates.length == 0) {
            throw new IllegalArgumentException("null or zero-length authentication chain");
        }
        if (s == null || s.length() == 0) {
            throw new IllegalArgumentException("null or zero-length authentication type");
        }

        // A null CA, e.g. from unparseable text, rejects every chain.
        if (caCertificate == null) {
            throw new CertificateException("No expected signing certificate available");
        }
        // Only chain[0] is examined: its issuer name must equal the CA's subject name, its
        // signature must verify with the CA public key, and it must be valid now; signature and
        // validity failures give the same message.
        if (!x509Certificates[0].getIssuerX500Principal().equals(caCertificate.getSubjectX500Principal())) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }

        try {
            x509Certificates[0].verify(caCertificate.getPublicKey());
            x509Certificates[0].checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
