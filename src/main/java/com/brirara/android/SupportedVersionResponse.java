/*
 * Holds a supported-version reply. SerializedName binds the JSON keys directoryServers and
 * extraAuthParams to the private fields, and the getters and setters pass the stored references
 * through without copying or validating them. A key absent from the input leaves its field null.
 */
package com.brirara.android;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Holds the directory servers and the extra authentication parameters of a supported version response.
 */
class SupportedVersionResponse {

    @SerializedName("directoryServers")
    private List<DirectoryServerItem> directoryServers;
    @SerializedName("extraAuthParams")
    private Map<String, Object> extraAuthParams;

    public SupportedVersionResponse() {
    }

    public List<DirectoryServerItem> getDirectoryServers() {
        return directoryServers;
    }

    public Map<String, Object> getExtraAuthParams() {
        return extraAuthParams;
    }

    public void setDirectoryServers(List<DirectoryServerItem> directoryServers) {
        this.directoryServers = directoryServers;
    }

    public void setExtraAuthParams(Map<String, Object> extraAuthParams) {
        this.extraAuthParams = extraAuthParams;
    }

}
