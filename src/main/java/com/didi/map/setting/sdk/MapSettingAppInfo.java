/*
 * Plain holder for one app's label, package name, icon and activity name.
 */
package com.didi.map.setting.sdk;

import android.graphics.drawable.Drawable;

public class MapSettingAppInfo {

    public String appLabel; //应用名字
    public String pkgName; //应用包名
    public Drawable appIcon; //应用图标
    public String activityName;
}
