/*
 * Downloads and installs zip resource bundles, each keyed by a road id and a remote version.
 * fetchConfig reads the remote config into the static currentVersion, installs the shared
 * "common_" bundle for it, and wipes every installed file and flag when the saved base version
 * differs; only after that is ready set. downloadAndUnzip fetches one zip, unpacks it into a
 * per-key temp folder, copies it into the hwcf/MJO folder under the app files dir and records the
 * key as cached in SharedPreferences. downloadAsync runs prepareResource on a thread pool, and
 * isMjoReady checks ready plus the cached flag for "roadId_version".
 */
package com.didi.hawiinav.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.ZipUtil;

import java.io.File;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public final class MJOManager {
    public static final String LOG_TAG = "MJOManager";
    public static final String PREFS_NAME = "didi-map-mjo";
    public static final String BASE_URL = "https://static.example/static/map_mjo/";
    public static final String CONFIG_FILE_NAME = "mjo_config_5.json";
    public static final String ZIP_SUFFIX = ".zip";
    public static final String COMMON_PREFIX = "common_";
    public static final String ZIP_DIR = "/hwcf/mjo_zip/";
    public static final String UNZIP_DIR = "/hwcf/mjo_unzip/";

    public Context appContext;
    public SharedPreferences prefs;
    /**
     * Set true by fetchConfig once the common bundle for currentVersion is installed; while it is
     * true, prepareResource skips fetching the config again.
     */
    public boolean ready;
    /**
     * Static and shared across instances; null until fetchConfig parses a config, so a key built
     * before then ends in "null".
     */
    public static String currentVersion;

    /**
     * Road ids whose download task is running, used by downloadAsync to drop repeat requests for
     * the same id.
     */
    public ConcurrentHashSet<Long> downloadingIds = new ConcurrentHashSet<>();
    
    @SuppressLint("StaticFieldLeak")
    public static MJOManager instance;

    public MJOManager(Context context) {
        appContext = context;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getBaseVersion() {
        return currentVersion;
    }

    /**
     * Lazy singleton guarded by the class lock, so only one manager is ever built; the
     * application context is kept to avoid holding an activity.
     */
    public static synchronized MJOManager getInstance(Context context) {
        if (instance == null) {
            // 防止内存泄漏，这里直接获取全局静态的ApplicationContext
            instance = new MJOManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stored under "baseVersion" and read back by isBaseVersionChanged to decide whether installed
     * bundles must be wiped.
     */
    public final void saveBaseVersion(String baseVersion) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("baseVersion", baseVersion);
        editor.apply();
    }

    /**
     * The same prefs file holds the base version and one boolean flag per cache key, so clearing
     * it drops both together.
     */
    public final void markCached(String id) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(id, true);
        editor.apply();
    }


    /**
     * For example id 42 and version "v3" give "42_v3"; the common bundle uses "common_v3" in the
     * same key space.
     */
    public final String buildCacheKey(long id, String version) {
        return id + "_" + version;
    }

    public final boolean isBaseVersionChanged(String newBaseVersion) {
        // Before any version is saved the lookup returns the default, so any real version counts
        // as changed and the first run wipes the folder.
        String baseVersion = prefs.getString("baseVersion", "");
        return !baseVersion.equals(newBaseVersion);
    }

    public final boolean isCached(String id) {
        return prefs.getBoolean(id, false);
    }

    /**
     * 判断MJO资源是否已准备好，可以直接使用
     *
     * @return true：资源已经准备好
     * false：资源未准备好
     */
    public boolean isMjoReady(long roadId) {
        String cacheKey = buildCacheKey(roadId, currentVersion);
        return ready && isCached(cacheKey);
    }

    /**
     * Returns true once the common bundle for the remote version is installed; any network, JSON
     * or file error is caught and gives false.
     */
    public final boolean fetchConfig() {
        try {
            final NetUtil.NetResponse resp = NetUtil.doGet(BASE_URL + CONFIG_FILE_NAME);
            if (resp == null || resp.bytResponse == null) {
                return false;
            }

            // The body is decoded with the platform default charset; a missing "version" key
            // throws and ends in false.
            final JSONObject json = new JSONObject(new String(resp.bytResponse));
            currentVersion = json.getString("version");
            String versionId = COMMON_PREFIX + currentVersion;
            HWLog.info(LOG_TAG, "download config base version id=" + versionId);
            if (isCached(versionId)) {
                ready = true;
                HWLog.info(LOG_TAG, currentVersion + " has cached");
                return true;
            }

            // Clearing all prefs also removes every per-road cached flag, so bundles of the old
            // version are downloaded again under the new one.
            if (isBaseVersionChanged(currentVersion)) {
                // 清空资源，并重置cache配置
                HWLog.info(LOG_TAG, "delete all mjo resources");
                final File mjoFileParent = new File(appContext.getFilesDir().getAbsolutePath() + "/hwcf/MJO/");
                FileUtil.deleteFile(mjoFileParent);
                prefs.edit().clear().apply();
            }

            // The base version is saved only after the download succeeds; a failed download leaves
            // prefs cleared, so the next call wipes again.
            boolean downloadState = downloadAndUnzip(versionId);
            if (downloadState) {
                ready = true;
                saveBaseVersion(currentVersion);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set backed by the keys of a ConcurrentHashMap; add returns true only for the caller whose
     * put found no earlier value, which lets one thread claim an id.
     */
    public static class ConcurrentHashSet<T> extends AbstractSet<T> {
        public final ConcurrentMap<T, Boolean> map = new ConcurrentHashMap<T, Boolean>();

        @Override
        public boolean add(T o) {
            return map.put(o, Boolean.TRUE) == null;
        }

        @Override
        public Iterator<T> iterator() {
            return map.keySet().iterator();
        }

        @Override
        public int size() {
            return map.size();
        }

        @Override
        public boolean remove(Object o) {
            return map.remove(o) != null;
        }

        private ConcurrentHashSet() {}
    }

    // API: 使用者通过调用这个方法，提前下载好资源
    public void downloadAsync(final long roadId) {

        final Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                // add checks and inserts in one step, so only one task per id passes this check.
                if (downloadingIds.add(roadId)) {
                    // The id is released only after prepareResource returns, so a request for it
                    // that arrives meanwhile is logged and dropped, not queued.
                    boolean result = prepareResource(roadId);
                    downloadingIds.remove(roadId);
                    HWLog.info(LOG_TAG, "id=" + roadId + "_" + getBaseVersion() + " has downloaded in MJOManager:" + result);
                } else {
                    HWLog.info(LOG_TAG, "id=" + roadId + " is downloading");
                }
            }
        };
        HWThreadPool.execute(taskRunnable);
    }

    /**
     * Takes a cache key, which names both the remote zip and the cached flag; returns true at once
     * if the key is already marked cached.
     */
    public final boolean downloadAndUnzip(String id) {
        if (isCached(id)) {
            HWLog.info(LOG_TAG, id + " has cached return");
            return true;
        }

        String url = BASE_URL + id + ZIP_SUFFIX;

        String zippedDirPath = appContext.getFilesDir().getAbsolutePath() + ZIP_DIR;
        String unzippedDirPath = appContext.getFilesDir().getAbsolutePath() + UNZIP_DIR + id + File.separator;
        final File zipFolder = new File(zippedDirPath);
        // This id's zip file and unzip directory are wiped first so leftovers from
        // an interrupted run are never copied.
        FileUtil.deleteFile(new File(zippedDirPath + id + ZIP_SUFFIX));
        final File unzipFolder = new File(unzippedDirPath);
        FileUtil.deleteFile(unzipFolder);

        try {
            final NetUtil.NetResponse resp = NetUtil.doGet(url);
            if (resp == null) {
                return false;
            }
            final byte[] bytes = resp.bytResponse;
            if (bytes == null) {
                return false;
            }

            // zip目录不存在，创建文件夹
            if (!zipFolder.exists()) {
                final boolean mkdirs = zipFolder.mkdirs();
                if (!mkdirs && !zipFolder.exists()) {
                    return false;
                }
            }
            String zippedPATH = zippedDirPath + id + ZIP_SUFFIX;

            final File file = new File(zippedDirPath);
            // mjo_zip目录不存在
            if (!file.exists() && !file.mkdir()) {
                return false;
            }

            int fileLength = IO.writeBytes(bytes, zippedPATH, false);
            HWLog.info("MJO", "download " + zippedPATH + ", length=" + fileLength);
            if (fileLength == 0) {
                return false;
            }

            // Copying, temp cleanup and the cached flag all happen only when unzipping succeeds; a
            // failed unzip leaves temp files, which the next attempt deletes first.
            boolean unzipState = ZipUtil.unzipFile(zippedPATH, unzippedDirPath);
            if (unzipState) {
                String nativeMjoPath = appContext.getFilesDir().getAbsolutePath() + "/hwcf/MJO/";
                File mjoFileParent = new File(nativeMjoPath);
                if (!mjoFileParent.exists()) {
                    // mjo 目录不存在
                    if (!mjoFileParent.mkdirs()) {
                        return false;
                    }
                }
                // 複製 mjo_unzip 到 mjo 目錄
                HWLog.info(LOG_TAG, "copy file to mjo native path:" + nativeMjoPath);
                // Every bundle of a version is merged into the one hwcf/MJO folder, which
                // fetchConfig deletes whole when the version changes.
                FileUtil.copyDirectory(unzipFolder, mjoFileParent);
                // 刪除臨時文件
                FileUtil.deleteFile(unzipFolder);
                FileUtil.deleteFile(new File(zippedPATH));
                markCached(id);
            }
            return unzipState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean prepareResource(long roadId) {
        // The config is fetched only while not ready, so once ready this path keeps using the
        // version read first.
        if (!ready && !fetchConfig()) {
            return false;
        }
        return downloadAndUnzip(buildCacheKey(roadId, currentVersion));
    }

}
