package com.didi.safety.onesdk.util;

import android.content.Context;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JpgUtils {

    /**
     * save info to jpg
     * @param jpgFile note: can be null param.
     * @param info 需要记录的信息
     * @return true for success, false for failure
     */
    public static boolean saveInfoToJpg(File jpgFile, String info) {
        if (jpgFile == null) {
            return false;
        }
        if (!jpgFile.isFile()) {
            //check is invalid file
            return false;
        }
        // The extension check lowercases the path, so "A.JPEG" passes too; only the name is
        // checked, never the file's content.
        String lowerFileName = jpgFile.getPath().toLowerCase();
        if(!lowerFileName.endsWith(".jpg") &&
                !lowerFileName.endsWith(".jpeg")) {
            //check is invalid jpg format
            return false;
        }
        // Only JSONException is caught, so any other exception from writeInfoToJpg propagates.
        // True means nothing was thrown.
        try {
            JSONObject keyValue = new JSONObject();
            // Files store the info under key "ki", while embedInfoInBytes uses "si".
            keyValue.put("ki", info);
            BitmapUtils.writeInfoToJpg(jpgFile, keyValue.toString());
        }catch (JSONException e){
            return false;
        }
        return true;
    }

    /**
     * save info to jpg bytes
     * @param info 需要记录的信息
     * @return success: jpg data; failed: raw data without info
     */
    public static byte[] embedInfoInBytes(Context context, byte[] data, String info) {
        // Null or empty input is returned unchanged, so a returned array does not prove the info
        // was embedded.
        if (data == null || data.length <= 0) {
            return data;
        }
        try {
            JSONObject keyValue = new JSONObject();
            keyValue.put("si", info);
            return BitmapUtils.writeInfoToJpgBytes(context, data, keyValue.toString());
        } catch (JSONException e) {
            return data;
        }
    }

}
