package com.didi.aoe.modelmgr;

import android.content.Context;
import android.text.TextUtils;

import com.didi.aoe.annotation.Source;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the model a module runs. A module's models are described by a "model.config" (JSON:
 * tag, modelDir, modelName, version, versionCheckUrl): the one installed with the app in the
 * assets folder named after the module, and the ones downloaded later in the files folder
 * "modelDir_version". A downloaded copy that {@link UpgradeHelper} has loaded is used in place of
 * the installed one; a module whose config names a version-check address asks it for a newer one.
 */
public final class ModelLoader {

    private static final String CONFIG = "model.config";
    private static final ModelLoader INSTANCE = new ModelLoader();

    /** The loaded downloaded model of each model folder. */
    private final Map<String, ModelOption> updated = new HashMap<>();

    public static ModelLoader getInstance() {
        return INSTANCE;
    }

    public ModelOption getModelOption(Context context, String moduleName, AoeClient.ReadyListener listener) {
        ModelOption installed = readInstalled(context, moduleName);
        ModelOption option;
        synchronized (updated) {
            option = updated.get(installed.getModelDir());
        }
        if (option == null) {
            option = installed;
        }
        if (!TextUtils.isEmpty(option.getVersionCheckUrl())) {
            UpgradeHelper.getInstance().checkUpgrade(context, option, listener);
        }
        return option;
    }

    /** A downloaded model folder is valid when its config names a model file that is there. */
    public boolean isModelDirValid(Context context, String targetDir) {
        ModelOption option = readModelOption(context, targetDir);
        return option != null && option.isContained();
    }

    public ModelOption readModelOption(Context context, String targetDir) {
        String dir = FileUtil.getModelDirPath(context, targetDir);
        String config = FileUtil.readFileToString(dir + File.separator + CONFIG);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(config);
            String modelName = json.optString("modelName");
            return new ModelOption(json.optString("tag"), json.optString("modelDir"), modelName,
                    json.optString("version"), json.optString("versionCheckUrl"), Source.UPDATED,
                    new File(dir, modelName).isFile());
        } catch (JSONException e) {
            return null;
        }
    }

    /** Uses the downloaded model from now on, for its model folder. */
    public boolean loadModel(Context context, ModelOption option, String targetDir) {
        if (!option.isContained()) {
            return false;
        }
        synchronized (updated) {
            updated.put(option.getModelDir(), option);
        }
        return true;
    }

    private ModelOption readInstalled(Context context, String moduleName) {
        String modelDir = moduleName;
        try (InputStream in = context.getAssets().open(moduleName + "/" + CONFIG)) {
            JSONObject json = new JSONObject(FileUtil.readStreamToString(in));
            modelDir = json.optString("modelDir", moduleName);
            String modelName = json.optString("modelName");
            return new ModelOption(json.optString("tag", moduleName), modelDir, modelName,
                    json.optString("version"), json.optString("versionCheckUrl"), Source.INSTALLED,
                    !TextUtils.isEmpty(modelName) && assetExists(context, modelDir + "/" + modelName));
        } catch (IOException | JSONException e) {
            return new ModelOption(moduleName, modelDir, null, null, null, Source.INSTALLED, false);
        }
    }

    private static boolean assetExists(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
