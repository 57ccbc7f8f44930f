/*
 * Answers app-level queries from the app's own singletons and proxies: environment and host values
 * come from EnvProxy, the version from LogicProxy, foreground state from ForebackTracker and the
 * current page from ActivityMaintenance. scheduleNotify builds a launcher-style pending intent and
 * shows it through NotificationUtils, and enableBackgroundTTS passes its flag to PageTrackHelper.
 */
package com.didi.alvilix.driver.drn.turbomodules.driverapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.common.PageTrackHelper;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.BaseHummerActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.notification.NotificationUtils;
import com.didi.alvilix.driver.ui.activity.DJBootActivity;

public class DriverAppServiceImpl implements DriverAppService {
    public static final String BUNDLE_ID = "com.mivalio.alvilix.driver";

    @Override
    public String getBundleId() {
        return BUNDLE_ID;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getCurrentPageName(Activity activity) {
        // The activity argument is not read; the page name comes from the top activity tracked by
        // ActivityMaintenance, and a missing or finishing activity yields unKnow.
        Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
        if (null == topActivity || topActivity.isFinishing()) {
            return "unKnow";
        }
        // 调用当前页面的获取 PageName 方法
        if (topActivity instanceof BaseHummerActivity) {
            return ((BaseHummerActivity) topActivity).getPageName();
        }

        // BaseHummerActivity is tested first, so its getPageName wins if an activity is both; any
        // other activity type also yields unKnow.
        if (topActivity instanceof BaseActivity) {
            return ((BaseActivity) topActivity).getPageName();
        }

        return "unKnow";
    }

    @Override
    public String getDJH5Host() {
        return EnvProxy.getBaseUrl();
    }

    @Override
    public boolean isDiDiMap() {
        return true;
    }

    @Override
    public boolean isAppForeground() {
        return ForebackTracker.getInstance().isForeground();
    }

    @Override
    @Deprecated
    public boolean phoneIsOnCall() {
        return false;
    }

    @Override
    public boolean scheduleNotify(String content, String title, String description, @Nullable Object extra) {
        // Uses the same MAIN and LAUNCHER pair a launcher would send, so tapping the notification
        // opens DJBootActivity or brings an existing task to the front.
        Intent intent = new Intent(BaseApplication.getApplication(), DJBootActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update one shared pending
        // intent; FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent mPendingIntent = PendingIntent.getActivity(BaseApplication.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);

        // Of the method's arguments, only title reaches the notification call; content,
        // description and extra are not read.
        NotificationUtils.showNotificationWithIntent(100003
                , R.drawable.ic_launcher
                , BaseApplication.getApplication().getString(R.string.name_notification_high)
                , title
                , null
                , mPendingIntent);
        return true;
    }

    @Override
    public String getH5Host() {
        return EnvProxy.getApiKey();
    }

    @Override
    public String getNodeHost() {
        return EnvProxy.getHost();
    }

    @Override
    public double getBuildNumber() {
        return LogicProxy.getAppVersionCode2();
    }

    @Override
    public boolean enableBackgroundTTS(boolean enable) {
        // Always returns true after handing the flag to PageTrackHelper.
        PageTrackHelper.getInstance().setSpeechEnabled(enable);
        return true;
    }

    @Override
    public boolean isOnlineEnv() {
        return EnvProxy.isOnlineEnv();
    }

    @Override
    public String getSlsH5Host() {
        return EnvProxy.getWebUrl();
    }

    @Override
    public boolean isPreEnv() {
        return EnvProxy.isDevEnv();
    }
}
