package com.didi.drn.hummer.framework.engine;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What a DRN page learns about the device and the app: platform, versions, screen size in dp,
 * bar heights. Values come from the application's resources when it is running, else from the
 * system's.
 */
public class Environment {

    private final String namespace;
    private final Context context;

    Environment(Builder builder) {
        this.namespace = builder.namespace;
        this.context = builder.context != null ? builder.context : ActivityThread.currentApplication();
    }

    private Resources res() {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private DisplayMetrics metrics() {
        return res().getDisplayMetrics();
    }

    private int dp(int px) {
        return Math.round(px / metrics().density);
    }

    private int dimen(String name) {
        int id = res().getIdentifier(name, "dimen", "android");
        return id > 0 ? dp(res().getDimensionPixelSize(id)) : 0;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPlatform() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppName() {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public int getNavBarHeight() {
        return dimen("navigation_bar_height");
    }

    public int getSafeAreaBottom() {
        return getNavBarHeight();
    }

    public int getDeviceWidth() {
        return dp(metrics().widthPixels);
    }

    public int getDeviceHeight() {
        return dp(metrics().heightPixels);
    }

    public int getScreenHeight() {
        return getDeviceHeight();
    }

    public int getAvailableWidth() {
        return getDeviceWidth();
    }

    public int getAvailableHeight() {
        return getDeviceHeight() - getStatusBarHeight();
    }

    public float getScale() {
        return metrics().density;
    }

    public static class Builder {
        private String namespace;
        private Context context;

        public Builder namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Environment build() {
            return new Environment(this);
        }
    }
}
