package com.didi.crossplatform.track.model;

/**
 * Who reports: the cross-platform engine ("Hummer" ...) and the app id and version it runs.
 */
public class TrackConfig {

    public String platform;

    public String appId;

    public String appVersion;
}
