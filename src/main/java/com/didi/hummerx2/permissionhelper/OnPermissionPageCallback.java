package com.didi.hummerx2.permissionhelper;

/**
 * Hears, when the user comes back from the app's settings page, whether the permissions that were
 * denied are granted now.
 */
public interface OnPermissionPageCallback {

    void onGranted();

    void onDenied();
}
