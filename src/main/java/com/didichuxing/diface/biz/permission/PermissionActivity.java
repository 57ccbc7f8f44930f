package com.didichuxing.diface.biz.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the permissions PermissionManager found missing ("data_permissions") and
 * hands the answer to its callback ("data_callback"): granted, or denied with the permissions the
 * user refused. It then closes.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    private PermissionManager.PermissionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = (PermissionManager.PermissionCallback) getIntent().getSerializableExtra("data_callback");
        @SuppressWarnings("unchecked")
        List<PermissionItem> items = (List<PermissionItem>) getIntent().getSerializableExtra("data_permissions");
        if (items == null || items.isEmpty()) {
            deliver(PermissionManager.RESULT_ERROR, null);
            return;
        }
        String[] permissions = new String[items.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = items.get(i).permission;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length == 0 || !denied.isEmpty()) {
            deliver(PermissionManager.RESULT_DENIED, denied.toArray(new String[0]));
        } else {
            deliver(PermissionManager.RESULT_GRANTED, null);
        }
    }

    private void deliver(int state, String[] type) {
        if (callback != null) {
            callback.onResult(state, type);
            callback = null;
        }
        finish();
    }
}
