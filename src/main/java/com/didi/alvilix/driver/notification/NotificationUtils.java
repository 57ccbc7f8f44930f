/*
 * Builds and posts status-bar notifications through one shared NotificationManager, and puts a
 * service into the foreground with an ongoing notification. Every method reaches the manager
 * through getNotificationManager, which on its first call also registers two channels on Android O
 * and later, so the channels exist before any builder names them. Plain notifications go to the
 * high-importance channel, while progress and foreground notifications go to the low-importance
 * one. The shorter show overloads pass null for the ticker and the intent down to one full
 * version.
 */
package com.didi.alvilix.driver.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.didi.beatles.im.access.notify.NotificationChannelFactory;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.alvilix.driver.ui.activity.DJBootActivity;
import com.didi.ph.foundation.log.PLog;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

    public static final String TAG = "NotificationUtils";

    /**
     * Passed to startForeground, so the foreground notification keeps this id for as long as the
     * service stays in the foreground.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 999999;

    /**
     * notify replaces any notification already showing with the same id, so callers that use
     * distinct ids keep their notifications apart.
     */
    public static final int NOTIFICATION_ID_ONE = 100001;
    public static final int NOTIFICATION_ID_TWO = 100002;
    public static final int NOTIFICATION_ID_THREE = 100003;
    public static final int NOTIFICATION_ID_BASE = 2000000;

    /**
     * Cached after the first lookup; a non-null value means the channels were already registered
     * on O and later.
     */
    public static NotificationManager notificationManager;

    public static final String CHANNEL_ONCAR_ID = "channel_1_oncar";
    public static final String CHANNEL_LOW_ONCAR_ID = "channel_low_onecar";

    /**
     * The first call fetches the system service, registers both channels and caches the manager;
     * later calls return the cached instance at once.
     */
    public static NotificationManager getNotificationManager() {
        if (notificationManager != null) {
            return notificationManager;
        }
        notificationManager =  (NotificationManager) BaseApplication.getApplication().getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Notification channels only exist from API 26 (O), so older devices skip registration and
        // build notifications without a channel id.
        if(APPConstants.sdkVersion >= Build.VERSION_CODES.O){
            String importance_high = BaseApplication.getApplication().getString(R.string.name_notification_high);
            String importance_low = BaseApplication.getApplication().getString(R.string.name_notification_low);

            NotificationChannel notificationChannel1 = NotificationChannelFactory.create(CHANNEL_ONCAR_ID, importance_high, NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel notificationChannel2 = NotificationChannelFactory.create(CHANNEL_LOW_ONCAR_ID, importance_low, NotificationManager.IMPORTANCE_LOW);

            notificationChannel1.setDescription(BaseApplication.getApplication().getString(R.string.desc_notification_high));
            notificationChannel2.setDescription(BaseApplication.getApplication().getString(R.string.desc_notification_low));

            List<NotificationChannel> list = new ArrayList<>();
            list.add(notificationChannel2);
            list.add(notificationChannel1);
            // Both channels have vibration and lights turned off before registration, so
            // notifications on either channel neither vibrate nor flash the light.
            notificationChannel2.enableVibration(false);
            notificationChannel2.enableLights(false);
            notificationChannel1.enableLights(false);
            notificationChannel1.enableVibration(false);

            notificationManager.createNotificationChannels(list);
        }
        return notificationManager;
    }

    /**
     * Posts on the high channel, uses the large-icon drawable as the small icon, and logs the
     * title, summary, ticker and intent before posting.
     */
    public static void showNotification(int id, CharSequence title, CharSequence summary, CharSequence ticker, PendingIntent pi) {
        Application application = BaseApplication.getApplication();
        NotificationCompat.Builder builder;
        if(APPConstants.sdkVersion >= Build.VERSION_CODES.O){
            builder = new NotificationCompat.Builder(application, CHANNEL_ONCAR_ID);
        }else{
            builder = new NotificationCompat.Builder(application);
        }
        builder.setSmallIcon(R.drawable.ic_stat_notify_large)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setProgress(0, 0, false);

        if(!TextUtils.isEmpty(ticker)){
            builder.setTicker(ticker);
        }

        // With no caller intent, a broadcast of an empty Intent still gives the notification a tap
        // target, and setAutoCancel makes the tap dismiss it.
        if (pi != null) {
            builder.setContentIntent(pi);
        } else {
            builder.setContentIntent(PendingIntent.getBroadcast(application, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        }

        DJLog.info(TAG, "Show notification title=" + title + ", summary=" + summary + ", ticker=" + ticker + ", PI=" + pi);
        getNotificationManager().notify(id, builder.build());
    }

    public static void showSimpleNotification(int id, int iconId, CharSequence title, CharSequence summary) {
        showNotificationWithTicker(id, iconId, title, summary, null);
    }

    public static void showNotificationWithTicker(int id, int iconId, CharSequence title, CharSequence summary, CharSequence ticker) {
        showNotificationWithIntent(id, iconId, title, summary, ticker, null);
    }

    /**
     * Unlike showNotification, the caller chooses the small icon, the large icon is decoded from a
     * resource as a bitmap, and nothing is logged.
     */
    public static void showNotificationWithIntent(int id, int iconId, CharSequence title, CharSequence summary, CharSequence ticker, PendingIntent pi) {
        Context context = BaseApplication.getApplication();
        NotificationCompat.Builder builder;
        if(APPConstants.sdkVersion >= Build.VERSION_CODES.O){
            builder = new NotificationCompat.Builder(context, CHANNEL_ONCAR_ID);
        }else{
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(iconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_notify_large))
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setProgress(0, 0, false);

        if(!TextUtils.isEmpty(ticker)){
            builder.setTicker(ticker);
        }

        if (pi != null) {
            builder.setContentIntent(pi);
        } else {
            builder.setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        }

        getNotificationManager().notify(id, builder.build());
    }

    public static void cancelNotification(int id) {
        getNotificationManager().cancel(id);
    }

    /**
     * Removes every notification this app has posted, not just the ids listed above.
     */
    public static void cancelAll2() {
        getNotificationManager().cancelAll();
    }

    public static void showProgressNotification(int id, CharSequence title, int progress) {
        showProgressNotificationWithTicker(id, title, null, progress);
    }

    public static void showProgressNotificationWithTicker(int id, CharSequence title, CharSequence ticker, int progress) {
        showProgressNotificationWithIntent(id, title, ticker, progress, null);
    }

    /**
     * progress is read against a maximum of 100. For example, 0 gives an indeterminate bar; 50
     * gives a half bar that stays ongoing and can't be swiped away; 100 gives a full bar that is
     * no longer ongoing and cancels on tap. A value above 100 is neither ongoing nor
     * auto-cancelled.
     */
    public static void showProgressNotificationWithIntent(int id, CharSequence title, CharSequence ticker, int progress, PendingIntent pi) {
        Context application = BaseApplication.getApplication();
        NotificationCompat.Builder builder;
        if(APPConstants.sdkVersion >= Build.VERSION_CODES.O){
            builder = new NotificationCompat.Builder(application, CHANNEL_LOW_ONCAR_ID);
        }else{
            builder = new NotificationCompat.Builder(application);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_stat_notify_large))
                .setContentTitle(title)
                .setProgress(100, progress, progress == 0)
                .setOngoing(progress < 100)
                .setAutoCancel(progress == 100);

        if (pi != null) {
            builder.setContentIntent(pi);
        } else {
            builder.setContentIntent(PendingIntent.getBroadcast(application, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }

        getNotificationManager().notify(id, builder.build());
    }

    public static void showForegroundNotification(Service service, boolean isWorking, String lastStateText) {
        // Called only for its side effect: it makes sure the low-importance channel exists before
        // the builder below names it on O and later.
        getNotificationManager();

        NotificationCompat.Builder builder;
        if(APPConstants.sdkVersion >= Build.VERSION_CODES.O){
            builder = new NotificationCompat.Builder(service, CHANNEL_LOW_ONCAR_ID);
        }else{
            builder = new NotificationCompat.Builder(service);
        }
        // The tap opens the boot activity the same way the launcher does, resetting the task if
        // needed.
        Intent bootIntent = new Intent(service, DJBootActivity.class);
        bootIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        bootIntent.setAction(Intent.ACTION_MAIN);
        bootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent i = new Intent(service, WebViewActivity.class);
        i.putExtra("ARG_URL", UrlConfig.H5.AUTH_UPLOAD_IDENTITYCARD);

        // isWorking only chooses the content text; the title is always the application name.
        String title = service.getString(isWorking ? R.string.didi_driver_working : R.string.didi_driver_off_work);
        builder.setSmallIcon(R.drawable.ic_stat_notify_large)
                .setOngoing(true)
                .setContentTitle(service.getString(R.string.application_name))
                .setContentText(title)
                .setContentIntent(PendingIntent.getActivity(service, 0, bootIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // If startForeground throws, the exception is only logged at debug level and the method
        // returns normally.
        try {
                service.startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
        }catch(Exception e){
            PLog.debug(TAG, "service.startForeground Exception......");
        }
    }
}
