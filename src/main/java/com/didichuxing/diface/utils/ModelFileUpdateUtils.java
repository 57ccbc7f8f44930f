/*
 * Finds model files, meaning names ending in ".bin" that do not start with a dot. getModelsJson
 * lists such files in the app-private "dfalpha_models" directory and returns a JSON object that
 * maps each file name to its MD5. The same name filter also drives deletion and a rename helper
 * that appends or strips an ".old" suffix. All members are static, and the private constructor
 * prevents instances.
 */
package com.didichuxing.diface.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.appeal.DFileUtils;
import com.didichuxing.diface.core.DiFaceFacade;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelFileUpdateUtils {
    private ModelFileUpdateUtils() {
    }

    public static boolean isReplaceable(File oldFile, File newFile) {
        return true;
    }

    public static boolean isSafeToReplace(File oldFile, File newFile) {
        return true;
    }

    public static boolean isModelFileName(String name) {
        return isBinModelName(name);
    }

    private static void deleteModelFiles(File dir) {
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isModelFileName(name);
            }
        });
        // listFiles yields null when the directory does not exist or cannot be read, and in that
        // case there is nothing to delete.
        if (files != null) {
            DFileUtils.deleteFiles(Arrays.asList(files));
        }
    }

    public static String getModelsJson() {
        File[] files =
                DiFaceFacade.getInstance().getContext().getDir("dfalpha_models", Context.MODE_PRIVATE).listFiles(
                        new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                return isModelFileName(name);
                            }
                        });

        // A null listing returns an empty string rather than "{}", which is what an existing but
        // empty directory produces.
        if (files == null) {
            return "";
        }

        JSONObject object = new JSONObject();
        String expHash;
        for (File file : files) {
            try {
                expHash = FileUtils.computeMd5(file);
                object.put(file.getName(), expHash);
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
        }
        return object.toString();
    }

    /**
     * Dot-prefixed names are rejected, so "face.bin" matches but ".face.bin" does not.
     */
    private static boolean isBinModelName(@NonNull String name) {
        return !name.startsWith(".") && name.endsWith(".bin");
    }

    private static boolean isOldFileName(@NonNull String name) {
        return name.endsWith(".old");
    }

    private static void logDirContents(File dir) {
        LogUtils.logDebug(LogUtils.TAG, "dir contents======" + Arrays.toString(dir.listFiles()));
    }

    /**
     * @param files   待操作的模型文件数组
     * @param forward true 时给 ".bin" 模型文件加上 ".old" 后缀，false 时去掉 ".old" 后缀
     * @return 是否全部文件操作成功
     */
    private static boolean renameModelFiles(File[] files, boolean forward) {
        if (files == null) {
            return false;
        }
        boolean result = true;
        // Files that do not fit the chosen direction are skipped and leave the result untouched. A
        // failed rename sets the result to false, but the loop goes on with the remaining files.
        for (File file : files) {
            String name = file.getName();
            boolean renameResult;
            if (forward) {
                if (isBinModelName(name)) {
                    renameResult = file.renameTo(new File(file.getParentFile(), name + ".old"));
                } else {
                    continue;
                }
            } else {
                if (isOldFileName(name)) {
                    // Removing the last four characters strips ".old", e.g. "face.bin.old" (12
                    // chars) becomes "face.bin".
                    renameResult =
                            file.renameTo(new File(file.getParentFile(), name.substring(0, name.length() - 4)));
                } else {
                    continue;
                }
            }
            result &= renameResult;
        }
        return result;
    }
}
