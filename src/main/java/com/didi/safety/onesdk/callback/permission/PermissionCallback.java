package com.didi.safety.onesdk.callback.permission;

/**
 * 运行时权限回调接口
 */
public interface PermissionCallback {

    /**
     * 权限申请结果
     *
     * @param isAllGranted 是否全部权限都被允许
     */
    void onPermissionResult(boolean isAllGranted);

    /**
     * 权限被禁止
     */
    void onPermissionDenied();
}
