/*
 * Helpers for the Mait SDK. clearMaitCache deletes every file inside the folder FilesUtil.o
 * returns for "mait", recursing into subfolders. installBundle calls Mait.install for a named
 * bundle and version and passes the success status to an optional callback. Exceptions in both are
 * caught and dropped, so callers get no failure signal.
 */
package com.didiglobal.hmc.business;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.utils.FilesUtil;

import java.io.File;

public class GHmcSDKUtil {

    public static void clearMaitCache(Context context) {
        File folder = FilesUtil.o(context, "mait");
        deleteDirectory(folder);
    }

    /**
     * Deletes files depth first; only files receive delete(), so the directories themselves
     * remain. A null or missing folder returns at once, and delete() results are ignored.
     */
    public static void deleteDirectory(File folder) {
        try {
            if (folder != null && folder.exists()) {
                File[] files = folder.listFiles();
                // listFiles returns null when the folder is not a directory or cannot be read.
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    if (f != null) {
                        String folderName = folder.getName();
                        new StringBuilder().append("config name : ").append(folderName);
                        if (f.isDirectory()) {
                            deleteDirectory(f);
                        } else {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public static void installBundle(Context context, String bundleName, String bundleVersion, GhcCallBack callback) {
        // Only onSuccess forwards to the callback; onFailed is empty, so a failed install never
        // calls onInstallResult.
        Mait.ExtConfig extConfig = new Mait.ExtConfig.Builder()
                .q(2)
                .u(0)
                .s(2)
                .t(new InstallCallback() {
                    @Override
                    public void onSuccess(int i, BundleConfig bundleConfig) {
                        new StringBuilder().append("下载安装成功啦 status :").append(i);
                        if (callback != null) {
                            // Forwards the status int that onSuccess received.
                            callback.onInstallResult(i);
                        }
                    }

                    @Override
                    public void onFailed(int i, BundleConfig bundleConfig) {

                    }
                })
                .l();
        try {
            // An exception from install is swallowed, and the callback is not called.
            Mait.install(context, bundleName, bundleVersion, "", extConfig);
        } catch (Exception e) {

        }
    }

    /**
     * Receives the status passed to InstallCallback.onSuccess.
     */
    public interface GhcCallBack {
        void onInstallResult(int i);
    }
}
