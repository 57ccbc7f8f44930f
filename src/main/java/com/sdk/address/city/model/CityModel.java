/*
 * Fetches the city list from the common host over the RPC service and caches the last response as
 * JSON in private SharedPreferences. The cache key embeds the app's version name and code, so
 * entries written under another app version are not read back. Both cache methods catch every
 * exception: a read then returns null, and a save drops the data.
 */
package com.sdk.address.city.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;
import com.sdk.address.util.NetCenter;
import com.sdk.address.util.ParamUtil;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCityService;

import java.util.HashMap;

public class CityModel extends BaseModel implements ICityModel {
    public final String cacheKey = "cityListKey_of_" + SystemUtil.getVersionName() + "_" + SystemUtil.getVersionCode();

    public CityModel(Context context) {
        super(context);
    }


    @Override
    public void requestCityList(int version, ResultCallback<RpcCities> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // if_version is fixed at 1, while getcity_version carries the version passed in by the
        // caller; CityPresenter.loadCities sends 0 when nothing is cached.
        params.put("if_version", 1);
        params.put("getcity_version", version);
        getService(RpcCityService.class, NetCenter.getCommonHost())
                .fetchCities(ParamUtil.buildCommonParams(getContext(), params), callback);

    }

    @Override
    public RpcCities getCachedCities() {
        try {
            // The preferences file is named after this class's runtime name, the same file that
            // saveCachedCities writes.
            SharedPreferences preferences = getContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            String json = preferences.getString(cacheKey, null);
            Gson gson = new Gson();
            return gson.fromJson(json, RpcCities.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveCachedCities(RpcCities cities) {
        try {
            SharedPreferences preferences = getContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = gson.toJson(cities);
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // read right after a save sees the new JSON.
            preferences.edit().putString(cacheKey, json).apply();
        } catch (Exception e) {
            // do nothing
        }
    }
}
