/*
 * Builds what a request layer needs: a remote on/off switch, a per-API map of request fields to
 * mask, a location source and a logger adapter. getSecretKeys checks isOpen first, so no masking
 * map is produced while the switch is off. The injector and the logger are new stateless objects
 * on each call. The location getters read DDLocationManager's current location every time they are
 * asked.
 */
package com.didi.alvilix.driver.base.module.http.kms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KmsConfig {

    public static final String TAG = "KmsConfig";

    /**
     * 判断 dj_kop_kms 开关是否打开
     */
    public static boolean isOpen() {
        // The toggle is queried and logged on every call with no caching, so a change to the
        // remote switch takes effect at the next call.
        boolean isOpen = HMXApollo.isApolloAllowed("dj_kop_kms");
        PLog.a(TAG, "KmsConfig isOpen " + isOpen);
        return isOpen;
    }

    /**
     * 添加需要脱敏的字段
     */
    public static Map<String, List<String>> getSecretKeys() {

        // Callers get null, not an empty map, while the switch is off.
        if (!isOpen()) {
            return null;
        }

        // A new map of 24 API names is built on each call. Every value holds one field name except
        // h5EditPhotoInfo and h5submitInfoV2, which list both idNum and drivingCardNum.
        Map<String, List<String>> keys = new HashMap<>();
        keys.put("ss.c.p.last.unFinish", addSeretKeysOnce("passengerMob"));
        keys.put("lj.c.d.baoDanConfirm", addSeretKeysOnce("mob"));
        keys.put("lj.c.p.getVerifyCode", addSeretKeysOnce("mob"));
        keys.put("lj.i.citySupport", addSeretKeysOnce("phone"));
        keys.put("lj.m.v.exchangeCode", addSeretKeysOnce("mob"));
        keys.put("lj.o.d.placeOrder", addSeretKeysOnce("mob"));
        keys.put("lj.o.e.driveRoad", addSeretKeysOnce("mob"));
        keys.put("lj.p.d.bindAliPay", addSeretKeysOnce("account"));
        keys.put("lj.u.d.addEmeContact", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.forgetPwd", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.getCodeWithRisk", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.getVerifyCode", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.h5Login", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.h5MoreInfo", addSeretKeysOnce("idNum"));
        keys.put("lj.u.d.h5submitInfo", addSeretKeysOnce("idNum"));
        keys.put("lj.u.d.login", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.loginBySms", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.recom", addSeretKeysOnce("mob"));
        keys.put("lj.u.d.recommByDid", addSeretKeysOnce("mob"));
        keys.put("lj.p.d.bindBank", addSeretKeysOnce("cardCode"));
        keys.put("lj.u.d.h5EditPhotoInfo", addSeretKeysOnce("idNum", "drivingCardNum"));
        keys.put("lj.u.d.h5CheckIdNumV2", addSeretKeysOnce("idNum"));
        keys.put("lj.u.d.h5submitInfoV2", addSeretKeysOnce("idNum", "drivingCardNum"));
        keys.put("lj.p.d.getBankName", addSeretKeysOnce("cardCode"));
        return keys;
    }

    /**
     * Copies the varargs names into a new list in their given order; for example ("idNum",
     * "drivingCardNum") yields a two-element list.
     */
    private static List<String> addSeretKeysOnce(String... keys) {
        ArrayList list = new ArrayList<>();
        Collections.addAll(list, keys);
        return list;
    }


    /**
     * 获取定位信息注入器
     */
    @NonNull
    public static LocationInjector getLocationInjector() {
        return new LocationInjector() {
            @Override
            public double getLatitude() {
                DDLatLng ddLatLng = DDLocationManager.getInstance().getCurrentLocation();
                // With no current location the latitude falls back to 0.0, and longitude does the
                // same below, so an unknown position reports as (0.0, 0.0).
                return ddLatLng != null ? ddLatLng.lat : 0.0;
            }

            @Override
            public double getLongitude() {
                // This is read separately from the latitude, so each value comes from its own
                // location lookup.
                DDLatLng ddLatLng = DDLocationManager.getInstance().getCurrentLocation();
                return ddLatLng != null ? ddLatLng.lng : 0.0;
            }
        };
    }

    /**
     * 等价于kop日志log方法
     */
    public static LogUtil.ILogger getLoggerInjector() {
        // Maps each log level onto a PLog method; w and wtf both go to PLog.t, and the
        // two-argument e forwards every message.
        return new LogUtil.ILogger() {
            @Override
            public void d(String tag, String msg) {
                PLog.a(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                PLog.c(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                PLog.j(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                PLog.r(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                PLog.t(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg) {
                PLog.t(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Exception e) {
                // Messages containing any of three device-identifier failure markers are dropped.
                // For example, "GET IMSI FAILED: denied" returns here without logging, while a
                // null or empty msg skips all three checks and reaches PLog.f.
                if (!TextUtils.isEmpty(msg) && msg.contains("GET IMEI FAILED")) {
                    return;
                }
                if (!TextUtils.isEmpty(msg) && msg.contains("GET IMSI FAILED")) {
                    return;
                }
                if (!TextUtils.isEmpty(msg) && msg.contains("GET PHONE NUMBER FAILED.")) {
                    return;
                }
                PLog.f(tag, msg, e);
            }
        };
    }
}
