package com.didichuxing.kop.encoding;

import android.content.Context;
import android.util.Base64;

import com.didichuxing.kop.utils.gson.KopGsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.nio.charset.StandardCharsets;

/**
 * Collects a request's device facts and encodes them for the "kopds" header: JSON, then Base64
 * (URL-safe, no wrap).
 */
public class KOPDSUtil {

    public static KopDS collect(Context context) {
        KopDS ds = new KopDS();
        ds.deviceId = WsgSecInfo.deviceNo(context);
        ds.brand = WsgSecInfo.brand();
        ds.model = WsgSecInfo.model();
        ds.osVersion = WsgSecInfo.osVersion(context);
        ds.appVersion = WsgSecInfo.appVersionName(context);
        ds.packageName = WsgSecInfo.packageName(context);
        ds.networkType = WsgSecInfo.getNetworkType(context);
        ds.language = WsgSecInfo.language(context);
        ds.timestamp = System.currentTimeMillis();
        return ds;
    }

    public static String encode(KopDS ds) {
        if (ds == null) {
            return "";
        }
        String json = KopGsonUtil.toJsonString(ds);
        return json == null ? "" : Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
