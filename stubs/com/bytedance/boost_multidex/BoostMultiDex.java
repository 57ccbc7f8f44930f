/*
 * Stand-in for ByteDance's BoostMultiDex, which no registry serves. On a device it loads an APK's
 * secondary dex files early; under Robolectric every class is on the class path already, so
 * install has no dex to load.
 */
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {

    public static void install(Context context) {
    }
}
