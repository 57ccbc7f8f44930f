/*
 * Serializable holder for one city's offline map: its identity, whether offline maps are
 * supported, size, progress, state and error.
 */
package com.mivalio.alvilix.driver.bridge.manager.map.offlinemap;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class OfflineMapInfo implements Serializable {
    public String cityName;
    public String cityCode;
    public boolean supportOffline = false;
    public long size;

    public boolean needDownload = false;

    public int completeCode;
    public String errorMessage;
    public int state;
}
