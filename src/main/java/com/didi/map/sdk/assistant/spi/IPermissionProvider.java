/*
 * Contract for permission handling, which SpiLoader resolves lazily: prompting from a fragment or
 * activity, a system-level check, a query whether a permission dialog is showing, and forwarding
 * of permission request results from InvisiblePermissionFragment.
 */
package com.didi.map.sdk.assistant.spi;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IPermissionProvider {
    void checkAndPromptPermission(Fragment fragment);

    void checkAndPromptPermission(FragmentActivity activity);

    void checkPermissionBySystem(Activity activity);

    boolean isExistPermissionDialog(FragmentActivity activity);

    void onRequestPermissionsResult(InvisiblePermissionFragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
