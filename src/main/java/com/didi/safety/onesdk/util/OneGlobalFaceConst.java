package com.didi.safety.onesdk.util;

import android.Manifest;

/**
 * Constants of the global face check.
 */
public final class OneGlobalFaceConst {

    // What the global face check needs before its camera opens.
    public static final String[] requiredPermissions = {Manifest.permission.CAMERA};

    private OneGlobalFaceConst() {
    }
}
