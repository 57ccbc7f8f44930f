package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The names under which the map's overlay classes and their fields are shown when the overlays
 * are dumped for debugging.
 */
public final class GLViewDebug {

    private GLViewDebug() {
    }

    /** Writes a map's frame to the file as a PNG; no frame (its size not known yet) fails. */
    static File saveSnapshot(GLViewRootImpl root, Bitmap bitmap, File target) throws IOException {
        if (bitmap == null) {
            throw new IOException("no frame of the map to save");
        }
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("the frame could not be written to " + target);
            }
        }
        return target;
    }

    /** The name an overlay class is shown under. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ExportClass {
        String name();
    }

    /** The name an overlay's field is shown under. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ExportField {
        String name();
    }
}
