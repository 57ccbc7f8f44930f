/*
 * Wraps runtime permission requests. requestPermissions answers at once for empty input, for
 * devices below Android 6.0, or when every permission is already held. Otherwise it passes the
 * missing permissions and a wrapped callback to PermissionActivity in a new task. Results reach
 * the caller through PermissionCallback with one of the three state codes.
 */
package com.didichuxing.diface.biz.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Description：权限管理（封装系统的权限申请）
 */
public class PermissionManager {
    // 错误
    public static final int RESULT_ERROR = -1;
    // 授权通过
    public static final int RESULT_GRANTED = 0;
    // 授权拒绝
    public static final int RESULT_DENIED = 1;

    private Context context;
    private List<PermissionItem> permissionItems;
    private PermissionCallback callback;

    public PermissionManager(Context context){
        this.context = context;
    }

    /**
     * 申请权限
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        if (permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onResult(RESULT_ERROR, null);
            }
            return;
        }
        // Below Android 6.0 permissions are granted at install time, so the request is reported as
        // granted without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onResult(RESULT_GRANTED, null);
            }
            return;
        }
        // The item list is built only on the first call. Later calls on the same instance reuse
        // the already reduced list and ignore the new permissions argument.
        if (permissionItems == null) {
            permissionItems = PermissionItem.fromPermissions(permissions);
        }

        // 已申请的权限，移除
        Iterator<PermissionItem> permissionItemIterator = permissionItems.listIterator();
        while (permissionItemIterator.hasNext()) {
            if (hasPermission(context, permissionItemIterator.next().permission)) {
                permissionItemIterator.remove();
            }
        }

        // The callback field is set before the activity starts because startPermissionActivity
        // wraps this field, not the parameter.
        this.callback = callback;
        if (permissionItems.size() > 0) {
            startPermissionActivity();
        } else {
            if (callback != null) {
                callback.onResult(RESULT_GRANTED, null);
            }
        }
    }

    /**
     * 判断权限是否已授权
     */
    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开启一个Activity申请未授权的权限
     */
    private void startPermissionActivity() {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("data_permissions", (Serializable) permissionItems);
        intent.putExtra("data_callback", PermissionCallbackUtils.wrapCallback(callback));
        // This flag is required because context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface PermissionCallback extends Serializable {
        void onResult(int state, String[] type);
    }
}
