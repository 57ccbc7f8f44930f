/*
 * Small device helpers that convert dp to pixels and read the screen size. They also build a
 * parameter map that merges caller-supplied JSON with device and app details.
 */
package com.didichuxing.carface.toolkit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SystemUtils {
    public static int dpToPx(Context ctx, float dp) {
        try {
            float scale = ctx.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 2.75
            // gives 27.5 + 0.5 = 28; any failure returns 0.
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @NonNull
    public static Map<String, Object> buildExtraParams(Context context, String extraParams) {
        Map<String, Object> params = new HashMap<>();
        try {
            // A null or malformed string is logged and leaves the map empty, but the device fields
            // below are still added.
            JSONObject extObject = new JSONObject(extraParams);
            Iterator<String> keys = extObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their parsed JSON types, so nested objects stay JSONObject or
                // JSONArray.
                params.put(key, extObject.get(key));
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        try {

            String appVersion = WsgSecInfo.getAppVersion(context);
            String userAgent = String
                    .format("Android/%s %s/%s", WsgSecInfo.getOsVersion(context),
                            WsgSecInfo.getAppName(context), appVersion);
            // These puts run after the caller's keys, so a caller key with the same name is
            // overwritten; a failure part way keeps the fields added so far.
            params.put("brand", WsgSecInfo.getBrand());
            params.put("appVersion", appVersion);
            params.put("sdkVersion", "1.3.7.55");
            params.put("model", WsgSecInfo.getModel());
            params.put("userAgent", userAgent);
            params.put("recordTime", System.currentTimeMillis());
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return params;
    }
}
