package com.didi.hummerx.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;

@Component("HMXSysSetting")
public class HMXSysSetting {

  /**
   * 去开发者选项页面
   * @param context
   */
  @JsMethod("go2DevSettings")
  public static void go2DevSettings(Context context) {
    // Opens the system developer options screen; devices without it make startActivity throw.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Unwraps the Hummer wrapper so the intent starts from the underlying context.
    if (context instanceof HummerContext) {
      context = ((HummerContext) context).getBaseContext();
    }
    context.startActivity(intent);
  }

  /**
   * 去权限设置
   * @param context
   * @param permission
   */
  @JsMethod("go2PermissionSetting")
  public static void go2PermissionSetting(Context context, String permission) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The argument is used as the package name in the URI, despite being called permission; a
    // null one falls back to this app's own package.
    if (permission == null) {
      permission = context.getPackageName();
    }
    Uri uri = Uri.fromParts("package", permission, null);
    intent.setData(uri);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    if (context instanceof HummerContext) {
      context = ((HummerContext) context).getBaseContext();
    }
    // No NEW_TASK flag here, so a non-Activity base context may fail to start it.
    context.startActivity(intent);
  }

  /**
   * 卸载应用
   * @param context
   * @param pkg
   */
  @JsMethod("go2UninstallApp")
  public static void go2UninstallApp(Context context, String pkg) {
    Intent uninstallIntent = new Intent();
    uninstallIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // This opens the app details screen for pkg rather than an uninstall dialog directly.
    uninstallIntent.setData(Uri.parse("package:" + pkg));
    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (context instanceof HummerContext) {
      context = ((HummerContext) context).getBaseContext();
    }
    // Nothing happens when the base context is not an Activity.
    if (context instanceof Activity) {
      ((Activity) context).startActivity(uninstallIntent);
    }
  }

}
