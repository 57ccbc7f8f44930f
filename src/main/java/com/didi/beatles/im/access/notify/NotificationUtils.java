package com.didi.beatles.im.access.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and the system page where the user turns them on.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /** Told whether the app's notifications are on. */
    public interface OnIMNotificationEnableCallback {
        void onNotificationEnabled(boolean enable);
    }

    public static void isNotificationEnabled(Context context, OnIMNotificationEnableCallback callback) {
        if (callback != null) {
            callback.onNotificationEnabled(NotificationManagerCompat.from(context).areNotificationsEnabled());
        }
    }

    /** Opens the app's notification settings (its details page before API 26). */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
