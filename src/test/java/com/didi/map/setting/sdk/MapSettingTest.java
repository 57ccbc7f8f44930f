package com.didi.map.setting.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.didi.alvilix.driver.ui.spi.UserInfoProviderImpl;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didi.map.setting.sdk.haitun.HaiTunQuickSettingDialogFragment;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.MusicControl;
import com.didi.map.setting.sdk.business.pb.NaviType;
import com.didi.map.setting.sdk.business.pb.NightMode;
import com.didi.map.setting.sdk.business.pb.Response;
import com.didi.map.setting.sdk.business.pb.ViewMode;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceEnum;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceFunc;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceView;
import com.squareup.wire.Wire;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;
import java.util.List;

/** The map settings: the navigation apps a driver can choose. */
@RunWith(RobolectricTestRunner.class)
public class MapSettingTest {

    /** MapSettingManager keeps the first application and driver it is given: each test makes its own, and the one before is put back after it. */
    @Rule
    public final RestoredStatics mapSettings = new RestoredStatics(MapSettingManager.class, "instance").cleared();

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

    @Test
    public void theServersSettingsAreStoredAsTheDriversLocalSettings() throws Exception {
        ConfInfo conf = new ConfInfo.Builder().naviType(NaviType.GaodeMap).autoNavi(true).tripAutoNavi(false)
                .nightmode(NightMode.NightOnly).viewMode(ViewMode.North).traffic(true).dstGuideLine(false)
                .broadcast(true).lightColumn(true).mjoNavi(false).voiceAssist(true).musicControl(MusicControl.Pause)
                .voiceByPhone(true).pathPreferences(4).recordLocation(false).build();
        byte[] body = new Response.Builder().errCode(0).confVersion(7L).confInfo(conf).build().toByteArray();

        MapSettingPreferences preferences = new MapSettingPreferences(RuntimeEnvironment.getApplication(), 101);
        preferences.updateStringData("42", new Wire().parseFrom(body, Response.class));

        MapSettingData data = preferences.getSettingData("42");
        assertEquals("com.autonavi.minimap", data.naviType);
        assertEquals(MapSettingPreferences.MAP_NIGHT_MODE_ALL_NIGHT, data.nightMode);
        assertEquals(MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH, data.viewModel);
        assertEquals(1, data.audioFocusStyle);
        assertTrue(data.isPlayTtsWhenCall);
        assertEquals(4, data.pathPreference);
        assertEquals(false, data.exploreWay);
        assertEquals(7L, data.confVersion);
    }

    @Test
    public void theSettingsPagesSaveEachChangeAndTheChosenNavigationApp() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.autonavi.minimap", "4.1.3");
        MapSettingManager manager = MapSettingManager.getInstance(app);
        manager.setDriverInfo("7", 30022, "", "", 1, "1.0");

        MapSettingNavigationActivity page = Robolectric.buildActivity(MapSettingNavigationActivity.class).setup().get();
        boolean voice = manager.getNavVoice();
        page.findViewById(R.id.map_setting_nav_voice).performClick();
        assertEquals(!voice, manager.getNavVoice());
        page.findViewById(R.id.map_setting_night_mode_night).performClick();
        assertEquals(MapSettingPreferences.MAP_NIGHT_MODE_ALL_NIGHT, manager.getMapNightModeStatus());

        page.findViewById(R.id.map_setting_nav_app).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        MapSettingSelectedActivity choice = Robolectric.buildActivity(MapSettingSelectedActivity.class, next).setup().get();
        RadioGroup list = choice.findViewById(R.id.map_setting_nav_list);
        assertEquals(2, list.getChildCount());
        assertTrue(((RadioButton) list.getChildAt(0)).isChecked());
        list.getChildAt(1).performClick();
        assertEquals("com.autonavi.minimap", manager.getNavSelectedPath());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void theQuickSettingWindowSavesLikeThePageAndTheNavigationPageClosesIt() {
        MapSettingManager manager = MapSettingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setDriverInfo("7", 30022, "", "", 1, "1.0");
        MapQuickSettingWindowActivity window = Robolectric.buildActivity(MapQuickSettingWindowActivity.class).setup().get();
        window.findViewById(R.id.map_setting_direction_north).performClick();
        assertEquals(MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH, manager.getNavigationDirection());

        MapQuickSettingWindowActivity.closeMapQuickSettingWindowActivity();
        assertTrue(window.isFinishing());
    }

    @Test
    public void theRoutePreferenceDialogSavesTheChosenBitsAndAutoRecommendStandsAlone() {
        MapSettingManager manager = MapSettingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setDriverInfo("7", 30022, "", "", 1, "1.0");
        manager.savePathPrference(PathPreferenceEnum.AutoRecommend);
        com.maprepo.settinguserinfo.UserInfos.a().register(new UserInfoProviderImpl());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);

        PathPreferenceFunc.startChoosePathPreference(host, 3, -1);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("pathprefrence");
        PathPreferenceView view = dialog.getDialog().findViewById(R.id.path_preference_layout);
        CheckBox auto = (CheckBox) view.getChildAt(0);
        assertTrue(auto.isChecked());

        view.getChildAt(4).performClick();
        view.getChildAt(1).performClick();
        assertEquals(PathPreferenceEnum.AvoidJam | PathPreferenceEnum.AvoidCharge, manager.getPathPreference());
        assertEquals(false, auto.isChecked());
        view.getChildAt(4).performClick();
        view.getChildAt(1).performClick();
        assertEquals(PathPreferenceEnum.AutoRecommend, manager.getPathPreference());
        assertTrue(auto.isChecked());

        dialog.getDialog().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("pathprefrence"));
    }

    @Test
    public void theInCarQuickSettingKeepsOpenBesideRoutePreferencesSavesOnCloseAndOpensTheFullPage() {
        MapSettingManager manager = MapSettingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setDriverInfo("7", 30022, "", "", 1, "1.0");
        com.maprepo.settinguserinfo.UserInfos.a().register(new UserInfoProviderImpl());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ISettingStorage storage = manager.getExtraStorage(HaiTunMapSettingManager.HAITUN_BIZ);
        boolean traffic = storage.getMapSettingDataFromLocal().traffic;

        HaiTunQuickSettingDialogFragment.showDialog(host, false, "car", false, false, false, "t1", 0, 0);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("car");
        // With the route preferences showing, a tapped switch keeps the window open until it is closed.
        dialog.getDialog().findViewById(R.id.map_quick_setting_icon_traffic).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().findViewById(R.id.map_quick_setting_icon_traffic).isSelected() != traffic);
        dialog.getDialog().findViewById(R.id.map_quick_setting_window_close_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("car"));
        assertEquals(!traffic, storage.getMapSettingDataFromLocal().traffic);

        HaiTunQuickSettingDialogFragment.showDialog(host, false, "car", false, false, false, "t1", 0, 0);
        ShadowLooper.idleMainLooper();
        dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("car");
        dialog.getDialog().findViewById(R.id.map_quick_setting_nav_all).performClick();
        assertEquals(HaiTunSettingNavigationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInCarQuickSettingClosesOnItsTimerWhileThePageIsInTheBackground() {
        MapSettingManager manager = MapSettingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setDriverInfo("7", 30022, "", "", 1, "1.0");
        com.maprepo.settinguserinfo.UserInfos.a().register(new UserInfoProviderImpl());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);

        HaiTunQuickSettingDialogFragment.showDialog(host, false, "car", false, false, false, "t1", 0, 0);
        ShadowLooper.idleMainLooper();
        controller.pause().saveInstanceState(new Bundle()).stop();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("car"));
    }
}
