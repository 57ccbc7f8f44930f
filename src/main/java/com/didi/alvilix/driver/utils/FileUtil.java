/*
 * Builds directory paths under external storage, creating each directory on first use and
 * returning its absolute path even when creation fails.
 */
package com.didi.alvilix.driver.utils;

import android.os.Environment;

import com.didi.ph.foundation.log.PLog;

import java.io.File;

public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String ROOT_DIR_NAME = "kuaidi";
    private static final String IMAGE_DIR_NAME = "image";
    private static final String AUDIO_DIR_NAME = "audio";
    private static final String SCREENSHOT_DIR_NAME = "screenshot";

    /**
     * 获取存储卡根目录，如果没有则创建
     */
    public static String getRootDir() {
        File rootFile = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
        if (!rootFile.exists()) {
            // mkdir makes only the last level, and the path is returned whether or not it
            // succeeded.
            rootFile.mkdir();
        }
        return rootFile.getAbsolutePath();
    }

    /**
     * 获取存储卡中的音频文件夹，如果没有则创建
     */

    public static String getAudioDir() {
        File dirFile = new File(getRootDir(), AUDIO_DIR_NAME);
        if (!dirFile.exists()) {
            // mkdirs also creates the root if it is missing; a failure is only logged.
            if (!dirFile.mkdirs()) {
                PLog.e(TAG, "Fail to create audio dir");
            }
        }
        return dirFile.getAbsolutePath();
    }

}
