/*
 * Stand-in for the hot-patch engine's patch manager: with no patch server, no new patch is ever
 * downloaded, so nothing waits for the process to restart.
 */
package com.didi.sdk.onehotpatch.commonstatic;

import android.app.Activity;

public final class PatchManager {

    private PatchManager() {
    }

    /** Restarts the process when a newly downloaded patch waits to be applied; none ever does here. */
    public static void checkHasNewPatchAndKillProcess(Activity activity) {
    }
}
