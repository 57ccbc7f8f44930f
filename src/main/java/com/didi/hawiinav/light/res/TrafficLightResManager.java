/*
 * Fetches a zip of traffic-light resources, unpacks it and publishes the files into one fixed
 * resource directory under the app's files dir, recording the result in SharedPreferences. init
 * must run first: without a Context downloadAndUnzip returns false, and without prefs isCached is
 * always false and markCached does nothing. A request runs from requestDownload, on a pool thread,
 * to downloadRes, which turns the id into a key, and then to downloadAndUnzip. That method
 * downloads from downloadUrl, checks and unzips the archive, replaces the resource directory and
 * marks the key cached. getResPath and isDownloaded read those flags back.
 */
package com.didi.hawiinav.light.res;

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
import java.io.IOException;
import java.util.AbstractSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 红绿灯动效资源下载 和 解压zip包 统一管理
 */
public class TrafficLightResManager {
    /**
     * Preference file holding one boolean per downloaded key, plus the last published directory
     * under RES_PATH_KEY.
     */
    public final static String PREF_NAME = "didi-map-trafficlight";

    public final static String ZIP_SUFFIX = ".zip";
    public final static String UNZIP_DIR_PATH = "/hwcf/trafficlight_unzip/";//zip解压缩路径
    public final static String RES_DIR_PATH = "/hwcf/trafficlight_res/";//资源目录
    public final static String ZIP_DIR_PATH = "/hwcf/trafficlight_zip/";//zip包的存放目录
    /**
     * Key of the stored directory path; "res_path" does not end in "_res", so clearCachedRes keeps
     * it.
     */
    public final static String RES_PATH_KEY = "res_path";

    /**
     * Shared by every download on this instance; requestDownload sets it just before calling
     * downloadRes inside the same lock.
     */
    public String downloadUrl;
    public Context context;
    public TrafficLightResValue resValue;

    public SharedPreferences prefs;

    public final static String TAG = "TrafficLightResManager";
    public final String resType = "res";  //res文件名字
    public final ConcurrentHashSet<Long> downloadingIds = new ConcurrentHashSet<>();  //正在下载中的id集合，避免重复下载同一个资源包

    /**
     * The singleton keeps the Context given to init in its context field, which this lint
     * suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    public static TrafficLightResManager instance = null;
    /**
     * Lazy creation is guarded by the class lock, so only one instance is ever built.
     */
    public static synchronized TrafficLightResManager getInstance() {
        if (instance == null) {
            instance = new TrafficLightResManager();
        }
        return instance;
    }

    public TrafficLightResManager() {
    }

    /**
     * Work runs on the pool thread; downloadingIds skips an id already in progress, and add checks
     * and inserts in one step, so only one task per id passes the check. Each task sets downloadUrl
     * and downloads under the instance lock.
     */
    public void requestDownload(final long id, final String url) {
        HWThreadPool.execute(
               new Runnable() {
                   @Override
                   public void run() {
                       if (!downloadingIds.add(id)) {
                           HWLog.j(TAG, "id=" + id + " is downloading");
                           return;
                       }

                       boolean downLoaded;
                       synchronized (TrafficLightResManager.this) {
                           downloadUrl = url;
                           downLoaded = downloadRes(id);
                       }

                       // The id is released whether the download worked or not: a later request
                       // for a failed id tries again, while one for a finished id returns true
                       // early at isCached.
                       downloadingIds.remove(id);

                       HWLog.j(TAG, "id=" + id + "_" + resType + " has downloaded in TrafficLightManager:" + downLoaded);
                   }
               }
        );
    }

    /**
     * 同步执行下载
     */
    public final boolean downloadRes(long id) {
        // For id 42 the key is "42_res", used both as the preference flag and as the zip file and
        // unzip directory name.
        String key = buildKey(id, resType);
        return downloadAndUnzip(key);
    }

    /**
     * 下载并解压key对应的资源包
     */
    public final boolean downloadAndUnzip(String key) {
        if(context == null) {
            HWLog.j(TAG, "traffic res context empty");
            return false;
        }

        // A true flag means an earlier run reached markCached for this key, so no network call is
        // made.
        if (isCached(key)) {
            HWLog.j(TAG, key + " has cached return");
            return true;
        }

        // The URL is whatever was last stored in downloadUrl; requestDownload stores it for its
        // own id under the instance lock.
        String requestUrl = downloadUrl;
        String saveDir = context.getFilesDir().getAbsolutePath() + ZIP_DIR_PATH;
        String unzipPath = getUnzipPath(key);

        // 创建下载目录
        File saveDir0 = new File(saveDir);

        try {
            NetUtil.NetResponse response = NetUtil.doGet(requestUrl);
            // A null response or body fails before anything on disk is touched.
            if (response == null)
                return false;

            byte[] siteByte = response.bytResponse;
            if (siteByte == null)
                return false;

            // Clears this key's zip file and unzip directory before writing, so leftovers
            // from a failed earlier attempt are not mixed in.
            FileUtil.deleteFile(new File(saveDir + key + ZIP_SUFFIX));
            FileUtil.deleteFile(new File(unzipPath));

            if (!saveDir0.exists()) {
                // mkdirs can return false when another thread has just made the directory, so
                // existence is checked again before giving up.
                if (!saveDir0.mkdirs() && !saveDir0.exists()) {
                    return false;
                }
            }

            String savePath = saveDir + key + ZIP_SUFFIX;
            File saveDirFile = new File(saveDir);

            if (!saveDirFile.exists()) {
                if (!saveDirFile.mkdir()) {
                    return false;
                }
            }


            // writeBytes reports the bytes written; 0 skips the unzip block and falls through to
            // return false.
            int recByte = IO.writeBytes(siteByte, savePath, false);

            HWLog.j(TAG, "download " + savePath + ", length=" + recByte);

            if (0 != recByte) {
                // Runs on the saved file before any extraction, so a rejected archive leaves the
                // resource directory untouched.
                if (!entriesStayInside(savePath, unzipPath)) {
                    HWLog.j(TAG, "zip entry outside unzip dir: " + savePath);
                    return false;
                }
                //解压缩
                boolean res = ZipUtil.unzipFile(savePath, unzipPath);
                if (res) {
                    // 把unzipPath下的文件复制到getFilesDir().getAbsolutePath() + RES_DIR_PATH;
                    String dirPath = getNativeResPath();
                    File resFilePath = new File(dirPath);

                    // Every package shares one resource directory, so it is wiped and every "_res"
                    // flag cleared: after downloading 7 and then 42, isDownloaded(7) is false and
                    // only 42 counts as cached.
                    FileUtil.deleteFile(resFilePath);
                    clearCachedRes();
                    if (!resFilePath.exists()) {
                        if (!resFilePath.mkdirs()) {
                            return false;
                        }
                    }

                    File unZipPath = new File(unzipPath);

                    HWLog.j(TAG, "copy file to res native path:" + dirPath);

                    FileUtil.copyDirectory(new File(unzipPath), new File(dirPath));

                    // The unzip directory and zip file are cleared only after the copy has
                    // finished.
                    FileUtil.deleteFile(unZipPath);
                    FileUtil.deleteFile(new File(savePath));

                    // Flag and path are stored only after the copy, so a failure before this point
                    // leaves the key uncached and a later request retries it.
                    markCached(key, dirPath);

                    HWLog.j(TAG, "unzip res suc");
                    return true;
                }
                // Here res is false, so a failed unzip reports failure.
                return res;
            }
        } catch (Exception e) {
            // IOExceptions from entriesStayInside and any network or file errors end here, and the
            // method gives false.
            HWLog.j(TAG, "download error = " + e);
        }

        return false;
    }

    /**
     * Resolves each entry name against baseDir and compares canonical paths; an entry is accepted
     * only as the base itself or below the base plus a separator, so an entry named "../x" fails.
     * The ZipFile is closed in finally, and an IOException reaches the caller's catch.
     */
    private static boolean entriesStayInside(String zipPath, String baseDir) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            zipFile.close();
        }
        return true;
    }

    /**
     * Must run before any download: it supplies the Context for file paths and opens the private
     * preference file used for every flag.
     */
    public void init(Context context,TrafficLightResValue resValue) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        this.resValue = resValue;
    }

    /**
     * 只返回解压到本地资源的目录的地址
     */
    public String getResPath() {
        // With no resValue, the last stored directory or "" is returned. Otherwise the live
        // resource path is returned only when resValue.resId is flagged; because each publish
        // clears the other flags, an older id falls back to the stored path.
        if (resValue == null) {
            //没有设置地址
            return prefs != null ? prefs.getString(RES_PATH_KEY, "") : "";
        }
        if (isCached(buildKey(resValue.resId, resType))) {
            return getNativeResPath();
        }
        return prefs != null ? prefs.getString(RES_PATH_KEY, "") : "";
    }

    public boolean isDownloaded(long id) {
        String key = buildKey(id, resType);
        return isCached(key);
    }

    public final String buildKey(long id, String type) {
        return id + "_" + type;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void markCached( String pCode , String path) {
        if(prefs == null)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean( pCode , true);
        editor.putString(RES_PATH_KEY,path);
        editor.apply();
    }

    /**
     * Removes only keys ending in "_res", such as "42_res"; the stored path under "res_path"
     * stays.
     */
    private void clearCachedRes() {
        if (prefs == null)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        for (String k : prefs.getAll().keySet()) {
            if (k.endsWith("_" + resType)) {
                editor.remove(k);
            }
        }
        editor.apply();
    }

    public final boolean isCached( String pCode) {
        if(prefs == null)
            return false;

        return prefs.getBoolean( pCode , false);
    }

    public final String getNativeResPath() {
        // Gives "" when init has not supplied a Context.
        return (context == null) ? "" : context.getFilesDir().getAbsolutePath() + RES_DIR_PATH;
    }

    public final String getUnzipPath(String pCode) {
        // For key "42_res" this is filesDir + "/hwcf/trafficlight_unzip/42_res/", with a trailing
        // separator.
        return (context == null) ? "" : context.getFilesDir().getAbsolutePath() + UNZIP_DIR_PATH + pCode + File.separator;
    }

    /**
     * Set view over a ConcurrentHashMap; the private constructor lets only the enclosing class
     * create one.
     */
    public static class ConcurrentHashSet<T> extends AbstractSet<T> {
        public final ConcurrentMap<T, Boolean> map = new ConcurrentHashMap<T, Boolean>();

        @Override
        public boolean add(T object) {
            // put returns the old value, so of several concurrent adds of the same element only
            // the first sees null and gets true.
            return map.put(object, Boolean.TRUE) == null;
        }

        @Override
        public Iterator<T> iterator() {
            // ConcurrentHashMap key iterators are weakly consistent and do not throw on concurrent
            // change.
            return map.keySet().iterator();
        }

        @Override
        public boolean remove(Object object) {
            return map.remove(object) != null;
        }

        @Override
        public int size() {
            return map.size();
        }

        private ConcurrentHashSet() {}
    }
}
