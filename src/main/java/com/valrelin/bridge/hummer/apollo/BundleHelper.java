/*
 * Manages hot-updatable JS bundles. It builds remote bundle metadata from values obtained through
 * Apollo and checks whether the remote version is newer than both the downloaded copy and the copy
 * shipped in assets. A newer bundle's zip is downloaded, checked against its MD5 sign, and
 * unpacked under the JsBundles storage directory with an info JSON file beside it. loadJsBundle is
 * the main entry: in force mode it downloads first, otherwise readJsBundle picks whichever of the
 * local and assets scripts has the higher version. Writes to a bundle folder run under the
 * BundleHelper class lock, which the static synchronized methods and the block in downloadBundle
 * share.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.utils.EncryptUtils;
import com.didi.hummerx.bundle.utils.FilesUtil;
import com.didi.hummerx.bundle.utils.LogUtil;
import com.didi.hummerx.bundle.utils.ZipUtils;
import com.valrelin.function.net.DidiPayDownCallBack;
import com.valrelin.function.net.DidiPayHttpManger;
import com.valrelin.function.net.NetClientManger;
import com.valrelin.info.MFEContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BundleHelper {
    /**
     * Public alias of readLocalJs; the three wrappers below likewise delegate unchanged to
     * deleteBundleDir, unzipBundle and writeInfoFile.
     */
    public static String getLocalJs(Context mContext, String bundleName){
        return readLocalJs(mContext, bundleName);
    }

    public static void removeBundle(Context mContext, String bundleName){
        deleteBundleDir(mContext, bundleName);
    }

    public static void installBundleZip(Context mContext, BundleInfo bundleInfo, byte[] zipData){
        unzipBundle(mContext, bundleInfo, zipData);
    }

    public static void saveBundleInfo(Context mContext, BundleInfo bundleInfo){
        writeInfoFile(mContext, bundleInfo);
    }

    /**
     * 对比两个版本号是否一样
     * 返回如下
     * version1 >  version2, 返回1
     * version1 <  version2, 返回-1
     * version1 == version2, 返回0
     */
    public static int compareVersions(String version1, String version2) {
        // A null or empty version ranks below any non-empty one, and two empty versions are equal.
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        }
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        // Equal strings return at once, which also covers identical non-numeric versions that
        // would otherwise fail to parse.
        if (version1.equals(version2)) {
            return 0;
        }
        int ret = 0;
        try {
            // Segments are compared as numbers, not text: "1.2.10" against "1.2.9" gives 10 - 9 =
            // 1 at the third segment, so the result is 1.
            String[] list1 = version1.split("\\.");
            String[] list2 = version2.split("\\.");
            int min = Math.min(list1.length, list2.length);
            int k = 0;
            for (; k < min; k++) {
                ret = Integer.parseInt(list1[k]) - Integer.parseInt(list2[k]);
                if (ret != 0) {
                    break;
                }
            }
            // When all shared segments are equal, extra trailing segments count only if one is
            // above zero, so "1.2" against "1.2.0" is 0 while "1.2" against "1.2.1" is -1.
            if (ret == 0) {
                for (int i = k; i < list1.length; i++) {
                    if (Integer.parseInt(list1[i]) > 0) {
                        return 1;
                    }
                }
                for (int j = k; j < list2.length; j++) {
                    if (Integer.parseInt(list2[j]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Only the sign of the first differing segment is kept, mapped to 1 or -1.
        return ret > 0 ? 1 : -1;
    }

    /**
     * 删除本地Bundle目录
     */
    public static synchronized void deleteBundleDir(Context mContext, String bundleName) {
        // Removes this bundle's folder, which also holds its info file; the method locks
        // BundleHelper.class like the other writers.
        String dirPath = getBundlesDir(mContext) + "/" + bundleName;
        FilesUtil.deleteFile(dirPath);
    }

    /**
     * 下载js壳
     *
     * @param info
     */
    public static void downloadBundle(final Context context, final BundleInfo info, final OnSingleDownloadCallback callback) {
        // A null info or an empty URL fails at once through the callback, with no network call.
        if (info == null || TextUtils.isEmpty(info.bundleUrl)) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed. bundle info is null"));
            }
            return;
        }

        final String url = info.bundleUrl;
        // Results reach the caller only through the callback, and every use of the callback is
        // null-checked.
        DidiPayHttpManger.download(NetClientManger.getInstance().getDefaultClient(), url, new DidiPayDownCallBack(){
            @Override
            public void onSuccess(byte[] res) {
                // Integrity check: the MD5 string of the downloaded bytes must equal bundleSign
                // upper-cased. An empty sign always counts as a mismatch, and then nothing is
                // written to disk.
                String md5 = EncryptUtils.encryptMD5ToString(res);
                LogUtil.d("BundleHelper", "loadServerJs, md5 = " + md5);
                if (!TextUtils.isEmpty(info.bundleSign) && info.bundleSign.toUpperCase().equals(md5)) {
                    boolean saved;
                    // Takes the same lock as the static synchronized helpers it calls, so delete,
                    // unzip, check and info write form one step that readBundleInfo or another
                    // download cannot interleave with. The lock is reentrant, so the nested
                    // synchronized calls do not block.
                    synchronized (BundleHelper.class) {
                        //1.删除本地js
                        removeBundle(context, info.bundleName);
                        //2.更新本地js壳
                        installBundleZip(context, info, res);
                        //3.写配置文件
                        saved = isBundleDownloaded(context, info.bundleName);
                        // The existence of the folder is the success signal: unzipBundle deletes
                        // the output folder when unzipping throws, so a failed unzip leaves saved
                        // false and no info file is written.
                        if (saved) {
                            saveBundleInfo(context, info);
                        }
                    }
                    // The callback runs after the lock is released.
                    if (!saved) {
                        if (callback != null) {
                            callback.onFailed(new RuntimeException("unzip bundle failed"));
                        }
                    } else if (callback != null) {
                        callback.onDownloaded(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(new RuntimeException("download bundle failed. md5 not match"));
                    }
                }
            }

            // A network failure reports a plain Exception, while the other failure paths report a
            // RuntimeException.
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailed(new Exception("download bundle fail"));
                }
            }

            // Download progress is ignored.
            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 加载远程JS脚本
     *
     * @param context
     * @param bundleKey
     * @param callback
     */
    public static void fetchJsBundle(final Context context, final String bundleKey, final OnSingleDownloadCallback callback) {
        LogUtil.d("BundleHelper", "fetchJsBundle, bundleKey = " + bundleKey);

        // The callback gets onDownloaded without any download in three cases: no remote info (info
        // is then null), no version newer than both the local and assets copies, or force mode,
        // where loadJsBundle does the download. Only a newer, non-forced version is fetched here.
        final BundleInfo info = getRemoteBundleInfo(bundleKey);
        //无需下载或为强更时, 直接回调
        if (!shouldDownload(context, info) || info == null || info.forceMode) {
            if (callback != null) {
                callback.onDownloaded(info);
            }
            return;
        }

        //下载js壳
        downloadBundle(context, info, callback);
    }

    /**
     * 从Apollo获取BundleInfo
     * @param bundleKey
     * @return
     */
    public static BundleInfo getRemoteBundleInfo(String bundleKey){
        // Returns null for an empty key, when Apollo.o returns null or toggle.a() is false, or
        // when toggle.c() returns null.
        if (TextUtils.isEmpty(bundleKey)) {
            return null;
        }
        IToggle toggle = Apollo.o(bundleKey);
        if (toggle == null || !toggle.a()) {
            return null;
        }
        IExperiment experiment = toggle.c();
        if (experiment == null) {
            return null;
        } else {
            BundleInfo info = new BundleInfo();
            // forceMode is true only when the force_mode value is exactly "1"; values such as
            // "true" give false. Each field is read through experiment.b with "" as the second
            // argument.
            info.forceMode = "1".equals(experiment.b("force_mode", ""));
            info.bundleName = experiment.b("bundle_name", "");
            info.bundleUrl = experiment.b("bundle_url", "");
            info.bundleSign = experiment.b("bundle_sign", "");
            info.version = experiment.b("version", "");
            return info;
        }
    }

    /**
     * 拼接公参
     * @param bundleInfo
     * @return
     */
    public static Map<String, Object> buildBundleParams(BundleInfo bundleInfo){
        // bundleKey is filled from bundleName, not from the Apollo key; with a null bundleInfo
        // only the app info entries are returned.
        HashMap<String, Object> params = new HashMap<>();
        if(bundleInfo != null){
            params.put("bundleKey", bundleInfo.bundleName);
            params.put("bundleVersion", bundleInfo.version);
        }
        // App info is added last, so a same-named key from it replaces bundleKey or bundleVersion.
        params.putAll(MFEContext.appInfo());
        return params;
    }

    /**
     * 获取下载的js业务插件存放根目录
     * @param context
     * @return
     */
    public static String getBundlesDir(final Context context) {
        // The JsBundles subfolder of the storage root, with one folder per bundleName. When no
        // storage directory is available the result is "", and callers then build paths such as
        // "/name".
        File file = FilesUtil.getStorageDir(context, "JsBundles");
        return file != null ? file.getAbsolutePath() : "";
    }

    /**
     * 获取下载的js壳存放根目录
     * @param context
     * @return
     */
    public static String getBundleRootDir(final Context context) {
        // The storage root itself, where the zip is written before it is unpacked into JsBundles.
        File file = FilesUtil.getStorageDir(context, null);
        return file != null ? file.getAbsolutePath() : "";
    }

    /**
     * 是否可以下载Bundle
     * @param context
     * @param bundleInfo
     * @return
     */
    public static boolean shouldDownload(Context context, BundleInfo bundleInfo) {
        // A null info never downloads.
        return bundleInfo != null && isUpdateRequired(context, bundleInfo);
    }

    /**
     * 是否已经下载过
     * @param context
     * @param bundleName
     * @return
     */
    public static boolean isBundleDownloaded(Context context, String bundleName) {
        // Checks only that the folder exists; it does not look for a .js file or for the info
        // file.
        final String bundlePath = getBundlesDir(context) + "/" + bundleName;
        return new File(bundlePath).exists();
    }

    /**
     * 是否需要强制更新Bundle
     * @param context
     * @param bundleKey
     * @return
     */
    public static boolean isForceUpdate(Context context, String bundleKey) {
        // The same test loadJsBundle uses to decide on a forced download: the remote version is
        // newer than both the downloaded and the assets copies, and forceMode is set.
        BundleInfo info = getRemoteBundleInfo(bundleKey);
        if (info == null) {
            return false;
        }
        //如果本地无js或js版本有更新且是强更, 强制更新
        return shouldDownload(context, info) && info.forceMode;
    }

    /**
     * 判断远程是否有新版本
     * @param context
     * @param remoteInfo
     * @return
     */
    public static boolean isUpdateRequired(Context context, BundleInfo remoteInfo) {
        // Both conditions must hold. Example: remote 0.0.5 with local 0.0.4 and assets 0.0.6 is
        // not an update, because the assets copy is already newer.
        return isNewerThanLocal(context, remoteInfo) && isNewerThanAssets(context, remoteInfo);
    }

    /**
     * 判断服务器上的版本号是否比assets上版本号高
     * @param context
     * @param remoteInfo
     * @return
     */
    public static boolean isNewerThanAssets(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }

        //assets目录中是否有js
        String assetsVersion = readAssetsVersion(context, remoteInfo.bundleName, "JsBundles");
        // A null or empty assets version, as when the assets folder has no .js file, counts as
        // older than any remote version.
        if (TextUtils.isEmpty(assetsVersion)) {
            return true;
        }

        //bundle version高于 assets version
        return compareVersions(remoteInfo.version, assetsVersion) > 0;
    }


    /**
     * 判断服务器上的版本号是否比客户端版本号高
     * @param context
     * @param remoteInfo
     * @return
     */
    public static boolean isNewerThanLocal(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }

        // With no downloaded folder, the remote copy is always needed.
        if (!isBundleDownloaded(context, remoteInfo.bundleName)) {
            return true;
        }

        // readBundleInfo also returns null when the info file does not parse, and that too forces
        // a download.
        BundleInfo localInfo = readBundleInfo(context, remoteInfo.bundleName);
        //如果本地配置文件丢失，则强制下载新的bundle
        if (localInfo == null) {
            return true;
        }
        LogUtil.d("BundleHelper", "checkBundleVersion, remoteInfo: " + remoteInfo);
        LogUtil.d("BundleHelper", "checkBundleVersion, localInfo: " + localInfo);

        // The comparison is strict, so an equal remote version is not downloaded again; versions
        // that fail to parse compare as 0 and also skip the download.
        int compareRet = compareVersions(remoteInfo.version, localInfo.version);
        LogUtil.d("BundleHelper", "checkBundleVersion, compareRet: " + compareRet);
        return compareRet > 0;
    }

    /**
     * 读取assets目录下的js文件内容
     * @param context
     * @param bundleName
     * @return
     */
    public static String readAssetsJs(Context context, String bundleName, String jsBundleDir) {
        // With no assets directory there is nothing to read.
        if (TextUtils.isEmpty(jsBundleDir)) {
            return null;
        }

        String jsFile = null;
        try {
            String bundleDir = jsBundleDir + "/" + bundleName;
            // Takes the first entry ending in .js, in the order AssetManager lists them; other
            // files in the folder are ignored.
            String [] list = context.getAssets().list(bundleDir);
            if (list != null) {
                for (String fileName : list) {
                    if (fileName.endsWith(".js")) {
                        jsFile = bundleDir + "/" + fileName;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(jsFile)) {
            // Returns null when the folder is missing or empty, or holds no .js file.
            return FilesUtil.readAssetFile(context, jsFile);
        }

        return null;
    }

    /**
     * 读取本地js文件内容
     * @param context
     * @param bundleName
     * @return
     */
    public static String readLocalJs(Context context, String bundleName) {
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        String jsFile = null;
        // File.list returns null when the folder does not exist or cannot be read, and then so
        // does this method.
        String [] list = new File(bundleDir).list();
        if (list == null) {
            return null;
        }
        // Takes the first .js entry; File.list does not guarantee an order, so a folder with
        // several .js files may yield any one of them.
        for (String fileName : list) {
            if (fileName.endsWith(".js")) {
                jsFile = bundleDir + "/" + fileName;
                break;
            }
        }
        if (!TextUtils.isEmpty(jsFile)) {
            return FilesUtil.readFile(jsFile);
        }
        return null;
    }

    /**
     * 获取assets目录下js的版本号
     * @param context
     * @param bundleName
     * @return
     */
    public static String readAssetsVersion(Context context, String bundleName, String jsBundleDir) {
        if (TextUtils.isEmpty(jsBundleDir)) {
            return null;
        }
        String version = null;
        try {
            String bundleDir = jsBundleDir + "/" + bundleName;
            String [] list = context.getAssets().list(bundleDir);
            if (list != null) {
                for (String fileName : list) {
                    // The version is the text between the last underscore and the last ".js":
                    // "test_0.0.4.js" gives "0.0.4". With no underscore, start is -1 and the whole
                    // name before ".js" is returned, so "test.js" gives "test".
                    if (fileName.endsWith(".js")) {
                        //e.g. test_0.0.4.js
                        int start = fileName.lastIndexOf("_");
                        int end = fileName.lastIndexOf(".js");
                        version = fileName.substring(start + 1, end);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including an IOException from listing the assets, leaves the version
            // null.
            e.printStackTrace();
        }
        LogUtil.d("BundleHelper", "readAssetsBundleVersion, version: " + version);
        return version;
    }


    /**
     * Main entry for getting the script text to run. When the remote info has a newer version and
     * forceMode is set, the bundle is downloaded before the callback. Otherwise the method answers
     * at once from readJsBundle, which may pass null to the callback.
     */
    public static void loadJsBundle(final Context context, final String bundleKey, final String bundleName, final String jsBundleDir, final OnJsLoadedCallback callback) {
        final BundleInfo remoteInfo = getRemoteBundleInfo(bundleKey);
        final boolean forceDownload = remoteInfo != null && shouldDownload(context, remoteInfo) && remoteInfo.forceMode;
        //如果兜底js版本有更新且是强更, 先下载js壳, 再调用js
        if (forceDownload) {
            // On success the script is read from the folder named by the bundleName argument,
            // which holds the new files only when it equals the remote bundle_name. On any failure
            // the callback gets a new, empty BundleInfo.
            downloadBundle(context, remoteInfo, new OnSingleDownloadCallback() {
                @Override
                public void onDownloaded(BundleInfo info) {
                    //读取本地js壳文件，准备调用
                    info.strJs = BundleHelper.getLocalJs(context, bundleName);
                    if (callback != null) {
                        callback.onLoaded(info);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    if (callback != null) {
                        callback.onLoaded(new BundleInfo());
                    }
                }
            });
            return;
        }

        BundleInfo info = readJsBundle(context, bundleName, jsBundleDir);
        if (callback != null) {
            callback.onLoaded(info);
        }
    }

    public static BundleInfo readJsBundle(Context context, String bundleName, String jsBundleDir) {
        LogUtil.d("BundleHelper", "readJs <<<< bundleName = " + bundleName);

        // Local info counts only when the bundle folder exists and its info file parses.
        BundleInfo info = isBundleDownloaded(context, bundleName) ? readBundleInfo(context, bundleName) : null;
        if (info == null && TextUtils.isEmpty(jsBundleDir)) {//本地无js且未指定assets目录
            LogUtil.d("BundleHelper", "readJs 111");
            return null;
        }

        // assetsVersion is null when jsBundleDir is empty or no .js asset exists, and
        // compareVersions then ranks any non-empty local version higher.
        String assetsVersion = readAssetsVersion(context, bundleName, jsBundleDir);
        // Ties go to assets. Local 0.0.5 against assets 0.0.4 reads the downloaded script, while
        // equal versions, or versions that fail to parse, read the assets script.
        if (info != null && BundleHelper.compareVersions(info.version, assetsVersion) == 1) {
            //如果本地有js且版本号更高,读取本地js壳
            LogUtil.d("BundleHelper", "readJs 222");
            info.strJs = BundleHelper.readLocalJs(context, bundleName);
        } else {
            //如果本地无js或者assets的js版本号不低于本地,读取assets目录的js
            LogUtil.d("BundleHelper", "readJs 333");
            String assetsJs = readAssetsJs(context, bundleName, jsBundleDir);
            // The assets result replaces any local info; strJs is null when no .js asset could be
            // read.
            info = new BundleInfo();
            info.bundleName = bundleName;
            info.bundleUrl = "assets";
            info.version = assetsVersion;
            info.strJs = assetsJs;
        }

        LogUtil.d("BundleHelper", "readJs >>>> info = " + info);

        return info;
    }

    /**
     * 读取Bundle版本配置
     * @param context
     * @param bundleName
     * @return
     */
    public static synchronized BundleInfo readBundleInfo(Context context, String bundleName) {
        // Reads <bundlesDir>/<bundleName>/info. Returns null when Gson returns null, as it does
        // for null text, or when Gson throws on invalid JSON.
        String bundlePath = getBundlesDir(context) + "/" + bundleName;
        String info = FilesUtil.readFile(bundlePath + "/info");
        BundleInfo jsInfo = null;
        try {
            jsInfo = new Gson().fromJson(info, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsInfo;
    }

    /**
     * 解压js壳插件
     *
     * @param bundleInfo
     * @param fileData
     */
    public static synchronized void unzipBundle(final Context context, final BundleInfo bundleInfo, final byte[] fileData) {
        // The zip is written under the storage root, beside the JsBundles folder, and then
        // unpacked into JsBundles/<bundleName>.
        String filePath = getBundleRootDir(context) + "/" + bundleInfo.bundleName + ".zip";
        //写zip文件到本地
        FilesUtil.writeBytes(filePath, fileData);
        //文件目录
        String outDir = getBundlesDir(context) + "/" + bundleInfo.bundleName;
        File dir = new File(outDir);
        if (!dir.exists()) {
            // The target folder is created before unzipping; downloadBundle has already removed
            // any older one.
            dir.mkdirs();
        }
        //解压文件
        try {
            // The zip is deleted only after a successful unzip. On an IOException the target
            // folder is deleted instead, which is how downloadBundle detects the failure.
            ZipUtils.unzipFile(filePath, outDir);
            FilesUtil.deleteFile(filePath);//删除
        } catch (IOException e) {
            e.printStackTrace();
            FilesUtil.deleteFile(outDir);
        }
    }

    /**
     * 写入配置文件
     *
     * @param bundleInfo
     */
    public static synchronized void writeInfoFile(Context context, BundleInfo bundleInfo) {
        // downloadBundle calls this only after the bundle folder is confirmed to exist;
        // readBundleInfo reads back the JSON written here.
        String bundlePath = getBundlesDir(context) + "/" + bundleInfo.bundleName;
        String infoFile = bundlePath + "/info";
        try {
            //写入info文件
            FilesUtil.writeString(infoFile, new Gson().toJson(bundleInfo));
        } catch (Exception e) {
            // Write errors are only printed, so a missing info file later makes isNewerThanLocal
            // ask for a new download.
            e.printStackTrace();
        }
    }


    //bundle加载完成
    public interface OnJsLoadedCallback {
        /**
         * Receives null from readJsBundle when there is neither a local copy nor an assets
         * directory.
         */
        void onLoaded(BundleInfo info);
    }

    //bundle下载完成
    public interface OnSingleDownloadCallback {
        /**
         * fetchJsBundle also calls this without any download, and possibly with a null info.
         */
        void onDownloaded(BundleInfo info);

        /**
         * Called for a null info or missing URL, a network failure, an MD5 mismatch or a failed
         * unzip.
         */
        void onFailed(Exception e);
    }
}
