/*
 * Builds the app's on-disk directory layout under a single root and makes sure those directories
 * exist. onCreate chooses external storage when StorageUtil reports it available, otherwise the
 * app's internal files directory, and stores it in the static rootPath before creating each
 * directory. The getters build paths by joining strings, so splash sits inside image and sndtmp
 * sits inside voice. One lazily created instance is shared through the synchronized getInstance.
 */
package com.mivalio.alvilix.driver.bridge.manager.path;

import android.content.Context;
import android.os.Environment;

import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.util.StorageUtil;

import java.io.File;

public class LocalPathManager implements KeepAliveListener {
    /**
     * Two nested segments, so the base path ends in kuaidi/.nomedia and every other directory
     * hangs below that .nomedia directory.
     */
    private static final String appDirName = "kuaidi" + File.separator + ".nomedia";
    private static final String imageDirName = "image";
    private static final String splashDirName = "splash";
    private static final String voiceDirName = "voice";
    private static final String sndtmpDirName = "sndtmp";
    private static final String configDirName = "config";
    /**
     * Null until onCreate runs, so every path getter returns a string starting with "null" if called
     * before onCreate.
     */
    private static String rootPath;

    private static LocalPathManager instance;

    private LocalPathManager() {}

    public static synchronized LocalPathManager getInstance() {
        if (instance == null) {
            instance = new LocalPathManager();
        }
        return instance;
    }

    @Override
    public void onCreate(Context context) {
        // The root is chosen again on each onCreate, so a later call can move every returned path
        // if storage availability has changed.
        if (StorageUtil.isExternalStorageAvailable()) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            rootPath = context.getFilesDir().getPath();
        }

        createDirectories();
    }

    /**
     * mkdirs also creates any missing parents, so image and voice would be made by their nested
     * children anyway; the boolean results of mkdirs are not checked.
     */
    private void createDirectories() {
        File file = new File(getImagePath());
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(getSplashPath());
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(getVoicePath());
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(getSndtmpPath());
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(getConfigPath());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onDestroy() {
    }

    public String getBasePath() {
        return rootPath + File.separator + appDirName;
    }

    public String getImagePath() {
        return getBasePath() + File.separator + imageDirName;
    }

    public String getSplashPath() {
        // Example: with root /storage/emulated/0 and a '/' separator this returns
        // /storage/emulated/0/kuaidi/.nomedia/image/splash.
        return getImagePath() + File.separator + splashDirName;
    }

    public String getVoicePath() {
        return getBasePath() + File.separator + voiceDirName;
    }

    public String getSndtmpPath() {
        return getVoicePath() + File.separator + sndtmpDirName;
    }

    public String getConfigPath() {
        return getBasePath() + File.separator + configDirName;
    }
}
