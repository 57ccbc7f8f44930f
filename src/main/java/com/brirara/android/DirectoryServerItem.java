/*
 * Gson model for one directory server entry: server transaction ID, method URL, message version
 * and identifier. Each field maps to the JSON key in its SerializedName, and a key missing from
 * the JSON leaves its field null.
 */
package com.brirara.android;

import com.google.gson.annotations.SerializedName;

class DirectoryServerItem {

    @SerializedName("threeDSServerTransID")
    private String threeDSServerTransID;

    @SerializedName("threeDSMethodURL")
    private String threeDSMethodURL;

    @SerializedName("messageVersion")
    private String messageVersion;

    /**
     * Read from the JSON key directoryServerID, although the field has a different name.
     */
    @SerializedName("directoryServerID")
    private String dsIdentifier;

    /**
     * No-argument constructor so Gson can create the object before filling its fields.
     */
    public DirectoryServerItem() {
    }

    public String getDsIdentifier() {
        return dsIdentifier;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public String getThreeDSMethodURL() {
        return threeDSMethodURL;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public void setDsIdentifier(String dsIdentifier) {
        this.dsIdentifier = dsIdentifier;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setThreeDSMethodURL(String threeDSMethodURL) {
        this.threeDSMethodURL = threeDSMethodURL;
    }

    public void setThreeDSServerTransID(String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }
}
