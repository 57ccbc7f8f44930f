/*
 * Collects the OOB app status and the continue value and wraps them, with a fixed URL indicator,
 * into a message extension. ChallengeRequest.toJson8 attaches that extension to version 2.2.0
 * requests.
 */
package com.brirara.android;

import java.util.HashMap;
import java.util.Map;

class OobExtensionBuilder {

    private static final String OOB_APP_STATUS = "oobAppStatus";
    private static final String OOB_CONTINUE = "oobContinue";
    private static final String OOB_APP_URL_IND = "oobAppURLInd";

    public String oobAppUrlIndicator;
    public String oobAppStatus;
    public String oobContinue;

    public OobExtensionBuilder() {
        // The URL indicator always starts as "01", and this class has no setter for it.
        oobAppUrlIndicator = "01";
    }

    /**
     * The extension is marked non-critical. A status or continue value that was never set still
     * goes into the map, with the value null.
     */
    public Extension toMessageExtension() {
        Extension extension = new Extension();
        extension.setId("A000000802-004");
        extension.setName("Bridging");

        extension.setCriticalityIndicator(Boolean.FALSE);
        Map<String, Object> challengeDataMap = new HashMap<>();

        challengeDataMap.put(OOB_APP_URL_IND, oobAppUrlIndicator);
        challengeDataMap.put(OOB_CONTINUE, oobContinue);
        challengeDataMap.put(OOB_APP_STATUS, oobAppStatus);

        Map<String, Object> extensionMapData = new HashMap<>();
        extensionMapData.put("version", "1.0");
        // The values are nested under a "challengeData" key beside a version entry, the same key
        // that ChallengeDataExtension reads.
        extensionMapData.put("challengeData", challengeDataMap);

        extension.setData(extensionMapData);
        return extension;
    }

    public void setOobAppStatus(String oobAppStatus) {
        this.oobAppStatus = oobAppStatus;
    }

    public void setOobContinue(String oobContinue) {
        this.oobContinue = oobContinue;
    }
}
