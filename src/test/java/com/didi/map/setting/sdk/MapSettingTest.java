package com.didi.map.setting.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The map settings: the navigation apps a driver can choose. */
@RunWith(RobolectricTestRunner.class)
public class MapSettingTest {

    private static void install(Application app, String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".MapActivity";
        resolve.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:q=39.94447,116.274628")), resolve);
    }

    @Test
    public void theBuiltInNavigationComesFirstAndOldAppsAreLeftOut() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.autonavi.minimap", "4.1.3");
        install(app, "com.autonavi.xmgd.navigator", "9.0");

        List<MapSettingAppInfo> apps = MapSettingNavUtils.getInstalledThirdNav(app);
        assertEquals(2, apps.size());
        assertEquals("local", apps.get(0).pkgName);
        assertEquals(app.getString(R.string.map_setting_navigation_build_in), apps.get(0).appLabel);
        assertEquals("com.autonavi.minimap", apps.get(1).pkgName);
        assertEquals("com.autonavi.minimap.MapActivity", apps.get(1).activityName);
    }
}
