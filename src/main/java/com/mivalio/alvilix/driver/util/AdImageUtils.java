package com.mivalio.alvilix.driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** The splash ad's pictures, each a file under the app's "splash" folder named as the ad asks. */
public class AdImageUtils {

    private static final String FOLDER = "splash";

    public static String getImagePath(Context context, String name) {
        return new File(new File(context.getFilesDir(), FOLDER), name).getAbsolutePath();
    }

    /** The picture at the path, or null when the file is missing or is no picture. */
    public static Bitmap decodeBitmap(String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    public static boolean deleteImage(Context context, String name) {
        return new File(getImagePath(context, name)).delete();
    }
}
