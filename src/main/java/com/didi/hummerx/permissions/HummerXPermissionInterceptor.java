/*
 * Hook told before each permission tag is requested and after its outcome arrives.
 */
package com.didi.hummerx.permissions;

public interface HummerXPermissionInterceptor {
    /**
     * 开始请求
     */
    boolean onInterceptRequest(String permission);

    /**
     * 请求完成的回调
     */
    void onPermissionCallback(String permission, boolean isSuccess);
}
