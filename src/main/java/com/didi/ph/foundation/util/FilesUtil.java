/*
 * Finds per-app storage directories, preferring external storage and falling back to internal
 * storage, and creates them when missing. It also writes byte or string data to a path and reads
 * whole files or assets as UTF-8 text. Failures are logged or printed instead of thrown, so
 * callers get null, a partial result or a silently missing file.
 */
package com.didi.ph.foundation.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FilesUtil {

    /**
     * Internal storage is used only when getExternalDirectory returns null, which happens when
     * external media is not mounted. If mkdirs fails the File is still returned, so callers cannot
     * assume the directory exists.
     */
    public static File getCacheDirectory(Context context, String uniqueName) {
        File appCache = getExternalDirectory(context, uniqueName);
        if (appCache == null) {
            appCache = getInternalDirectory(context, uniqueName);
        }
        if (appCache == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCache.exists()) {
                if (!appCache.mkdirs()) {
                    Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return appCache;
    }

    /**
     * An empty type selects the external cache dir. Otherwise getExternalFilesDir(type) is used,
     * so type "img" gives files/img.
     */
    public static File getExternalDirectory(Context context, String type) {
        File appCache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //app 外部存储路径
            if (TextUtils.isEmpty(type)) {
                appCache = context.getExternalCacheDir();
            } else {
                appCache = context.getExternalFilesDir(type);
            }
            // When the platform returns no directory, the path is built by hand under the storage
            // root, for example /Android/data/<package>/cache/img for type "img".
            if (appCache == null) {// Get from real root folder
                final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/" + type;
                appCache = new File(Environment.getExternalStorageDirectory(), cacheDirPath);
            }
            if (!appCache.exists()) {
                if (!appCache.mkdirs()) {
                    Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            // Null is returned here, and getCacheDirectory treats that as the signal to use
            // internal storage.
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCache;
    }

    /**
     * An empty type gives the internal cache dir. Any other type gives a subfolder of the files
     * dir, such as files/img.
     */
    public static File getInternalDirectory(Context context, String type) {
        File appCache;
        if (TextUtils.isEmpty(type)) {
            appCache = context.getCacheDir();
        } else {
            appCache = new File(context.getFilesDir(), type);
        }
        if (!appCache.exists()) {
            if (!appCache.mkdirs()) {
                Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCache;
    }


    /**
     * FileOutputStream opens without append, so an existing file is truncated and replaced. Errors
     * are only printed, and the finally block still closes the stream.
     */
    public static void writeFile(String targetPath, byte[] data) {
        FileOutputStream out = null;
        try{
            out = new FileOutputStream(targetPath);
            out.write(data);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeString(String targetPath, String data) {
        // Uses the platform default charset, while readFile decodes as UTF-8. Null data still
        // truncates the file and the failed write is only printed.
        writeFile(targetPath, data == null ? null : data.getBytes());
    }

    /**
     * The file is read line by line, and a "\n" is added after each line. So "a\r\nb" comes back
     * as "a\nb\n", and an empty file gives "".
     */
    public static String readFile(String path){
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(path), "utf-8");
        }catch (Exception e){
            e.printStackTrace();
            // Null is returned only when the file cannot be opened, as readAsset does.
            return null;
        }
        BufferedReader br = new BufferedReader(reader);

        //读取文件的内容
        String line;
        StringBuilder builder = new StringBuilder();
        // An IOException part way through the read keeps the text read so far, and that partial
        // text is returned.
        try {
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Asset text is read the same way as readFile, with each line ending in "\n". Null is returned
     * when the asset cannot be opened.
     */
    public static String readAsset(Context ctx, String filename) {
        try {
            InputStream is = ctx.getAssets().open(filename);

            InputStreamReader reader = null;
            try {
                // UTF-8 is a charset that every Java platform must support, so this catch is not
                // expected to run.
                reader = new InputStreamReader(is, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BufferedReader br = new BufferedReader(reader);

            //读取文件的内容
            String line;
            StringBuffer buffer = new StringBuffer();
            try {
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
