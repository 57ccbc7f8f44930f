/*
 * Stores downloads as files named by md5 in one directory: an in-progress download is md5 plus
 * .temp and a finished one is md5 plus .apk. The directory stays unset until initDirectory, and
 * getInstance supplies a process-wide instance. exist checks a finished file's md5 and deletes it
 * on mismatch, while getCompletedFile checks only that it exists. rename turns the temp file into
 * the apk and sets its permissions.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;
import java.io.IOException;

public class FileProvider implements DownloadFileProvider {

    public static final String TAG = "UpgradeSDK_FileProvider";

    public File directory;

    public static FileProvider instance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static FileProvider getInstance() {
        if (instance == null) {
            instance = new FileProvider();
        }
        return instance;
    }

    @Override
    public boolean isDirectoryReady() {
        return directory != null;
    }

    @Override
    public boolean hasEnoughSpace(long length) {
        try {
            // Any exception from the space check is treated as not enough space.
            return Utils.hasEnoughSpace(length);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public File getApkFile(String md5) {

        // Creates an empty file if none exists; a failure to create it is only printed, and the
        // path is returned either way.
        File file = new File(directory, md5 + APK_SUFFIX);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public File getCompletedFile(String md5) {

        if (TextUtils.isEmpty(md5)) {
            return null;
        }

        File file = new File(directory, md5 + APK_SUFFIX);

        if (!file.exists()) {
            return null;
        }

        return file;
    }

    @Override
    public File getTempFile(String md5) throws IOException {

        // Locks so that two threads asking for the same temp file do not race between exists and
        // createNewFile; an existing file is reused, keeping any bytes already written.
        synchronized (this) {
            File file = new File(directory, md5 + TEMP_SUFFIX);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        }

    }

    @Override
    public File exist(String md5) {

        if (TextUtils.isEmpty(md5)) {
            return null;
        }

        // A null directory means no finished file can be found yet.
        if (this.directory == null) {
            return null;
        }

        File file = new File(this.directory, md5 + APK_SUFFIX);
        if (!file.exists()) {
            return null;
        }

        String newMd5 = FileUtils.computeMd5(file);
        if (md5.equals(newMd5)) {
            UpLogger.log(TAG, "provided md5 = " + md5 + "  old apk md5 = " + newMd5);
            return file;
        }

        // An apk whose md5 differs is deleted so the next download starts clean.
        file.delete();

        return null;
    }

    public void initDirectory(Context context) {
        directory = FileUtils.getUpgradeDir(context);
    }

    @Override
    public File rename(String md5) throws IOException {

        File file = getTempFile(md5);

        // The path slot is filled in after the rename, once the target is known.
        String[] args = {
            "chmod",
            "644",
            null // file path
        };

        File to = new File(this.directory, md5 + APK_SUFFIX);
        file.renameTo(to);

        Process proc = null;
        try {

            args[2] = to.getAbsolutePath();

            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec(args);
            // chmod 644 lets the owner write and everyone read the apk; exec failures are logged
            // and ignored.
            proc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.log(TAG,e.getMessage());
        } finally {
            // The process streams are closed and the process destroyed even when exec or waitFor
            // threw.
            if (proc != null) {
                Streams.closeQuietly(proc.getOutputStream());
                Streams.closeQuietly(proc.getInputStream());
                Streams.closeQuietly(proc.getErrorStream());
                proc.destroy();
            }
        }

        return to;
    }
}
