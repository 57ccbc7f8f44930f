package com.didi.crossplatform.track.model;

/**
 * One measured step of an engine (fetching a configuration, downloading or unpacking a bundle):
 * its category and name, whether it worked, its error code and how long it took, in ms.
 */
public class EngineItem {

    public String category;

    public String name;

    public boolean success;

    public String errorCode;

    public long timeCost;

    /** The steps every engine reports, under the category "common". */
    public interface CommonIndicator {
        String CATEGORY = "common";
        String UPDATE_CONFIG = "update_config";
        String DOWNLOAD_BUNDLE = "download_bundle";
        String UNZIP_BUNDLE = "unzip_bundle";
    }
}
