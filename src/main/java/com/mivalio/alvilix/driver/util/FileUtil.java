package com.mivalio.alvilix.driver.util;

import com.mivalio.alvilix.driver.App;

import java.io.File;

/** Files of the older version. */
public final class FileUtil {

    private FileUtil() {
    }

    /** A new file name for a photo in the app's cache folder (the file is not created). */
    public static File createTempFile() {
        File dir = new File(App.getContext().getCacheDir(), "photos");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
