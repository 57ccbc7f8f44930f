/*
 * Callback told which action was taken on a permission alert, given as a string.
 */
package com.didi.bike.services.permission;

public interface PermissionAlertDialogListener {
    void onAlertAction(String action);
}
