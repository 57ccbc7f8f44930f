package com.mivalio.alvilix.driver.component.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.http.upload.UploadManager;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.logic.setting.SettingManager;
import com.mivalio.alvilix.driver.util.PhoneUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single receiver that keeps a map of installed apps keyed by package name. It reports which
 * configured apps are present.
 */
public class InstalledAppMonitor extends BroadcastReceiver {
    private static final String TAG = "AppMonitor";
    private static final InstalledAppMonitor instance = new InstalledAppMonitor();
    private boolean appsLoaded = false;
    private final Map<String, AppInfo> installedApps = new ConcurrentHashMap<>();

    private InstalledAppMonitor() {

    }

    public static InstalledAppMonitor getInstance() {
        return instance;
    }

    /**
     * Registers for add and remove broadcasts before the first load, so installs during loading
     * still reach the map. Then it uploads once.
     */
    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(instance, intentFilter);
        instance.loadInstalledApps();
        instance.reportInstalledApps();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An install adds the package with its name as label and reports again. A removal only
        // drops it from the map and uploads nothing.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            PLog.i(TAG, "App installed, pkg = " + packageName);
            installedApps.put(packageName, new AppInfo(packageName, packageName));
            reportInstalledApps();
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            PLog.i(TAG, "App uninstalled, pkg = " + packageName);
            installedApps.remove(packageName);
        }
    }

    /**
     * Uploads each configured package that is found, in config order, with a ';' after each one,
     * e.g. "a;b;". If nothing matches, an empty string is uploaded. An empty map uploads
     * "NO_PERMISSION" instead.
     */
    private void reportInstalledApps() {
        StringBuilder result = new StringBuilder();
        Map<String, AppInfo> apps = getInstalledApps();
        if (!apps.isEmpty()) {
            PLog.d(TAG, "Install apps count = " + apps.size());
            String monitoredApps = SettingManager.getInstance().getConfig().monitoredApps;
            if (!TextUtils.isEmpty(monitoredApps)) {
                // Entries are matched as whole package names, so the config must list exact names
                // separated by ';'.
                String[] monitoredAppArr = monitoredApps.split(";");
                for (String monitoredApp : monitoredAppArr) {
                    if (apps.containsKey(monitoredApp)) {
                        PLog.d(TAG, "Find app: " + monitoredApp);
                        result.append(monitoredApp).append(";");
                    }
                }
            }
        } else {
            result.append("NO_PERMISSION");
        }
        UploadManager.uploadInstalledApps(LogicProxy.getDriverId(), result.toString(), new UploadCallback(this));
    }

    private void loadInstalledApps() {
        long start = SystemClock.elapsedRealtime();
        IToggle<IExperiment> abtest = Apollo.getToggle("apollo_multi_detect_apps_toggle");
        // multiDetect needs abtest.allow() to be true and abtest.getExperiment() to be non-null. When the
        // "rootOnly" value is "true", the device must also be rooted.
        boolean multiDetect = abtest.allow() && abtest.getExperiment() != null && (!"true".equals(abtest.getExperiment().getStringParam("rootOnly", "")) || PhoneUtils.isRoot());

        if (multiDetect) {
            installedApps.putAll(queryAppsViaShell());
        }

        // Later putAll calls overwrite entries with the same package. Package-manager labels
        // replace shell ones, and launcher labels replace both.
        installedApps.putAll(queryAppsViaPackageManager());

        if (multiDetect) {
            installedApps.putAll(queryLauncherApps());
        }

        appsLoaded = true;
        PLog.i(TAG, "queryInstallApps total takes " + (SystemClock.elapsedRealtime() - start) + "ms.");

    }

    /**
     * Returns a copy, so callers can iterate while broadcasts keep changing the live map. Before
     * loading finishes it logs an error with a stack trace but still returns the current contents.
     */
    public Map<String, AppInfo> getInstalledApps() {
        if (!appsLoaded) {
            PLog.e(TAG, "getInstallApps invoked before load completed.", new Throwable());
        }
        return new HashMap<>(installedApps);
    }

    /**
     * On any exception this returns the lines read so far, possibly none, and tracks the error
     * under code "1". The other two queries do the same with "2" and "3".
     */
    private static Map<String, AppInfo> queryAppsViaShell() {
        Map<String, AppInfo> result = new HashMap<>();
        //m1
        Process process = null;
        try {
            int count = 0;
            long start = SystemClock.elapsedRealtime();
            process = Runtime.getRuntime().exec("pm list package -3");// 查询所有的非系统app
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                count++;
                // Each line looks like "package:com.example.app". Removing the prefix leaves the
                // package name, which is used as both label and key.
                String packageName = line.replace("package:", "");
                AppInfo appInfo = new AppInfo(packageName, packageName);
                result.put(appInfo.packageName, appInfo);
            }
            PLog.d(TAG, "m1 find " + count + " apps, takes " + (SystemClock.elapsedRealtime() - start) + "ms.");
        } catch (Exception e) {
            PLog.e(TAG, "m1 failed.", e);
            EventTracker.trackError("COMMON_ERROR_DETECT_APPS_FAILED", "1", Log.getStackTraceString(e));
        } finally {
            if (process != null) {
                // destroy() also closes the process streams.
                process.destroy();
            }
        }
        return result;
    }

    private static Map<String, AppInfo> queryAppsViaPackageManager() {
        //m2
        Map<String, AppInfo> result = new HashMap<>();
        PackageManager pm = App.getContext().getPackageManager();
        try {
            int count = 0;
            long start = SystemClock.elapsedRealtime();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            if (apps != null && !apps.isEmpty()) {
                for (ApplicationInfo app : apps) {
                    // Only display the non-system app info
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        count++;
                        AppInfo appInfo = new AppInfo(app.loadLabel(pm), app.packageName);
                        result.put(appInfo.packageName, appInfo);
                    }
                }
            }
            PLog.d(TAG, "m2 find " + count + " apps, takes " + (SystemClock.elapsedRealtime() - start) + "ms.");
        } catch (Exception e) {
            PLog.e(TAG, "m2 failed.", e);
            EventTracker.trackError("COMMON_ERROR_DETECT_APPS_FAILED", "2", Log.getStackTraceString(e));
        }

        return result;
    }

    private static Map<String, AppInfo> queryLauncherApps() {
        Map<String, AppInfo> result = new HashMap<>();
        PackageManager pm = App.getContext().getPackageManager();
        try {
            long start = SystemClock.elapsedRealtime();
            //m3
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> apps;
            // MATCH_ALL is only used from M on. Older versions use GET_META_DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                apps = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            } else {
                apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            }
            int count = 0;
            if (apps != null) {
                // count is the number of launcher activities. It can exceed the number of packages
                // in the result when one app has several.
                count = apps.size();
                for (ResolveInfo info : apps) {
                    AppInfo appInfo = new AppInfo(info.loadLabel(pm), info.activityInfo.packageName);
                    result.put(appInfo.packageName, appInfo);
                }
            }
            PLog.d(TAG, "m3 find " + count + " apps, takes " + (SystemClock.elapsedRealtime() - start) + "ms.");
        } catch (Exception e) {
            PLog.e(TAG, "m3 failed.", e);
            EventTracker.trackError("COMMON_ERROR_DETECT_APPS_FAILED", "3", Log.getStackTraceString(e));
        }

        return result;
    }

}
