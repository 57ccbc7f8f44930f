/*
 * Builds the app's cache folder layout as <root>/kuaidi/nomedia, with config, image and
 * image/splash subfolders. The root comes from FileUtil.getRootPath(). The singleton's constructor
 * sets the static rootPath and creates those three folders; the getters only compose paths.
 * getLocationDir composes a path, but createDirs does not create that folder.
 */
package com.didi.alvilix.driver.module.cache;

import android.content.Context;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.utils.FileUtil;

import java.io.File;

public class LocalPathManager {

    public static final String ROOT_DIR_NAME = "kuaidi" + File.separator + "nomedia";
    public static final String IMAGE_DIR = "image";
    public static final String LOCATION_DIR = "location";
    public static final String SPLASH_DIR = "splash";
    public static final String CONFIG_DIR = "config";
    public static final String VOICE_DIR = "voice";
    public static final String SNDTMP_DIR = "sndtmp";

    /**
     * rootPath is static and reset on each init. Every path getter reads it, so any path built
     * before init starts with "null".
     */
    public static String rootPath;
    public static LocalPathManager instance;

    public LocalPathManager() {
        // The context is passed to init, but init does not use it; rootPath comes from FileUtil.
        Context context = BaseApplication.getApplication();
        init(context);
    }

    public static LocalPathManager getInstance() {
        if(instance == null) {
            instance = new LocalPathManager();
        }
        return instance;
    }

    public final void init(Context context) {
        rootPath = FileUtil.getRootPath();

        createDirs();
    }

    public final void createDirs() {
        File dir;

        dir = new File(getImageDir());
        // mkdirs also creates missing parents such as kuaidi/nomedia. Its boolean result is not
        // checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(getSplashDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(getConfigDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public String getConfigDir() {
        return getBaseDir() + File.separator + CONFIG_DIR;
    }

    public String getImageDir() {
        return getBaseDir() + File.separator + IMAGE_DIR;
    }

    public String getBaseDir() {
        return rootPath + File.separator + ROOT_DIR_NAME;
    }

    public String getSplashDir() {
        return getImageDir() + File.separator + SPLASH_DIR;
    }

    public String getLocationDir() {
        return getBaseDir() + File.separator + LOCATION_DIR;
    }
}
