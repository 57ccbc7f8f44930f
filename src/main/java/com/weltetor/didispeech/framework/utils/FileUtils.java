package com.weltetor.didispeech.framework.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File utility.
 */
public class FileUtils {

    /**
     * Its value starts with a dot, a name that file browsers treat as hidden.
     */
    public static final String SPEECH_DIR = ".SPEECH";

    /**
     * Get the absolute path to the resource with the file name from subdir.
     */
    public static String resolvePath(Context context, String subDir, String fileName) {
        // The subdirectory may fall back to internal storage, see getStorageDir.
        return getStorageDir(context, subDir).getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Copy all resources in the asset folder to the storage directory. If the file
     * exists and the version number is the same, it will not be copied repeatedly.
     * @return return directory path (path of parent directory)
     */
    public static String copyAssetsDir(Context context, String dir) {
        String absDir = null;
        try {
            String[] files = context.getResources().getAssets().list(dir);
            File file = getStorageDir(context, dir);
            // The parent is returned, because each asset path already contains dir and is resolved
            // against this parent.
            absDir = file.getParentFile().getAbsolutePath();

            for (String fileName : files) {
                // AssetManager.list gives only direct entries; a nested subdirectory name is
                // passed to copyAsset as if it were a file.
                copyAsset(context, dir + File.separator + fileName, absDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
            absDir = null;
        }
        return absDir;
    }

    /**
     * Copy target asset from asset folder to the storage directory. If the file
     * exists and the version number is the same, it will not be copied repeatedly.
     * @return return file path (path of file)
     */
    public static String copyAssetFile(Context context, String fileName) {
        String absDir = getStorageDir(context, null).getAbsolutePath();
        String absFilePath = absDir + File.separator + fileName;
        try {
            // A failed copy is thrown out of copyAsset as an IOException, and "" is returned.
            copyAsset(context, fileName, absDir);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return absFilePath;
    }

    public static void copyAsset(Context context, String fileName, String dstDir) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            File dstFile = new File(dstDir + File.separator + fileName);
            // skip when the file exists and the version number is the same
            if (dstFile.exists() && TextUtils.equals("0.1.24.10", PreferenceSetting.getStringPref(context, fileName, ""))) {
                return;
            }
            is = context.getResources().getAssets().open(fileName);
            if(!dstFile.getParentFile().exists()) {
                // mkdirs creates all missing parent levels.
                dstFile.getParentFile().mkdirs();
            }
            os = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            // Written only after a full copy, so an interrupted copy gets redone next time.
            PreferenceSetting.putStringPref(context, fileName, "0.1.24.10");
        } catch(Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    public static boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // The result of delete() is returned.
                return file.delete();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }

        if (file.isFile()) {
            // Directories are emptied but not removed themselves, so the tree of folders stays.
            file.delete();
        } else {
            String[] children = file.list();
            if (children == null) {
                return;
            }
            for (String f : children) {
                deleteRecursively(new File(file.getAbsoluteFile() + "/" + f));
            }
        }
    }

    /** The path of the storage directory named dir, see getStorageDir. */
    public static String getDirPath(Context context, String dir) {
        return getStorageDir(context, dir).getAbsolutePath();
    }

    /** The speech folder (SPEECH_DIR) on the external storage, made when missing. */
    public static File getSpeechDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), SPEECH_DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * get storage directory
     */
    public static File getStorageDir(Context context, String subDir) {
        File appExtDir = null;
        try {
            // Null or a thrown error means external storage can't be used, and internal files dir
            // is used instead.
            appExtDir = context.getExternalFilesDir(subDir);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (appExtDir == null) {
            if (TextUtils.isEmpty(subDir)) {
                appExtDir = context.getFilesDir();
            } else {
                appExtDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + subDir);
                // Internal storage needs an explicit mkdirs, unlike getExternalFilesDir.
                appExtDir.mkdirs();
            }
        }

        return appExtDir;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
