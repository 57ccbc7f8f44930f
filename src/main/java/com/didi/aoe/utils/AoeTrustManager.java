/*
 * Checks TLS hostnames against a remote list and reads remote config values. The lookup returns
 * defaultValue unless Apollo.o finds a toggle whose a() is true and whose c() gives an experiment;
 * in that case the result of that experiment's b(configKey, defaultValue) is returned.
 */
package com.didi.aoe.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AoeTrustManager {

    // Accepts hostnames from the remotely configured whitelist, otherwise uses the default verifier
    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if ("".equalsIgnoreCase(hostname)) {
                return true;
            }

            // When the lookup yields null the loop is skipped, and the platform's default verifier
            // alone decides.
            String hostname_whitelist = (String) getApolloConfig("aoe_sdk_check_update_url_hostname_whitelist", "hostname_whitelist", null);
            if (!(hostname_whitelist == null)) {
                String[] hostnameArray = hostname_whitelist.split(",");
                for (int i = 0; i < hostnameArray.length; i++) {
                    // Empty pieces, as in "a.com,,b.com", are skipped. Other pieces are trimmed
                    // only at comparison time, so " b.com" matches "b.com", and case is ignored.
                    if (TextUtils.isEmpty(hostnameArray[i])) {
                        continue;
                    }
                    if (hostnameArray[i].trim().equalsIgnoreCase(hostname)) {
                        return true;
                    }
                }
            }

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static Object getApolloConfig(String experimentName, String configKey, Object defaultValue) {
        return getApolloConfigValue(experimentName, configKey, defaultValue);
    }

    public static <T> T getApolloConfigValue(String experimentName, String configKey, T defaultValue) {
        IToggle toggle = Apollo.o(experimentName);
        if (toggle != null && toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment != null) {
                return experiment.b(configKey, defaultValue);
            }
        }

        return defaultValue;
    }

}
