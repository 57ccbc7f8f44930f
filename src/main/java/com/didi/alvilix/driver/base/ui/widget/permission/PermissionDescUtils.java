/*
 * Shows a permission explanation as an overlay on an Activity's window and removes it again. The
 * state lives in two static fields: container holds the window's decor view and descView the
 * inflated overlay. Both being set means an overlay is showing, so at most one exists at a time.
 * The OnMainThread variants do the work directly on the main thread and otherwise post it through
 * MainHandler; dismiss acts on the same static pair that show filled.
 */
package com.didi.alvilix.driver.base.ui.widget.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.sdk.push.thread.MainHandler;

@SuppressLint("StaticFieldLeak")
public class PermissionDescUtils {

    public static ViewGroup container;
    public static View descView;

    public static void show(Context context, PermissionType permissionType) {
        showView(context, permissionType);
    }

    public static void dismiss() {
        dismissView();
    }

    public static void dismissOnMainThread() {
        // The check compares against the main looper's thread. Off that thread the call is posted
        // instead, so it completes after this method returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new MainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            dismissView();
        }
    }

    public static void dismissView() {
        // Clearing both fields after removal lets the next showView run; with nothing showing the
        // call does nothing.
        if (container != null && descView != null) {
            container.removeView(descView);
            container = null;
            descView = null;
        }
    }

    public static boolean isShowing() {
        return container != null && descView != null;
    }

    public static void showOnMainThread(final Context context, final PermissionType permissionType) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new MainHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(context, permissionType);
                }
            });
        } else {
            showView(context, permissionType);
        }
    }

    public static void showView(Context context, PermissionType permissionType) {
        // A null type, a non-Activity context, or a show while one is already visible is ignored.
        // To change the text, dismiss first.
        if (permissionType == null || !(context instanceof Activity) || isShowing()) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        container = (ViewGroup) window.getDecorView();
        // Inflated against the decor view without attaching, so it gets layout params suited to
        // that parent but is only added further below.
        descView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_desc_view, container, false);
        TextView tvTitle = descView.findViewById(R.id.permission_name);
        TextView tvDes = descView.findViewById(R.id.permission_desc);

        String content = "";
        // Each of the eight PermissionType constants has its own case and string resource here.
        switch (permissionType) {
            case LOCATION:
                content = context.getString(R.string.location_permission_des_content);
                break;
            case AUDIO:
                content = context.getString(R.string.audio_permission_des_content);
                break;
            case CAMERA:
                content = context.getString(R.string.camera_permission_des_content);
                break;
            case CONTACT:
                content = context.getString(R.string.contact_permission_des_content);
                break;
            case EXTERNAL_STORAGE:
                content = context.getString(R.string.storage_permission_des_content);
                break;
            case REMIND_PERMISSION:
                content = context.getString(R.string.remind_permission_des_content);
                break;
            case REMIND_WORK_PERMISSION:
                content = context.getString(R.string.remind_work_permission_des_content);
                break;
            case BLUETOOTH:
                content = context.getString(R.string.bluetooth_permission_des_content);
                break;
        }
        if (content != null) {
            tvTitle.setText("");
            tvDes.setText(content);
            // Index 1 places the overlay right after the decor view's first child, so it is drawn
            // above that child.
            container.addView(descView, 1);
        }
    }
}
