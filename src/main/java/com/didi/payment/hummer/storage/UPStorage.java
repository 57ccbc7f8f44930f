/*
 * Stores JSON values in shared preferences by key for JavaScript, through static methods that all
 * use the context from UPContext. setData serializes a map with Gson and saves it as a string,
 * getData returns that string, exist checks for the key, and remove deletes it. Each call is
 * logged together with its key.
 */
package com.didi.payment.hummer.storage;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.config.UPContext;
import com.google.gson.Gson;

import java.util.HashMap;

@Component("UPStorage")
public class UPStorage {

    private static final String MODULE = "UPStorage";

    /**
     * Every member is static, so the constructor throws to stop instances being made.
     */
    public UPStorage() {
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }


    @JsMethod(value = "setData")
    public static void setData(String key, HashMap<String, Object> data) {
        // Gson writes a null map as the JSON literal null, which is then stored like any other
        // value.
        String dataJson = new Gson().toJson(data);
        PayLogUtils.info("HummerBase", MODULE, "setData: key:" + key + ", data:" + dataJson);
        PaySharedPreferencesUtil.putPrefString(UPContext.getContext(), key, dataJson);
    }


    @JsMethod(value = "getData")
    public static String getData(String key) {
        // An absent key returns the default given here rather than null.
        String jsonData = PaySharedPreferencesUtil.getPrefString(UPContext.getContext(), key, "");
        PayLogUtils.info("HummerBase", MODULE, "getData: key:" + key + ", result:" + jsonData);
        return jsonData;
    }


    @JsMethod(value = "exist")
    public static boolean exist(String key) {
        boolean containKey = PaySharedPreferencesUtil.containsPrefKey(UPContext.getContext(), key);
        PayLogUtils.info("HummerBase", MODULE, "exist: key:" + key + ", result:" + containKey);
        return containKey;
    }


    @JsMethod(value = "remove")
    public static void remove(String key) {
        PayLogUtils.info("HummerBase", MODULE, "remove: key:" + key);
        PaySharedPreferencesUtil.removePrefKey(UPContext.getContext(), key);
    }
}
