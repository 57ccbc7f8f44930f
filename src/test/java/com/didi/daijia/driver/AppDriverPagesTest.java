package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.base.module.env.SwitchEnvConfigDialogFragment;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.hummer.export.VolumeDelegate;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.sound.AudioFileManager;
import com.didi.daijia.driver.module.dokit.MaitEnvActivity;
import com.didi.daijia.driver.module.dokit.ChangeEnvKit;
import com.didi.daijia.driver.module.dokit.MaitConfigKit;
import com.didi.daijia.driver.module.dokit.MaitEnvKit;
import com.didi.daijia.driver.module.dokit.McOrderKit;
import com.didi.daijia.driver.module.dokit.NaviKit;
import com.didi.daijia.driver.module.dokit.ScanQrCodeKit;
import com.didi.daijia.driver.ui.activity.DokitMcOrderActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.module.onealarm.OneAlarmHelper;
import com.didi.alvilix.driver.base.module.search.PoiCityFilter;
import com.didi.alvilix.driver.drn.turbomodules.network.DJNetwork;
import com.facebook.react.bridge.BridgeReactContext;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.hummer.export.HMAudioFileManager;
import com.didi.alvilix.driver.hummer.navigator.HummerIntentFactory;
import com.didi.alvilix.driver.hummer2.navigator.DJHummer2IntentCreator;
import com.didi.alvilix.driver.module.game.DJGameADActivity;
import com.didi.alvilix.driver.module.game.DJGameActivity;
import com.didi.alvilix.driver.module.game.DJGameExtActivity;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.alvilix.driver.ui.activity.hummer2.DJHummer2Activity;
import com.didi.alvilix.driver.ui.dialog.ChooseGenderDialog;
import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.didi.daijia.driver.component.gohome.net.TogetherDataResponse;
import com.didi.daijia.driver.ui.activity.DJAcceptOrderActivity;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.daijia.driver.ui.activity.DJLoginActivity;
import com.didi.daijia.driver.ui.activity.PermissionSettingActivity;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didiglobal.hmc.HummerConfigActivity;
import com.mivalio.alvilix.driver.common.Env;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How the driver app's pages are reached (Hummer urls, game links) and what some of them show. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverPagesTest {

    /** The environment entry switches the environment for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics env = new RestoredStatics(Env.class, "sIndex");

    @Test
    public void hummerUrlsOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        Intent accept = HummerIntentFactory.createIntent(app, new NavPage("hummer://dj_driver/mpx_dj_accept_order"));
        assertEquals(DJAcceptOrderActivity.class.getName(), accept.getComponent().getClassName());
        Intent login = HummerIntentFactory.createIntent(app, new NavPage("hummer://dj_driver/mpx_dj_login"));
        assertEquals(DJLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        Intent other = HummerIntentFactory.createIntent(app, new NavPage("hummer://dj_driver/anything_else"));
        assertEquals(DJHummerActivity.class.getName(), other.getComponent().getClassName());
    }

    @Test
    public void blankCodeScanPageOpens() {
        // the page QRScannerActivity opens for a blank-code scan
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.didi.alvilix.driver.base.ui.NormalHummerActivity.class)
                .putExtra("PAGE_MODEL", new NavPage("hummer://dj_driver/dj_blank_code_page"));
        Activity page = Robolectric.buildActivity(com.didi.alvilix.driver.base.ui.NormalHummerActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
    }

    @Test
    public void hummer2UrlsOpenTheHummer2PageOrTheAddressInput() {
        Application app = RuntimeEnvironment.getApplication();
        DJHummer2IntentCreator creator = new DJHummer2IntentCreator();
        com.didi.hummer2.adapter.navigator.NavPage home = new com.didi.hummer2.adapter.navigator.NavPage();
        home.url = "hummer://dj_driver/home";
        Intent intent = creator.c(app, home);
        assertEquals(DJHummer2Activity.class.getName(), intent.getComponent().getClassName());
        DJHummer2Activity page = Robolectric.buildActivity(DJHummer2Activity.class, intent).setup().get();
        assertEquals("hm2_home", page.getPageName());

        com.didi.hummer2.adapter.navigator.NavPage address = new com.didi.hummer2.adapter.navigator.NavPage();
        address.url = "native://endAddress";
        Intent input = creator.a(app, address);
        assertEquals(GoHomeActivity.class.getName(), input.getComponent().getClassName());
        assertTrue(input.getBooleanExtra(GoHomeActivity.EXTRA_POI_INPUT, false));
    }

    @Test
    public void aGameLinkOpensThePageOfItsType() {
        Application app = RuntimeEnvironment.getApplication();
        DJGameManager.getInstance().launchGameActivity(app, "https://game.example/play", "ad");
        assertEquals(DJGameADActivity.class.getName(), started(app));
        DJGameManager.getInstance().launchGameActivity(app, "https://game.example/play", "ext");
        assertEquals(DJGameExtActivity.class.getName(), started(app));
        DJGameManager.getInstance().launchGameActivity(app, "https://game.example/play", "");
        assertEquals(DJGameActivity.class.getName(), started(app));
    }

    @Test
    public void aGamePageWhoseLinkEndsInAHashOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DJGameActivity.class)
                .putExtra(DJGameActivity.EXTRA_WEB_URL, "https://game.example/play#");
        DJGameActivity page = Robolectric.buildActivity(DJGameActivity.class, intent).setup().get();
        assertTrue(page.currentUrl.endsWith("#"));
    }

    @Test
    public void permissionPageShowsWhatIsAllowedAndWhatIsToSet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionSettingActivity page = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        assertEquals("已允许", page.cameraText.getText().toString());
        assertEquals("设置", page.recordText.getText().toString());
    }

    @Test
    public void theGenderDialogSubmitsThePickedRowOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final byte[] picked = {-1};
        ChooseGenderDialog dialog = new ChooseGenderDialog();
        dialog.setCallback(gender -> picked[0] = gender);
        dialog.show(activity.getFragmentManager());
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(dialog.submitButton.isEnabled());
        // the no-passenger row, drawn on a reused row, shows no gender icon
        View reused = dialog.listView.getAdapter().getView(0, null, dialog.listView);
        assertNull(dialog.listView.getAdapter().getView(3, reused, dialog.listView).findViewById(R.id.iv_gender).getBackground());
        dialog.listView.performItemClick(null, 1, 1);
        assertTrue(dialog.submitButton.isEnabled());
        dialog.submitButton.performClick();
        assertEquals(1, picked[0]);
    }

    @Test
    public void togetherDataFillsTheGoHomeDriverListAndItsSummary() {
        // The app's start opens the preferences (DJApplication.initBaseSetting); here the test
        // opens them.
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        Intent intent = new Intent().putExtra(GoHomeActivity.EXTRA_POI_INPUT, false);
        GoHomeActivity page = Robolectric.buildActivity(GoHomeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_go_home_open).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_go_home_closed).getVisibility());

        DriverDO me = new DriverDO();
        me.address = "West Gate";
        TogetherDataResponse res = new TogetherDataResponse();
        res.driverList = Arrays.asList(new DriverDO(), new DriverDO());
        res.poiNearDriverList = Collections.singletonList(new DriverDO());
        res.currentDriver = me;
        EventManager.post(res);

        assertEquals("3 drivers are going your way",
                ((TextView) page.findViewById(R.id.go_home_open_hint)).getText().toString());
        assertEquals("Going to: West Gate",
                ((TextView) page.findViewById(R.id.go_home_open_addr)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static String started(Application app) {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theDebugPanelEntriesOpenTheirPages() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMaintenance.getInstance().add(top);
        try {
            new MaitEnvKit().onClick(top);
            assertEquals(MaitEnvActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
            new NaviKit().onClick(top);
            assertEquals(com.didi.ph.amp.AMapNaviActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
            new McOrderKit().onClick(top);
            assertEquals(DokitMcOrderActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
            new MaitConfigKit().onClick(top);
            Intent config = shadowOf(top).getNextStartedActivity();
            assertEquals(HummerConfigActivity.class.getName(), config.getComponent().getClassName());
            assertEquals("android", ((NavPage) config.getSerializableExtra("PAGE_MODEL")).params.get("platform"));
            new ScanQrCodeKit().startHummerPage(top, "https://h5.example/page.js");
            Intent hummer = shadowOf(top).getNextStartedActivity();
            assertEquals(DJHummerActivity.class.getName(), hummer.getComponent().getClassName());
            assertEquals("https://h5.example/page.js", ((NavPage) hummer.getSerializableExtra("PAGE_MODEL")).url);
        } finally {
            ActivityMaintenance.getInstance().remove(top);
        }
    }

    @Test
    public void theEnvironmentEntrySwitchesTheEnvironmentAndShowsItsHosts() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMaintenance.getInstance().add(top);
        try {
            new ChangeEnvKit().onClick(top);
            top.getFragmentManager().executePendingTransactions();
            ShadowLooper.idleMainLooper();
            View dialog = ((SwitchEnvConfigDialogFragment) top.getFragmentManager().getFragments().get(0)).getView();
            Spinner envs = dialog.findViewById(R.id.spinner_config);
            assertEquals(EnvProxy.ENV_ONLINE, envs.getSelectedItemPosition());
            TextView tcpHost = dialog.findViewById(R.id.edit_tcp_host);
            // online: the hosts are shown but can't be changed, and there is nothing to save
            assertFalse(tcpHost.isEnabled());
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm).getVisibility());
            envs.setSelection(EnvProxy.ENV_TEST);
            ShadowLooper.idleMainLooper();
            assertEquals(EnvProxy.ENV_TEST, EnvProxy.getEnvType());
            assertTrue(tcpHost.isEnabled());
            assertEquals(EnvProxy.getAppKey(), tcpHost.getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_confirm).getVisibility());
        } finally {
            ActivityMaintenance.getInstance().remove(top);
        }
    }

    @Test
    public void cancelOnlyClosesTheEnvironmentDialog() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMaintenance.getInstance().add(top);
        try {
            new ChangeEnvKit().onClick(top);
            top.getFragmentManager().executePendingTransactions();
            ShadowLooper.idleMainLooper();
            View dialog = ((SwitchEnvConfigDialogFragment) top.getFragmentManager().getFragments().get(0)).getView();
            dialog.findViewById(R.id.btn_cancel).performClick();
            top.getFragmentManager().executePendingTransactions();
            assertTrue(top.getFragmentManager().getFragments().isEmpty());
            // no "closing the app" toast, so nothing ends the process
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            ActivityMaintenance.getInstance().remove(top);
        }
    }

    @Test
    public void aScriptRaisesTheVolumeAndPutsItBack() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        VolumeDelegate.upVolume();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        VolumeDelegate.resetVolume();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aScriptRaisingTheVolumeTwiceStillPutsTheDriversVolumeBack() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        VolumeDelegate.upVolume();
        VolumeDelegate.upVolume();
        VolumeDelegate.resetVolume();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aVoiceFileIsDownloadedAndItsLocalPathKept() throws Exception {
        File source = File.createTempFile("voice", ".mp3");
        Files.write(source.toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        AudioFileManager.getInstance().downloadFiles(Collections.singletonMap("arrive", source.toURI().toString()));
        String path = null;
        for (int i = 0; i < 200 && path == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            path = AudioFileManager.getInstance().getLocalPath("arrive");
        }
        assertEquals("voice", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertTrue(path.endsWith("_" + source.getName()));
        // a file that doesn't play still tells the page that it is done
        List<String> done = new ArrayList<>();
        HMAudioFileManager.playVoiceFile("arrive", new LocalJSCallback(p -> done.add("done")));
        assertEquals(List.of("done"), done);
        assertTrue(AudioFileManager.getInstance().deleteCachedFile("arrive"));
        assertNull(AudioFileManager.getInstance().getLocalPath("arrive"));
    }

    @Test
    public void searchResultsKeepThePoisOfTheDriversCity() {
        PoiItem inCity = new PoiItem("1", new LatLonPoint(39.9, 116.4), "Station", "");
        inCity.setCityName("北京市");
        PoiItem provinceOnly = new PoiItem("2", new LatLonPoint(39.9, 116.4), "Airport", "");
        provinceOnly.setProvinceName("北京");
        PoiItem elsewhere = new PoiItem("3", new LatLonPoint(31.2, 121.5), "Tower", "");
        elsewhere.setCityName("上海市");
        PoiCityFilter filter = new PoiCityFilter("北京");
        assertTrue(filter.checkPoiItem(inCity));
        assertTrue(filter.checkPoiItem(provinceOnly));
        assertFalse(filter.checkPoiItem(elsewhere));
        assertFalse(new PoiCityFilter("").checkPoiItem(inCity));
    }

    @Test
    public void theDrnNetworkModuleAnswersFromTheAppsNetworkState() {
        DJNetwork network = new DJNetwork(new BridgeReactContext(RuntimeEnvironment.getApplication()));
        assertTrue(network.isNetworkAvailable());
        assertFalse(network.isAirplaneModeOn());
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(network.isAirplaneModeOn());
    }

    @Test
    public void theOneAlarmEntryOpensOnlyWhenTheConfigAllowsIt() {
        DriverContext.saveConfigInfo("{\"isOneAlarmOpened\":0}");
        assertFalse(OneAlarmHelper.isOneAlarmAllowed());
        DriverContext.saveConfigInfo("{\"isOneAlarmOpened\":1}");
        assertTrue(OneAlarmHelper.isOneAlarmAllowed());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OneAlarmHelper.startOneAlarmActivity(page);
        Intent alarm = shadowOf(page).getNextStartedActivity();
        assertEquals("com.didi.sdk.onealarm", alarm.getAction());
        assertEquals(page.getPackageName(), alarm.getPackage());
    }
}
