package com.didi.support.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.util.UUID;

/**
 * Ids of this device: the device id the system gives, and an install id made once and kept.
 */
public class DeviceUtils {

    private static final String PREFS = "com.didi.support.device";
    private static final String KEY_UUID = "uuid";

    private static String sUuid;

    /**
     * The device id where the phone-state permission is granted, otherwise the Android id.
     */
    public static String getDeviceId(Context context) {
        return SystemUtil.getIMEI(context);
    }

    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * for this install.
     */
    public static synchronized String getUuid(Context context) {
        if (!TextUtils.isEmpty(sUuid) || context == null) {
            return sUuid == null ? "" : sUuid;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        sUuid = uuid;
        return uuid;
    }
}
