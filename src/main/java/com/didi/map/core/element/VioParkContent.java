package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

/**
 * A no-parking (or parking) hot spot that was clicked: where it is, its kind (1 = no parking),
 * and its id and data version for the report.
 */
public class VioParkContent {

    private final LatLng geo;

    private final int bizType;

    private final String uniqID;

    private final String dataVersion;

    public VioParkContent(LatLng geo, int bizType, String uniqID, String dataVersion) {
        this.geo = geo;
        this.bizType = bizType;
        this.uniqID = uniqID;
        this.dataVersion = dataVersion;
    }

    public LatLng getGeo() {
        return geo;
    }

    public int getBizType() {
        return bizType;
    }

    public String getUniqID() {
        return uniqID;
    }

    public String getDataVersion() {
        return dataVersion;
    }
}
