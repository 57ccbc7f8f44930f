package com.zensatra.wsgbackup;

import android.content.Context;

/**
 * The calls into the "quiet" library that WsgQuiet loads: its version (j1), its file checks (j2),
 * the app signature it reads (j3) and its device summary (j4). WsgQuiet catches any failure.
 */
public class WsgQuiteNative {

    public static native String j1();

    public static native String j2();

    public static native String j3(Context context);

    public static native String j4(Context context);
}
