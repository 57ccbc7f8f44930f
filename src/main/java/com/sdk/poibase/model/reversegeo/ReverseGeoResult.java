package com.sdk.poibase.model.reversegeo;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * The answer of a reverse geocoding: the places at the asked coordinate (rego_result, nearest
 * first) and the city it lies in, with the head of a rec/sug answer.
 */
public class ReverseGeoResult extends RpcRecSug {

    @SerializedName("city_name")
    public String city_name;

    public ArrayList<RpcPoi> getReverseGeoArray() {
        return rego_result;
    }

    /** The places found: the reverse geocoding's own, else the other results. */
    @Override
    public ArrayList<RpcPoi> getPoiList() {
        if (rego_result != null && !rego_result.isEmpty()) {
            return rego_result;
        }
        return super.getPoiList();
    }
}
