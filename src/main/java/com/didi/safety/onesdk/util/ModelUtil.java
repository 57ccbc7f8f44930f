package com.didi.safety.onesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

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

    /**
     * The model names the model tasks keep their types under: 0 face (and audio), 1 OCR, 2 global
     * face, 3 the channel config, 4 car face.
     */
    private static final String[] MODEL_NAMES = {"face", "ocr", "global_face", "channel", "carface"};

    /** Whether the engine can run faces on its own model files, without a download. */
    public static boolean isFaceModelReady() {
        return isEngineModelReady(AlphaOnesdk.LIGHT_LITE_FILES, AlphaOnesdk.LIGHT_LITE_CHECKSUMS);
    }

    /** Whether the engine can run card detection on its own model files. */
    public static boolean isOcrModelReady() {
        return isEngineModelReady(AlphaOnesdk.DETECTION_V2_FILES, AlphaOnesdk.DETECTION_V2_CHECKSUMS);
    }

    /** Whether the engine can run car detection on its own model files. */
    public static boolean isCarFaceModelReady() {
        return isEngineModelReady(AlphaOnesdk.CAR_FACE_V2_FILES, AlphaOnesdk.CAR_FACE_V2_CHECKSUMS);
    }

    /**
     * A set is ready when each file is in the engine's model folder with its checksum, or ships in
     * the app's assets, from which the engine releases it.
     */
    private static boolean isEngineModelReady(String[] names, String[] checksums) {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        File dir = context.getDir(AlphaOnesdk.MODEL_DIR_NAME, Context.MODE_PRIVATE);
        for (int i = 0; i < names.length; i++) {
            if (checksums[i].equals(FileUtils.getFileMd5(new File(dir, names[i])))) {
                continue;
            }
            try (InputStream in = context.getAssets().open(names[i])) {
                // shipped
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public static String getModelName(int modelType) {
        return modelType >= 0 && modelType < MODEL_NAMES.length ? MODEL_NAMES[modelType] : String.valueOf(modelType);
    }

    /**
     * The version of the newest model a task keeps for this type ("0" when none is kept), so the
     * config server can tell whether it is current.
     */
    public static String getModelVersion(int modelType) {
        Context context = AppContextHolder.getAppContext();
        String version = "0";
        if (context == null) {
            return version;
        }
        // Where AlgoModelTaskImpl keeps a model: files/algomodel/<type>_<name>_<version>.
        String prefix = modelType + "_" + getModelName(modelType) + "_";
        File[] kept = new File(context.getFilesDir(), "algomodel").listFiles();
        long newest = -1;
        if (kept != null) {
            for (File file : kept) {
                String name = file.getName();
                if (file.isFile() && name.startsWith(prefix) && !name.endsWith(".part")
                        && file.lastModified() > newest) {
                    newest = file.lastModified();
                    version = name.substring(prefix.length());
                }
            }
        }
        return version;
    }

    /** The memory report taken before a model task, headed by where it was taken and the type. */
    public static String getMemoryInfo(Context context, int modelType, String scene) {
        try {
            MemoryCollectUtil.init(context);
            return scene + " model " + modelType + "\n" + MemoryCollectUtil.getMemoryReport();
        } catch (Throwable t) {
            return scene + " model " + modelType + ": " + t;
        }
    }

    /**
     * Checks that the business's model files are all there before its model task: a set with a
     * file missing or empty is cleared, so that it is fetched whole, and is reported when the
     * model-exist report is on.
     */
    public static boolean checkModel(Context context, BIZ_TYPE bizType) {
        File dir = getModelDir(context);
        for (String name : getModelFiles(bizType)) {
            File file = new File(dir, name);
            if (!file.isFile() || file.length() == 0) {
                if (ApolloHolder.isModelExistReport()) {
                    OneSdkManager.createBuryPoint().report(buildModelInfoJson(context, -1, "missing " + name));
                }
                clearStaleModel(context, bizType);
                return false;
            }
        }
        return true;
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
