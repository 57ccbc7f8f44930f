package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The location server's answer to a network locate: ret_code 0 on success, the candidate
 * positions, the server time (s) and the kind of answer.
 */
public class LocationServiceResponse {
    public int ret_code;
    public List<location_info_t> locations = new ArrayList<>();
    public long timestamp;
    public int type;

    public int getType() {
        return type;
    }

    /** The answer read from the server's JSON body; null when the body is not such JSON. */
    public static LocationServiceResponse parse(String json) {
        try {
            return new Gson().fromJson(json, LocationServiceResponse.class);
        } catch (JsonParseException e) {
            LogHelper.logException(e);
            return null;
        }
    }
}
