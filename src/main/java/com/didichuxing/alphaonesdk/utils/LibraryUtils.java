package com.didichuxing.alphaonesdk.utils;

import android.content.Context;

/**
 * The context the face SDK loads its native library and model files with (set by
 * AlphaOnesdk's preInit).
 */
public class LibraryUtils {

    public static Context appContext;
}
