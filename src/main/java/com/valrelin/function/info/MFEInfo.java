package com.valrelin.function.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didi.hummerx.internal.passport.HMXIPassport;
import com.valrelin.function.MFEHummerAppManger;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEInfoService;

import java.util.HashMap;
import java.util.Map;

/**
 * The maps that MFE pages read through MFEContext: the host app, what the host's IMFEInfoService
 * tells of the device, and the login. Each call builds a new map from the current state.
 */
public class MFEInfo {

    /** The app's package, name and version, with what the host's info service adds on top. */
    public static Map<String, Object> getAppInfo() {
        Map<String, Object> info = new HashMap<>();
        Context context = MFEHummerAppManger.getApplication();
        if (context != null) {
            info.put("packageName", context.getPackageName());
            info.put("appName", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("appVersion", packageInfo.versionName);
                info.put("versionCode", packageInfo.versionCode);
            } catch (Exception e) {
                info.put("appVersion", "");
            }
        }
        IMFEInfoService service = MFESPIUtil.load(IMFEInfoService.class);
        if (service != null && service.getHostAppInfo() != null) {
            info.putAll(service.getHostAppInfo());
        }
        return info;
    }

    /** The device info that the host's info service gives; empty when the host registers none. */
    public static Map<String, Object> getMfeInfoFromService() {
        Map<String, Object> info = new HashMap<>();
        IMFEInfoService service = MFESPIUtil.load(IMFEInfoService.class);
        if (service != null && service.getDeviceInfo() != null) {
            info.putAll(service.getDeviceInfo());
        }
        return info;
    }

    /** The passport's login: token, uid, phone, role. */
    public static Map<String, Object> getLoginInfo() {
        return HMXIPassport.getLoginInfo();
    }
}
