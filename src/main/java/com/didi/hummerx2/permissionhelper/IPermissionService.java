package com.didi.hummerx2.permissionhelper;

import android.content.Context;

/**
 * Checks and requests the permission behind one tag that script asks for. Implementations are
 * found with ServiceLoader.
 */
public interface IPermissionService {

    String getPermissionTagName();

    String getPermission();

    boolean checkPermission(Context context);

    void doRequest(Context context, OnPermissionCallback callback);
}
