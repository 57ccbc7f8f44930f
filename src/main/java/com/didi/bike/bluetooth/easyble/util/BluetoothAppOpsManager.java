package com.didi.bike.bluetooth.easyble.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BluetoothAppOpsManager {

    /**
     * Whether the app may scan and connect: BLUETOOTH_SCAN and BLUETOOTH_CONNECT from Android 12,
     * BLUETOOTH and BLUETOOTH_ADMIN before.
     */
    public static boolean hasBluetoothPermission(Context context) {
        if (context == null) {
            return false;
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
