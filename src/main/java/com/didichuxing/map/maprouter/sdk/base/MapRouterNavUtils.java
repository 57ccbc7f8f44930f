/*
 * Picks and launches an external navigation app for a destination, or hands control back to the
 * caller through StartNavCallback when navigation should stay in the host app. startCarpoolNav and
 * startNav read the saved choice from MapSettingManager. startNavByPackage maps a package string
 * to one of the four launch methods. When no usable choice exists, a selection window is opened
 * through MapSettingWindowActivity. The window's answer returns as a local broadcast caught by the
 * receiver from registerSettingWindowReceiver, which re-enters startNav or startPickupNav with the
 * new choice. Static fields hold state shared by every call: the live receiver, the window flag,
 * and the ids attached to reported events.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingNavUtils;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingWindowActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class MapRouterNavUtils {

    /**
     * Gate ANDed into both isAmapPickupEnabled and isBaiduPickupEnabled; while false,
     * startPickupNav never takes its callback shortcut and falls through to startNav.
     */
    public static boolean pickupEnabled = false;
    /**
     * The receiver currently registered for the selection-window broadcast; replaced on each
     * registerSettingWindowReceiver call and cleared on activity destroy if it is still the same
     * object.
     */
    public static BroadcastReceiver settingWindowReceiver = null;
    /**
     * Set to true right before each window launch here and reset to false only when the broadcast
     * reports a valid selection.
     */
    public static boolean settingWindowShowing = false;//是否处于导航选择弹窗展示状态
    /**
     * Both ids default to empty strings and are attached to the events reported here; driverId is
     * also the fallback key for getNavSelectedPath(driverId).
     */
    public static String driverId = "";
    public static String orderId = "";

    /**
     * 需要由调用方自行处理导航时回调
     */
    public interface StartNavCallback {
        /**
         * Called when the caller must start navigation itself: the "local" mode, the pickup
         * shortcut, or exactly one installed third-party app under the carpool switch.
         */
        void onReady();
    }

    public static final double  PI = 3.1415926535897932384626;

    public static boolean launchAmapNav(Context context, LatLng endPoint) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "androidamap://navi?sourceApplication=com.sdu.didi.gsui&lat="
                            + endPoint.latitude + "&lon="
                            + endPoint.longitude + "&dev=0&style=2")
            );
            // Required when context is not an Activity, since starting an activity from such a
            // context without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Unlike the other launchers the data is longitude first: lat 39.9, lon 116.4 gives
     * "NAVI:116.4,39.9". No package is set, so any app handling this action may receive it.
     */
    public static boolean launchAmapNavigator(Context context, LatLng endPoint) {
        try {
            Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
            intent.setData(Uri.parse("NAVI:" + endPoint.longitude + "," + endPoint.latitude));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A null destination returns false before any intent is built; the URI declares its
     * coordinates as GCJ-02 via coord_type.
     */
    public static boolean launchBaiduMap(Context context, LatLng mEndPoint) {
        if (mEndPoint == null) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/navi"
                    + "?location=" + mEndPoint.latitude + "," + mEndPoint.longitude
                    + "&coord_type=gcj02" + "&src=com.sdu.didi.gsui"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The dest parameter is lat,lon,name with the name URI-encoded, so "A B" becomes "A%20B"; a
     * null name becomes empty, leaving dest ending in a trailing comma.
     */
    public static boolean launchBaiduNavi(Context context, LatLng endPoint, String
            DestinationName) {
        if (endPoint == null) {
            return false;
        }
        try {
            if (DestinationName == null) {
                DestinationName = "";
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse("bdnavi://plan?coordType=gcj02" + "&src=com.sdu.didi.gsui"
                    + "&dest=" + endPoint.latitude + "," + endPoint.longitude + "," +
                    Uri.encode(DestinationName) + "&strategy=10"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void startCarpoolNav(FragmentActivity activity, LatLng endPoint, String
            destinationName, StartNavCallback callback, boolean recoverSelf) {
        // With this Apollo switch on and recoverSelf set, the saved choice is ignored: one
        // installed third-party app means the caller navigates, anything else opens the window.
        if (Apollo.o("carpool_auto_navi_switcher").a() && recoverSelf) {
            if (MapSettingNavUtils.getInstalledThirdNav(activity).size() == 1) {
                if (callback != null) {
                    callback.onReady();
                }
            } else {
                registerSettingWindowReceiver(activity, endPoint, destinationName, callback, recoverSelf);
                // The receiver is registered before the window starts so its answer cannot arrive
                // unheard.
                settingWindowShowing = true;
                MapSettingWindowActivity.startMapSettingWindowActivity(activity, recoverSelf, isSelfDesignStatusBarEnabled(),false);
            }
            return;
        }
        // Without a saved selected path the user must choose first, so the else branch opens the
        // window.
        if (!TextUtils.isEmpty(MapSettingManager.getInstance(activity).getNavSelectedPath())) {
            // An order-specific path takes precedence and goes to startNav with isOpenNow false;
            // otherwise the selected path goes through startPickupNav with isOpenNow true,
            // reported as "auto".
            if (TextUtils.isEmpty(MapSettingManager.getInstance(activity).getNavPathForOrder())) {
                startPickupNav(activity, MapSettingManager.getInstance(activity)
                                .getNavSelectedPath(), endPoint, destinationName, callback,
                        true, recoverSelf);
            } else {
                startNav(activity, MapSettingManager.getInstance(activity).getNavPathForOrder(), endPoint, destinationName,
                        callback, false, recoverSelf);
            }
        } else {
            registerSettingWindowReceiver(activity, endPoint, destinationName, callback, recoverSelf);
            settingWindowShowing = true;
            MapSettingWindowActivity.startMapSettingWindowActivity(activity,recoverSelf,isSelfDesignStatusBarEnabled(),false);
        }
    }


    /**
     * 启动导航接口
     */
    public static void startNav(FragmentActivity activity, String startVoiceMode, LatLng endPoint,
                                String endNodeName, StartNavCallback callback,boolean isOpenNow,boolean recoverSelf) {

        // "local", in any case, means in-app navigation, so no external app is launched;
        // startVoiceMode must not be null since equalsIgnoreCase is called on it.
        if (startVoiceMode.equalsIgnoreCase("local")) {

            if (callback != null) {
                callback.onReady();
            }
            return;
        }
        boolean finished = startNavByPackage(activity, startVoiceMode, endPoint, endNodeName,isOpenNow);

        // False covers an unknown package, an app that is not installed, or a launch that threw;
        // the window then lets the user pick again.
        if (!finished) {
            registerSettingWindowReceiver(activity, endPoint, endNodeName, callback, recoverSelf);
            settingWindowShowing = true;
            MapSettingWindowActivity.startMapSettingWindowActivity(activity,recoverSelf,isSelfDesignStatusBarEnabled(),false);
        }
    }

    public static boolean isAmapPickupEnabled(Context context) {
        // Needs the static flag, the Apollo switch and a saved selected path equal to one of two
        // packages; the saved path must be non-null because equals is called on it.
        return pickupEnabled && Apollo.o("map_navi_pickup_setup_amap").a() &&
                (MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.autonavi.minimap")||
                        MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.autonavi.xmgd.navigator"));
    }

    public static boolean isBaiduPickupEnabled(Context context) {
        return pickupEnabled && Apollo.o("hawaii_navi_pickup_setup").a() &&
                (MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.baidu.BaiduMap")||
                        MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.baidu.navi"));
    }
    /**
     * Maps the four known packages to the tag reported as navitype; any other value gives "", and
     * null throws NullPointerException from the string switch.
     */
    public static String getNavAppType(String startVoiceMode) {
        switch (startVoiceMode){
            case "com.autonavi.minimap":
            case "com.autonavi.xmgd.navigator":
                return "amap";
            case "com.baidu.BaiduMap":
            case "com.baidu.navi":
                return "baidu";
        }
        return "";
    }

    public static void startPickupNav(FragmentActivity activity, String startVoiceMode, LatLng endPoint,
                                      String endNodeName, StartNavCallback callback,boolean isOpenNow,boolean recoverSelf) {

        // Both checks read the saved selected path, not startVoiceMode, which only feeds the
        // navitype tag; the event is reported only when a callback exists to receive control.
        if (isBaiduPickupEnabled(activity)) {
            if (callback != null) {
                MapSettingOmega.add("map_nav_pickup_navitype").add("order_id",orderId).add("driver_id",driverId).add("navitype", getNavAppType(startVoiceMode)).report();
                callback.onReady();
            }
            return;
        }
        if(isAmapPickupEnabled(activity)){
            if (callback != null) {
                MapSettingOmega.add("map_nav_pickup_navitype").add("order_id",orderId).add("driver_id",driverId).add("navitype", getNavAppType(startVoiceMode)).report();
                callback.onReady();
            }
            return;
        }

        // Neither pickup shortcut applied, so the normal launch path runs with the same arguments.
        startNav(activity, startVoiceMode, endPoint, endNodeName, callback,isOpenNow,recoverSelf);
    }

    /**
     * 以指定的弹窗类型展示导航选择弹窗
     */
    public static void startNavWithWindowType(FragmentActivity activity, LatLng endPoint,
                                              String endNodeName, StartNavCallback callback, int windowShowType){
        // Opens the window straight away whatever is saved; the later re-entry from the broadcast
        // uses recoverSelf false.
        registerSettingWindowReceiver(activity, endPoint, endNodeName, callback,false);
        settingWindowShowing = true;
        MapSettingWindowActivity.startMapSettingWindowActivity(activity,windowShowType);
    }

    /**
     * Returns true only when the toggle is non-null, its a() is true and c().b("show_self_design",
     * 0) yields 1; any other result, including an exception, returns false.
     */
    public static boolean isSelfDesignStatusBarEnabled() {
        boolean ret = false;
        try {
            IToggle toggle = Apollo.o("hawaii_navi_hmi_status_bar");
            if (toggle == null || !toggle.a() || toggle.c().b("show_self_design", 0).intValue() != 1) {
                ret = false;
            } else {
                ret = true;
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    public static void registerSettingWindowReceiver(final FragmentActivity activity,
                                                      final LatLng endPoint,
                                                      final String endNodeName,
                                                      final StartNavCallback callback,
                                                      final boolean recoverSelf) {
        // 每次都重新创建，保证回调使用本次调用的参数
        if (settingWindowReceiver != null) {
            // Unregistering the previous receiver keeps at most one live, so an older window's
            // callback cannot also fire.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(settingWindowReceiver);
        }
        settingWindowReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("android.intent.action.SettingWindowSelectedBroadcastReceiver")) {
                        // Missing extras default to false, which counts as an invalid selection.
                        boolean isValid = intent.getBooleanExtra("isValid", false);
                        boolean is_order = intent.getBooleanExtra("is_order", false);

                        // An invalid selection starts no navigation and leaves
                        // settingWindowShowing untouched, but the receiver is still unregistered
                        // below.
                        if (isValid) {
                            settingWindowShowing = false;
                            // is_order routes the order-specific path to startNav and reports
                            // status "2" for local or "1" otherwise; the else branch uses the
                            // selected path, falling back to the per-driver value when empty, and
                            // goes through startPickupNav.
                            if (is_order) {
                                String startVoiceMode = MapSettingManager.getInstance(activity).getNavPathForOrder();
                                MapRouterNavUtils.startNav(activity, startVoiceMode, endPoint, endNodeName, callback
                                        ,false, recoverSelf);
                                MapSettingOmega.add("driver_tripdetail_changenavi_status").
                                        add("driver_id", driverId).add("order_id",orderId).
                                        add("status", MapSettingManager.getInstance(activity).getNavPathForOrder().equalsIgnoreCase("local") ? "2" : "1").report();
                            } else {
                                String startVoiceMode = MapSettingManager.getInstance(activity).getNavSelectedPath();
                                if (TextUtils.isEmpty(startVoiceMode)) {
                                    startVoiceMode = MapSettingManager.getInstance(activity).getNavSelectedPath(driverId);
                                }
                                MapRouterNavUtils.startPickupNav(activity, startVoiceMode, endPoint, endNodeName, callback,false, recoverSelf);
                            }
                        }
                        // One-shot: the receiver detaches after the first matching broadcast, so
                        // each window opening needs a fresh registration.
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(settingWindowReceiver,
                new IntentFilter("android.intent.action.SettingWindowSelectedBroadcastReceiver"));
        // Captured in a final local because the static field may be replaced by a later call
        // before this activity is destroyed; the observer must unregister the receiver it
        // registered.
        final BroadcastReceiver receiver = settingWindowReceiver;
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing the observer keeps it from staying attached to the destroyed
                    // lifecycle.
                    source.getLifecycle().removeObserver(this);
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
                    // Clears the field only when no newer call has replaced it, so a later
                    // registration is not lost.
                    if (settingWindowReceiver == receiver) {
                        settingWindowReceiver = null;
                    }
                }
            }
        });
    }

    public static boolean startNavByPackage(Context mContext, String packageStr, LatLng mEndPoint, String
            mDestinationName,boolean isOpenNow) {
        // Package names match case-insensitively; each branch checks installation, reports a begin
        // event with open_type "auto" or "click" from isOpenNow, then returns the launcher's
        // result. mEndPoint must be non-null because toString is called before launching, while a
        // null or unknown packageStr just returns false.
        if ("com.autonavi.minimap".equalsIgnoreCase(packageStr)) {
            if (MapSettingNavUtils.isInstallGdMap(mContext)) {
                MapSettingOmega.add("map_d_amapmap_begin_ck").
                        add("order_id", orderId).
                        add("open_type",isOpenNow?"auto":"click").
                        add("destination", mEndPoint.toString()).report();
                return launchAmapNav(mContext, mEndPoint);
            }
        } else if ("com.baidu.BaiduMap".equalsIgnoreCase(packageStr)) {
            if (MapSettingNavUtils.isInstallBdMap(mContext)) {
                MapSettingOmega.add("map_d_baidumap_begin_ck").
                        add("order_id", orderId).
                        add("open_type",isOpenNow?"auto":"click").
                        add("destination", mEndPoint.toString()).report();
                return launchBaiduMap(mContext, mEndPoint);
            }
        } else if ("com.autonavi.xmgd.navigator".equalsIgnoreCase(packageStr)) {
            if (MapSettingNavUtils.isInstallGdNav(mContext)) {
                MapSettingOmega.add("map_d_amapnavi_begin_ck").
                        add("order_id", orderId).
                        add("open_type",isOpenNow?"auto":"click").
                        add("destination", mEndPoint.toString()).report();
                return launchAmapNavigator(mContext, mEndPoint);
            }
        } else if ("com.baidu.navi".equalsIgnoreCase(packageStr)) {
            if (MapSettingNavUtils.isInstalledApp(mContext, packageStr)) {
                MapSettingOmega.add("map_d_baidunavi_begin_ck").
                        add("order_id", orderId).
                        add("open_type",isOpenNow?"auto":"click").
                        add("destination", mEndPoint.toString()).report();
                return launchBaiduNavi(mContext, mEndPoint, mDestinationName);
            }
        }
        return false;
    }

    public static boolean launchInstalledNav(Context context, LatLng endPoint, String
            destinationName) {
        // Tries the four apps in a fixed order and stops at the first successful launch; unlike
        // startNavByPackage it reports no events and ignores the saved choice.
        if (MapSettingNavUtils.isInstallGdMap(context)) {
            if (launchAmapNav(context, endPoint)) {
                return true;
            }
        }

        if (MapSettingNavUtils.isInstallBdMap(context)) {
            if (launchBaiduMap(context, endPoint)) {
                return true;
            }
        }

        if (MapSettingNavUtils.isInstallGdNav(context)) {
            if (launchAmapNavigator(context, endPoint)) {
                return true;
            }
        }


        if (MapSettingNavUtils.isInstalledApp(context, "com.baidu.navi")) {
            if (launchBaiduNavi(context, endPoint, destinationName)) {
                return true;
            }
        }
        return false;
    }

}
