/*
 * Fetches the dynamic traffic layer for a map view. requestDynamicLayer posts the request body
 * from a worker thread to the traffic URL, with a signed query built by appendParams. It then
 * passes the response bytes, or the failure, back to the map view. On success, the time value the
 * view returns sets cacheDiffTime, which later signatures add to the local clock. Without a
 * logged-in user, no request is made.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.EncryptUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.constant.NavUrls;
import com.didichuxing.omega.sdk.Omega;

import java.net.URLEncoder;

public class HWTrafficMapHandler {
    @NonNull
    public final GLBaseMapView mapView;

    public HWTrafficMapHandler(@NonNull GLBaseMapView bm) {
        mapView = bm;
    }

    /**
     * A user counts as logged in only when phone number, token and uid are all non-empty.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(HwMapGlobal.getPhoneNum()) && !TextUtils.isEmpty(HwMapGlobal.getToken()) && !TextUtils.isEmpty(HwMapGlobal.getUid());
    }

    /**
     * Offset in seconds between the time the view reports and the local clock. It is volatile
     * because the network callback writes it and later worker threads read it.
     */
    public volatile long cacheDiffTime = 0;

    public void requestDynamicLayer(final String params, final byte[] body) {
        if (!isLoggedIn()) {
            // Runs on the caller's thread with null data, so the view gets an answer without a
            // network call.
            mapView.updateDynamicLayer(params, null);
            return;
        }
        HWThreadPool.execute(new Runnable() {
            public void run() {
                final String url = NavUrls.TrafficMapUrl + "?" + appendParams(params);
                // the query carries credentials, so only the base address is logged
                HWLog.log("doGetDynamicLayer", "url = " + NavUrls.TrafficMapUrl);
                AsyncNetUtils.doPost(url, body, new AsyncNetUtils.Callback() {
                    public void onSuccess(byte[] data) {
                        int size = data == null ? 0 : data.length;
                        long date = mapView.updateDynamicLayer(params, data);
                        // Example: a reported time of 1000 against a local 990 seconds gives 10,
                        // so the next signed time is the local seconds plus 10.
                        cacheDiffTime = date - HWSystem.currentTime() / 1000;
                        HWLog.log("doGetDynamicLayer", "size = " + size + ", serverTime = " + date + ", cacheDiffTime = " + cacheDiffTime);
                    }

                    public void onFailed(int error, Exception e) {
                        HWLog.log("HWTrafficMapHandler", "error = " + error + ", e = " + e);
                        mapView.onDynamicLayerFailed(params);
                    }
                });
            }
        });
    }

    public final String appendParams(String parameters) {
        String mid = EncryptUtil.aesCbcPKCS7PaddingEncrypt(HwMapGlobal.getPhoneNum(), "YOUR_AES_KEY_16B");
        String oid = Omega.getOmegaId();
        String encoderOid = "";
        // If encoding fails, the raw oid is blanked too, so both the signature and the query carry
        // an empty value; the token below is handled the same way.
        try {
            encoderOid = URLEncoder.encode(oid, "UTF-8");
        } catch (Exception e) {
            HWLog.log("generateParams", "generate oid failed");
            oid = "";
        }
        String token = HwMapGlobal.getToken();
        String encoderToken = "";

        try {
            encoderToken = URLEncoder.encode(token, "UTF-8");
        } catch (Exception e) {
            HWLog.log("generateParams", "generate token failed");
            token = "";
        }
        String uid = HwMapGlobal.getUid();
        String source = "YOUR_SOURCE_ID";
        long timeInterval = HWSystem.currentTime() / 1000L + cacheDiffTime;
        String time = String.valueOf(timeInterval);
        // The signature covers the raw oid and token, not the URL-encoded forms sent in the query,
        // joined in this order with no separators.
        String key = mid + oid + token + uid + source + time;
        String sign = Md5Util.getHmacMD5(key, "YOUR_HMAC_KEY");
        String appVersion = HwMapGlobal.getAppVersion();
        String urbo = HwMapGlobal.getUrbo();
        String encoderName = "";

        try {
            encoderName = URLEncoder.encode(HWSystem.getPackageName(), "UTF-8");
        } catch (Exception e) {
            HWLog.log("generateParams", "generate app_name failed");
        }

        // The caller's parameters come last, after the signed fields.
        return "mid=" + mid + "&oid=" + encoderOid + "&token=" + encoderToken + "&uid=" + uid + "&src=YOUR_SOURCE_ID&time=" + time + "&sign=" + sign + "&appversion=" + appVersion + "&urbo=" + urbo + "&app_name=" + encoderName + "&" + parameters;
    }
}
