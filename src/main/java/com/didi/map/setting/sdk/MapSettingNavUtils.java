/*
 * Finds installed navigation apps and offers helpers for them. getInstalledThirdNav asks
 * PackageManager which activities handle a geo VIEW intent and puts the built-in entry first. It
 * then adds each supported package only if it resolves that intent and passes its install check,
 * giving each added entry its own icon. Some install checks also require a minimum versionName,
 * compared by compareVersion. Lookups by package name over the resulting list and a one-second
 * double-click guard complete the helpers.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapSettingNavUtils {

    // 最近一次点击的时间
    private static long lastClickTime = 0;

    /**
     * 添加内置导航
     *
     * @param aiList  添加的第三方导航
     */
    private static void addLocalNav(Context context, List<MapSettingAppInfo> aiList) {
        // The built-in entry uses the package name "local", which the name lookups below can match
        // like any other package.
        MapSettingAppInfo localInfo = new MapSettingAppInfo();
        localInfo.appLabel = context.getResources().getString(R.string.map_setting_navigation_build_in);
        localInfo.appIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.map_didi_icon);
        localInfo.pkgName = "local";
        aiList.add(localInfo);
    }

    /**
     * 比较版本号，逐段比较数字，数字相同再按字符串比较
     */
    private static int compareVersion(String clientVer, String targetVer) {

        // A null version ranks below any non-null one. Otherwise both strings are split on runs of
        // non-alphanumeric characters and compared segment by segment: numerically first, with
        // non-numeric segments treated as Integer.MAX_VALUE, then as strings. Example: "10.2" vs
        // "9.1" gives 10-9=1; "4.3" vs "4.3.1" ends the shorter one first and gives -1; "4.x"
        // ranks above "4.9".
        if ((clientVer == null) && (targetVer == null)) {
            return 0;
        } else if (clientVer == null) {
            return -1;
        } else if (targetVer == null) {
            return 1;
        } else {
            String[] v1 = clientVer.split("[^a-zA-Z0-9]+");
            String[] v2 = targetVer.split("[^a-zA-Z0-9]+");

            int minItemNum = Math.min(v1.length, v2.length);
            int versionItem1, versionItem2;

            // The loop runs to minItemNum inclusive, so the index reaches the end of the shorter
            // array and returns there instead of reading past it.
            for (int i = 0; i <= minItemNum; i++) {
                if (i == v1.length) {
                    return (i == v2.length) ? 0 : -1;
                } else if (i == v2.length) {
                    return 1;
                } else {
                    try {
                        versionItem1 = Integer.parseInt(v1[i]);
                    } catch (Exception e) {
                        versionItem1 = Integer.MAX_VALUE;
                    }
                    try {
                        versionItem2 = Integer.parseInt(v2[i]);
                    } catch (Exception e) {
                        versionItem2 = Integer.MAX_VALUE;
                    }

                    if (versionItem1 != versionItem2) {
                        return versionItem1 - versionItem2;
                    }

                    int result = v1[i].compareTo(v2[i]);
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 拿App的版本名
     */
    private static String getAppVersionName(Context context, String pkg) {
        // Returns an empty string when the package is missing or has no versionName.
        String versionName = "";

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * @param aKey   包名
     */
    public static MapSettingAppInfo getContainThirdNav(List<MapSettingAppInfo> aiList, String aKey) {
        // Returns the first non-null entry whose package name equals aKey ignoring case, or null
        // when there is none.
        if (aiList == null || aiList.isEmpty()) {
            return null;
        }

        for (MapSettingAppInfo target : aiList) {
            if (target == null) {
                continue;
            }

            if (target.pkgName.equalsIgnoreCase(aKey)) {
                return target;
            }
        }

        return null;
    }

    /**
     * 查找可用的外部地图
     */
    public static List<MapSettingAppInfo> getInstalledThirdNav(Context context) {

        List<MapSettingAppInfo> installedMapList = new ArrayList<MapSettingAppInfo>();

        // This URI is only a probe for discovering apps that handle geo VIEW intents.
        Uri uri = Uri.parse("geo:q=39.94447,116.274628");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> ris = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // The built-in entry is always first, even when no external app is found.
        addLocalNav(context, installedMapList);

        /* Amap */
        MapSettingAppInfo appInfo = getMap(pm, "com.autonavi.minimap", ris);
        // An app must both resolve the probe intent and pass its version check; its icon is
        // replaced with a bundled one.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.pkgName) && isInstallGdMap(context)) {
            appInfo.appIcon = context.getResources().getDrawable(R.drawable.map_gaode_icon);
            installedMapList.add(appInfo);
        }

        /* Bmap */
        appInfo = getMap(pm, "com.baidu.BaiduMap", ris);
        if (appInfo != null && !TextUtils.isEmpty(appInfo.pkgName) && isInstallBdMap(context)) {
            appInfo.appIcon = context.getResources().getDrawable(R.drawable.map_baidu_icon);
            installedMapList.add(appInfo);
        }

        /* GdNav */
        appInfo = getMap(pm, "com.autonavi.xmgd.navigator", ris);
        if (appInfo != null && !TextUtils.isEmpty(appInfo.pkgName) && isInstallGdNav(context)) {
            appInfo.appIcon = context.getResources().getDrawable(R.drawable.map_gaode_icon);
            installedMapList.add(appInfo);
        }

        /* BdNav */
        appInfo = getMap(pm, "com.baidu.navi", ris);
        // This package only has to be installed; no version is checked.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.pkgName)
                && isInstalledApp(context, "com.baidu.navi")) {
            appInfo.appIcon = context.getResources().getDrawable(R.drawable.map_baidu_icon);
            installedMapList.add(appInfo);
        }

        // GoogleNav
        if (Utils.isHongkong(context)) {
            appInfo = getMap(pm, "com.google.android.apps.maps", ris);
            if (appInfo != null && !TextUtils.isEmpty(appInfo.pkgName)
                    && isInstalledApp(context, "com.google.android.apps.maps")) {
                Locale locale = context.getResources().getConfiguration().locale;
                appInfo.appIcon = context.getResources().getDrawable(R.drawable.map_google_icon);
                if (!locale.toString().contains("zh")) {
                    appInfo.appLabel = "Google";
                } else {
                    appInfo.appLabel = context.getResources().getString(R.string.map_setting_navigation_google);
                }
                installedMapList.add(appInfo);
            }
        }

        return installedMapList;
    }

    /**
     * 获取本地版本名
     */
    public static String getLocalVersionName(Context ctx) {
        return WsgSecInfo.q(ctx);
    }

    /**
     * @param pkgName    match pkgName
     */
    private static MapSettingAppInfo getMap(PackageManager pm, String pkgName, List<ResolveInfo> resolveInfos) {

        // Returns the first resolve entry whose package matches pkgName ignoring case, built from
        // its label, icon and activity name; null when nothing matches.
        for (ResolveInfo ri : resolveInfos) {
            if (ri == null || ri.activityInfo == null) {
                continue;
            }

            String tmpPackageName = ri.activityInfo.packageName;
            if (!TextUtils.isEmpty(tmpPackageName) && tmpPackageName.equalsIgnoreCase(pkgName)) {
                String label = ri.loadLabel(pm).toString();
                String activityName = ri.activityInfo.name;
                MapSettingAppInfo appInfo = new MapSettingAppInfo();
                appInfo.appLabel = label;
                appInfo.pkgName = tmpPackageName;
                appInfo.appIcon = ri.loadIcon(pm);
                appInfo.activityName = activityName;
                return appInfo;
            }
        }
        return null;
    }

    /**
     * @param aKey  包名
     */
    public static boolean isContainMap(List<MapSettingAppInfo> aiList, String aKey) {
        // Same matching as getContainThirdNav, but reports only whether a match exists.
        if (aiList == null || aiList.isEmpty()) {
            return false;
        }

        for (MapSettingAppInfo target : aiList) {
            if (target == null) {
                continue;
            }

            if (target.pkgName.equalsIgnoreCase(aKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否快速点击，防止重复点击
     */
    public static boolean isFastDoubleClick() {
        // Example: a click at t=1000 ms is accepted; one at 1500 (500 ms later) is rejected and
        // does not move lastClickTime; one at 2100 is accepted. A zero or negative gap, such as
        // the clock moving back, counts as a new click.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Bmap是否安装
     */
    public static boolean isInstallBdMap(Context context) {
        // Needs the package to be installed with a non-empty versionName that is at least "4.3";
        // the other two checks below use "4.1.3" and "9.1" in the same way.
        boolean bInstall = false;
        if (isInstalledApp(context, "com.baidu.BaiduMap")) {
            String versionName = getAppVersionName(context, "com.baidu.BaiduMap");
            if (!TextUtils.isEmpty(versionName)) {
                if (compareVersion(versionName, "4.3") >= 0) {
                    bInstall = true;
                }
            }
        }

        return bInstall;
    }

    /**
     * Amap是否安装
     */
    public static boolean isInstallGdMap(Context context) {

        boolean bInstall = false;
        if (isInstalledApp(context, "com.autonavi.minimap")) {
            String versionName = getAppVersionName(context, "com.autonavi.minimap");
            if (!TextUtils.isEmpty(versionName)) {
                if (compareVersion(versionName, "4.1.3") >= 0) {
                    bInstall = true;
                }
            }
        }

        return bInstall;
    }

    /**
     * GdNav是否安装
     */
    public static boolean isInstallGdNav(Context context) {
        boolean bInstall = false;
        if (isInstalledApp(context, "com.autonavi.xmgd.navigator")) {
            String versionName = getAppVersionName(context, "com.autonavi.xmgd.navigator");
            if (!TextUtils.isEmpty(versionName)) {
                if (compareVersion(versionName, "9.1") >= 0) {
                    bInstall = true;
                }
            }
        }
        return bInstall;
    }

    /**
     * packages是否安装，可以用逗号分隔传入多个包名
     *
     * @param packages 包名，逗号分隔
     */
    public static boolean isInstalledApp(Context context, String packages) {
        // Returns true for the first listed package PackageManager knows; unknown names are
        // skipped, and any other exception gives false.
        if (TextUtils.isEmpty(packages)) {
            return false;
        }

        try {
            String[] packageArray = packages.split(",");
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            for (String pkg : packageArray) {
                try {
                    if (packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES) != null) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return false;
    }
}
