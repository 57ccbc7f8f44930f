package com.didi.safety.onesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.dfbasesdk.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The algorithm engine's model files: where the engine reads them (the downloaded model path when
 * it uses one, else its own model folder) and which files a business needs.
 */
public class ModelUtil {

    /** The face set's extra leading file, over the lite set: the attack (anti-spoofing) model. */
    public static boolean isFaceAttackModelLoaded() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        File file = new File(getModelDir(context), AlphaOnesdk.LIGHT_FULL_FILES[0]);
        return file.isFile() && file.length() > 0;
    }

    /** The code and message of a failed model load, with the model files the engine has. */
    public static String buildModelInfoJson(Context context, int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            File dir = getModelDir(context);
            json.put("dir", dir.getPath());
            JSONArray files = new JSONArray();
            File[] list = dir.listFiles();
            if (list != null) {
                for (File file : list) {
                    files.put(file.getName() + ":" + file.length());
                }
            }
            json.put("files", files);
        } catch (JSONException e) {
            LogUtils.logError("buildModelInfoJson", e);
        }
        return json.toString();
    }

    /** Deletes the business's model files that failed to load, so the next start fetches them again. */
    public static void clearStaleModel(Context context, BIZ_TYPE bizType) {
        File dir = getModelDir(context);
        for (String name : getModelFiles(bizType)) {
            File file = new File(dir, name);
            if (file.exists() && !file.delete()) {
                LogUtils.logWarning("clearStaleModel: " + file);
            }
        }
    }

    private static File getModelDir(Context context) {
        AlphaOnesdk sdk = AlphaOnesdk.getInstance();
        if (sdk.isUseModelPath() && !TextUtils.isEmpty(sdk.getModelPath())) {
            return new File(sdk.getModelPath());
        }
        return context.getDir(AlphaOnesdk.MODEL_DIR_NAME, Context.MODE_PRIVATE);
    }

    private static String[] getModelFiles(BIZ_TYPE bizType) {
        if (bizType == BIZ_TYPE.TYPE_FACE || bizType == BIZ_TYPE.TYPE_AUDIO) {
            return AlphaOnesdk.LIGHT_FULL_FILES;
        } else if (bizType == BIZ_TYPE.TYPE_OCR) {
            return AlphaOnesdk.DETECTION_V2_FILES;
        } else if (bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            return AlphaOnesdk.CAR_FACE_V2_FILES;
        } else if (bizType == BIZ_TYPE.TYPE_GLOBAL_FACE || bizType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            return AlphaOnesdk.INTL_FILES;
        }
        return new String[0];
    }
}
