/*
 * Holds the common request fields sent with each call: fixed defaults are set where the fields are
 * declared, and device values are filled in by the constructor. Construction runs the field
 * initializers first, then initDeviceInfo, then stores scene, so some defaults are replaced. The
 * country and scene setters return the same object so calls can be chained, and toString builds a
 * text dump of the fields by reflection.
 */
package com.didi.payment.creditcard.china.unionpay.country;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseParam implements Serializable {
    protected String app_version;
    protected String channel;
    protected String map_type = "soso";
    protected String model;
    protected String device_name;

    protected String lang;
    protected String os;

    protected int appid = -1;
    protected int role = -1;
    protected int country_id = 86;
    protected String country_calling_code = "+86";
    protected String api_version = "1.0.4";
    protected String os_type = "android";
    protected String canonical_country_code;
    /**
     * This -1 is replaced by 1.1.52 in initDeviceInfo during every construction.
     */
    protected String sdk_version = "-1";
    protected String network_type;
    /**
     * Gson uses sec_session_id as the key here, while fields without the annotation, such as
     * country_id, keep their Java names.
     */
    @SerializedName("sec_session_id")
    protected String secSessionId;

    protected String a3;

    @SerializedName("extra_info")
    protected Map<String, Object> extraInfo = new HashMap<>();

    protected int utcoffset;

    protected int scene;

    public BaseParam(Context context, int scene) {
        // This call runs after the field initializers, so lang goes from null to zh-CN; scene is
        // assigned only after it returns.
        initDeviceInfo(context);
        this.scene = scene;
    }

    /**
     * The method is final, so a subclass cannot override it while the constructor is calling it.
     */
    public final void initDeviceInfo(Context context) {
        app_version = "6.8.14";
        channel = SystemUtil.getChannelId();
        model = WsgSecInfo.d0(context);
        device_name = Build.DEVICE;
        lang = "zh-CN";
        os = WsgSecInfo.l0(context);
        network_type = WsgSecInfo.h0(context);
        sdk_version = "1.1.52";
    }

    public String getCountryCallingCode() {
        return country_calling_code;
    }

    public int getCountryId() {
        return country_id;
    }

    public String getLang() {
        return lang;
    }

    public int getScene() {
        return scene;
    }

    public BaseParam setCountryCallingCode(String countryCallingCode) {
        // Only the calling code changes here; country_id keeps its value (86 by default), so set
        // both to switch country.
        country_calling_code = countryCallingCode;
        return this;
    }

    public BaseParam setCountryId(int countryId) {
        country_id = countryId;
        return this;
    }

    public BaseParam setScene(int scene) {
        this.scene = scene;
        return this;
    }

    // Lists the instance fields of this class and its direct superclass.
    @Override
    public String toString() {
        // getClass returns the runtime type, so a subclass lists its own fields plus those of
        // BaseParam.
        Class cls = getClass();
        Map<String, String> resultMap = new HashMap<>();
        List<Field> fieldList = new ArrayList<>();
        fieldList.addAll(Arrays.asList(cls.getDeclaredFields()));
        Class superClass = cls.getSuperclass();
        if (superClass != null) {
            fieldList.addAll(Arrays.asList(superClass.getDeclaredFields()));
        }
        for (Field field : fieldList) {
            try {
                // Fields named $change and static fields are skipped, so only per-instance values
                // appear.
                if (!field.getName().equals("$change")) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        Object value = field.get(this);
                        if (!(value instanceof String)) {
                            // Null and non-string values pass through String.valueOf, so null
                            // prints as null and 86 as 86.
                            value = String.valueOf(value);
                        }
                        resultMap.put(field.getName(), (String) value);
                    }
                }
            } catch (Exception e) {
                // A field that cannot be read is printed here and left out, and the loop goes on.
                e.printStackTrace();
            }
        }
        // Because resultMap is a HashMap, the order of fields in the output is not fixed.
        return cls.getSimpleName() + resultMap.toString();
    }
}
