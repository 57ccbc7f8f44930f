package com.didi.security.diface.utils;

import android.content.Context;

import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the real-time upload's data into one zip in the cache: the cropped face ("face.jpg") and
 * the two real-time recordings ("RTF" and "RTS", under their own file names). Parts that are
 * missing are left out; with nothing to pack the callback gets no path.
 */
public final class DataZipUtil {
    public static final String ZIP_NAME = "diface_realtime.zip";

    private DataZipUtil() {
    }

    public static void pack(Context context, byte[] croppedFace, String rtf, String rts,
                            DiFaceBusinessStrategy.PackVideoCallback callback) {
        File first = existing(rtf);
        File second = existing(rts);
        if (croppedFace == null && first == null && second == null) {
            callback.onPacked(null);
            return;
        }
        File zip = new File(context.getCacheDir(), ZIP_NAME);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (croppedFace != null) {
                out.putNextEntry(new ZipEntry("face.jpg"));
                out.write(croppedFace);
                out.closeEntry();
            }
            addFile(out, "RTF_", first);
            addFile(out, "RTS_", second);
        } catch (IOException e) {
            zip.delete();
            callback.onFailed(e.getMessage());
            return;
        }
        callback.onPacked(zip.getAbsolutePath());
    }

    private static File existing(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    private static void addFile(ZipOutputStream out, String prefix, File file) throws IOException {
        if (file == null) {
            return;
        }
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
