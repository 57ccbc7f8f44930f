/*
 * Static helpers for Android file work. They locate or create external and internal cache
 * directories, join a directory with a relative path, derive a URL-specific file path, and read or
 * write whole files. getFullAbsoluteFileName takes its default directory from
 * getInternalCacheDirectory. The reading, writing and path-naming methods catch their own
 * exceptions, so failures show up as null, an empty string, false or nothing.
 */
package com.didi.hummerx.dj.base.entity.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileUtils {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 获取外部缓存目录，如/storage/emulated/0/Android/data/com.xxxx.xxxx/cache/subdir
     */
    public static File getExternalCacheDirectory(Context context, String subdir) {
        // A directory is produced only when external storage is mounted, and otherwise the result
        // is null. A non-empty subdir uses getExternalFilesDir, which is under the files area
        // rather than the cache.
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(subdir)) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getExternalFilesDir(subdir);
            }
            // If the platform returns null, the path is built by hand under the storage root. For
            // example, package com.a with subdir logs gives Android/data/com.a/cache/logs.
            if (cacheDir == null) {
                final String cacheDirPath = "Android/data/" + context.getPackageName() + "/cache/" + subdir;
                cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirPath);
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = null;
        }
        return cacheDir;
    }

    public static String getFullAbsoluteFileName(String sdcardDir, @NonNull String filePath) {
        new StringBuilder().append("getFullAbsoluteFileName sdCardDir = ").append(sdcardDir).append(" filePath ").append(filePath);
        String dirPath;
        // An empty sdcardDir falls back to the Downloads folder of the internal cache, which is
        // created if missing.
        if (TextUtils.isEmpty(sdcardDir)) {
            dirPath = getInternalCacheDirectory(HummerSDK.b, "Downloads").getAbsolutePath();
        } else {
            dirPath = sdcardDir;
        }
        String separator = File.separator;
        // Exactly one separator joins the two parts, so /sd/x and /a.txt give /sd/x/a.txt. Only
        // one leading slash is stripped, however, so //a.txt gives /sd/x//a.txt.
        if (!dirPath.endsWith(separator)) {
            dirPath = dirPath + separator;
        }
        if (filePath.startsWith(separator)) {
            filePath = filePath.substring(1);
        }
        return dirPath + filePath;
    }
    /**
     * 获取内部缓存目录，如/data/data/com.xxxx.xxxx/cache/subdir
     */
    public static File getInternalCacheDirectory(Context context, String subdir) {
        File cacheDir;
        // An empty subdir returns the cache dir itself. Otherwise a child folder is created on
        // demand, and the mkdirs result is ignored.
        if (TextUtils.isEmpty(subdir)) {
            cacheDir = context.getCacheDir();
        } else {
            cacheDir = new File(context.getCacheDir(), subdir);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }


    public static String processFilePathName(String path, String url) {
        // Both inputs empty gives "" here. A null url or null path throws inside the try, and that
        // exception is caught, so the result is also "".
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
            return "";
        }

        String filePathName = "";
        try {
            String md5 = MD5Utils.md5(url.getBytes("UTF-8"));

            String separator = File.separator;
            // split drops trailing empty pieces, so for a/b/ the last piece is b. An empty path
            // yields one empty piece and the result /<md5>.out.
            String[] fileSplit = path.split(separator);

            String fileName = fileSplit[fileSplit.length - 1];
            // For "a/pic.tar.gz" this gives "a/pic_<md5>.tar.gz"; the name is cut at the first
            // dot, and only the stem within the file name is changed.
            if (!fileName.startsWith(".") && fileName.contains(".")) {
                String fileNameWithoutSuffix = fileName.substring(0, fileName.indexOf("."));
                // lastIndexOf finds the last occurrence of the name, so for x.y/x.y the split
                // falls at index 4 and the directory part is left untouched.
                int nameStart = path.lastIndexOf(fileName);
                filePathName = path.substring(0, nameStart) + fileNameWithoutSuffix + "_" + md5
                        + path.substring(nameStart + fileNameWithoutSuffix.length());
            } else if (path.endsWith(separator)) {
                // A name with no dot, or one starting with a dot such as .cfg, is treated as a
                // directory and gets <md5>.out inside it. A separator is added only when the path
                // lacks one at the end.
                filePathName = path + md5 + ".out";
            } else {
                filePathName = path  + separator + md5 +  ".out";
            }
        } catch (Exception e) {
            new StringBuilder().append("processFilePathName md5 error ").append(e.getMessage());
        }

        new StringBuilder().append("processFilePathName filePathName = ").append(filePathName);
        return filePathName;
    }

    public static String readAssetsFile(Context context, String assetsName) {
        String data = null;
        try {
            // If the asset cannot be opened, data stays null. A read error partway through keeps
            // the lines read so far.
            InputStream is = context.getAssets().open(assetsName);

            InputStreamReader reader = null;

            try {
                reader = new InputStreamReader(is, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BufferedReader br = new BufferedReader(reader);

            String line = "";
            StringBuffer sb = new StringBuffer();
            try {
                // Each line gets a \n appended, so \r\n endings become \n and any non-empty result
                // ends with \n.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            data = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same line handling as readAssetsFile; if opening fails an empty string is returned.
     */
    public static String readFile(String jsFile) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(jsFile), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reader == null) {
            return "";
        }
        BufferedReader br = new BufferedReader(reader);

        String line = "";
        StringBuilder sb = new StringBuilder();
        // A read error ends the loop, but the text gathered so far is still returned after the
        // reader is closed.
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * 将给定的字节数组的内容保存到指定的文件中。
     *
     * @param filePath  文件路径
     * @param bytes 字节数组
     * @return {@code true}：保存成功<br>{@code false}：保存失败
     */
    public static boolean writeFile(final String filePath, final byte[] bytes) {
        FileOutputStream fos = null;
        try {
            // Opening without append truncates an existing file. The method returns true once
            // write completes, and a failed close in finally is only printed without changing that
            // result.
            fos = new FileOutputStream(filePath);
            fos.write(bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes with the platform default charset; the stream is closed even if write throws.
     */
    public static void writeFile(String filePath, String content) {
        // Like the byte overload, this overwrites an existing file, and failures are printed but
        // not reported to the caller.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
