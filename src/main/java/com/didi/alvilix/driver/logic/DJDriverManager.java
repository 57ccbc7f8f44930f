/*
 * Rebuilds the current driver's profile from a preference string stored under KEY_SP_DRIVER_INFO.
 * That string is passed through DesEncryptUtils.a, parsed as JSON and copied field by field into a
 * new DJDriver. Nothing is cached, so each getDriver or getDid call repeats the read and the
 * parse. A shared instance comes from getInstance, though the public constructor also allows
 * separate ones.
 */
package com.didi.alvilix.driver.logic;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.module.model.DJDriver;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.ph.foundation.log.PLog;

import org.json.JSONObject;

@KeepClassMember
public class DJDriverManager {
    public static final String TAG = "DJDriverManager";
    /**
     * Lazily set by getInstance; because that method is static and synchronized, the null check
     * and the creation happen atomically across threads.
     */
    private static DJDriverManager mDriverDBManager = null;

    public DJDriverManager() {

    }

    public static synchronized DJDriverManager getInstance() {
        if (mDriverDBManager == null) {
            mDriverDBManager = new DJDriverManager();

        }

        return mDriverDBManager;
    }

    public long getDid() {
        DJDriver driver = getDriver();
        if (driver != null) {
            return driver.did;
        }
        // -1 means no usable record: nothing stored, an empty result from DesEncryptUtils.a, or a
        // parse failure such as a non-numeric did.
        return -1l;
    }

    public synchronized DJDriver getDriver() {
        String json = PrefGlobal.g("KEY_SP_DRIVER_INFO", null);
        if (!TextUtils.isEmpty(json)) {
            json = DesEncryptUtils.a("dj_driver_aes_decrypt_key", json);
        }
        // This second emptiness check covers a stored value that DesEncryptUtils.a turns into null
        // or an empty string.
        if (!TextUtils.isEmpty(json)) {
            DJDriver driver = new DJDriver();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String did = jsonObject.optString("did");
                // optString also yields the text form of a numeric value, so "did": 42 and "did":
                // "42" both give 42; a missing did gives 0, which differs from getDid's -1.
                if (!TextUtils.isEmpty(did)) {
                    driver.did = Long.parseLong(did);
                } else {
                    driver.did = 0;
                }
                driver.token = jsonObject.optString("token");
                driver.countryCode = jsonObject.optString("countryCode");
                driver.phone = jsonObject.optString("phone");
                driver.avatar = jsonObject.optString("avatar");
                // Missing keys fall back to the org.json defaults: 0 for the int fields and false
                // for current.
                driver.accountState = jsonObject.optInt("accountState");
                driver.workState = jsonObject.optInt("workState");
                driver.teamBackState = jsonObject.optInt("teamBackState");
                driver.cityId = jsonObject.optInt("cityId");
                driver.current = jsonObject.optBoolean("current");
                driver.hasEmergencyContact = jsonObject.optInt("hasEmergencyContact");
                driver.grade = jsonObject.optInt("grade");
            } catch (Exception e) {
                // Any failure discards the partly filled driver, so callers get null rather than
                // half a record.
                PLog.c(TAG, "[getDriver] Fail to parse the json", e);
                return null;
            }
            return driver;
        } else {
            PLog.m(TAG, "getDriver return null");
            return null;
        }
    }

}
