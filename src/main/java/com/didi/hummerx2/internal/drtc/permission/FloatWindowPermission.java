/*
 * Checks and requests the system permission to draw over other apps, reporting the result through
 * the PermissionCallback pair a caller passes in. checkRequiredPermissions only reports the
 * current state, while requestPermissions reports success at once if granted and otherwise shows a
 * confirm dialog on an Activity. Confirming opens the overlay settings screen, stores the
 * callbacks in the static fields and registers lifecycleListener with HummerXActivityManager. On
 * the next activity resume the listener re-checks the permission, fires the matching callback,
 * clears both callbacks and unregisters itself. Because the callbacks are static, only one pending
 * request is kept, and a newer one replaces the older one's callbacks.
 */
package com.didi.hummerx2.internal.drtc.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.drtc.R;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;
import com.didi.hummerx.utils.livecycle.LifecycleListener;
import com.didi.hummerx.utils.livecycle.NoOpLifecycleListener;
import com.didi.hummerx2.internal.drtc.RTCLog;
import com.didi.hummerx2.internal.drtc.utils.PermissionUtils;

public class FloatWindowPermission {

    /**
     * Request code handed to both settings-launch helpers in the dialog's confirm handler.
     */
    public static final int OVERLAY_REQUEST_CODE = 1100;

    /**
     * Waits for the first activity resume after registration, which normally follows the return
     * from the settings screen, and turns the permission state at that moment into a success or
     * fail callback.
     */
    public static LifecycleListener lifecycleListener = new NoOpLifecycleListener() {

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // The permission is read again here rather than trusted from before, so a user who
            // backs out of settings without granting it gets the fail callback.
            if (canDrawOverlays(activity)) {
                RTCLog.logTrace("FloatWindowPermission.requestPermissions() ok");
                if (getSuccessCallback() != null)
                    getSuccessCallback().onCallback();
            } else {
                RTCLog.logTrace("FloatWindowPermission.requestPermissions() fail");
                if (getFailCallback() != null)
                    getFailCallback().onCallback();
            }

            // Clearing both callbacks and removing the listener makes each registration fire at
            // most once; without this every later resume of any activity would call the old
            // callbacks again.
            setSuccessCallback(null);
            setFailCallback(null);
            HummerXActivityManager.getInstance().
                    removeLifecycleListener(getLifecycleListener());
        }
    };

    /**
     * Callbacks of the one pending request, shared by every caller; they are set in
     * saveCallbacksAndRegister and read by lifecycleListener.
     */
    public static PermissionCallback successCallback;

    public static PermissionCallback failCallback;


    public static PermissionCallback getSuccessCallback() {
        return successCallback;
    }

    public static PermissionCallback setSuccessCallback(final PermissionCallback callback) {
        return successCallback = callback;
    }

    public static PermissionCallback getFailCallback() {
        return failCallback;
    }

    public static PermissionCallback setFailCallback(final PermissionCallback callback) {
        return failCallback = callback;
    }

    public static LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    /**
     * Same as saveCallbacksAndRegister, which it calls directly.
     */
    public static void registerCallbacks(final PermissionCallback successCallback,
                                         final PermissionCallback failCallback) {
        saveCallbacksAndRegister(successCallback, failCallback);
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }


    /**
     * Never prompts the user; the result is posted through UIThreadUtil so either callback runs on
     * the UI thread, and a null callback is skipped.
     */
    @JsMethod("checkRequiredPermissions")
    public static void checkRequiredPermissions(final Context context,
                                                final PermissionCallback successCallback,
                                                final PermissionCallback failCallback) {
        RTCLog.logTrace("FloatWindowPermission.checkRequiredPermissions()");
        if (canDrawOverlays(context)) {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RTCLog.logTrace("FloatWindowPermission.checkRequiredPermissions() ok");
                    if (successCallback != null)
                        successCallback.onCallback();
                }
            });
        } else {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RTCLog.logTrace("FloatWindowPermission.checkRequiredPermissions() fail");
                    if (failCallback != null)
                        failCallback.onCallback();
                }
            });
        }
    }


    /**
     * Asks for the permission only when it is missing, with desc as the dialog text; when it is
     * already granted the success callback is posted to the UI thread and no dialog appears.
     */
    @JsMethod("requestPermissions")
    public static void requestPermissions(final Context context,
                                          final String desc,
                                          final PermissionCallback successCallback,
                                          final PermissionCallback failCallback) {
        RTCLog.logTrace("FloatWindowPermission.requestPermissions()");
        if (canDrawOverlays(context)) {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RTCLog.logTrace("FloatWindowPermission.requestPermissions() ok");
                    if (successCallback != null)
                        successCallback.onCallback();
                }
            });
        } else {
            showPermissionDialog(context, desc, successCallback, failCallback);
        }

    }

    /**
     * Needs an Activity to host the dialog: uses the context if it is one, else the top activity.
     * With neither, it reports failure through the fail callback without showing a dialog.
     */
    public static void showPermissionDialog(final Context context,
                                            final String desc,
                                            final PermissionCallback successCallback,
                                            final PermissionCallback failCallback) {
        RTCLog.logTrace("FloatWindowPermission.showPermissionDialog()");
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (!(activity instanceof Activity)) {
            RTCLog.logTrace("FloatWindowPermission.getTopActivity()");
            activity = HummerXActivityManager.getInstance().getTopActivity();
            if (activity == null) {
                RTCLog.logDebug("FloatWindowPermission.showPermissionDialog() topActivity is null.");
                if (failCallback != null)
                    failCallback.onCallback();
                return;
            }
        }
        // A null or empty desc falls back to the built-in description string.
        String msg = TextUtils.isEmpty(desc) ?
                activity.getString(R.string.permission_description_alert_window) :
                desc;
        // Final copy so the button listeners below can use the resolved activity.
        final Activity dialogActivity = activity;
        final Dialog dialog = new AlertDialog.Builder(activity).setPositiveButton(R.string.permission_description_dialog_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RTCLog.logTrace("FloatWindowPermission.requestPermissions() click");
                        // If opening the overlay settings screen throws, the general permission
                        // settings screen is opened instead with the same request code.
                        try {
                            PermissionUtils.gotoOverlaySetting(dialogActivity, OVERLAY_REQUEST_CODE);
                        } catch (Exception e) {
                            RTCLog.logDebug("checkHasOverlayPerm() gotoOverlaySetting error, " +
                                    "go2PermissionSetting");
                            PermissionUtils.gotoPermissionSetting(dialogActivity, OVERLAY_REQUEST_CODE);
                        }

                        // The callbacks are held here rather than fired, so the outcome is decided
                        // when an activity resumes after the settings screen.
                        registerCallbacks(successCallback, failCallback);

                        dialog.dismiss();

                    }
                }).setNegativeButton(R.string.permission_description_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RTCLog.logTrace("FloatWindowPermission.requestPermissions() cancel");
                // Cancelling reports failure at once and registers nothing, so no later resume
                // fires a callback for this request.
                dialog.dismiss();
                if (failCallback != null)
                    failCallback.onCallback();
            }
        }).setMessage(msg).create();

        // With outside touches and back-press ignored, the dialog closes only through one of its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void saveCallbacksAndRegister(final PermissionCallback successCallback,
                                                final PermissionCallback failCallback) {
        FloatWindowPermission.successCallback = successCallback;
        FloatWindowPermission.failCallback = failCallback;
        // A manager that is not yet initialized is only logged; the listener is added anyway, and
        // if it never receives a resume neither callback fires.
        if (!HummerXActivityManager.getInstance().isInitialized()) {
            RTCLog.logDebug("FloatWindowPermission.isInitialized() error.");
        }

        HummerXActivityManager.getInstance().
                addLifecycleListener(getLifecycleListener());
    }


}
