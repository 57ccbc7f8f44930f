package com.didi.crossplatform.track.model;

/**
 * Who reports: the cross-platform engine ("Hummer" ...) and the app id and version it runs.
 */
public class TrackConfig {

    public String platform;

    public String appId;

    public String appVersion;

    /** The page (its bundle path) that the reports are about. */
    public String h;
}
