/*
 * Keeps the logged-in driver's record as an encrypted JSON string in global preferences and turns
 * it into a DJDriver on demand. saveDriver and clearDriver write the stored string and drop the
 * static mDriver cache under the class lock. getDriver takes the same lock to rebuild the cache
 * from that string, so a read never returns a cache built from a string that was since replaced.
 * getDriverInfo returns the raw decrypted JSON without touching the cache, and getDid reads
 * through getDriver.
 */
package com.didi.alvilix.driver.base.proxy;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didichuxing.apollo.sdk.Apollo;

import org.json.JSONObject;

/**
 * @explain save the json string
 */
@KeepClassMember
public class DJDriverManager {

    /**
     * Parsed driver shared by all callers; null means the next getDriver must decrypt and parse
     * again.
     */
    private volatile static DJDriver mDriver = null;
    private static DJDriverManager mDriverDBManager;

    private DJDriverManager() {
    }

    public synchronized static void clearDriver() {
        mDriver = null;
        // With an empty string stored, getDriver logs a warning and returns null until saveDriver
        // is called again.
        PrefGlobal.putString("KEY_SP_DRIVER_INFO", "");
    }

    /**
     * 获取解密后的信息
     */
    public static String getDriverInfo() {
        // Neither locked nor cached: each call decrypts again, and with nothing stored it returns
        // the empty string.
        String strDriver = PrefGlobal.getString("KEY_SP_DRIVER_INFO", "");
        if (!TextUtils.isEmpty(strDriver)) {
            strDriver = DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", strDriver);
        }
        return strDriver;
    }

    public static final String TAG = DJDriverManager.class.getSimpleName();


    public static final String APOLLO_KEY_DRIVER_INFO = "alvilix_driver_getDriverInfo_optimize_downgrade";
    public synchronized static DJDriverManager getInstance() {
        if (mDriverDBManager == null) {
            mDriverDBManager = new DJDriverManager();
        }
        return mDriverDBManager;
    }

    /**
     * 加密保存司机信息串
     */
    public synchronized static void saveDriver(String data) {
        // Empty input is stored unencrypted, which getDriver reads as no driver.
        if (!TextUtils.isEmpty(data)) {
            data = DesEncryptUtils.encrypt("dj_driver_aes_decrypt_key", data);
        }
        // Dropping the cache before the write makes the next getDriver parse the new string
        // instead of returning the old driver.
        mDriver = null;
        PrefGlobal.putString("KEY_SP_DRIVER_INFO", data);
    }

    public long getDid() {
        DJDriver driver = getDriver();
        if (driver != null) {
            return driver.did;
        }
        // -1 means no usable record; a record parsed without a did field gives 0 instead.
        return -1;
    }

    public DJDriver getDriver() {
        synchronized (DJDriverManager.class) {
        // 未降级且已有缓存时直接返回缓存，避免重复解密
        if (Apollo.o(APOLLO_KEY_DRIVER_INFO).a() || mDriver == null) {
            // Every call that takes this branch decrypts and parses again and replaces mDriver
            // with a new object, so while the Apollo check returns true callers get a fresh
            // DJDriver each time.
            String strDriver = PrefGlobal.getString("KEY_SP_DRIVER_INFO", null);
            if (!TextUtils.isEmpty(strDriver)) {
                strDriver = DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", strDriver);
            }

            if (TextUtils.isEmpty(strDriver)) {
                mDriver = null;
                DJLog.logWarning(TAG, "getDriver return null");
                return null;
            }
            DJDriver d = new DJDriver();
            try {
                JSONObject root = new JSONObject(strDriver);
                //兼容没有did字段的情况
                String did = root.optString("did");
                // optString gives "" for a missing did, so such a record yields did 0; a numeric
                // did such as 12345 comes back as "12345" and parses to 12345, while a non-numeric
                // value throws and the catch returns null.
                if (!TextUtils.isEmpty(did)) {
                    d.did = Long.parseLong(did);
                } else {
                    d.did = 0;
                }
                d.countryCode = root.optString("countryCode");
                d.phone = root.optString("phone");
                d.avatar = root.optString("avatar");
                d.accountState = root.optInt("accountState");
                d.workState = root.optInt("workState");
                d.teamBackState = root.optInt("teamBackState");
                d.cityId = root.optInt("cityId");
                d.didiCityId = root.optInt("didiCityId");
                d.current = root.optBoolean("current");
                d.hasEmergencyContact = root.optInt("hasEmergencyContact");
                d.grade = root.optInt("grade");
                d.identity = root.optInt("identity");
                mDriver = d;

            } catch (Exception e) {
                DJLog.logErrorWithThrowable(TAG,"[getDriver] Fail to parse the json", e);
                mDriver = null;
                return null;
            }
            // On a parse failure null is returned and the cache stays null, so the next call
            // parses again.
            return d;
        } else {
            return mDriver;
        }
        }
    }
}
