/*
 * String helpers for payment URLs: a test for whether a query parameter is present, path joining
 * that leaves a single slash at the seam, and adding the current payment's channel id as a query
 * parameter. appendChannelId reads the pay params held by the DidipayTask singleton, so its result
 * depends on which payment is active.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

public class UrlUtils {

    /**
     * True only if some key=value pair between the first and second '?' has a key equal to param
     * and a non-empty value. For example, "a?x=1&y=" matches x but not y, and a bare "x" or "x="
     * gives false. Any exception also yields false.
     */
    public static boolean hasQueryParam(String param, String url) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(param) || TextUtils.isEmpty(url)) {
                return result;
            }

            String[] sUrlParams = url.split("\\?");
            if (sUrlParams.length >= 2) {

                sUrlParams = sUrlParams[1].split("&");
                for (String sUrlParam : sUrlParams) {
                    if (!TextUtils.isEmpty(sUrlParam)) {
                        // Extra '=' signs split further, so "x=1=2" is read as key x with value
                        // "1".
                        String[] temp = sUrlParam.split("=");
                        if (temp.length >= 2) {
                            String key = temp[0];
                            String value = temp[1];

                            if (TextUtils.equals(param, key) && !TextUtils.isEmpty(value)) {
                                result = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Joins with exactly one "/" when only one side has it; if both have one, the duplicate is
     * dropped, e.g. "a/" + "/b" gives "a/b".
     */
    public static String appendPath(@NonNull String originUrl, String childPath) {
        if (TextUtils.isEmpty(childPath)) {
            return originUrl;
        }
        if (originUrl.endsWith("/") && !childPath.startsWith("/")) {
            originUrl += childPath;
        } else if (!originUrl.endsWith("/") && childPath.startsWith("/")) {
            originUrl += childPath;
        } else if (originUrl.endsWith("/") && childPath.startsWith("/")) {
            originUrl += childPath.substring(1);
        } else {
            // Neither side has a slash, so one is inserted; for example "a" + "b" gives "a/b".
            originUrl = originUrl + "/" + childPath;
        }

        return originUrl;
    }

    public static String appendChannelId(String url) {
        // With no active pay params, the channel id stays empty and the url is returned unchanged.
        DDPSDKPayParams params = DidipayTask.getInstance().getPayParams();
        String channelId = "";
        if (params != null) {
            channelId = OmegaUtils.getChannelId(params);
        }

        if (!TextUtils.isEmpty(channelId)) {
            url = DidipayUrlUtils.appendParam(url, "channelId", channelId);
        }
        return url;
    }
}
