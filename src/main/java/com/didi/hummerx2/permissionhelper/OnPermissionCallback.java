package com.didi.hummerx2.permissionhelper;

import java.util.List;

/**
 * The outcome of a permission request: the permissions granted (all = every one asked for), or
 * those denied (never = the user chose not to be asked again).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
