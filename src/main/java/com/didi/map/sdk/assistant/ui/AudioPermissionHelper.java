/*
 * Permission helpers that look up the IPermissionProvider from SpiLoader on every call and
 * delegate to it. When no provider is registered, each call does nothing and
 * isExistPermissionDialog reports false.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

public class AudioPermissionHelper {

    /**
     * The Fragment and FragmentActivity overloads each delegate to the matching provider overload.
     */
    public void checkAndPromptPermission(Fragment context) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.checkAndPromptPermission(context);
        }
    }

    public void checkAndPromptPermission(FragmentActivity context) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.checkAndPromptPermission(context);
        }
    }

    /**
     * Static, unlike the other helpers, so it can be queried without an instance. It returns false
     * when no provider is found.
     */
    public static boolean isExistPermissionDialog(FragmentActivity activity){
       IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider!=null){
            return permissionProvider.isExistPermissionDialog(activity);
        }

        return false;
    }

    /**
     * Delegates to the provider's checkPermissionBySystem, which takes a plain Activity rather
     * than a FragmentActivity.
     */
    public void checkPermissionBySystem(Activity activity) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.checkPermissionBySystem(activity);

        }
    }
}
