/*
 * Closes a fragment by popping its FragmentManager's back stack immediately, but only when that
 * manager has not yet saved its state.
 */
package com.didichuxing.dfbasesdk.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    public static void closeFragment(@NonNull Fragment currFragment) {

        // A fragment that is not attached has no manager, so the call returns without doing
        // anything.
        FragmentManager fragmentManager = currFragment.getFragmentManager();

        if (fragmentManager == null) {
            return;
        }

        // Popping after state is saved would throw IllegalStateException, so the pop happens only
        // on the unsaved branch.
        boolean isStateSaved = fragmentManager.isStateSaved();

        if (!isStateSaved) {
            fragmentManager.popBackStackImmediate();
        } else {
            // 状态已保存时不弹出回退栈
            StringBuilder errMsgBuilder = new StringBuilder();
            errMsgBuilder.append("cannot close ").append(currFragment).append(", cause state saved!!!");

        }
    }
}
