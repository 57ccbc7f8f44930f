package com.didi.beatles.im.access.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

/**
 * Makes the notification channels (API 26+) that the IM notices and the host's notices post to.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    /**
     * A channel with the given id, the name users see in the settings, and an importance of
     * {@code NotificationManager.IMPORTANCE_*}; it is not registered with the manager yet.
     */
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
