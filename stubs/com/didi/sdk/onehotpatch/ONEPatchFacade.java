/*
 * Stand-in for the hot-patch engine (patches fetched from the maker's patch server and swapped
 * into the running classes at start). Neither the server nor the engine can be had here: the app
 * starts with no patch applied, as it does on a device with none installed.
 */
package com.didi.sdk.onehotpatch;

import android.content.Context;

public final class ONEPatchFacade {

    private ONEPatchFacade() {
    }

    /** Called once at the application's start; with no engine, no patch is loaded. */
    public static void launch(Context context) {
    }
}
