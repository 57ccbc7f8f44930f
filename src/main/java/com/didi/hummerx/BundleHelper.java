/*
 * Keeps JavaScript bundles on the device in step with remotely configured bundle descriptions.
 * readBundleInfoFromApollo turns a key into a BundleInfo (name, URL, sign, version, force flag),
 * and hasNewJsBundle compares it with the info file saved next to the extracted bundle.
 * downloadServerJs then fetches the archive, checks its MD5 against the sign, and while holding
 * LOCK replaces the bundle directory and info file. resolveBundleInfo picks the downloaded copy or
 * the assets copy by version and returns the script text. All state lives in files under the
 * storage directory, and the callback interfaces at the end carry results back.
 */
package com.didi.hummerx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.http.DownloadCallback;
import com.didi.hummerx.bundle.http.HttpMgr;
import com.didi.hummerx.bundle.utils.EncryptUtils;
import com.didi.hummerx.bundle.utils.FilesUtil;
import com.didi.hummerx.bundle.utils.LogUtil;
import com.didi.hummerx.bundle.utils.ZipUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleHelper {
    private static final String TAG = "BundleHelper";
    /**
     * Name of the subdirectory, under the storage directory, that holds one extracted folder per
     * bundle name; the info file and the .js file for a bundle both live there.
     */
    private static final String BUNDLE_DIR_NAME = "JsBundles";
    /**
     * Held by downloadServerJs around the delete, unzip and info-write sequence, and exposed
     * through getLock so other code can take the same monitor before touching bundle files.
     */
    private static final Object LOCK = new Object();

    /**
     * 加载 Js Bundle: 强制模式且有新版本时先下载再读取本地数据, 否则读取本地或 assets 数据
     *
     * @param context    上下文
     * @param bundleKey  Apollo 配置 key
     * @param bundleName js bundle 名称
     * @param assetsDir  assets 中的 bundle 目录
     * @param callback   异步回调
     */
    public static void loadJsBundle(final Context context, String bundleKey,
                                    final String bundleName, final String assetsDir,
                                    final OnJsLoadedCallback callback) {
        // Null when the key is empty or no configuration is found; hasNewJsBundle returns false
        // for null before info.forceMode is read, so the force branch is never taken without a
        // description.
        final BundleInfo info = readBundleInfoFromApollo(bundleKey);
        if (hasNewJsBundle(context, info) && info.forceMode) {
            // Only a forced update waits for the network; a non-forced new version is not
            // downloaded here and the caller gets the local or assets copy right away.
            downloadServerJs(context, info, new OnSingleDownloadCallback() {
                @Override
                public void onSuccess(BundleInfo data) {
                    // The callback gets the freshly downloaded description with its script read
                    // from the extracted directory, not from assets.
                    data.strJs = getLocalJsContent(context, bundleName);
                    if (callback != null) {
                        callback.onLoaded(data);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        // A failed forced download still calls back exactly once, with an empty
                        // BundleInfo whose strJs is unset, rather than falling back to assets.
                        callback.onLoaded(new BundleInfo());
                    }
                }
            });
        } else {
            // Runs synchronously, so in this branch the callback fires on the calling thread
            // before loadJsBundle returns.
            BundleInfo data = resolveBundleInfo(context, bundleName, assetsDir);
            if (callback != null) {
                callback.onLoaded(data);
            }
        }
    }

    // region 解析Bundle数据

    /**
     * 读取js bundle 信息
     *
     * @param context    上下文
     * @param bundleName js bundle 名称
     * @param assetsDir  assets 中的 bundle 目录
     */
    public static BundleInfo resolveBundleInfo(Context context, String bundleName, String assetsDir) {
        LogUtil.d(TAG, "readJs <<<< bundleName = " + bundleName);
        BundleInfo localInfo = null;
        // Checking that the directory exists first skips reading the info file for a bundle that
        // was never downloaded.
        if (isBundleDownloaded(context, bundleName)) {
            localInfo = readLocalBundleInfo(context, bundleName);
        }

        BundleInfo info;
        // With no downloaded info and no assets directory there is nothing to compare, so the
        // result carries only whatever script the bundle directory holds, with no name, URL or
        // version.
        if (localInfo == null && TextUtils.isEmpty(assetsDir)) {
            LogUtil.d(TAG, "readJs 111");
            info = new BundleInfo();
            info.strJs = readLocalJsContent(context, bundleName);
        } else {
            // 本地版本不大于 assets 版本时, 使用 assets 数据
            String assetsVersion = readAssetsBundleVersion(context, bundleName, assetsDir);
            // The downloaded copy wins only when its version is strictly newer: local 1.2.0
            // against assets 1.1.9 gives 1 and uses local; equal versions give 0 and use assets.
            // When assetsDir is empty, assetsVersion is null, so any non-empty local version
            // compares as 1 and the local copy is used.
            if (localInfo == null || compareVersion(localInfo.version, assetsVersion) != 1) {
                LogUtil.d(TAG, "readJs 333");
                String strJs = readAssetsJsContent(context, bundleName, assetsDir);
                info = new BundleInfo();
                info.bundleName = bundleName;
                // The literal "assets" in bundleUrl marks a result that came from the packaged
                // copy instead of a download.
                info.bundleUrl = "assets";
                info.version = assetsVersion;
                info.strJs = strJs;
            } else {
                LogUtil.d(TAG, "readJs 222");
                info = localInfo;
                // The script text is not part of the saved info file, so it is read again from the
                // extracted .js file.
                info.strJs = readLocalJsContent(context, bundleName);
            }
        }
        LogUtil.d(TAG, "readJs >>>> info = " + info);
        return info;
    }

    /**
     * Same result as resolveBundleInfo with the same arguments.
     */
    public static BundleInfo A(Context context, String bundleName, String assetsDir) {
        return resolveBundleInfo(context, bundleName, assetsDir);
    }

    private static String readAssetsJsContent(Context context, String bundleName, String assetsDir) {
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        String jsPath = null;
        try {
            String dirPath = assetsDir + "/" + bundleName;
            // Assets are laid out as assetsDir/bundleName/ with the script file inside; only the
            // first name ending in .js in the listing is used.
            String[] jsFiles = context.getAssets().list(dirPath);
            if (jsFiles != null) {
                for (String fileName : jsFiles) {
                    if (fileName.endsWith(".js")) {
                        jsPath = dirPath + "/" + fileName;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // A listing failure leaves jsPath null, so the method returns null rather than
            // throwing.
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(jsPath)) {
            return null;
        }

        return FilesUtil.readAssetFile(context, jsPath);
    }

    private static String readAssetsBundleVersion(Context context, String bundleName, String assetsDir) {
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        String version = null;
        try {
            String dirPath = assetsDir + "/" + bundleName;
            String[] jsFiles = context.getAssets().list(dirPath);
            if (jsFiles != null) {
                for (String fileName : jsFiles) {
                    if (fileName.endsWith(".js")) {
                        // 版本号取自文件名中最后一个 "_" 与 ".js" 之间的部分
                        version = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".js"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "readAssetsBundleVersion, version: " + version);
        return version;
    }

    /**
     * Synchronized on the class, like the write and delete helpers, so an info file is not read
     * while another thread is writing it through those helpers. Any exception while parsing with
     * Gson is caught and turns into a null result.
     */
    private static synchronized BundleInfo readLocalBundleInfo(Context context, String bundleName) {
        BundleInfo localInfo = null;
        // 本地已下载的js包目录
        String dirPath = getBundleDir(context) + "/" + bundleName;
        // 开始解析info文件
        String jsInfoPath = dirPath + "/info";
        String localBundleJsonStr = FilesUtil.readFile(jsInfoPath);

        Gson gson = new Gson();
        try {
            localInfo = gson.fromJson(localBundleJsonStr, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localInfo;
    }

    private static String readLocalJsContent(Context context, String bundleName) {
        String result = null;
        // 拼接下路径
        String dirPath = getBundleDir(context) + "/" + bundleName;
        // File.list returns null when the directory is missing or unreadable; the order of its
        // entries is not defined, so only one .js file per bundle directory gives a predictable
        // result.
        String[] jsFiles = new File(dirPath).list();
        if (jsFiles == null) {
            return null;
        }

        String jsPath = null;
        for (String fileName : jsFiles) {
            if (fileName.endsWith(".js")) {
                jsPath = dirPath + "/" + fileName;
                break;
            }
        }
        if (TextUtils.isEmpty(jsPath)) {
            return null;
        }
        result = FilesUtil.readFile(jsPath);

        return result;
    }

    // endregion

    // region 下载更新

    private static synchronized void writeBundleInfo(Context context, BundleInfo info) {
        // 写入info文件
        String dirPath = getBundleDir(context) + "/" + info.bundleName;
        String jsInfoPath = dirPath + "/info";

        try {
            // The whole BundleInfo is serialized, including strJs if it was set, and this file is
            // what later version and sign checks read back.
            FilesUtil.writeString(jsInfoPath, new Gson().toJson(info));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static synchronized void writeBundleArchive(Context context, BundleInfo info, byte[] data) {
        // The archive is staged in the storage root as bundleName.zip, outside the bundle
        // directory, so unzipping does not overwrite the archive being read.
        String zipFilePath = getZipDir(context) + "/" + info.bundleName + ".zip";
        FilesUtil.writeBytes(zipFilePath, data);
        String dirPath = getBundleDir(context) + "/" + info.bundleName;
        File destDir = new File(dirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        try {
            // On success the archive is removed, so only the extracted files remain.
            ZipUtils.unzipFile(zipFilePath, dirPath);
            // 将下载完的压缩文件删除
            FilesUtil.deleteFile(zipFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the partly extracted directory on an unzip error makes isBundleDownloaded
            // false, which downloadServerJs treats as a failed save and reports as an unzip error.
            FilesUtil.deleteFile(dirPath);
        }
    }

    // endregion

    // region 删除 Bundle

    private static synchronized void deleteBundleDir(Context context, String bundleName) {
        String dirPath = getBundleDir(context) + "/" + bundleName;
        FilesUtil.deleteFile(dirPath);
    }

    public static void deleteBundle(Context context, String bundleName) {
        deleteBundleDir(context, bundleName);
    }

    // endregion

    // region 检查Bundle区

    // 本地未下载，更新
    // 版本 != 本地，更新
    // 版本 = 本地，MD5相同，不做事
    // 版本 = 本地，MD5不相同，删除本地后更新

    private static boolean isBundleDownloaded(Context context, String bundleName) {
        String dirPath = getBundleDir(context) + "/" + bundleName;
        File file = new File(dirPath);
        // Only existence is checked, not contents, so an empty or partly filled directory still
        // counts as downloaded.
        return file.exists();
    }

    private static boolean isSameVersion(Context context, BundleInfo remoteInfo) {
        // An info file that is missing or cannot be parsed counts as a different version, which
        // makes hasNewJsBundle request a download.
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        if (localInfo == null) {
            return false;
        }

        LogUtil.d(TAG, "checkBundleVersion, remoteInfo: " + remoteInfo);
        LogUtil.d(TAG, "checkBundleVersion, localInfo: " + localInfo);

        // Equality is numeric by segment, so a remote 1.2 and a local 1.2.0 count as the same
        // version.
        int compareRet = compareVersion(remoteInfo.version, localInfo.version);
        LogUtil.d(TAG, "checkBundleVersion, compareRet: " + compareRet);
        if (compareRet == 0) {
            return true;
        }
        return false;
    }

    private static boolean isSignMatch(Context context, BundleInfo remoteInfo) {
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        if (localInfo == null) {
            return false;
        }
        // An empty remote sign matches an empty local sign here; downloadServerJs rejects an empty
        // sign separately.
        if (localInfo.bundleSign != null && localInfo.bundleSign.equals(remoteInfo.bundleSign)) {
            return true;
        }
        return false;
    }

    /**
     * 比较版本(只是做比较，不会影响原来的版本信息)
     *
     * @param newVer 新版本
     * @param oldVer 当前版本
     * @return 如果新版本比当前版本更老, 返回 -1; 如果新旧版本一样, 返回 0; 如果新版本比当前版本更新, 返回 1
     */
    public static int compareVersion(String newVer, String oldVer) {
        // Empty strings sort below any non-empty version, and two empty versions are equal.
        if (TextUtils.isEmpty(newVer) && TextUtils.isEmpty(oldVer)) {
            return 0;
        }
        if (TextUtils.isEmpty(newVer)) {
            return -1;
        }
        if (TextUtils.isEmpty(oldVer)) {
            return 1;
        }
        if (newVer.equals(oldVer)) {
            return 0;
        }
        int ret = 0;
        int index = 0;
        try {
            String[] newArr = newVer.split("\\.");
            String[] oldArr = oldVer.split("\\.");
            int minLen = Math.min(newArr.length, oldArr.length);
            // Segments are compared as integers from the left until one differs: 1.10 against 1.9
            // gives 10 - 9 = 1, so the result is 1, although a string comparison would say
            // otherwise.
            for (; index < minLen; ++index) {
                ret = Integer.parseInt(newArr[index]) - Integer.parseInt(oldArr[index]);
                if (ret != 0) {
                    break;
                }
            }
            if (ret == 0) {
                // With a shared prefix, the longer version is newer only if an extra segment is
                // above zero: 1.2.1 against 1.2 gives 1, while 1.2.0 against 1.2 falls through to
                // 0.
                for (int k = index; k < newArr.length; k++) {
                    if (Integer.parseInt(newArr[k]) > 0) {
                        return 1;
                    }
                }
                for (int k = index; k < oldArr.length; k++) {
                    if (Integer.parseInt(oldArr[k]) > 0) {
                        return -1;
                    }
                }
            } else {
                return (ret > 0 ? 1 : -1);
            }
        } catch (Exception e) {
            // A segment that is not a number, such as 1.2-beta, ends the comparison here and the
            // method returns 0, so the versions are treated as equal.
            e.printStackTrace();
        }
        return 0;
    }

    // endregion

    // region 供外部使用

    public static String getLocalJsContent(Context context, String bundleName) {
        return readLocalJsContent(context, bundleName);
    }

    public static Object getLock() {
        // The same monitor downloadServerJs holds, so outside code can serialize its own bundle
        // file work with downloads.
        return LOCK;
    }

    public static void saveBundleInfo(final Context context, final BundleInfo remoteInfo) {
        writeBundleInfo(context, remoteInfo);
    }

    public static void saveBundleArchive(final Context context, final BundleInfo remoteInfo,
                                         byte[] data) {
        writeBundleArchive(context, remoteInfo, data);
    }

    public static BundleInfo getBundleInfo(final Context context, final String bundleName) {
        // A null assetsDir limits the lookup to downloaded bundles; with no downloaded info the
        // result holds only a script, with no version.
        return resolveBundleInfo(context, bundleName, null);
    }

    // endregion

    // region 获取特定路径

    private static String getBundleDir(Context context) {
        File dir = FilesUtil.getStorageDir(context, BUNDLE_DIR_NAME);
        // When no storage directory is available the base becomes an empty string, so the bundle
        // paths built from it start with "/" followed by the bundle name.
        return dir != null ? dir.getAbsolutePath() : "";
    }

    private static String getZipDir(Context context) {
        File dir = FilesUtil.getStorageDir(context, null);
        return dir != null ? dir.getAbsolutePath() : "";
    }

    //endregion

    // region 拉取服务端Bundle数据

    public static void fetchJsBundle(final Context context,
                                     final String bundleKey) {
        // Triggers a download when needed without reporting the outcome to anyone.
        fetchJsBundleWithCallback(context, bundleKey, null);
    }

    public static void fetchJsBundleWithCallback(final Context context,
                                                 final String bundleKey, final OnSingleDownloadCallback callback) {
        LogUtil.d(TAG, "fetchJsBundle, bundleKey = " + bundleKey);
        BundleInfo info = readBundleInfoFromApollo(bundleKey);
        // Only a missing description is reported as an error; a description with an empty URL or
        // sign proceeds and fails later in the download step.
        if (info != null) {
            fetchBundle(context, info, callback);
        } else {
            if (callback != null) {
                callback.onError(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    private static void fetchBundle(final Context context,
                                    final BundleInfo info,
                                    final OnSingleDownloadCallback callback) {
        // Note that hasNewJsBundle may already delete the local directory when versions match but
        // signs differ, before any download starts.
        if (hasNewJsBundle(context, info)) {
            downloadServerJs(context, info, callback);
        } else if (callback != null) {
            // 已经下载
            callback.onSuccess(info);
        }
    }

    public static void fetchAllJsBundles(final Context context,
                                         final String manifestKey) {
        fetchAllJsBundlesWithCallback(context, manifestKey, null);
    }

    public static void fetchAllJsBundlesWithCallback(final Context context,
                                                     final String manifestKey, final OnAllDownloadCallback callback) {
        LogUtil.d(TAG, "fetchAllJsBundles, manifestKey = " + manifestKey);

        // 用数组包装计数, 以便在匿名回调中修改
        final int[] counter = new int[]{0};

        final List<BundleInfo> infos = fetchAllBundleInfos(manifestKey);
        // fetchAllBundleInfos never returns null, but an empty list (no manifest, bad JSON, or an
        // empty map) is reported through onFetchFailed and onAllCompleted is not called.
        if (infos != null && !infos.isEmpty()) {
            for (final BundleInfo info : infos) {
                if (info != null) {
                    fetchBundle(context, info, new OnSingleDownloadCallback() {
                        @Override
                        public void onSuccess(BundleInfo data) {
                            if (callback != null) {
                                callback.onBundleLoaded(data);
                            }
                            counter[0]++;
                            // Uses >= so onAllCompleted fires once the last outstanding bundle
                            // finishes, whether its callback comes synchronously (already up to
                            // date) or later from the download.
                            if (counter[0] >= infos.size()) {
                                if (callback != null) {
                                    callback.onAllCompleted();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (callback != null) {
                                callback.onBundleFailed(e);
                            }
                            counter[0]++;
                            if (counter[0] >= infos.size()) {
                                if (callback != null) {
                                    callback.onAllCompleted();
                                }
                            }
                        }
                    });
                } else {
                    // 获取信息失败也要计数, 保证最终回调
                    if (callback != null) {
                        callback.onBundleFailed(new RuntimeException("fetch bundle info failed"));
                    }
                    // Keys whose description could not be read still count toward the total, since
                    // the list holds a null for them.
                    counter[0]++;
                    if (counter[0] >= infos.size()) {
                        if (callback != null) {
                            callback.onAllCompleted();
                        }
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onFetchFailed(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    private static BundleInfo readBundleInfoFromApollo(String bundleKey) {
        if (TextUtils.isEmpty(bundleKey)) {
            return null;
        }
        // A key with no active configuration returns null here, which callers treat as fetch
        // failure.
        IToggle toggle = Apollo.n(bundleKey);
        IExperiment experiment;
        if (toggle != null && toggle.a()) {
            experiment = toggle.b();
        } else experiment = null;
        if (experiment == null) {
            return null;
        }

        BundleInfo bundle = new BundleInfo();
        int forceMode = experiment.c("force_mode", 0);
        // Only the value 1 enables force mode; 0, the default, and any other number leave it off.
        bundle.forceMode = forceMode == 1;
        // Missing fields default to empty strings, so a description can exist with no name, URL or
        // sign.
        bundle.bundleName = experiment.c("bundle_name", "");
        bundle.bundleUrl = experiment.c("bundle_url", "");
        bundle.bundleSign = experiment.c("bundle_sign", "");
        bundle.version = experiment.c("version", "");
        return bundle;
    }

    private static List<BundleInfo> fetchAllBundleInfos(String manifestKey) {
        List<BundleInfo> infos = new ArrayList<>();
        Map<String, String> manifest = fetchManifest(manifestKey);
        if (manifest != null) {
            for (Map.Entry<String, String> entry : manifest.entrySet()) {
                // Keys of the manifest map are ignored; each value is used as the key of one
                // bundle description, and unreadable ones are added as null so the count stays
                // aligned with the manifest. HashMap iteration gives no fixed bundle order.
                infos.add(readBundleInfoFromApollo(entry.getValue()));
            }
        }
        LogUtil.d(TAG, "fetchAllJsBundleInfos, " + infos);
        return infos;
    }

    private static Map<String, String> fetchManifest(String manifestKey) {
        Map<String, String> map = null;
        IToggle toggle = Apollo.n(manifestKey);
        IExperiment experiment = null;
        if (toggle != null && toggle.a()) {
            experiment = toggle.b();
        }

        String manifest = null;
        if (experiment != null) {
            manifest = experiment.c("manifest", "");
            LogUtil.d(TAG, "fetchJsBundleManifest, manifest = " + manifest);
        }
        if (!TextUtils.isEmpty(manifest)) {
            Gson gson = new Gson();
            try {
                // The manifest value must be a flat JSON object of string to string; anything else
                // is caught and leaves the map null.
                map = gson.fromJson(manifest, new TypeToken<HashMap<String, String>>() {}.getType());
                LogUtil.d(TAG, "fetchJsBundleManifest, map = " + map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static boolean hasNewJsBundle(Context context, BundleInfo remoteInfo) {
        LogUtil.d(TAG, "hasNewJsBundle: 1");
        if (remoteInfo == null) {
            LogUtil.d(TAG, "hasNewJsBundle: 2");
            return false;
        }
        LogUtil.d(TAG, "hasNewJsBundle: 3");
        // Update rules in order: not downloaded gives true; a different version gives true; the
        // same version with a matching sign gives false; the same version with a different sign
        // deletes the local copy and gives true.
        if (!isBundleDownloaded(context, remoteInfo.bundleName)) {
            LogUtil.d(TAG, "hasNewJsBundle: 4");
            return true;
        }
        LogUtil.d(TAG, "hasNewJsBundle: 5");
        if (!isSameVersion(context, remoteInfo)) {
            LogUtil.d(TAG, "hasNewJsBundle: 6");
            return true;
        }
        LogUtil.d(TAG, "hasNewJsBundle: 7");
        if (isSignMatch(context, remoteInfo)) {
            LogUtil.d(TAG, "hasNewJsBundle: 9");
            return false;
        }
        LogUtil.d(TAG, "hasNewJsBundle: 8");
        // This deletion happens during the check itself, so after a true result here the bundle
        // has no local copy until a download succeeds.
        deleteBundleDir(context, remoteInfo.bundleName);
        return true;
    }

    private static void downloadServerJs(final Context context,
                                         final BundleInfo info, final OnSingleDownloadCallback callback) {
        new HttpMgr().download(info.bundleUrl, new DownloadCallback() {
            @Override
            public void onSuccess(byte[] data) {
                String md5Hex = EncryptUtils.encryptMD5ToString(data);
                LogUtil.d(TAG, "loadServerJs, md5 = " + md5Hex);
                // An empty sign rejects the download outright. The sign is upper-cased before
                // comparing and the digest string is used as returned, so the sign must match the
                // digest in that form.
                if (TextUtils.isEmpty(info.bundleSign)
                        || !info.bundleSign.toUpperCase().equals(md5Hex)) {
                    if (callback != null) {
                        callback.onError(new RuntimeException("download bundle failed"));
                    }
                    return;
                }
                boolean saved;
                // Delete, unzip and the existence check run under one monitor so two downloads of
                // the same bundle cannot interleave their files. The info file is written only
                // after extraction succeeds, so a failed unzip leaves no info that would mark the
                // version as current.
                synchronized (getLock()) {
                    // Clearing the old directory first keeps stale .js files out, since readers
                    // take the first .js file they list.
                    deleteBundle(context, info.bundleName);
                    saveBundleArchive(context, info, data);
                    saved = isBundleDownloaded(context, info.bundleName);
                    if (saved) {
                        saveBundleInfo(context, info);
                    }
                }
                if (!saved) {
                    if (callback != null) {
                        callback.onError(new RuntimeException("unzip bundle failed"));
                    }
                    return;
                }

                if (callback != null) {
                    // Success hands back the remote description as saved, without script text.
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // Network failures pass the original exception through, while sign and unzip
                    // failures arrive as RuntimeException.
                    callback.onError(e);
                }
            }
        });
    }

    /////// callback

    public interface OnJsLoadedCallback {
        void onLoaded(BundleInfo info);
    }

    public interface OnSingleDownloadCallback {
        void onSuccess(BundleInfo info);

        void onError(Exception e);
    }

    /**
     * Used by fetchAllJsBundlesWithCallback: onFetchFailed when the manifest yields no entries,
     * otherwise one onBundleLoaded or onBundleFailed per manifest entry, followed by
     * onAllCompleted.
     */
    public interface OnAllDownloadCallback {
        void onFetchFailed(Exception e);

        void onBundleLoaded(BundleInfo info);

        void onBundleFailed(Exception e);

        void onAllCompleted();
    }

    //endregion
}
