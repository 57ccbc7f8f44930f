/*
 * Single no-argument callback used to report a permission result.
 */
package com.didi.hummerx2.internal.drtc.permission;

public interface PermissionCallback {
    void onCallback();
}
