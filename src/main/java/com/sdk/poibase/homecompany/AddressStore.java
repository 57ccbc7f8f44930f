/*
 * Persists address-book data in one AddressPoiStore: the home and company POIs, a per-code update
 * time and loaded flag, and standalone POIs saved under generated keys. POIs are written as JSON
 * with Gson and parsed back on read, and each per-code accessor forms its key as a prefix constant
 * followed by the code. Every method first checks its context and its key or code, and returns an
 * empty or default value or does nothing when one is missing. It then reaches the store through
 * getStore, which creates the store once and keeps it in the static field.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.store.AddressPoiStore;

/**
 * 地址本数据存储
 * 提供对地址本数据的保存和获取操作
 */
public class AddressStore {
    /**
     * Filled by the first getStore call and reused by every later one; because it is public and
     * not final, assigning it directly changes the store all methods here read and write.
     */
    public static AddressPoiStore addressStore;
    //更新时间key
    public static final String updateTimeKeyPrefix = "home_and_company_update_time_key_";
    //家地址key
    public static final String homePoiKeyPrefix = "home_poi_data_key_";
    //公司地址key
    public static final String companyPoiKeyPrefix = "company_poi_data_key_";
    //是否已加载key
    public static final String loadedKeyPrefix = "home_and_company_is_loaded_key_";
    //通用POI key前缀
    public static final String poiKeyPrefix = "poi_key_";

    /**
     * 获取地址本存储实例
     */
    public  static AddressPoiStore getStore(Context context){
        // Only the context of the first call is used to obtain the store; later contexts are
        // ignored once the field is set.
        if(addressStore == null){
            addressStore = PoiStoreWrapper.getPoiStore(context);
        }
        return addressStore;
    }

    /**
     * 根据地址本数据构建POI key
     * @param context 上下文
     * @param rpcPoi POI信息
     * @return POI key
     */
    public static String buildPoiKey(Context context ,RpcPoi rpcPoi){
        if(context == null || rpcPoi == null || rpcPoi.base_info == null){
            return "";
        }
        // The key joins the prefix, the poi_id and the current time in milliseconds, e.g. poi_id
        // "abc" at 1000 ms gives "poi_key_abc_1000", so repeated saves of one POI normally get
        // distinct keys.
        StringBuilder sb = new StringBuilder();
        sb.append(poiKeyPrefix)
                .append(rpcPoi.base_info.poi_id)
                .append("_")
                .append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * 保存POI信息
     * @param context 上下文
     * @param rpcPoi POI信息
     * @return poiKey
     */
    public static String savePoi(Context context ,RpcPoi rpcPoi){
        if(context == null || rpcPoi == null || rpcPoi.base_info == null){
            return "";
        }
        AddressPoiStore store = getStore(context);
        String json = new Gson().toJson(rpcPoi);
        // A fresh key is made on each save, so saving the same POI again adds a new entry instead
        // of overwriting the old one; the returned key is the only handle for reading it with
        // getPoi or deleting it with removeByKey.
        String key = buildPoiKey(context,rpcPoi);
        store.putString(key,json);
        return key;
    }

    /**
     * 获取POI信息
     * @param context 上下文
     * @param key poi key
     * @return POI信息
     */
    public static  RpcPoi getPoi(Context context ,String key){
        if(context == null || TextUtils.isEmpty(key)){
            return null;
        }
        AddressPoiStore store = getStore(context);
        String json = store.getString(key,"");
        // A missing key and a stored empty string both read as null; JSON that fails to parse also
        // yields null after the stack trace is printed.
        if(TextUtils.isEmpty(json)){
            return null;
        }
        RpcPoi rpcPoi = null;
        Gson gson = new Gson();
        try {
            rpcPoi = gson.fromJson(json,RpcPoi.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return rpcPoi;
    }

    /**
     * 保存更新时间
     * @param code code
     */
    public static void saveUpdateTime(Context context, String code, int updateTime) {
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        // With code "1001" the value is stored under "home_and_company_update_time_key_1001".
        getStore(context).putInt(updateTimeKeyPrefix+code, updateTime);
    }

    /**
     * 移除更新时间
     */
    public static void removeUpdateTime(Context context, String code) {
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        getStore(context).remove(updateTimeKeyPrefix+code);
    }
    /**
     * 获取更新时间
     * @param code code
     * @return 更新时间
     */
    public static int getUpdateTime(Context context, String code){
        if(context == null || TextUtils.isEmpty(code)){
            return 0;
        }
        // An absent entry returns 0, which cannot be told apart from a stored update time of 0.
        return getStore(context).getInt(updateTimeKeyPrefix+code,0);
    }

    /**
     * 保存是否已加载
     * @param code code
     * @param loaded 是否已加载
     */
    public static void saveLoaded(Context context, String code, boolean loaded) {
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        getStore(context).putBoolean(loadedKeyPrefix+code, loaded);
    }

    /**
     * 移除是否已加载
     */
    public static void removeLoaded(Context context, String code) {
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        getStore(context).remove(loadedKeyPrefix+code);
    }

    /**
     * 获取是否已加载
     * @param code code
     * @return 地址本数据是否已加载
     */
    public static boolean isLoaded(Context context, String code){
        if(context == null || TextUtils.isEmpty(code)){
            return false;
        }
        // Returns false both for an unknown code and after the flag was removed.
        return getStore(context).getBoolean(loadedKeyPrefix+code,false);
    }

    /**
     *  根据key移除保存
     * @param key key
     */
    public static boolean removeByKey(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)){
            return false;
        }
        getStore(context).remove(key);
        // True only means the arguments passed the check; it does not report whether the key
        // existed.
        return true;
    }
    /**
     * 保存家地址
     * @param code code
     * @param rpcPoi 家地址
     */
    public static void saveHomePoi(Context context, String code, RpcPoi rpcPoi) {
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        AddressPoiStore store = getStore(context);
        if(rpcPoi != null && rpcPoi.base_info != null){
            // The caller's own object is modified here, so its srctag stays "home" after the call
            // as well as in the stored JSON.
            rpcPoi.base_info.srctag = "home";
            String json = new Gson().toJson(rpcPoi);
            store.putString(homePoiKeyPrefix+code,json);
        } else {
            // A null POI or one without base_info stores an empty string, which getHomePoi reads
            // as null just like a removed entry, though the key itself remains.
            store.putString(homePoiKeyPrefix+code,"");
        }
    }

    /**
     * 获取存储的家地址
     * @param code code
     * @return 家地址信息
     */
    public static RpcPoi getHomePoi(Context context, String code){
        if(context == null || TextUtils.isEmpty(code)){
            return null;
        }
        AddressPoiStore store = getStore(context);
        String json = store.getString(homePoiKeyPrefix+code,"");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        RpcPoi rpcPoi = null;
        Gson gson = new Gson();
        try {
            rpcPoi = gson.fromJson(json,RpcPoi.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return rpcPoi;
    }

    /**
     * 移除存储的家地址
     * @param code code
     */
    public static void removeHomePoi(Context context, String code){
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        AddressPoiStore store = getStore(context);
        store.remove(homePoiKeyPrefix+code);
    }

    /**
     * 保存公司地址
     * @param code code
     * @param rpcPoi 公司地址
     */
    public static void saveCompanyPoi(Context context, String code, RpcPoi rpcPoi) {
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        AddressPoiStore store = getStore(context);
        if(rpcPoi != null && rpcPoi.base_info != null){
            // As with the home POI, the passed object is tagged "company" in place before it is
            // serialized.
            rpcPoi.base_info.srctag = "company";
            String json = new Gson().toJson(rpcPoi);
            store.putString(companyPoiKeyPrefix+code,json);
        } else {
            // An empty string here makes getCompanyPoi return null.
            store.putString(companyPoiKeyPrefix+code,"");
        }
    }

    /**
     * 获取存储的公司地址
     * @param code code
     * @return 公司地址信息
     */
    public static RpcPoi getCompanyPoi(Context context, String code){
        if(context == null || TextUtils.isEmpty(code)){
            return null;
        }
        AddressPoiStore store = getStore(context);
        String json = store.getString(companyPoiKeyPrefix+code,"");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        RpcPoi rpcPoi = null;
        Gson gson = new Gson();
        try {
            rpcPoi = gson.fromJson(json,RpcPoi.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return rpcPoi;
    }

    /**
     * 移除存储的公司地址
     * @param code code
     */
    public static void removeCompanyPoi(Context context, String code){
        if(context == null || TextUtils.isEmpty(code)){
            return;
        }
        AddressPoiStore store = getStore(context);
        store.remove(companyPoiKeyPrefix+code);
    }
}
