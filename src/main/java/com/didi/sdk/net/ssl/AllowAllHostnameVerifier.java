/*
 * HostnameVerifier that hands each check to the platform default HttpsURLConnection verifier,
 * captured once when the instance is created.
 */
package com.didi.sdk.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier {

    private final HostnameVerifier mDefaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return mDefaultVerifier.verify(hostname, session);
    }

}
