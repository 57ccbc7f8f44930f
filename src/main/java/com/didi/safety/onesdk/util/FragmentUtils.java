/*
 * Closes a fragment by popping the top entry of its fragment manager's back stack at once. A
 * detached fragment is ignored, and if state is already saved only a debug message is logged.
 */
package com.didi.safety.onesdk.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {
    public static void closeFragment(@NonNull Fragment fragment) {
        FragmentManager parentFragmentManager = fragment.getFragmentManager();
        if (parentFragmentManager != null) {
            if (!parentFragmentManager.isStateSaved()) {
                parentFragmentManager.popBackStackImmediate();
                return;
            }
            LogUtils.logDebug("cannot close " + fragment + ", cause state saved!!!");
        }
    }
}
