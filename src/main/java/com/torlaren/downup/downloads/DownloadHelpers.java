package com.torlaren.downup.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where a download is written. Destinations follow the download provider's codes: 0 the app's
 * external download folder, 1 the app's cache, 4 the file named by the request's hint.
 */
public class DownloadHelpers {

    public static final Random random = new Random(System.currentTimeMillis());

    private static final int DESTINATION_EXTERNAL = 0;
    private static final int DESTINATION_FILE = 4;

    private static final Pattern CONTENT_DISPOSITION =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE);

    /** Why no file could be chosen: the transfer's final status and a message. */
    public static class GenerateSaveFileError extends Exception {
        public final int mStatus;
        public final String mMessage;

        public GenerateSaveFileError(int status, String message) {
            super(message);
            mStatus = status;
            mMessage = message;
        }
    }

    /**
     * Picks the file a download is written to: the hint's path for destination 4, else a name from
     * the response (Content-Disposition, Content-Location) or the url, in the destination's folder,
     * made unique. Fails with 498 when the folder lacks the space for the expected length.
     */
    public static String generateSaveFile(Context context, String url, String hint, String contentDisposition,
            String contentLocation, String mimeType, int destination, long contentLength) throws GenerateSaveFileError {
        File file;
        if (destination == DESTINATION_FILE) {
            if (TextUtils.isEmpty(hint)) {
                throw new GenerateSaveFileError(492, "no file path given for the download");
            }
            file = new File(hint.startsWith("file://") ? Uri.parse(hint).getPath() : hint);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new GenerateSaveFileError(492, "can't create the folder " + parent);
            }
        } else {
            File dir = destination == DESTINATION_EXTERNAL
                    ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : context.getCacheDir();
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                throw new GenerateSaveFileError(499, "no download folder available");
            }
            file = uniqueFile(dir, chooseFilename(url, contentDisposition, contentLocation, mimeType));
        }
        File root = getStorageRoot(context, file.getPath());
        if (contentLength > 0 && getAvailableBytes(root) < contentLength) {
            throw new GenerateSaveFileError(498, "insufficient space on " + root);
        }
        return file.getPath();
    }

    static String chooseFilename(String url, String contentDisposition, String contentLocation, String mimeType) {
        String name = null;
        if (contentDisposition != null) {
            Matcher m = CONTENT_DISPOSITION.matcher(contentDisposition);
            if (m.find()) {
                name = m.group(1);
            }
        }
        if (TextUtils.isEmpty(name) && contentLocation != null) {
            name = Uri.parse(contentLocation).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "downloadfile";
        }
        name = new File(name).getName().replaceAll("[^a-zA-Z0-9._-]", "_");
        if (name.indexOf('.') < 0 && mimeType != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        return name;
    }

    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + extension);
        }
        return file;
    }

    /** A file to resume into must lie in one of the app's own folders. */
    public static boolean isFilenameValid(Context context, String filename) {
        try {
            String path = new File(filename).getCanonicalPath();
            for (File dir : new File[]{context.getFilesDir(), context.getCacheDir(),
                    context.getExternalFilesDir(null), context.getExternalCacheDir()}) {
                if (dir != null && path.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /** The app folder the file lies in, or the file's own folder. */
    public static File getStorageRoot(Context context, String filename) {
        for (File dir : new File[]{context.getExternalFilesDir(null), context.getExternalCacheDir(), context.getCacheDir()}) {
            if (dir != null && filename.startsWith(dir.getPath())) {
                return dir;
            }
        }
        File parent = new File(filename).getAbsoluteFile().getParentFile();
        return parent != null ? parent : context.getFilesDir();
    }

    public static long getAvailableBytes(File root) {
        return root.getUsableSpace();
    }
}
