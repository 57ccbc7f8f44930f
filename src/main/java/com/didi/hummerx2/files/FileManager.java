/*
 * Carries out file operations inside the app's files directory for the script components. Each
 * public operation checks its arguments on the calling thread and sends bad input straight to the
 * fail callback. It then queues a FileAsyncTask with HummerXAsyncUtils, whose onThreadRun resolves
 * the path through getFile and returns an AsyncTaskResult for FileAsyncTask to route. getFileInfo,
 * getFileList and deleteFile only report an unsupported error.
 */
package com.didi.hummerx2.files;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer2.Hummer;
import com.didi.hummerx.utils.FileUtils;
import com.didi.hummerx2.utils.thread.AsyncTaskResult;
import com.didi.hummerx2.utils.thread.HummerXAsyncUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件管理
 **/
public class FileManager {

    /**
     * Error code used for argument checks made before a task is queued, as opposed to the -1 used
     * for failures during file work.
     */
    public static final int PARAM_ERROR_CODE = 1000000;

    // 路径相对于应用的 files 目录
    public final File getFile(String path) {
        // Joins path onto the files directory and compares canonical forms, which resolves "..",
        // "." and symbolic links before the check.
        Context context = Hummer.getContext();
        File baseDir = context.getFilesDir();
        File file = new File(baseDir, path);
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Accepts the base itself, e.g. path ".", or anything strictly below it. The added
            // separator keeps a base of /d/files from matching /d/files2/x by prefix, and "../x"
            // canonicalizes outside the base and is rejected.
            if (!filePath.equals(basePath)
                    && !filePath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator)) {
                throw new IllegalArgumentException("path is outside the files directory: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid path: " + path, e);
        }
        return file;
    }

    public void mkdir(final String path, final boolean recursive,
                      AsyncTaskCallback success, AsyncTaskCallback fail) {
        // A null or empty path is rejected before any task is queued, so only the fail callback
        // runs, with code 1000000.
        if (TextUtils.isEmpty(path)) {
            callbackError(fail, PARAM_ERROR_CODE, "dirPath is empty");
            return;
        }
        HummerXAsyncUtils.execute(new FileAsyncTask(success, fail) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File target = resolveFile(FileManager.this, path);
                if (target.exists() && target.isFile()) {
                    // 文件已经存在 并且是文件
                    return new AsyncTaskResult(false,
                            HummerXObject.createError(-1, "file already exists"));
                }
                // Reaching here with exists() true means the path is already a directory, which
                // counts as success with the same payload as a fresh creation.
                if (target.exists()) {
                    // 文件已经存在 并且是文件夹 直接返回
                    return new AsyncTaskResult(HummerXObject.createWithEntry("dirPath", path));
                }
                // 没有文件夹，创建文件夹
                boolean ret;
                // mkdirs also creates missing parents; mkdir fails when the parent is absent, e.g.
                // a/b with no a.
                if (recursive) {
                    ret = target.mkdirs();
                } else {
                    ret = target.mkdir();
                }
                if (ret) {
                    return new AsyncTaskResult(HummerXObject.createWithEntry("dirPath", path));
                } else {
                    return new AsyncTaskResult(false,
                            HummerXObject.createError(-1, "mkdir failed"));
                }
            }
        });
    }

    /**
     * 获取文件相关信息，Android 暂不支持
     *
     * @param path          需要查询的文件名
     * @param infoType      信息类型
     */
    public void getFileInfo(String path, String infoType, AsyncTaskCallback success, AsyncTaskCallback fail){
        callbackError(fail, -1, "no support");
    }

    /**
     * 获取文件列表，Android 暂不支持
     * @param path       查询路径
     */
    public void getFileList(String path, AsyncTaskCallback success, AsyncTaskCallback fail){
        callbackError(fail, -1, "no support");
    }

    /**
     * 删除目录下最近修改日期早于expiresAtTimestamp 的文件（不含子目录）
     * @param path      查询的目录
     * @param expiresAtTimestamp    最近修改时间的时间戳
     */
    public void deleteExpiresFiles(final String path, final long expiresAtTimestamp,
                         AsyncTaskCallback success, AsyncTaskCallback fail) {
        if (TextUtils.isEmpty(path)) {
            callbackError(fail, PARAM_ERROR_CODE, "dirPath is empty");
            return;
        }
        HummerXAsyncUtils.execute(new FileAsyncTask(success, fail) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File file = resolveFile(FileManager.this, path);
                HummerXArray res = HummerXObject.createArray();
                // A path that is missing or is not a directory is not an error; the task succeeds
                // with an empty list.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File sub : files) {
                            if (sub.isDirectory()) {
                                continue;
                            }
                            // Strict comparison in milliseconds since the epoch: a file stamped
                            // 1000 is deleted for a limit of 2000 but kept for a limit of 1000.
                            // The invoker's default limit of 0 keeps every file dated after the
                            // epoch.
                            if (sub.lastModified() < expiresAtTimestamp) {
                                try {
                                    // Only files whose delete returns true are listed, each named
                                    // as the caller's path plus "/" plus the file name, so a
                                    // failed delete is left out.
                                    if (sub.delete()) {
                                        res.append(HummerXObject.createWithEntry("name",
                                                path + "/" + sub.getName()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return new AsyncTaskResult(HummerXObject.createWithEntry("deleteFile", res));
            }
        });
    }

    /**
     * 删除文件，Android 暂不支持
     * @param filePath  文件路径
     */
    public void deleteFile(final String filePath,
                           AsyncTaskCallback success, AsyncTaskCallback fail){
        callbackError(fail, -1, "no support");
    }

    public void readString(final String path, AsyncTaskCallback success, AsyncTaskCallback fail) {
        if (TextUtils.isEmpty(path)) {
            callbackError(fail, PARAM_ERROR_CODE, "filePath is empty");
            return;
        }
        HummerXAsyncUtils.execute(new FileAsyncTask(success, fail) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File target = resolveFile(FileManager.this, path);
                try {
                    // An IOException becomes a failed result with errno -1 and the exception
                    // message appended after "readString fail :".
                    String result = FileUtils.readFileToString(target);
                    return new AsyncTaskResult(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    return new AsyncTaskResult(false,
                            HummerXObject.createError(-1, "readString fail :" + e.getMessage()));
                }
            }
        });
    }

    public void writeString(final String path, final String content,
                            AsyncTaskCallback success, AsyncTaskCallback fail) {
        if (TextUtils.isEmpty(path)) {
            callbackError(fail, PARAM_ERROR_CODE, "filePath is empty");
            return;
        }
        // Content is checked separately from the path: null is refused, while an empty string
        // passes the check.
        if (content == null) {
            callbackError(fail, PARAM_ERROR_CODE, "source is null");
            return;
        }
        HummerXAsyncUtils.execute(new FileAsyncTask(success, fail) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File target = resolveFile(FileManager.this, path);
                try {
                    FileUtils.writeStringToFile(target, content);
                } catch (IOException e) {
                    e.printStackTrace();
                    return new AsyncTaskResult(false,
                            HummerXObject.createError(-1, "writeString fail :" + e.getMessage()));

                }
                // A successful write returns a result with no payload. When that counts as
                // success, FileAsyncTask passes null on, and JsiTaskCallback then calls the
                // function with no arguments.
                return new AsyncTaskResult();
            }
        });
    }

    /**
     * Reports an error synchronously on the calling thread rather than through a task; a null
     * callback makes it do nothing.
     */
    public final void callbackError(AsyncTaskCallback callback, int errorCode, String msg) {
        HummerXObject error = HummerXObject.createError(errorCode, msg);
        if (callback != null) {
            callback.onTaskResult(new AsyncTaskResult(error));
        }
    }

    /**
     * Used by the anonymous tasks to call getFile on the FileManager they were created from.
     */
    public static File resolveFile(FileManager fileManager, String path) {
        return fileManager.getFile(path);
    }

}
