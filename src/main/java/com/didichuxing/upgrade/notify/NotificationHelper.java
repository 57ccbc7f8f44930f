/*
 * Posts and removes the upgrade SDK's system notifications: an ongoing download-progress
 * notification and a tap-to-install notification for a downloaded package. One shared instance
 * caches the NotificationManager, the progress channel and one NotificationCompat.Builder.
 * showNotification fills that builder with icon, title and text and posts it. Later
 * showProgressNotification calls reuse the same builder to change only the bar and the percentage,
 * so showNotification is expected to run first. showInstallNotification builds its own
 * notification on a separate channel and id, using the app name and icon helpers, and each show
 * method returns without posting when UpgradeConfig.notifyParams or the context is null.
 */
package com.didichuxing.upgrade.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.report.ReportConstant;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;

public class NotificationHelper {

    public static final String LOG_TAG = "UpgradeSDK_Notify";
    /**
     * Id of the channel the progress notification is posted on; showNotification forces the
     * builder onto it with setChannelId.
     */
    public static final String CHANNEL_ID = "Upgrade";
    /**
     * Separate channel for the install notification, so it is not subject to the silenced settings
     * of the progress channel.
     */
    public static final String INSTALL_CHANNEL_ID = "Upgrade_Install";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    public static volatile NotificationHelper instance;
    /**
     * Fetched lazily from the first non-null context and reused by every method afterwards.
     */
    public NotificationManager notificationManager;
    /**
     * Shared between showNotification and showProgressNotification so that progress updates keep
     * the title, icon and ongoing flag set earlier; showInstallNotification uses its own local
     * builder instead.
     */
    public NotificationCompat.Builder builder;
    public Notification notification;

    /**
     * Progress channel: showProgressNotification creates it only while this is null, but
     * showNotification recreates it on each call.
     */
    public NotificationChannel channel;


    /**
     * The two ids differ so the install notification does not replace the progress one, and
     * cancelNotification removes only the progress one.
     */
    public static final int PROGRESS_NOTIFY_ID = 0x84;
    public static final int INSTALL_NOTIFY_ID = 0x85;

    public static NotificationHelper getInstance(){
        if(instance == null){
            synchronized (NotificationHelper.class){
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if(instance == null){
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 把drawable转换成bitmap，用于应用图标转换
     * @param drawable
     * @return
     */
    public final Bitmap drawableToBitmap(Drawable drawable){
        // A drawable without an intrinsic size reports -1 here, which Bitmap.createBitmap rejects
        // with an exception; getAppIcon catches that and returns null.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables that may be translucent get ARGB_8888 to keep alpha, while fully opaque ones
        // use RGB_565 at 2 bytes per pixel instead of 4, so a 96x96 icon takes 18,432 bytes rather
        // than 36,864.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width,height,config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, because the default bounds are empty and the bitmap
        // would stay blank.
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取App的icon
     * @param context 上下文
     * @return bitmap
     */
    public final Bitmap getAppIcon(Context context) {
        if(context == null)
            return null;
        PackageManager pm = context.getPackageManager();
        Bitmap result;
        try {
            // The package name passed is whatever SystemUtil.getSecureDeviceKey returns; any
            // lookup failure falls to the catch, and the resulting null means
            // showInstallNotification sets no large icon.
            Drawable drawable = pm.getApplicationIcon(SystemUtil.getSecureDeviceKey());
            result = drawableToBitmap(drawable);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取APP名字
     * @param context 上下文
     * @return 应用名称
     */
    public final String getAppName(Context context) {
        // There is no null check here, so context must be non-null.
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(SystemUtil.getSecureDeviceKey(), 0);
            // Any failure yields an empty string, so the install title is then just the
            // download-completed text.
            return (String) pm.getApplicationLabel(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Updates only the bar and percentage, relying on the builder that showNotification already
     * filled; for progress 42 the bar shows 42 of 100 and the info text reads "42%", so values
     * belong in 0 to 100 because the maximum is fixed at 100.
     */
    public void showProgressNotification(Context context,int progress){
        String notifyChannel;
        if (UpgradeConfig.notifyParams == null || context == null) {
            UpLogger.log(LOG_TAG, "notify parameters or context is null.");
            return;
        }
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyChannel = context.getString(R.string.notify_channel);
        // On Android O and later the channel is created once per helper, with lights, vibration
        // and sound switched off so frequent updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  && channel == null) {
            channel = new NotificationChannel("Upgrade", notifyChannel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // Normally already set by showNotification; a fresh builder here would carry no icon or
        // title.
        if (builder == null)
            builder = new NotificationCompat.Builder(context, notifyChannel);
        try {
            notification = builder
                    .setProgress(100, progress, false)
                    .setContentInfo(progress + "%")
                    .setDefaults(0)// 设置默认铃声或者振动
                    .build();
            // Reusing PROGRESS_NOTIFY_ID makes each call replace the previous progress
            // notification instead of adding a new one.
            notificationManager.notify(PROGRESS_NOTIFY_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works even if nothing was shown yet: it fetches the manager from the context when needed,
     * and it only logs when both the manager and the context are missing.
     */
    public void cancelNotification(Context context){
        if (notificationManager == null && context != null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(PROGRESS_NOTIFY_ID);
        }
        UpLogger.log(LOG_TAG, "remove notification");
    }

    /**
     * Starts the progress notification at 0% with the caller's icon, title and content; it must be
     * shown before showProgressNotification updates it.
     */
    public void showNotification(Context context) {
        String notifyChannel;
        UpgradeConfig.IGetNotifyParams notifyParams = UpgradeConfig.notifyParams;
        if (notifyParams == null || context == null) {
            UpLogger.log(LOG_TAG, "notify parameters is null.");
            return;
        }
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notifyChannel = context.getString(R.string.notify_channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("Upgrade", notifyChannel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        if (builder == null)
            builder = new NotificationCompat.Builder(context, notifyChannel);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away; setDefaults(0) keeps
        // it from ringing or vibrating.
        notification = builder
                .setOngoing(true)
                .setSmallIcon(notifyParams.getNotifyIconId())
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setTicker(notifyParams.getNotifyContent())
                .setContentTitle(notifyParams.getNotifyTitle())
                .setContentInfo("0%")
                .setContentText(notifyParams.getNotifyContent())
                .setAutoCancel(false)// 设置点击后是否自动删除
                .setChannelId(CHANNEL_ID)
                .setDefaults(0)// 设置默认铃声或者振动
                .build();
        notificationManager.notify(PROGRESS_NOTIFY_ID, notification);
    }

    /**
     * 显示下载完成，点击安装的通知
     * @param context 上下文
     */
    public void showInstallNotification(Context context, String filePath){
        // filePath names the downloaded package, which is wrapped in a content URI below so the
        // installer can read it through the FileProvider.
        UpgradeConfig.IGetNotifyParams notifyParams = UpgradeConfig.notifyParams;
        if (notifyParams == null || context == null) {
            UpLogger.log(LOG_TAG, "notify parameters is null.");
            return;
        }
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager == null)
            return;
        String notifyChannel;
        notifyChannel = context.getString(R.string.notify_channel);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Created with default importance and no silencing, unlike the progress channel.
            NotificationChannel installChannel = new NotificationChannel(INSTALL_CHANNEL_ID, notifyChannel, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(installChannel);
        }
        // This local builder shadows the field, leaving the shared progress builder untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,notifyChannel);
        File file = new File(filePath);
        Uri.fromFile(file);
        Uri contentUri;
        Intent intent ;
        // The view intent grants read access on the content URI to the activity that opens it;
        // NEW_TASK is needed because the context need not be an activity.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // The authority is the SystemUtil.getSecureDeviceKey value followed by
            // FILE_PROVIDER_SUFFIX, and it must match a FileProvider declared in the manifest or
            // getUriForFile throws.
            contentUri = FileProvider.getUriForFile(context, SystemUtil.getSecureDeviceKey() + ReportConstant.FILE_PROVIDER_SUFFIX, file);
            // This MIME type routes the intent to the system package installer.
            intent.setDataAndType(contentUri,"application/vnd.android.package-archive");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without install access the user is sent to the system settings screen to grant
                // it; any failure is absorbed by the catch below so the notification is still shown.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName()));
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settingsIntent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Android S and later require a mutability flag on every PendingIntent, so FLAG_IMMUTABLE
        // is set there.
        PendingIntent contentIntent = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(context, 0, intent, 0)
                : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        String title = context.getString(R.string.download_completed);
        // For an app labelled "Demo" the title is "Demo" directly followed by the
        // download-completed string, with no separator.
        String notifyTitle = getAppName(context) + title;
        // Auto-cancel removes the notification once it is tapped; maximum priority and DEFAULT_ALL
        // let it alert on versions that predate channels.
        builder.setContentTitle(notifyTitle).setTicker(notifyTitle)
                .setSmallIcon(notifyParams.getNotifyIconId())
                .setContentText(context.getString(R.string.click_to_install))
                .setAutoCancel(true).setChannelId(INSTALL_CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);
        Bitmap mBitmap = getAppIcon(context);
        try {
            if (mBitmap != null) {
                builder.setLargeIcon(mBitmap);
            }
        }catch (Throwable throwable){}
        notificationManager.notify(INSTALL_NOTIFY_ID, builder.build());
    }


}
