package com.didi.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Where a runtime permission stands for the app.
 */
public final class PermissionCoreUtils {

    /** Granted; refused by the user; or not decided yet, so the app may still ask. */
    public enum PermRes {
        ALLOW_REQUEST,
        REJECT_REQUEST,
        GRANTED
    }

    private PermissionCoreUtils() {
    }

    /**
     * GRANTED when the app holds the permission. Otherwise REJECT_REQUEST when the screen asking
     * was told no before (the platform then asks to explain why it is needed), else
     * ALLOW_REQUEST.
     */
    public static PermRes checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermRes.GRANTED;
        }
        if (context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return PermRes.REJECT_REQUEST;
        }
        return PermRes.ALLOW_REQUEST;
    }
}
