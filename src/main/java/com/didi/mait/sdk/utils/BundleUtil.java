/*
 * Manages bundle directories for an app id: where they live on disk, the config.json describing
 * their modules, and which module versions are installed. A bundle is laid out as
 * appDir/moduleName/version, and a version counts as ready only when its directory is non-empty
 * and holds a ".SUCCESS" marker. Configs are read from and written to config.json with Gson,
 * either in the app directory or in assets under the app id. deleteUnusedModules prunes module and
 * version directories that neither the on-disk config nor a given local config lists. Version
 * strings are compared numerically segment by segment, and bundle URLs are normalised to the mait
 * scheme so their host names a module.
 */
package com.didi.mait.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleUtil {

    public static final String TAG = "BundleUtil";

    /**
     * Builds a keep set from the config.json in appDir plus localConfig when it is non-null and
     * not equal to it, then deletes top-level directories whose name is no kept module and version
     * subdirectories not kept for that module. With modules a@1 and a@2 kept, appDir/b is removed
     * whole and appDir/a/3 is removed, while plain files are left alone. If neither config yields
     * a module, nothing is deleted.
     */
    public static void deleteUnusedModules(String appDir, BundleConfig localConfig) {
        if(TextUtils.isEmpty(appDir)) {
            return;
        }
        BundleConfig newConfig = readBundleConfig(appDir);

        List<BundleConfig.Module> keepModuleDirs = new ArrayList<>();
        if(newConfig != null) {
            keepModuleDirs.addAll(newConfig.modules);
        }
        if(localConfig != null && !localConfig.equals(newConfig)) {
            keepModuleDirs.addAll(localConfig.modules);
        }
        if(keepModuleDirs.isEmpty()) {
            return;
        }

        File rootDir = new File(appDir);
        File[] moduleDirs = rootDir.listFiles();
        if(moduleDirs != null && moduleDirs.length > 0) {
            Map<String, List<String>> moduleMap = new HashMap<>();
            for (BundleConfig.Module keepModule : keepModuleDirs) {
                // A module name may appear in both configs with different versions, so each name
                // maps to a list of all versions to keep.
                List<String> versionDirs = moduleMap.get(keepModule.moduleName);
                if(versionDirs == null) {
                    versionDirs = new ArrayList<>();
                    moduleMap.put(keepModule.moduleName, versionDirs);
                }
                versionDirs.add(keepModule.version);
            }
            LogUtil.d(TAG, "** keepModuleDirs: " + moduleMap);

            for(File moduleDir : moduleDirs) {
                LogUtil.d(TAG, "** moduleDir: " + moduleDir.getName());
                if(moduleDir.exists() && moduleDir.isDirectory()) {
                    List<String> versionDirs = moduleMap.get(moduleDir.getName());
                    if (versionDirs == null) {
                        FilesUtil.deleteFile(moduleDir);
                        LogUtil.d(TAG, "!! delete module !! " + moduleDir.getName());
                    } else {
                        File[] verDirs = moduleDir.listFiles();
                        if(verDirs != null && verDirs.length > 0) {
                            for(File verDir : verDirs) {
                                LogUtil.d(TAG, "**** verDir: " + verDir.getName());
                                if(verDir.exists() && verDir.isDirectory() && !versionDirs.contains(verDir.getName())) {
                                    FilesUtil.deleteFile(verDir);
                                    LogUtil.d(TAG, "!!!! delete module version !!!! " + verDir.getName());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Versions split on "." and, within a segment, on "_"; "1.2_3" against "1.2_10" compares 3
     * with 10 and returns -1.
     */
    public static int compareVersions(String v1, String v2) {
        String versionDivider = "\\.";
        String subVersionDivider = "_";
        return compareVersionsWithSeparators(v1, v2, versionDivider, subVersionDivider);
    }

    /**
     * Returns -1, 0 or 1; an empty or null version sorts below any non-empty one.
     */
    public static int compareVersionsWithSeparators(String v1, String v2, String versionDiv, String subVersionDiv) {
        boolean v1Empty = v1 == null || v1.length() == 0;
        boolean v2Empty = v2 == null || v2.length() == 0;
        if (v1Empty && v2Empty) {
            return 0;
        }
        if (v1Empty) {
            return -1;
        }
        if (v2Empty) {
            return 1;
        }
        if (v1.equals(v2)) {
            return 0;
        }

        long diff = 0;
        int i = 0;
        try {
            String[] s1 = v1.split(versionDiv);
            String[] s2 = v2.split(versionDiv);
            int sl = Math.min(s1.length, s2.length);
            while (i < sl) {
                // A segment holding the sub-separator on either side is compared recursively with
                // that separator, so "2_3" against "2" becomes ["2","3"] against ["2"] and returns
                // 1 from the trailing part.
                if (s1[i].contains(subVersionDiv) || s2[i].contains(subVersionDiv)) {
                    int subDiff = compareVersionsWithSeparators(s1[i], s2[i], subVersionDiv, subVersionDiv);
                    if (subDiff != 0) {
                        diff = subDiff;
                        break;
                    }
                } else {
                    long s1l = Long.parseLong(s1[i]);
                    long s2l = Long.parseLong(s2[i]);
                    // Numeric comparison makes "10" greater than "9", which string comparison
                    // would not.
                    diff = s1l - s2l;
                    if (diff != 0) {
                        break;
                    }
                }
                i++;
            }
            // Equal common prefixes leave the longer version greater only if its extra segments
            // are non-zero: "1.0.0" equals "1", but "1.0.1" is greater than "1"; an extra segment
            // with "_" always counts as greater.
            if (diff == 0) {
                for (int k = i; k < s1.length; k++) {
                    if (s1[k].contains(subVersionDiv) || Long.parseLong(s1[k]) > 0) {
                        return 1;
                    }
                }
                for (; i < s2.length; i++) {
                    if (s2[i].contains(subVersionDiv) || Long.parseLong(s2[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // The long difference is reduced to its sign, so callers only get -1 or 1 here.
        return diff > 0 ? 1 : -1;
    }

    public static Uri parseBundleUri(@NonNull String url) {
        if (url.startsWith("/")) {
            url = "mait://" + url.replaceFirst("/+", "");
        } else if(!url.contains("://")){
            url = "mait://" + url;
        }
        return Uri.parse(url);
    }

    public static String getAppDir(Context context, String appId) {
        // Env 1 matches no case in the switch, so the directory is named after the plain app id.
        return getAppDirForEnv(context, appId, 1);
    }

    @SuppressLint("SwitchIntDef")
    public static String getAppDirForEnv(Context context, String appId, @Mait.Env int env) {
        if(TextUtils.isEmpty(appId)) {
            return null;
        }
        // Env 2 and 3 get their own directory by suffixing the app id, keeping their bundles apart
        // from the default one.
        switch (env) {
            case 2:
                appId += "_stable";
                break;
            case 3:
                appId += "_preview";
                break;
        }
        String maitDir = FilesUtil.getExternalDir(context, "mait");
        File tTRoot = new File(maitDir, String.valueOf(appId));
        // The directory is created if missing; the path is returned whether or not mkdirs
        // succeeded.
        tTRoot.mkdirs();
        return tTRoot.getAbsolutePath();
    }

    public static BundleConfig readAssetsBundleConfig(Context context, String appId) {
        if(TextUtils.isEmpty(appId)) {
            return null;
        }
        // The assets copy of a bundle's config sits at "<appId>/config.json"; a missing file or
        // malformed JSON yields null.
        String configJson = AssetsUtil.readAssetAsString(context, appId + "/" + "config.json");
        if(TextUtils.isEmpty(configJson)) {
            return null;
        }
        try {
            return new Gson().fromJson(configJson, BundleConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppDataDir(Context context, String appId) {
        if(TextUtils.isEmpty(appId)) {
            return null;
        }
        String dataBasePath = FilesUtil.getDataDir(context, "mait");
        File tTRoot = new File(dataBasePath, String.valueOf(appId));
        tTRoot.mkdirs();
        return tTRoot.getAbsolutePath();
    }

    public static String getAppDataDirInSubDir(Context context, String appId, String subDir) {
        if(TextUtils.isEmpty(appId)) {
            return null;
        }
        // subDir is joined under "mait/" before the app id, e.g. "mait/<subDir>/<appId>" in the
        // data directory.
        String dataBasePath = FilesUtil.getDataDir(context, "mait/" + subDir);
        File tTRoot = new File(dataBasePath, String.valueOf(appId));
        tTRoot.mkdirs();
        return tTRoot.getAbsolutePath();
    }

    /**
     * 从目录中读取 config.json
     *
     * @param dstDir bundle 目录
     * @return config.json 文件中的配置信息
     */
    public static BundleConfig readBundleConfig(String dstDir) {
        if (TextUtils.isEmpty(dstDir)) {
            return null;
        }
        File configDir = new File(dstDir);
        if (!configDir.exists()) {
            return null;
        }

        // An unreadable, empty or unparsable config.json all give null, so callers cannot tell
        // these cases apart.
        String configPath = dstDir + "/" + "config.json";
        String configJson = FilesUtil.readFile(configPath);
        if(TextUtils.isEmpty(configJson)) {
            return null;
        }
        try {
            return new Gson().fromJson(configJson, BundleConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppIntegral(BundleConfig bundleConfig, String appDir) {
        boolean integral = true;
        for (BundleConfig.Module module: bundleConfig.modules) {
            // Only modules with lazy_download 0 must be installed; the check stops at the first
            // one whose version is not ready.
            if(module.lazy_download == 0) {
                if(!isModuleVersionReady(appDir, module.moduleName, module.version)) {
                    integral = false;
                    break;
                }
            }
        }
        LogUtil.d(TAG, "isAppIntegral: " + integral);
        return integral;
    }

    public static boolean isVersionDownloaded(File verDir) {
        if(verDir.exists() && verDir.isDirectory()) {
            String[] files = verDir.list();
            // An empty directory fails even if other checks pass, and a non-empty one still needs
            // the ".SUCCESS" marker.
            if(files != null && files.length > 0) {
                File successFlag = new File(verDir, ".SUCCESS");
                if(successFlag.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isModuleVersionReady(String appDir, String moduleName, String moduleVer) {
        File moduleDir = new File(appDir + "/" + moduleName + "/" + moduleVer);
        return isVersionDownloaded(moduleDir);
    }

    /**
     * 将配置信息写入目录中的 config.json
     *
     * @param dstDir bundle 目录
     * @param bundleConfig config.json 文件中的配置信息
     */
    public static boolean saveBundleConfig(String dstDir, BundleConfig bundleConfig) {
        if (TextUtils.isEmpty(dstDir)) {
            return false;
        }
        File dstDirFile = new File(dstDir);
        // The bundle directory must already exist; this method does not create it.
        if (!dstDirFile.exists()) {
            return false;
        }
        String configPath = dstDir + "/" + "config.json";
        try {
            // Any exception while serialising or writing is reported as false rather than thrown.
            FilesUtil.writeFile(configPath, new Gson().toJson(bundleConfig));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static BundleConfig.Module findModule(BundleConfig bundleConfig, String moduleName) {
        // Returns the first module whose name matches, or null when the config, its module list or
        // the name is missing.
        if(bundleConfig == null || bundleConfig.modules == null || TextUtils.isEmpty(moduleName)) {
            return null;
        }
        for (BundleConfig.Module module: bundleConfig.modules) {
            if(moduleName.equals(module.moduleName)) {
                return module;
            }
        }
        return null;
    }

    public static BundleConfig.Module findModuleByUrl(BundleConfig bundleConfig, String url) {
        Uri uri = BundleUtil.parseBundleUri(url);
        // The host of the normalised URI is the module name: "/home/page" and "home/page" both
        // resolve to module "home".
        String moduleName = uri.getHost();
        if(TextUtils.isEmpty(moduleName)) {
            return null;
        }
        return findModule(bundleConfig, moduleName);
    }

    public static boolean unzipBundle(File bundleZipFile) {
        if(bundleZipFile != null && bundleZipFile.exists()) {
            try {
                // The archive is extracted next to itself into a directory named by
                // FilesUtil.getNameWithoutExtension of the file name.
                String unzipDir = bundleZipFile.getParent() + "/" + FilesUtil.getNameWithoutExtension(bundleZipFile.getName());
                LogUtil.d(TAG, "unzipFile, unzipDir: " + unzipDir);
                ZipUtils.unzip(bundleZipFile, new File(unzipDir));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // False covers both a missing archive and an IOException during extraction.
        return false;
    }

    public static boolean unzipBundleTo(File bundleZipFile, String unzipToDir) {
        if(bundleZipFile != null && bundleZipFile.exists()) {
            try {
                LogUtil.d(TAG, "unzipFile, unzipDir: " + unzipToDir);
                // Unlike unzipBundle, the caller chooses the target directory.
                ZipUtils.unzip(bundleZipFile, new File(unzipToDir));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
