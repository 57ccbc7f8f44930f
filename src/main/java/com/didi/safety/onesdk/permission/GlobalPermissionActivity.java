package com.didi.safety.onesdk.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.util.OneGlobalFaceConst;

/**
 * A page without a view of its own that asks for the global face check's permissions
 * ({@link OneGlobalFaceConst#requiredPermissions}) and reports once whether all were granted.
 */
public class GlobalPermissionActivity extends FragmentActivity {
    public static final int REQUEST_CODE = 2;

    /** Static so start() can hand it to the page it launches; cleared after the one result. */
    public static GlobalPermissionCallback callback;

    public static void start(Context context, GlobalPermissionCallback callback) {
        GlobalPermissionActivity.callback = callback;
        Intent intent = new Intent(context, GlobalPermissionActivity.class);
        // The context may be the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            finish();
            return;
        }
        // A recreated page waits for the answer to the request already made.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, OneGlobalFaceConst.requiredPermissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty answer (a cancelled request) counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        GlobalPermissionCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(granted);
        }
    }
}
