/*
 * Downloads audio files from a key-to-URL map into the local cache directory and records where
 * each one landed. downloadFiles starts one download per key. Each success posts the key and local
 * path into downloadedPaths on the UI thread, where getLocalPath, getAllPaths and deleteCachedFile
 * read them. Failed downloads are only logged, so their keys never enter the map.
 */
package com.didi.alvilix.driver.sound;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.download.DownloadFileManager;
import com.didi.alvilix.driver.base.download.FileDownLoaderCallback;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.module.cache.LocalPathManager;
import com.didichuxing.kop.utils.CipherUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AudioFileManager {

    public static final String TAG = AudioFileManager.class.getSimpleName();

    public static AudioFileManager instance;

    public static AudioFileManager getInstance() {
        if (instance == null) {
            synchronized (AudioFileManager.class) {
                if (instance == null) {
                    instance = new AudioFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Written only on the UI thread and read without locking, so readers
     * should stay on that thread.
     */
    public HashMap<String, String> downloadedPaths = new HashMap<>();

    /**
     * True only when the key is mapped, its file exists and the delete succeeds. An unknown key or
     * an already missing file returns false.
     */
    public boolean deleteCachedFile(String key) {
        String path = downloadedPaths.get(key);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (file.exists()) {
            // The map entry is removed once the delete succeeds, so getLocalPath no longer
            // returns a path whose file is gone.
            boolean deleted = file.delete();
            if (deleted) {
                downloadedPaths.remove(key);
            }
            return deleted;
        }

        return false;
    }

    public void downloadFiles(final Map<String, String> urls) {
        if (urls == null) {
            return;
        }
        for (final String key : urls.keySet()) {
            String url = urls.get(key);
            // The target path depends only on the URL, so the same URL always maps to the same
            // file.
            String local = buildLocalPath(urls.get(key));
            DownloadFileManager.getInstance().downloadFile(url, local, new FileDownLoaderCallback() {

                @Override
                public void onFileDownLoadProgressUpdate(long totalSize, long readSize, int percent) {

                }

                @Override
                public void onFileDownLoadError() {
                    DJLog.logData(TAG, " file down load error key = " + key
                            + " url = " + urls.get(key));
                }

                @Override
                public void onFileDownLoadOK(String localPath) {
                    // The map write is posted to keep downloadedPaths on the UI thread, while the
                    // log line runs at once on the callback's thread.
                    UiThreadHandler.post(() -> downloadedPaths.put(key, localPath));
                    DJLog.logData(TAG, " file down load success  key = " + key + " url = " + urls.get(key));
                }

            });
        }
    }

    public String getLocalPath(String key) {
        return downloadedPaths.get(key);
    }

    public final String buildLocalPath(@NonNull String url) {
        // Keeps the text after the last slash: "a/b/new.mp3" gives "new.mp3". With no slash,
        // lastIndexOf returns -1, so the whole URL is kept.
        String name = url.substring(url.lastIndexOf("/") + 1);
        try {
            // The name becomes the CipherUtils.g result, an underscore and the bare name. UTF-8 is
            // a charset Java must support, so the catch branch that keeps the bare name should not
            // run.
            String s = CipherUtils.g(url.getBytes("UTF-8"));
            name = s + "_" + name;
        } catch (UnsupportedEncodingException e) {
            DJLog.logErrorWithThrowable(TAG, "md5 failed.", e);
        }
        return LocalPathManager.getInstance().getBaseDir() + "/" + name;
    }

    /**
     * Returns the live map itself, so callers see later downloads and must keep to the same
     * UI-thread rule.
     */
    public Map<String, String> getAllPaths() {
        return downloadedPaths;
    }
}
