package com.didichuxing.dfbasesdk.video_capture;

import android.content.Context;

import java.io.File;

/**
 * Where the face SDK keeps its files: folders under the app's private files folder, named by a
 * relative path. The temp folder holds everything the SDK writes; its media (recordings, audio,
 * low-quality cases) go to the onesdk folder inside it. Folders are named here, not created.
 */
public class PathUtils {

    public static final String TEMP_DIR = "AccessSecurityTempDir";
    public static final String VIDEO_DIR = TEMP_DIR + File.separator + "access_security_onesdk";

    public static File getDir(Context context, String relativePath) {
        return new File(context.getFilesDir(), relativePath);
    }

    /** The same as {@link #getDir(Context, String)}. */
    public static File getFile(Context context, String relativePath) {
        return getDir(context, relativePath);
    }

    /** The same as {@link #getDir(Context, String)}. */
    public static File getStorageDir(Context context, String relativePath) {
        return getDir(context, relativePath);
    }

    /** The same as {@link #getDir(Context, String)}. */
    public static File b(Context context, String relativePath) {
        return getDir(context, relativePath);
    }

    public static File getTempDir(Context context) {
        return getDir(context, TEMP_DIR);
    }

    public static File getVideoDir(Context context) {
        return getDir(context, VIDEO_DIR);
    }
}
