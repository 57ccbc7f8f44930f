package com.didi.hummerx2.permissionhelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * A screenless fragment that opens the app's settings page for the permissions that were denied,
 * and tells the callback, once the user is back, whether they are granted now.
 */
public final class PermissionPageFragment extends Fragment {

    public static final String KEY_PERMISSIONS = "permissions";
    public static final int REQUEST_CODE = PermissionsHelper.REQUEST_CODE + 1;

    public OnPermissionPageCallback callback;

    public static void start(Activity activity, ArrayList<String> permissions, OnPermissionPageCallback callback) {
        PermissionPageFragment fragment = new PermissionPageFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(arguments);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        ArrayList<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
        OnPermissionPageCallback pageCallback = callback;
        callback = null;
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (pageCallback == null) {
            return;
        }
        if (PermissionUtils.isGrantedPermissions(activity, permissions)) {
            pageCallback.onGranted();
        } else {
            pageCallback.onDenied();
        }
    }
}
