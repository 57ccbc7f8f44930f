/*
 * Holds the current driver's identity and location fields, filled by init from an ITrackerContext
 * and optional ExtraData. Country and coordinate can be saved to shared preferences: the key is
 * CipherUtils.md5 of the raw id plus a fixed suffix, and the value goes through AESUtil.encrypt.
 * Later calls compare the saved values with the current ones to detect a change. The save and
 * compare methods use the unprefixed id, so with init not yet run the keys are built from the
 * string "null".
 */
package com.didichuxing.tracklib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didichuxing.tracklib.AppSource;
import com.didichuxing.tracklib.Country;
import com.didichuxing.tracklib.ExtraData;
import com.didichuxing.tracklib.GPSCoordinate;
import com.didichuxing.tracklib.ITrackerContext;
import com.didichuxing.tracklib.common.Constants.BizType;
import com.didichuxing.tracklib.util.CipherUtils;
import com.didichuxing.tracklib.util.Utils;
import com.lorsavia.dss.utils.AESUtil;

/**
 * 和驾驶相关的内容可以写到此类中
 */
public class DriverInfo {

    private String token = null;
    // 驾驶员Id
    private String id = null;
    // 国家码
    private String country;
    // 地理位置--格网号
    private String coordinate;
    /**
     * Stays -1 until init copies the context's biz type.
     */
    private int bizType = -1;
    private int sourceType;
    private String securityTrackerPN;
    private String idPrefix = "";

    /**
     * 获取该业务的类型
     */
    public int getBizType() {
        return bizType;
    }

    /**
     * 获取坐标信息
     */
    public String getCoordinate() {
        return coordinate;
    }

    /**
     * 获取国家信息
     */
    public String getCountry() {
        return country;
    }

    public String getId() {
        // With id 123 and prefix C the result is C123; with id null and prefix C, string
        // concatenation gives "Cnull".
        if (TextUtils.isEmpty(idPrefix)) {
            return id;
        } else {
            return idPrefix + id;
        }
    }

    /**
     * 获取token
     */
    public String getToken() {
        return token;
    }

    public String getPhone() {
        return securityTrackerPN;
    }

    /**
     * 获取数据源类型
     */
    public int getSourceType() {
        return sourceType;
    }

    public void init(ITrackerContext iTrackerContext) {
        init(iTrackerContext, null);
    }

    public void init(ITrackerContext iTrackerContext, ExtraData extraData) {
        // A null context leaves every identity field as before, while extraData is still applied.
        if (iTrackerContext != null) {
            token = iTrackerContext.getToken();
            id = iTrackerContext.getDriverId();
            bizType = iTrackerContext.getBizType();
            sourceType = iTrackerContext.getDataSourceType();
            Country c = iTrackerContext.getCountry();
            // Country and coordinate keep earlier values when the context returns null, whereas
            // token, id, bizType and sourceType are always overwritten.
            if (c != null) {
                country = c.getCode();
            }
            GPSCoordinate latLng = iTrackerContext.getGPSCoordinate();
            if (latLng != null) {
                coordinate = latLng.getName();
            }

            // The prefix is set for hitchhiking and cleared otherwise, so calling init again with
            // another context drops "C".
            if (iTrackerContext.getAppSource() == AppSource.DIDI_HITCHHIKING && bizType == BizType.HITCHHIKING) {
                idPrefix = "C";
            } else {
                idPrefix = "";
            }

        }
        if (extraData != null) {
            // Set only when extraData is given, so a later init without it keeps the earlier phone
            // value.
            securityTrackerPN = extraData.getMD5Phone();
        }
    }

    /**
     * 保存国家信息和坐标信息
     */
    public void saveCountryAndCoordinate(Context context) {
        // Empty values are skipped, so a value saved before stays; apply writes asynchronously.
        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context);
        if (!TextUtils.isEmpty(country)) {
            editor.putString(CipherUtils.md5(id + Constants.SP_KEY_DRIVER_COUNTRY), AESUtil.encrypt(country));
        }
        if (!TextUtils.isEmpty(coordinate)) {
            editor.putString(CipherUtils.md5(id + Constants.SP_KEY_DRIVER_COORDINATE), AESUtil.encrypt(coordinate));
        }
        editor.apply();
    }

    /**
     * 与保存的坐标信息判断是否相同
     */
    public boolean isSameCoordinate(Context context) {
        // Reads and decrypts the stored coordinate for comparison; nothing is written, so a later
        // call sees a new value only after saveCountryAndCoordinate.
        return TextUtils.equals(coordinate, getCoordinateFromSp(context));
    }

    private String getCoordinateFromSp(Context context) {
        return AESUtil.decrypt(Utils.getSharedPreference(context).getString(CipherUtils.md5(id + Constants.SP_KEY_DRIVER_COORDINATE), null));
    }

    public boolean isSameCountry(Context context) {
        return TextUtils.equals(country, getCountryFromSp(context));
    }

    private String getCountryFromSp(Context context) {
        return AESUtil.decrypt(Utils.getSharedPreference(context).getString(CipherUtils.md5(id + Constants.SP_KEY_DRIVER_COUNTRY), null));
    }
}
