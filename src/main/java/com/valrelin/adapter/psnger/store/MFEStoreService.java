/*
 * Stores maps under string keys through BaseSharePreferencesManger, always passing HummerSDK.b as
 * the first argument. put saves the map as a JSON string. get returns that JSON string unparsed,
 * with "" given as the default value.
 */
package com.valrelin.adapter.psnger.store;

import com.didi.hummer.HummerSDK;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.function.store.BaseSharePreferencesManger;
import com.valrelin.service.IMFEStoreService;

import java.util.Map;

/**
 * @description: 存储能力
 */
@ServiceProvider(IMFEStoreService.class)
public class MFEStoreService implements IMFEStoreService {

    @Override
    public void put(String key, Map<String, Object> value) {
        // A new Gson is built on each call; a null map is stored as the text null.
        String valueString = new Gson().toJson(value);
        BaseSharePreferencesManger.getInstance().putString(HummerSDK.b, key, valueString);
    }

    @Override
    public String get(String key) {
        return BaseSharePreferencesManger.getInstance().getString(HummerSDK.b, key, "");
    }

    @Override
    public boolean exist(String key) {
        return BaseSharePreferencesManger.getInstance().containsKey(HummerSDK.b, key);
    }

    @Override
    public void remove(String key) {
        BaseSharePreferencesManger.getInstance().remove(HummerSDK.b, key);
    }
}
