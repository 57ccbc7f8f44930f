/*
 * Shows a permission explanation while HummerX asks for camera or microphone access. Once
 * registerInterceptor installs the shared interceptor, each request tag is mapped to a description
 * shown over HummerX's top activity. Each permission result then dismisses it, whatever the
 * outcome.
 */
package com.didi.alvilix.driver.hummer;

import android.app.Activity;

import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.hummerx.permissions.HummerXPermissionInterceptor;
import com.didi.hummerx.permissions.core.Permission;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;

public class HummerxPermissionHelper {
    public static final String LOG_TAG = "DRTC";

    public static final String CAMERA_TAG = "tag_permission_camera";

    public static final String RECORD_TAG = "tag_permission_record";

    /**
     * This is a single static instance, so registering twice installs the same object.
     */
    public static HummerXPermissionInterceptor permissionInterceptor = new HummerXPermissionInterceptor() {
        @Override
        public boolean onInterceptRequest(String tag) {
            onInterceptTag(tag);
            // Always returns false after showing the description.
            return false;
        }

        @Override
        public void onPermissionCallback(String tag, boolean success) {
            // Dismisses regardless of success or tag.
            PermissionDescUtils.dismissOnMainThread();
        }
    };

    public static void onInterceptTag(String tag) {
        requestPermissionForTag(tag);
    }

    public static void registerInterceptor() {
        Permission.setPermissionRequestInterceptor(permissionInterceptor);
    }

    public static void requestPermissionForTag(String tag) {

        // A switch on a null String throws NullPointerException, so tag must be non-null. Tags
        // other than the two constants show nothing.
        switch (tag) {
            case CAMERA_TAG:
                Activity activity1 = HummerXActivityManager.getInstance().getTopActivity();
                PermissionDescUtils.showOnMainThread(activity1, PermissionType.CAMERA);
                break;
            case RECORD_TAG:
                Activity activity2 = HummerXActivityManager.getInstance().getTopActivity();
                PermissionDescUtils.showOnMainThread(activity2, PermissionType.AUDIO);
                break;
            default:
                break;
        }
    }
}
