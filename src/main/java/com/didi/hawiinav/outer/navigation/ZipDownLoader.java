/*
 * Downloads a zip with AsyncNetUtils.doGet and writes the bytes under basePath/zipPkg, in a file
 * named by the MD5 of the URL. It then unzips that file into unzipFileDir and deletes the zip. Two
 * per-instance maps mark URLs being downloaded and zip paths being unzipped, and both are checked
 * and updated while holding the class object's lock. On success the callback gets
 * onDownloadSuccess, then onUnzipSuccess or onError; a network failure gives onDownloadFailed.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;
import com.didi.sdk.util.MD5;
import com.didi.hawaii.utils.ZipUtil;

import java.io.File;
import java.util.HashMap;

public class ZipDownLoader {

    public final String logTag = "ZipDownLoader";
    public HashMap<String, Boolean> decompressing = new HashMap<>();
    public HashMap<String, Boolean> downloading = new HashMap<>();
    public interface DownLoadZipCallBack {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onUnzipSuccess(String unzipPath);

        void onError(Exception e);
    }

    // 保存到本地文件
    public final File saveZipBytes(String zipUrl, String basePath, byte[] result) {
        File unzipDir = new File(basePath);
        // The whole directory is wiped before writing, so earlier files there are lost even when
        // the write then fails.
        FileUtil.deleteFile(unzipDir);

        String tempFileName = MD5.toMD5(zipUrl);
        String tempFilePath = FileUtil.joinPath(basePath, tempFileName);
        File downloadFile = new File(tempFilePath);
        try {
            if (result == null) {
                throw new Exception("download result is null");
            }
            if (unzipDir.exists() || unzipDir.mkdirs()) {
                int length = IO.writeBytes(result, downloadFile, false);
                // A write of 0 bytes counts as failure; every failure is logged, and the method
                // returns null instead of throwing.
                if (length > 0) {
                    HWLog.log(logTag, "download " + downloadFile.getAbsolutePath() + ", length = " + length);
                } else {
                    throw new Exception("zip file's length = " + length);
                }
            } else {
                throw new Exception("create zipFileDir failed");
            }
        } catch (Exception e) {
            HWLog.log(logTag, "bytes2File(byte[] result) error = " + e.getMessage());
            downloadFile = null;
        }
        return downloadFile;
    }

    public boolean decompress(String zipFilePath, String unzipDir, boolean shouldDeleteZipFile,
                              DownLoadZipCallBack callBack) {

        // Checks and marks the zip path in one locked block, so two callers with the same path
        // cannot both pass; the second gets onError and false.
        synchronized (getClass()) {
            if (decompressing.get(zipFilePath) != null && decompressing.get(zipFilePath)) {
                callBack.onError(new Exception("decompressing"));
                HWLog.log(logTag, "decompress is doing");
                return false;
            } else {
                decompressing.put(zipFilePath, true);
            }
        }

        // Clears old output so files from an earlier unzip do not mix with the new ones.
        FileUtil.deleteFile(new File(unzipDir));

        File file = new File(zipFilePath);
        if (!file.exists()) {
            callBack.onError(new Exception("zip file doesn't exist !"));
            synchronized (getClass()) {
                decompressing.remove(zipFilePath);
            }
            return false;
        }
        //解压
        boolean success = ZipUtil.unzipFile(zipFilePath, unzipDir + File.separator);
        if (success) {
            callBack.onUnzipSuccess(unzipDir);
        } else {
            // A failed unzip deletes the zip whatever shouldDeleteZipFile says.
            FileUtil.deleteFile(new File(zipFilePath));
            callBack.onError(new Exception("decompress zip file failed !"));
        }

        if (shouldDeleteZipFile) file.delete();

        synchronized (getClass()) {
            decompressing.remove(zipFilePath);
        }
        return success;
    }

    public void download(final String url, final String basePath, final String unzipFileDir, final DownLoadZipCallBack callBack) {
        synchronized (getClass()) {
            // A URL that is already downloading is dropped with no callback at all.
            if (downloading.get(url) != null && downloading.get(url)) {
                HWLog.log(logTag, "file is downloading");
                return;
            } else {
                downloading.put(url, true);
            }
        }


        AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
            @Override
            public void onFailed(int statusCode, Exception e) {
                // 下载异常
                synchronized (ZipDownLoader.this.getClass()) {
                    downloading.remove(url);
                }
                HWLog.log(logTag, "download onFailed" + url + e);
                callBack.onDownloadFailed();
            }

            @Override
            public void onSuccess(byte[] result) {
                // 下载成功
                synchronized (ZipDownLoader.this.getClass()) {
                    // The flag is cleared before saving and unzipping, so the same URL can start
                    // downloading again while this result is still being processed.
                    downloading.remove(url);
                }
                callBack.onDownloadSuccess();
                File f = saveZipBytes(url, basePath + File.separator + "zipPkg", result);
                if (f == null) {
                    // A failed save reports onDownloadFailed after onDownloadSuccess was already
                    // sent.
                    onFailed(0, new Exception("zip file is null !"));
                } else {
                    // Passing true deletes the zip after unzipping; decompress reports its own
                    // outcome to the same callback.
                    decompress(f.getAbsolutePath(), unzipFileDir, true, callBack);
                }
            }
        });
    }

}
