/*
 * Stores native crash details as JSON files in an "nc" folder under the external cache directory,
 * and later posts each such file to a fixed upload endpoint. saveInfo builds one JSON record per
 * call and hands it to writeFile. uploadNativeCrashIfNeeded lists the folder and sends the files
 * one by one through postFile, deleting a file only after the server accepts it. Both paths use
 * the folder from getNCFileDirectory, so files kept after a failed upload are tried again on a
 * later call.
 */
package com.didichuxing.omega.sdk.crash;

import android.content.Context;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PackageCollector;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.utils.OLog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public class NativeUnwindHelper {

    private static final String UPLOAD_URL = "https://apm.example/apm-up/debug";

    public static void saveInfo(Context ctx, boolean android5, String tombStoneInfo, String tombStonePid) {
        File dir = getNCFileDirectory(ctx);
        // The millisecond timestamp in the name gives each call its own file, and the name also
        // carries the app version name.
        File saveFile = new File(dir, "omg_nc_" + PackageCollector.getVN()
                + "_" + System.currentTimeMillis() + ".nc");

        JSONObject jb = new JSONObject();
        // If any put throws, the keys added before it stay and the partial object is still written
        // below.
        try {
            jb.put("error_name", tombStoneInfo);
            jb.put("error_msg", tombStonePid);
            jb.put("app_name", ctx.getPackageName());
            if (OmegaConfig.iGetPhone != null) {
                jb.put("tel", OmegaConfig.iGetPhone.getPhone());
            }
            if (OmegaConfig.iGetUid != null) {
                jb.put("uid", OmegaConfig.iGetUid.getDidiPassengerUid());
            }
            jb.put("oid", PersistentInfoCollector.getOmegaId());
            jb.put("av", PackageCollector.getVN());
            jb.put("avn", PackageCollector.getVC());
            jb.put("nav", OmegaConfig.CUSTOM_APP_VERSION);
            // Set to "1" when the android5 flag is true, otherwise "0".
            jb.put("main", android5 ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        writeFile(saveFile, jb.toString());
    }

    public static void uploadNativeCrashIfNeeded(Context ctx) {
        File dir = getNCFileDirectory(ctx);
        String[] files = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Matches any name ending in "nc", which includes the ".nc" files that saveInfo
                // writes.
                return filename.endsWith("nc");
            }
        });
        if (files == null || files.length < 1) {
            return;
        }

        // The try wraps the whole loop, so one exception stops the remaining uploads and those
        // files stay on disk.
        try {
            for (String file : files) {
                File saveFile = new File(dir, file);
                if (postFile(saveFile)) {
                    saveFile.delete();
                }
            }
        } catch (Exception e) {
            OLog.e("upload native info failed." + e.getMessage());
        }

    }

    public static File getNCFileDirectory(Context ctx) {
        File dir = new File(ctx.getExternalCacheDir(), "nc");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    private static boolean postFile(File fp) throws Exception {
        if (fp == null || !fp.exists()) {
            return false;
        }

        MultipartUtility multipartUtility = new MultipartUtility(UPLOAD_URL);

        multipartUtility.addFormField("ot", "android");
        multipartUtility.addFormField("ft", "nc");
        multipartUtility.addFilePart("file", fp);

        String response = multipartUtility.finish();
        JSONObject js = new JSONObject(response);
        // optInt yields 0 when "ret" is absent or cannot be read as a number, so such a reply also
        // counts as accepted.
        int ret = js.optInt("ret");
        return ret == 0;
    }

    private static void writeFile(File file, String content) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length appends, and for a new file this is offset 0.
            raf.seek(raf.length());
            // Any failure here is swallowed, which leaves either no record or a partial one.
            raf.write(content.getBytes("UTF-8"));
        } catch (Throwable ignored) {
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
