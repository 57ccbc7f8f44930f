/*
 * Plain mutable holder for an integer mode plus an app id and an app key.
 */
package com.didi.alvilix.driver.logic.video.model;

public class TeleporterInitParams {

    public int mode;
    public String appId;
    public String appKey;

}
