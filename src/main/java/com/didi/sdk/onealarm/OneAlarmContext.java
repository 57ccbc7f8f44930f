/*
 * Supplies OneAlarmManager with the host's token, location, recording directory, test-environment
 * flag and order parameters.
 */
package com.didi.sdk.onealarm;

import java.util.List;

public interface OneAlarmContext {
    String getToken();

    GeoPoint getLocation();

    String getAudioFilePath();

    String getAlvilixToken();

    String getAlvilixPid();

    boolean isTestEnv();

    OneAlarmParam getParam();

    class OneAlarmParam {
        public int productId;
        public List<String> oids;
    }
}
