/*
 * Fetches the city list by sending the given version as the only parameter through CityService.
 */
package com.didi.map.sug.business.model;

import android.content.Context;

import com.didi.map.sug.base.BaseModel;
import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.CityList;

import java.util.HashMap;

public class CityModel extends BaseModel implements ICityModel {

    public CityModel(Context context) {
        super(context);
    }

    @Override
    public void getCityList(int version, ResultCallback<CityList> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", version);
        // getService asks the factory for a new proxy each time this runs.
        getService(CityService.class, "https://common.example").getCityList(params, callback);
    }
}
