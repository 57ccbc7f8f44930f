/*
 * Callbacks for reading a map's data version and for data updated under a string key.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface MapDataUpdateHandler {
    int getDataVersion(GLBaseMapView map, BaseMapData mapData);

    void onDataUpdated(GLBaseMapView map, BaseMapData mapData, String key);
}
