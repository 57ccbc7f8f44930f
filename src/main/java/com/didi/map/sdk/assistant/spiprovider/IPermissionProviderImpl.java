/*
 * Built-in IPermissionProvider registered through the ServiceProvider annotation; instead of
 * requesting permissions, each prompt method shows one short toast saying that microphone
 * permission is off and what voice input needs it for.
 */
package com.didi.map.sdk.assistant.spiprovider;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.lib.toast.MapPublicToastHelper;
import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IPermissionProvider.class)
public class IPermissionProviderImpl implements IPermissionProvider {
    private static final String TAG = "permissionimpl";
    /**
     * The same text is shown by every prompt method.
     */
    private static final String TOAST_TEXT = "麦克风权限已关闭，开启麦克风权限能为您提供语音输入目的地、规划路线等服务。";

    @Override
    public void checkAndPromptPermission(Fragment fragment) {
        MapPublicToastHelper.showShortCompleteInfo(fragment.getContext(),TOAST_TEXT);
    }

    @Override
    public void checkPermissionBySystem(Activity activity) {
        // A null activity is ignored rather than showing the toast.
        if (activity == null) {
            return;
        }
        MapPublicToastHelper.showShortCompleteInfo(activity,TOAST_TEXT);
    }
    
    @Override
    public void checkAndPromptPermission(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        MapPublicToastHelper.showShortCompleteInfo(activity,TOAST_TEXT);
    }

    @Override
    public boolean isExistPermissionDialog(FragmentActivity activity) {
        // Always reports that no permission dialog is showing, since this implementation never
        // opens one.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(InvisiblePermissionFragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    
    }
}
