/*
 * Opens system settings screens for scripts: an app's details page for permissions, developer
 * options, and an app details page for uninstalling. Each method unwraps a HummerContext to its
 * base context before starting the activity, and they differ in task flags and in when they start
 * anything.
 */
package com.didi.hummerx2.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@HMComponent("HMXSysSetting")
public class HMXSysSetting extends Component {

    public HMXSysSetting(HummerContext hummerContext) {
        super(hummerContext);
    }

    /**
     * 跳转到设置指定应用权限界面
     *
     * @param packageName 包名
     */
    @HMMethod(value = "go2PermissionSetting")
    public static void openPermissionSetting(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A null package name falls back to this app's own package.
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        // fromParts puts the package in as the scheme-specific part, e.g. "com.foo.bar" becomes
        // package:com.foo.bar.
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (context instanceof HummerContext) {
            context = ((HummerContext) context).getBaseContext();
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到开发者选项
     */
    @HMMethod(value = "go2DevSettings")
    public static void openDevSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // NEW_TASK lets the settings screen start even when the resolved context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof HummerContext) {
            context = ((HummerContext) context).getBaseContext();
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到应用详情页，用于卸载应用
     */
    @HMMethod(value = "go2UninstallApp")
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.parse on the joined string gives, for "com.foo.bar", the same package:com.foo.bar
        // form that fromParts builds.
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof HummerContext) {
            context = ((HummerContext) context).getBaseContext();
        }
        // Only an Activity context starts the screen; any other context makes this call a silent
        // no-op.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }
}
