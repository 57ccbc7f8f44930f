/*
 * Loads a native library by name with System.loadLibrary. If that fails, it tries System.load on
 * lib<name>.so inside the app's native library directory, but only if that file exists. Errors
 * from the second attempt are printed, not thrown, so the caller cannot tell whether loading
 * succeeded.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.AppContextHolder;

import java.io.File;

public class LibraryUtils {

    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            try {
                new StringBuilder()
                        .append("loadLibrary")
                        .append(e.getMessage());
                Context context = AppContextHolder.getAppContext();
                if (context == null) {
                    // Without an app context there is no directory to search, so the first error
                    // is dropped.
                    return;
                }
                String libPath = context.getApplicationInfo().nativeLibraryDir;
                if (!TextUtils.isEmpty(libPath)) {
                    // Example: libName "foo" with directory <dir> gives <dir>/libfoo.so.
                    libPath += File.separator + "lib" + libName + ".so";
                } else {
                    return;
                }
                File libfile = new File(libPath);
                if (libfile.exists()) {
                    System.load(libPath);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
