/*
 * Pulls the challengeData map out of a message extension and copies the OOB app label, the URL and
 * the entry-masking value into string fields. isValid then checks those copies against the raw
 * map.
 */
package com.brirara.android;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

class ChallengeDataExtension {

    @SerializedName("challengeDataEntryMasking")
    @FormatValidation(maxLength = 1, minLength = 1)
    private String dataEntryMaskingValue;

    public ChallengeDataEntryMasking dataEntryMasking;

    @SerializedName("oobAppURL")
    @FormatValidation(maxLength = 2048, minLength = 1)
    private String oobAppUrl;

    @SerializedName("oobAppLabel")
    @FormatValidation(maxLength = 45, minLength = 1)
    private String oobAppLabel;

    /**
     * Raw map; it stays null when the extension has no data or its challengeData is not a Map, and
     * in that case isValid returns true.
     */
    public Map challengeData;

    public ChallengeDataExtension() {}

    /**
     * The extension passed in must not be null. A key whose value is null leaves the matching
     * field null.
     */
    public static ChallengeDataExtension fromMessageExtension(Extension messageExtension) {
        ChallengeDataExtension extension = new ChallengeDataExtension();
        if (messageExtension.getData() != null) {

            Object challengeDataLinkedTreeMap = messageExtension.getData().get("challengeData");

            if (challengeDataLinkedTreeMap instanceof Map) {

                extension.challengeData = (Map) challengeDataLinkedTreeMap;

                if (extension.challengeData.containsKey("oobAppLabel") && extension.challengeData.get("oobAppLabel") != null) {
                    // toString turns any value into a string, so a number such as 5 becomes "5";
                    // isValid rejects it afterwards because the raw value is not a String.
                    extension.oobAppLabel = extension.challengeData.get("oobAppLabel").toString();
                }

                if (extension.challengeData.containsKey("oobAppURL") && extension.challengeData.get("oobAppURL") != null) {
                    extension.oobAppUrl = extension.challengeData.get("oobAppURL").toString();
                }

                if (extension.challengeData.containsKey("challengeDataEntryMasking") && extension.challengeData.get("challengeDataEntryMasking") != null) {
                    extension.dataEntryMaskingValue = extension.challengeData.get("challengeDataEntryMasking").toString();
                    // Whether this can be null is left to EnumUtils.fromValue; a null result makes
                    // isValid return false.
                    extension.dataEntryMasking = EnumUtils.fromValue(ChallengeDataEntryMasking.class, extension.dataEntryMaskingValue);
                }
            }
        }
        return extension;
    }

    public ChallengeDataEntryMasking getDataEntryMasking() {
        return dataEntryMasking;
    }

    public String getDataEntryMaskingValue() {
        return dataEntryMaskingValue;
    }

    public String getOobAppLabel() {
        return oobAppLabel;
    }

    public String getOobAppUrl() {
        return oobAppUrl;
    }

    /**
     * A key counts only when it is present. Example: a 46-character oobAppLabel, or an oobAppURL
     * key holding null, returns false. Only the upper lengths are checked here, so an empty label
     * or URL passes.
     */
    public boolean isValid() {
        if (challengeData == null)
            return true;
        if (challengeData.containsKey("oobAppLabel") && (oobAppLabel == null || !(challengeData.get("oobAppLabel") instanceof String) || oobAppLabel.length() > 45)) {
            return false;
        }
        if (challengeData.containsKey("oobAppURL") && (oobAppUrl == null || !(challengeData.get("oobAppURL") instanceof String) || oobAppUrl.length() > 2048)) {
            return false;
        }
        if (challengeData.containsKey("challengeDataEntryMasking") && dataEntryMasking == null) {
            return false;
        }
        return true;
    }
}
