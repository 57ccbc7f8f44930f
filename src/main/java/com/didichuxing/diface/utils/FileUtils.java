/*
 * Static file helpers for deleting by File or by path, hashing a file with MD5, creating a
 * directory, and mapping between a file path and its MediaStore image Uri in both directions.
 * deleteFileByPath passes its work to deleteFile, and computeMd5 uses toHexString and
 * closeQuietly, so failures in these end as false or an empty string rather than an exception.
 */
package com.didichuxing.diface.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 文件操作类
 */
public class FileUtils {

    /**
     * Null streams are skipped and close errors are swallowed, so this can sit in a finally block
     * without hiding an earlier exception.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignore) {
                // ignore
            }
        }
    }

    /**
     * 删除文件，文件为空或不存在时返回false。
     *
     * @param file 文件
     * @return true 表示删除成功
     */
    public static boolean deleteFile(File file) {
        // Returns false both for a missing file and for a failed delete, so callers cannot tell
        // the two cases apart.
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        try {
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除一个指定路径下面的文件
     *
     * @param path 路径
     * @return true 表示删除成功
     */
    public static boolean deleteFileByPath(String path) {
        // A null or empty path returns false without touching the file system.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return deleteFile(file);
        } else {
            return false;
        }
    }

    /**
     * 计算文件的md5
     *
     * @param file 文件
     * @return md5
     */
    public static String computeMd5(File file) {
        // Directories and missing files get the empty string, which is the same value returned
        // after any read or digest error.
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, length);
            }
            return toHexString(md5.digest());
        } catch (Exception e) {
            LogUtils.printException(e);
        } finally {
            closeQuietly(fis);
        }
        return "";
    }

    public static File createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The returned File is the same whether or not mkdirs succeeded.
            dir.mkdirs();
        }
        return dir;
    }

    public static String getImagePathFromUri(Uri uri, ContentResolver resolver) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row; the query must return a non-null cursor with at
        // least one row.
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        String path;
        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            path = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return path;
    }

    public static Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // When a row matches, the Uri is built from its _ID under the external images base; id 42
        // gives that base with /42 appended.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is registered by inserting its path and the
            // insert's Uri is returned; a missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Masking with 0xFF turns negative bytes into 0 to 255, so each byte prints as exactly
            // two lowercase hex digits (-1 becomes ff); a 16-byte MD5 digest gives 32 characters.
            sb.append(String.format("%02x", aB & 0xFF));
        }
        return sb.toString();
    }

}
