package com.didi.speechsynthesizer.publicutility;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {

    private Utils() {
    }

    /**
     * Copies the asset to the app's files folder, once, and returns the copy's absolute path,
     * which is what the synthesizer's model-file parameters take. Returns null when the asset
     * can't be read.
     */
    public static String AssetsFileToString(Context context, String assetName) {
        File target = new File(context.getFilesDir(), assetName);
        if (target.isFile() && target.length() > 0) {
            return target.getAbsolutePath();
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }
}
