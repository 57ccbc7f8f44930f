package com.didi.hummerx2.permissionhelper;

/**
 * The interceptor the permission services request with: it asks the system and hands the result
 * on as it is (IPermissionInterceptor's defaults).
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
