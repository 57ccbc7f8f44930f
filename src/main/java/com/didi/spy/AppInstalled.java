package com.didi.spy;

public class AppInstalled {
    public String packageName;
    public boolean installed;

    public AppInstalled(String packageName, boolean installed) {
        this.packageName = packageName;
        this.installed = installed;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return installed;
    }
}
