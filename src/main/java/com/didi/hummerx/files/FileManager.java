/*
 * Performs file operations confined to the directory returned by getFilesDir() on HummerSDK.b, and
 * reports results through JavaScript callbacks. The working operations (deleteExpiresFiles, mkdir,
 * readString and writeString) check their arguments synchronously first. On bad input they call
 * the fail callback with JS_PARAM_ERROR and return before anything is queued; otherwise they hand
 * an anonymous FileAsyncTask to HummerXAsyncUtils.async. Inside the task, getTargetFile resolves
 * the caller's relative path and rejects anything outside the base directory. The returned
 * AsyncTaskResult is routed to the callbacks by FileAsyncTask. The class has no fields, so one
 * instance can serve any number of callers.
 */
package com.didi.hummerx.files;

import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.utils.FileUtils;
import com.didi.hummerx.utils.thread.AsyncTaskResult;
import com.didi.hummerx.utils.thread.HummerXAsyncUtils;

import java.io.File;
import java.io.IOException;

public class FileManager {

    /**
     * Errno for argument checks done before any task is queued; failures inside tasks use -1
     * instead.
     */
    public static final int JS_PARAM_ERROR = 1000000;

    /**
     * Returns the resolved file only if its canonical path is the base directory itself or lies
     * beneath it, and null otherwise. Canonicalising both sides removes ".." segments and resolves
     * symbolic links before the comparison. So "logs/../a.txt" resolves to base/a.txt and is
     * accepted, while "../other" lands outside and yields null. An IOException while
     * canonicalising also yields null.
     */
    private File getTargetFile(String path) {
        File baseDir = HummerSDK.b.getFilesDir();
        File targetFile = new File(baseDir, path);
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = targetFile.getCanonicalPath();
            // Appending the separator stops a sibling directory such as "files2" from passing as a
            // prefix match of "files".
            if (targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator)) {
                return targetFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The error object is built even when there is no callback to receive it.
     */
    private void onFailCallback(JSCallback failCallback, int errno, String errMsg) {
        HummerXObject errObject = HummerXObject.newErrObject(errno, errMsg);
        if (failCallback != null) {
            failCallback.call(errObject);
        }
    }

    /**
     * Deletes plain files directly inside dirPath whose last-modified time is before expiresTime,
     * and lists each one deleted. Only one level is scanned: subdirectories are neither entered
     * nor removed. A dirPath that is not an existing directory still succeeds, with an empty list.
     */
    public void deleteExpiresFiles(final String dirPath, final long expiresTime, final JSCallback successCallback, final JSCallback failCallback) {
        if (TextUtils.isEmpty(dirPath)) {
            onFailCallback(failCallback, JS_PARAM_ERROR, "dirPath is empty");
            return;
        }
        HummerXAsyncUtils.async(new FileAsyncTask(successCallback, failCallback) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File targetFile = getTargetFile(dirPath);
                if (targetFile == null) {
                    return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "invalid dirPath"));
                }
                HummerXArray deleteFileArray = HummerXObject.newArray();
                if (targetFile.isDirectory()) {
                    File[] files = targetFile.listFiles();
                    // listFiles returns null on an I/O error, which, like an empty directory,
                    // leaves the list empty.
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (file.isDirectory()) {

                            } else {
                                // File.lastModified is in milliseconds since the epoch, so
                                // expiresTime must use that unit. The test is strict: with
                                // expiresTime 1000, a file stamped 999 is deleted and one stamped
                                // 1000 is kept.
                                if(file.lastModified() < expiresTime) {
                                    // The reported name is built from the caller's dirPath, not
                                    // the canonical path, and is added only once delete succeeds.
                                    try {
                                        if (file.delete()) {
                                            deleteFileArray.addValue(HummerXObject.newObject("name", dirPath + "/" + file.getName()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Success data has the shape {"deleteFile": [{"name": "dir/a.log"}, ...]}.
                return new AsyncTaskResult(HummerXObject.newObject("deleteFile", deleteFileArray));
            }
        });
    }

    /**
     * Every call ends in failCallback with errno -1 and "no support"; the other arguments are
     * ignored.
     */
    public void deleteFile(String dirPath, JSCallback successCallback, JSCallback failCallback) {
        onFailCallback(failCallback, -1, "no support");
    }


    public void getFileInfo(String targetPath, String cachePath, JSCallback successCallback, JSCallback failCallback) {
        onFailCallback(failCallback, -1, "no support");
    }

    public void getFileList(final String dirPath, JSCallback successCallback, JSCallback failCallback) {
        onFailCallback(failCallback, -1, "no support");
    }

    /**
     * Creates dirPath under the base directory. An existing directory counts as success and an
     * existing plain file fails. A missing path is created with mkdirs, which also makes missing
     * parents, or with mkdir, which fails when the parent is absent.
     */
    public void mkdir(final String dirPath, final boolean recursive, final JSCallback successCallback, final JSCallback failCallback) {
        if (TextUtils.isEmpty(dirPath)) {
            onFailCallback(failCallback, JS_PARAM_ERROR, "dirPath is empty");
            return;
        }
        HummerXAsyncUtils.async(new FileAsyncTask(successCallback, failCallback) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File targetFile = getTargetFile(dirPath);
                if (targetFile == null) {
                    return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "invalid dirPath"));
                }
                if (targetFile.exists()) {
                    if (targetFile.isFile()) {
                        return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "file already exists"));
                    }
                } else {
                    boolean mkSuccess;
                    if (recursive) {
                        mkSuccess = targetFile.mkdirs();
                    } else {
                        mkSuccess = targetFile.mkdir();
                    }
                    if (!mkSuccess) {
                        return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "mkdir failed"));
                    }
                }
                // Echoes the caller's relative dirPath, not the resolved absolute path.
                return new AsyncTaskResult(HummerXObject.newObject("dirPath", dirPath));
            }
        });
    }

    /**
     * Reads the whole file into a string and passes it as the success data. A read error becomes
     * errno -1, with the exception message appended to "readString fail :".
     */
    public void readString(final String targetPath, JSCallback successCallback, JSCallback failCallback) {
        if (TextUtils.isEmpty(targetPath)) {
            onFailCallback(failCallback, JS_PARAM_ERROR, "filePath is empty");
            return;
        }
        HummerXAsyncUtils.async(new FileAsyncTask(successCallback, failCallback) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File targetFile = getTargetFile(targetPath);
                if (targetFile == null) {
                    return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "invalid filePath"));
                }
                try {
                    String content = FileUtils.readFileToString(targetFile);
                    return new AsyncTaskResult(content);
                } catch (IOException e) {
                    e.printStackTrace();
                    return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "readString fail :" + e.getMessage()));
                }
            }
        });
    }

    public void writeString(final String targetPath, final String source, JSCallback successCallback, JSCallback failCallback) {
        if (TextUtils.isEmpty(targetPath)) {
            onFailCallback(failCallback, JS_PARAM_ERROR, "filePath is empty");
            return;
        }
        // A null source is rejected up front, while an empty string passes the check and is
        // written.
        if (source == null) {
            onFailCallback(failCallback, JS_PARAM_ERROR, "source is null");
            return;
        }
        HummerXAsyncUtils.async(new FileAsyncTask(successCallback, failCallback) {
            @Override
            public AsyncTaskResult onThreadRun() {
                File targetFile = getTargetFile(targetPath);
                if (targetFile == null) {
                    return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "invalid filePath"));
                }
                try {
                    FileUtils.writeStringToFile(targetFile, source);
                } catch (IOException e) {
                    e.printStackTrace();
                    return new AsyncTaskResult(false, HummerXObject.newErrObject(-1, "writeString fail :" + e.getMessage()));
                }
                return new AsyncTaskResult();
            }
        });
    }

}
