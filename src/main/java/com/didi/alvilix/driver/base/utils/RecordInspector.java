package com.didi.alvilix.driver.base.utils;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Trip recording needs the microphone: a page that records asks for it from the screen on top
 * whenever it is missing.
 */
public final class RecordInspector {

    private static final String TAG = "RecordInspector";
    private static final String[] PERMS = {Manifest.permission.RECORD_AUDIO};
    private static final RecordInspector INSTANCE = new RecordInspector();

    private RecordInspector() {
    }

    public static RecordInspector getInstance() {
        return INSTANCE;
    }

    /** Asks for the microphone when it is not granted; nothing happens with no screen on top. */
    public void checkAndRequestAudioPermission() {
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null || PermissionUtils.hasPermissions(activity, PERMS)) {
            return;
        }
        PermissionUtils.requestPermissions(activity, PERMS, activity.getString(R.string.record_permission_remind),
                new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        PLog.j(TAG, "record permission granted");
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        PLog.c(TAG, "record permission denied");
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    }
                });
    }
}
