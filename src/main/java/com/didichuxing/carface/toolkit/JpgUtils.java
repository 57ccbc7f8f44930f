/*
 * Embeds the JSON text {"si": signInfo} into JPEG bytes through BitmapUtils.writeInfoToJpgBytes
 * and returns the result.
 */
package com.didichuxing.carface.toolkit;

import android.content.Context;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpgUtils {

    public static byte[] addSignInfo(Context context, byte[] data, String signInfo) {
        // Null or empty data is returned as is, and a JSONException leaves the original bytes
        // unchanged.
        if (data != null && data.length > 0) {
            try {
                JSONObject json = new JSONObject();
                json.put("si", signInfo);
                data = BitmapUtils.writeInfoToJpgBytes(context, data, json.toString());
            } catch (JSONException e) {
                // ignore exception
            }
        }
        return data;
    }

}
