/*
 * Extracts bundle zip archives from a staging directory into per-module version directories.
 * install reads config.json from srcDir, runs installZip for each module not marked lazy, and
 * checks the result with BundleUtil.isAppIntegral. It copies the config only on success and
 * deletes srcDir on every path. Both methods are static synchronized, so they share one lock on
 * Installer.class.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;

/**
 * 安装包工具类
 *
 * @hide
 */
@SuppressWarnings("AlibabaAvoidManuallyCreateThread")
public class Installer {

    public static final String LOG_TAG = "Installer";

    public static synchronized BundleConfig install(String srcDir, String appPath) {
        LogUtil.logInfo(LOG_TAG, "install, srcDir: " + srcDir + ", dstDir: " + appPath);

        BundleConfig bundleConfig = BundleUtil.readBundleConfig(srcDir);

        LogUtil.logInfo(LOG_TAG, "install, local config: " + bundleConfig);

        if (bundleConfig != null) {
            for (BundleConfig.Module module : bundleConfig.modules) {
                // Modules with lazy_download 1 are not extracted here.
                if (module.lazy_download == 1) {
                    continue;
                }
                String zipPath = srcDir + "/" + module.moduleName + ".zip";
                String modulePath = appPath + "/" + module.moduleName + "/" + module.version;
                installZip(zipPath, modulePath);
            }

            // A failed integrity check returns null. Because config.json is copied only after the
            // check passes, the destination config never describes an install that failed it.
            if (!BundleUtil.isAppIntegral(bundleConfig, appPath)) {
                bundleConfig = null;
            } else {
                String srcConfigPath = srcDir + "/" + "config.json";
                String dstConfigPath = appPath + "/" + "config.json";

                FilesUtil.copyFileByPath(srcConfigPath, dstConfigPath);

                LogUtil.logInfo(LOG_TAG, "install, success!");
            }
        }

        // The staging directory is removed on every path, including when no config could be read
        // from it.
        FilesUtil.deleteFileOrDirByPath(srcDir);

        return bundleConfig;
    }

    public static synchronized boolean installZip(String zipPath, String dstDir) {
        LogUtil.logInfo(LOG_TAG, "installZip, zipPath: " + zipPath + ", dstDir = " + dstDir);

        File dstFile = new File(zipPath);
        // A missing zip returns false before anything is deleted, so the existing module directory
        // stays untouched.
        if (!dstFile.exists()) {
            return false;
        }

        // The old module directory is cleared before extraction, so files from an earlier version
        // don't mix with the new ones.
        FilesUtil.deleteFileOrDirByPath(dstDir);

        try {
            ZipFile zip = new ZipFile(zipPath);
            zip.extractAll(dstDir);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logError(LOG_TAG, "installZip, extractAll e: " + e);
            return false;
        }

        try {
            // The ".SUCCESS" marker is written only after extractAll completes; a failed
            // extraction returns false before this point.
            new File(dstDir, ".SUCCESS").createNewFile();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(LOG_TAG, "installZip, createNewFile e: " + e);
        }
        return false;
    }

}
