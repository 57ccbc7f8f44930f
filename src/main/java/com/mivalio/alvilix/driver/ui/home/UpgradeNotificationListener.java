package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;

import com.didichuxing.upgrade.e.f;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.ToastUtils;

import java.io.File;

/** A downloaded new version is told to the driver. */
final class UpgradeNotificationListener implements f.NotificationListener {

    UpgradeNotificationListener(Context context) {
    }

    @Override
    public void onNewVersion(String versionName, File apk) {
        final Context context = App.getContext();
        final String text = context.getString(R.string.legacy_upgrade_ready, versionName);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, text);
            }
        });
    }
}
