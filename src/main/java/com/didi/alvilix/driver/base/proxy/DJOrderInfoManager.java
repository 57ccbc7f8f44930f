/*
 * Stores the current order as an encrypted JSON string in global preferences under "CURRENT_ORDER"
 * and reads it back in two ways. getOrderInfo decrypts the string, adds plain-text phone fields
 * next to their encrypted ones inside its orderOriginalData object, and returns the result as a
 * string. loadCurrentOrder decrypts and parses it once into the static currentOrder cache, and the
 * typed getters read from that cache's orderOriginalData object. saveOrder and clearOrder reset
 * the cache while holding the singleton's monitor, the same one loadCurrentOrder locks, so a load
 * cannot run between clearing the cache and writing the new string.
 */
package com.didi.alvilix.driver.base.proxy;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.base.utils.EncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

import org.json.JSONObject;

public class DJOrderInfoManager {

    public static final String TAG = "DJOrderInfoManager";

    /**
     * Null means not yet loaded or invalidated; it also stays null when nothing is stored, so each
     * read then goes back to preferences.
     */
    public volatile static JSONObject currentOrder = null;

    public static class SingletonHolder {
        public static final DJOrderInfoManager INSTANCE = new DJOrderInfoManager();
        public static DJOrderInfoManager getInstance() {
            return INSTANCE;
        }
    }

    private DJOrderInfoManager(){}

    public static DJOrderInfoManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final String DES_KEY_NAME = "dj_driver_aes_decrypt_key";
    public static final String ORDER_ORIGINAL_DATA_KEY = "orderOriginalData";
    public static final String PID_KEY = "pid";
    public static final String OID_KEY = "oid";
    public static final String BIZ_TYPE_KEY = "bizType";
    public static final String FROM_CHANNEL_KEY = "fromChannel";


    public static void saveOrder(String orderInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            // Encryption runs before the lock is taken, so only the cache reset and the write
            // happen under it.
            orderInfo = DesEncryptUtils.encrypt(DES_KEY_NAME, orderInfo);
        }
        synchronized (SingletonHolder.INSTANCE) {
            currentOrder = null;
            PrefGlobal.putString("CURRENT_ORDER", orderInfo);
        }
    }

    public static String getOrderInfo() {
        String jsonStr = PrefGlobal.getString("CURRENT_ORDER", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            jsonStr = DesEncryptUtils.decrypt(DES_KEY_NAME, jsonStr);
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                // If the order has no orderOriginalData object, children is null and the next call
                // throws, so the catch returns the decrypted text unchanged.
                JSONObject children = object.optJSONObject(ORDER_ORIGINAL_DATA_KEY);
                String encryptContactMob = children.optString("encryptContactMob");
                if (!TextUtils.isEmpty(encryptContactMob)) {
                    children.put("mob", EncryptUtils.decrypt(encryptContactMob));
                }
                String encryptProducerMob = children.optString("encryptProducerMob");
                if (!TextUtils.isEmpty(encryptProducerMob)) {
                    children.put("producerMob", EncryptUtils.decrypt(encryptProducerMob));
                }
                String encryptStartMob = children.optString("encryptStartMob");
                if (!TextUtils.isEmpty(encryptStartMob)) {
                    children.put("startMob", EncryptUtils.decrypt(encryptStartMob));
                }
                String encryptEndMob = children.optString("encryptEndMob");
                if (!TextUtils.isEmpty(encryptEndMob)) {
                    children.put("endMob", EncryptUtils.decrypt(encryptEndMob));
                }
                object.put(ORDER_ORIGINAL_DATA_KEY, children);
                return object.toString();
            } catch (Exception e) {
                return jsonStr;
            }
        } else {
            return jsonStr;
        }
    }

    public static void clearOrder() {
        synchronized (SingletonHolder.INSTANCE) {
            currentOrder = null;
            PrefGlobal.putString("CURRENT_ORDER", "");
        }
    }

    public long getPid() {
        return getOrderLong(PID_KEY, -1);
    }

    public final synchronized JSONObject loadCurrentOrder() {
        // A cached order is returned at once, even if preferences were changed by something other
        // than saveOrder or clearOrder.
        if (currentOrder != null) {
            return currentOrder;
        }
        JSONObject order = null;
        String orderInfo = PrefGlobal.getString("CURRENT_ORDER", "");
        if (!TextUtils.isEmpty(orderInfo)) {
            orderInfo = DesEncryptUtils.decrypt(DES_KEY_NAME, orderInfo);
            if (!TextUtils.isEmpty(orderInfo)) {
                try {
                    order = new JSONObject(orderInfo);
                    currentOrder = order;
                } catch (Exception e) {
                    // A string that fails to parse leaves the cache null and returns null, so
                    // every later call decrypts and parses it again.
                    e.printStackTrace();
                    currentOrder = null;
                }
            }
        }
        return order;
    }

    public long getOid() {
        return getOrderLong(OID_KEY, -1);
    }


    public int getBizType() {
        return getOrderInt(BIZ_TYPE_KEY, -1);
    }

    public int getFromChannel() {
        return getOrderInt(FROM_CHANNEL_KEY, -1);
    }

    /**
     * Reads from the orderOriginalData child, not the top level; with
     * {"orderOriginalData":{"bizType":3}} stored, getBizType gives 3 and getFromChannel gives -1
     * because its key is missing.
     */
    public final int getOrderInt(String key, int defaultValue) {
        JSONObject order = getOriginalOrderData();
        if (order != null) {
            return order.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public final long getOrderLong(String key, long defaultValue) {
        JSONObject order = getOriginalOrderData();
        if (order != null) {
            return order.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns null both when no order is loaded and when the order lacks orderOriginalData, so the
     * getters above fall back to their defaults in either case.
     */
    public final JSONObject getOriginalOrderData() {
        JSONObject order = loadCurrentOrder();
        if (order != null) {
            return order.optJSONObject(ORDER_ORIGINAL_DATA_KEY);
        }
        return null;
    }
}
