package com.didichuxing.unifybridge.core.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionUtil {

    /**
     * Whether the app holds [permission]; the system settings one is granted on its own page, so it
     * is asked of the settings.
     */
    @JvmStatic
    fun hasPermissionOperated(context: Context, permission: String): Boolean =
        if (permission == Manifest.permission.WRITE_SETTINGS) {
            Settings.System.canWrite(context)
        } else {
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
}
