/*
 * Service that requests permissions for an activity or fragment under an app request code, checks
 * whether they are held, and receives the system's permission result callback.
 */
package com.didi.bike.services.permission;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.bike.services.Service;

public interface PermissionService extends Service {

    int STATUS_GRANTED = 0x00;
    int STATUS_DENIED = 0x01;
    int STATUS_DENIED_FOREVER = 0x02;
    int STATUS_SHOW_RATIONALE = 0x03;
    int STATUS_UNKNOWN = 0x04;

    /**
     * ANDing a value with this mask keeps only its low eight bits, so 0x1234 becomes 0x34.
     */
    int REQUEST_CODE_MASK = 0xff;

    boolean requestPermissions(Activity activity, int appRequestCode, PermissionAlertDialogListener listener);

    boolean requestPermissionsFragment(Fragment fragment, int appRequestCode, PermissionAlertDialogListener listener);

    boolean hasPermission(int appRequestCode);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
