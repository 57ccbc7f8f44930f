/*
 * Launches an external navigation app toward a destination and reports each launch.
 * navigateByThirdApp matches a package name to one of four start methods. Each start method checks
 * through MapSettingNavUtils that its app is installed, reports an analytics event, then calls an
 * open method. The open methods build an Intent (a scheme URI with a fixed package, a custom
 * action, or a parsed intent: URI), pass its data string to reportSchemeUrl, start it in a new
 * task and turn any exception into false. When the chosen path yields false, navigateByThirdApp
 * shows the navigation selector instead.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.MapSettingNavUtils;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.ThirdNavStatisticsProvider;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class ThirdNavUtils {
    public static final String TAG = "ThirdNavUtils";
    public static double earthRadius = 6378245.0;
    public static final double PI = Math.PI;
    public static double eccentricitySquared = 0.006693421622965943;

    /**
     * The URI carries latitude before longitude, and setPackage limits the intent to one package.
     * Any exception, such as no matching activity or a null latLng, is caught and gives false;
     * true only means startActivity returned.
     */
    public static boolean openAmapNavigation(Context context, LatLng latLng) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=com.sdu.didi.gsui&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=0&style=2"));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not
            // be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.autonavi.minimap");
            // The URL is reported before startActivity, so it is reported even when the launch
            // then throws.
            reportSchemeUrl(intent.getDataString());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the other launchers, this one picks its target by the custom action alone, with no
     * package set. Its data puts longitude first: lat 39.9, lon 116.4 gives NAVI:116.4,39.9.
     */
    public static boolean openAmapNavigatorIntent(Context context, LatLng latLng) {
        try {
            Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
            intent.setData(Uri.parse("NAVI:" + latLng.longitude + "," + latLng.latitude));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reportSchemeUrl(intent.getDataString());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null latLng returns false before any intent is built, and a null destName becomes an empty
     * name. The URI declares the coordinates as gcj02.
     */
    public static boolean openBaiduNaviPlan(Context context, LatLng latLng, String destName) {
        if (latLng == null) {
            return false;
        }
        try {
            if (destName == null) {
                destName = "";
            }
            Intent intent = new Intent();
            // The destination is "lat,lon,name". destName is encoded, so a comma in the name
            // stays inside the name field.
            intent.setData(Uri.parse("bdnavi://plan?coordType=gcj02&src=com.sdu.didi.gsui&dest=" + latLng.latitude + "," + latLng.longitude + "," + Uri.encode(destName) + "&strategy=10"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reportSchemeUrl(intent.getDataString());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openBaiduMapNavi(Context context, LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        try {
            Intent parseUri = Intent.parseUri("intent://map/navi?location=" + latLng.latitude + "," + latLng.longitude + "&coord_type=gcj02&src=com.sdu.didi.gsui#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
            parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reportSchemeUrl(parseUri.getDataString());
            context.startActivity(parseUri);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the DriverApollo switch is on and the name equals one of the two packages
     * exactly. A null packageName throws. isBaiduNaviEnabled has the same shape under another
     * switch.
     */
    public static boolean isAmapNaviEnabled(String packageName) {
        return (DriverApollo.isPickupSetupEnabled()) && (packageName.equals("com.autonavi.minimap") || packageName.equals("com.autonavi.xmgd.navigator"));
    }

    public static boolean isBaiduNaviEnabled(String packageName) {
        return (DriverApollo.isHawaiiPickupSetupEnabled()) && (packageName.equals("com.baidu.BaiduMap") || packageName.equals("com.baidu.navi"));
    }

    /**
     * Runs only when the remote toggle exists and allows it and the URL is non-empty, which also
     * filters a null getDataString. The URL then goes to every ThirdNavStatisticsProvider that
     * ServiceLoader finds; with none found, nothing happens.
     */
    public static void reportSchemeUrl(String url) {
        IToggle toggle = Apollo.getToggle("dmkopen_app_with_schemeurl");
        if (toggle != null && toggle.allow() && !TextUtils.isEmpty(url)) {
            Iterator it = ServiceLoader.load(ThirdNavStatisticsProvider.class).iterator();
            while (it.hasNext()) {
                ThirdNavStatisticsProvider thirdNavStatisticsProvider = (ThirdNavStatisticsProvider) it.next();
                thirdNavStatisticsProvider.reportEvent(url);
            }
        }
    }

    /**
     * If the app is not installed, this returns false without reporting. Otherwise it reports an
     * event with the order id, an open_type of auto or click taken from isAuto, and
     * latLng.toString() as the destination, then returns the open method's result.
     */
    public static boolean startAmapMapNavi(Context context, LatLng latLng, boolean isAuto, String orderId) {
        if (MapSettingNavUtils.isInstallGdMap(context)) {
            MapSettingOmega.add("map_d_amapmap_begin_ck").add("order_id", orderId).add("open_type", isAuto ? "auto" : "click").add("destination", latLng.toString()).report();
            return openAmapNavigation(context, latLng);
        }
        return false;
    }

    public static boolean startAmapNavi(Context context, LatLng latLng, boolean isAuto, String orderId) {
        if (MapSettingNavUtils.isInstallGdNav(context)) {
            MapSettingOmega.add("map_d_amapnavi_begin_ck").add("order_id", orderId).add("open_type", isAuto ? "auto" : "click").add("destination", latLng.toString()).report();
            return openAmapNavigatorIntent(context, latLng);
        }
        return false;
    }

    public static boolean startBaiduMapNavi(Context context, LatLng latLng, boolean isAuto, String orderId) {
        if (MapSettingNavUtils.isInstallBdMap(context)) {
            MapSettingOmega.add("map_d_baidumap_begin_ck").add("order_id", orderId).add("open_type", isAuto ? "auto" : "click").add("destination", latLng.toString()).report();
            return openBaiduMapNavi(context, latLng);
        }
        return false;
    }

    /**
     * Unlike the other start methods, this checks whichever package the caller passes rather than
     * a fixed one. navigateByThirdApp passes the name with its case as given.
     */
    public static boolean startBaiduNavi(Context context, String packageName, String destName, LatLng latLng, boolean isAuto, String orderId) {
        if (MapSettingNavUtils.isInstalledApp(context, packageName)) {
            MapSettingOmega.add("map_d_baidunavi_begin_ck").add("order_id", orderId).add("open_type", isAuto ? "auto" : "click").add("destination", latLng.toString()).report();
            return openBaiduNaviPlan(context, latLng, destName);
        }
        return false;
    }

    /**
     * Names are matched ignoring case. An empty or unknown name leaves result false, which opens
     * the navigation app window again through showNavSelector.
     */
    public static boolean navigateByThirdApp(Context context, String packageName, LatLng latLng, String destName, boolean isAuto, String orderId) {
        boolean result = false;
        // The four ifs are independent, but the names differ, so at most one start method runs.
        if (!TextUtils.isEmpty(packageName)) {
            if ("com.autonavi.minimap".equalsIgnoreCase(packageName)) {
                result = startAmapMapNavi(context, latLng, isAuto, orderId);
            }
            if ("com.baidu.BaiduMap".equalsIgnoreCase(packageName)) {
                result = startBaiduMapNavi(context, latLng, isAuto, orderId);
            }
            if ("com.autonavi.xmgd.navigator".equalsIgnoreCase(packageName)) {
                result = startAmapNavi(context, latLng, isAuto, orderId);
            }
            if ("com.baidu.navi".equalsIgnoreCase(packageName)) {
                result = startBaiduNavi(context, packageName, destName, latLng, isAuto, orderId);
            }
        }
        MR2Log.d("ThirdNavUtils", "nav open by third,path:" + packageName + ",dest:" + latLng + ",toname:" + destName + ",isAuto:" + isAuto + ", result:" + result);
        // A known app that is not installed or fails to launch also lands here, because its start
        // method returns false.
        if (!result) {
            DriverSettingFunctions.showNavSelector(context, orderId, isAuto, false);
        }
        return result;
    }
}
