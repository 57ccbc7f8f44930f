package com.mivalio.alvilix.driver.component.monitor;

/**
 * An installed app as {@link InstalledAppMonitor} keeps it: the label it shows and its package
 * name, the key of the monitor's map.
 */
public class AppInfo {

    public final CharSequence label;

    public final String packageName;

    public AppInfo(CharSequence label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }
}
