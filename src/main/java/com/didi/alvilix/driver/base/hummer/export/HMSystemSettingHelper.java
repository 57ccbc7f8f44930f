/*
 * Static helpers that scripts call to open system screens: the developer settings page and the
 * uninstall prompt for one package. Both intents carry FLAG_ACTIVITY_NEW_TASK. getMockLocationApp
 * returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;

@Component("HMSystemSettingHelper")
@KeepClassMember
public class HMSystemSettingHelper {


    static final String TAG = "HMSystemSettingHelper";

    @JsMethod("go2DevelopmentSettngsPage")
    public static void go2DevelopmentSettngsPage(Context context) {
        Intent jumpIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // When no activity handles the developer settings action, a toast is shown instead, so
        // startActivity is never called for an intent that cannot resolve.
        if (jumpIntent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast(context, "未找到模拟定位设置页面");
        } else {
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        }
    }


    /**
     * 卸载app
     */
    @JsMethod("unInstallApp")
    public static void unInstallApp(Context context, String packageName) {
        DJLog.logWarning(TAG, "Uninstall app " + packageName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        // The package: scheme names the app to remove, for example "package:com.example.app"; a
        // null name yields "package:null".
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A HummerContext is unwrapped to its base context, and the intent is started only when
        // that base is an Activity. Otherwise the call does nothing beyond the log line.
        if (context instanceof HummerContext) {
            context = ((HummerContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }

    @JsMethod("getMockLocationApp")
    public static SystemSettingsHelper.AppInfo getMockLocationApp() {

        return null;
    }
}
