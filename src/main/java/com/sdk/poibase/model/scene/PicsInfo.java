package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One live picture of a pick-up place and the poi it shows.
 */
public class PicsInfo implements Serializable {

    @SerializedName("uri")
    public String uri;

    @SerializedName("poi_id")
    public String poiId;

    @Override
    public String toString() {
        return "PicsInfo{uri='" + uri + "', poiId='" + poiId + "'}";
    }
}
