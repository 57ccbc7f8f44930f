/*
 * Trusts a server only when the first certificate in its chain was issued and signed by one fixed
 * certificate and is within its validity dates; client checks do nothing.
 */
package com.didi.loc.business.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class LocationPoiTrustManager implements X509TrustManager {
    public X509Certificate mSigningCert;


    public LocationPoiTrustManager(X509Certificate signingCert) {
        mSigningCert = signingCert;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // not use
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Only chain[0] is examined: its issuer name must equal the signing certificate's subject,
        // and this is checked before the more costly signature check.
        if (!chain[0].getIssuerX500Principal().equals(mSigningCert.getSubjectX500Principal())) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }
        try {
            chain[0].verify(mSigningCert.getPublicKey());
            chain[0].checkValidity();
        } catch (Exception e) {
            // A bad signature or an expired or not-yet-valid certificate is reported with the same
            // message as a name mismatch.
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
