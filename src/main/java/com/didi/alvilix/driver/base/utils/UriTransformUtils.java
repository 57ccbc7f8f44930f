package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The Uri another app (the camera, the package installer) is handed for one of the app's files:
 * from Android N on a content Uri of the app's file provider ("<package>.fileProvider", the one the
 * camera pages use), before it the plain file Uri.
 */
public class UriTransformUtils {

    private UriTransformUtils() {
    }

    public static Uri getUriForFileWithContext(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
