package com.didi.safety.onesdk.permission;

/**
 * Answer of the global face check's permission page: true when every permission it needs is
 * granted.
 */
public interface GlobalPermissionCallback {
    void onResult(boolean success);
}
