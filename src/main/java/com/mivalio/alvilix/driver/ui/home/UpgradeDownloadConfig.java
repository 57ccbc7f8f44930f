package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;

import com.didichuxing.upgrade.e.f;

import java.io.File;

/** A downloaded package goes to the app's own "upgrade" folder. */
final class UpgradeDownloadConfig implements f.DownloadConfig {

    private final Context context;

    UpgradeDownloadConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public File getDownloadDir() {
        File dir = new File(context.getFilesDir(), "upgrade");
        dir.mkdirs();
        return dir;
    }
}
