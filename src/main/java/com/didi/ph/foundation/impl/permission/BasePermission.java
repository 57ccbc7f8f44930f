/*
 * Requests runtime permissions through PermissionUtils and passes the outcome to optional grant
 * and deny listeners. When the library reports that a rationale is due, the request is repeated at
 * once. showRationaleDialog offers the other choice: it lets the user decide whether to ask again.
 */
package com.didi.ph.foundation.impl.permission;

import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;
import com.didi.ph.foundation.impl.R;

public class BasePermission {

    /**
     * 请求权限
     * @param perms 权限集
     */
    protected void requestPermission(Context context, 
                                     OnPermissionGrantedListener grantedListener,
                                     OnPermissionDeniedListener deniedListener, String... perms) {
        // The rationale hook calls again(true) right away, so the system prompt is shown again
        // with no dialog in between.
        PermissionUtils
                .permission(perms)
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Listeners may be null; the result is then dropped.
                        if (grantedListener != null) {
                            grantedListener.onPermissionGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (deniedListener != null) {
                            deniedListener.onPermissionDenied();
                        }
                    }
                })
                .request();
    }

    /**
     * OK resumes the pending request with again(true). Cancel ends it with again(false), which
     * leads to the denied path.
     */
    protected void showRationaleDialog(Context context, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> shouldRequest.again(true))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> shouldRequest.again(false))
                .show();
    }

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }
}
