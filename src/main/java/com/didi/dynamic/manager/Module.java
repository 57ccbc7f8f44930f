/*
 * Describes one downloadable module and builds it from a JSON entry, placing its final and
 * temporary package files in an app-private directory. create parses the fields, rejects a version
 * that is not a plain integer and any file name that resolves outside its directory, and then
 * marks the module ready. Equality and hashing use the module code, version and download
 * directory, so all three must be non-null before either method is called.
 */
package com.didi.dynamic.manager;

import android.content.Context;

import com.didi.dynamic.manager.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is model of download module.
 */
public class Module implements Cloneable {

    public static final String TAG = "Module";
    /**
     * launch types
     */
    public static final int LAUNCH_TYPE_ON_START = 1;
    public static final int LAUNCH_TYPE_ON_DEMAND = 2;
    public static final int LAUNCH_TYPE_DELAYED = 3;

    public static final int PACKAGE_TYPE_UNKNOWN = -1;
    public static final int PACKAGE_TYPE_APK = 0;
    public static final int PACKAGE_TYPE_ZIP = 1;
    public static final int PACKAGE_TYPE_RES = 2;

    public String moduleCode;
    public String moduleVersion;
    public long versionCode;
    public String url;
    public int launchType;
    public File apkFile;
    public String downloadDir;
    public int packageType = PACKAGE_TYPE_UNKNOWN;
    public File tempFile;
    public boolean enabled;
    public boolean ready;
    public String ext;

    public boolean isAvailable() {
        return isEnabled();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Module clone() {
        // Copies each field into a new instance instead of calling super.clone, so the File and
        // String references are shared; both types are immutable.
        Module module = new Module();
        module.moduleCode = moduleCode;
        module.moduleVersion = moduleVersion;
        module.url = url;
        module.launchType = launchType;
        module.enabled = enabled;
        module.apkFile = apkFile;
        module.tempFile = tempFile;
        module.downloadDir = downloadDir;
        module.packageType = packageType;
        module.versionCode = versionCode;
        module.ready = ready;
        module.ext = ext;
        return module;
    }

    /**
     * Returns null instead of throwing when the version is not numeric or a path escapes its
     * directory; a missing required key still throws JSONException.
     */
    public static Module create(Context context, JSONObject object) throws JSONException {
        int packageType = object.optInt("package_type", PACKAGE_TYPE_APK);
        File apkFile;
        File tempFile;
        Module module = new Module();
        module.packageType = packageType;

        module.moduleVersion = object.getString("module_version");
        try {
            // For example "12" gives versionCode 12, while "1.2" fails to parse and the module is
            // discarded.
            module.versionCode = Long.parseLong(module.moduleVersion);
        } catch (NumberFormatException nfe) {
            return null;
        }
        module.moduleCode = object.getString("module_code");
        module.url = object.getString("url");
        module.launchType = object.getInt("launch_type");
        module.ext = object.optString("ext", "");
        // getDir creates this directory if it is missing, but the temp subdirectory is only named
        // here and not created.
        File parentDir = context.getDir("ModuleManager", Context.MODE_PRIVATE);

        File tempDir = new File(parentDir, "temp");
        new File(parentDir, "zip");
        // only APK packages keep the .apk suffix, every other type is stored as .zip
        String suffix;
        if (packageType == PACKAGE_TYPE_APK) {
            suffix = ".apk";
        } else {
            suffix = ".zip";
        }
        // Names take the form code_version plus suffix, so code "map" with version "3" gives
        // map_3.apk for an APK package.
        apkFile = new File(parentDir, module.moduleCode + "_" +
                module.moduleVersion + suffix);
        tempFile = new File(tempDir, module.moduleCode + "_" +
                module.moduleVersion + suffix);
        // Code and version come from the JSON, so a value holding path separators or ".." could
        // point elsewhere, and canonical paths catch that case.
        if (!isInside(parentDir, apkFile) || !isInside(tempDir, tempFile)) {
            return null;
        }

        module.apkFile = apkFile;
        module.tempFile = tempFile;
        module.downloadDir = DownloadUtil.getDownloadDir(context);
        module.ready = true;
        return module;
    }

    private static boolean isInside(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as ModuleManager2 from matching the
            // prefix ModuleManager, and an IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof Module) {
            Module module = (Module) obj;
            return this.moduleCode.equals(module.moduleCode) &&
                    this.moduleVersion.equals(module.moduleVersion) &&
                    this.downloadDir.equals(module.downloadDir);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal modules always produce
        // equal hash codes.
        int result = 31 + moduleCode.hashCode();
        result = result * 31 + moduleVersion.hashCode();
        result = result * 31 + downloadDir.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Module[ " + moduleCode + " : " + moduleVersion + " : " + downloadDir + " ]";
    }
}
