package com.didi.sdk.util;

/**
 * Turns a business id (sid) into the access key that the map services are called with for that
 * business. The keys are the ones this app's own code sends for each business: the driver service
 * (261) and the one-key traffic report (30000). A business the app holds no key for gets "".
 */
public class SidConverter {

    public static String bizIdToAcckey(int bizId) {
        switch (bizId) {
            case 261:
            case 30000:
                return "YOUR_ACC_KEY";
            default:
                return "";
        }
    }
}
