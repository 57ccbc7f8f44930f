package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.hummer.export.LogUpload$$Invoker;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.alvilix.driver.ui.activity.MapBestViewDemoActivity;
import com.didi.alvilix.driver.ui.activity.MapDemoActivity;
import com.didi.alvilix.driver.ui.spi.UserInfoProviderImpl;
import com.didi.alvilix.driver.utils.AppUpgradeHelper;
import com.didi.alvilix.driver.utils.DebugUtils;
import com.didi.daijia.driver.base.ui.HummerEnvActivity;
import com.didi.daijia.driver.module.dokit.DoraemonSelfKit;
import com.didi.daijia.driver.module.dokit.HummerEnvKit;
import com.didi.daijia.driver.module.dokit.MapKit;
import com.didi.daijia.webview.widget.PHWebView;
import com.didi.nav.sdk.BusinessDispatcher;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didichuxing.upgrade.common.ParamCombiner;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.maprepo.settinguserinfo.UserInfos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The driver app: the debug panel's Hummer env and map demo pages, the app's upgrade set-up, the plain web view and the
 * pages' realtime log upload.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriverDebugPagesTest {

    /** The driver's logic is static: it is put back after each test. */
    @Rule
    public final RestoredStatics logic = new RestoredStatics(LogicProxy.class, "logic");

    @Test
    public void thePanelsHummerEnvAndMapEntriesOpenTheirPages() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMaintenance.getInstance().add(top);
        try {
            for (AbstractKit kit : DoraemonSelfKit.createKits()) {
                if (kit instanceof HummerEnvKit) {
                    kit.onClick(top);
                    assertEquals(HummerEnvActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
                } else if (kit instanceof MapKit) {
                    kit.onClick(top);
                    assertEquals(MapDemoActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
                }
            }
        } finally {
            ActivityMaintenance.getInstance().remove(top);
        }
        HummerEnvActivity env = Robolectric.setupActivity(HummerEnvActivity.class);
        String text = ((TextView) env.findViewById(com.didi.daijia.driver.R.id.hummer_env_text)).getText().toString();
        assertTrue(text, text.startsWith("env: "));
        assertTrue(text, text.contains("\nfrontendUrl: " + EnvProxy.getFrontendUrl() + "\n"));
    }

    @Test
    public void theMapDemoWaitsAtTheStartAndSendsOffOnTheButton() {
        LogicProxy.setLogic(new DJLogicImpl());
        UserInfos.a().register(new UserInfoProviderImpl());
        ActivityController<MapDemoActivity> page = Robolectric.buildActivity(MapDemoActivity.class).setup();
        try {
            assertNotNull(BusinessDispatcher.getInstance().getBusinessPresenter("WaitScene"));
            TextView button = page.get().findViewById(R.id.button_switch);
            button.performClick();
            assertFalse(button.isEnabled());
            assertNotNull(BusinessDispatcher.getInstance().getBusinessPresenter("SendOffScene"));
        } finally {
            page.pause().stop().destroy();
        }
        assertNull(BusinessDispatcher.getInstance().getBusinessPresenter("SendOffScene"));
    }

    @Test
    public void theBestViewDemoTakesTheSwitchBeforeItsMapIsReady() {
        LogicProxy.setLogic(new DJLogicImpl());
        UserInfos.a().register(new UserInfoProviderImpl());
        ActivityController<MapBestViewDemoActivity> page = Robolectric.buildActivity(MapBestViewDemoActivity.class).create();
        try {
            assertNull(page.get().didiMap);
            page.get().findViewById(R.id.button_switch).performClick();
        } finally {
            page.destroy();
        }
    }

    @Test
    public void theDebugPanelTakesAHalfTypedMockLocation() {
        LogicProxy.setLogic(new DJLogicImpl());
        Activity top = Robolectric.setupActivity(Activity.class);
        DebugUtils.DebugWindow window = new DebugUtils.DebugWindow(top);
        DebugUtils.DebugWindow.showWindow(window, top.getWindow().getDecorView());
        ((EditText) window.contentView.findViewById(R.id.et_location)).setText(",116.4");
        assertNull(DebugUtils.currentMockPosition());
        window.dismiss();
    }

    @Test
    public void theUpgradeRequestCarriesTheDriversCityChannelAndIds() {
        LogicProxy.setLogic(new DJLogicImpl());
        try {
            AppUpgradeHelper.initUpgradeSdk();
            Map<String, String> params = new HashMap<>();
            new ParamCombiner().addConfigParams(params);
            assertEquals(String.valueOf(LogicProxy.getNetworkType()), params.get("djcity"));
            assertEquals(String.valueOf(LogicProxy.getUserId()), params.get("djdid"));
            assertTrue(params.containsValue(AppUpgradeHelper.upgradeSdkVersion));
            assertEquals("http://localhost:8080", UpgradeConfig.apiUrl);
            assertEquals(R.drawable.ic_launcher, UpgradeConfig.notifyParams.getNotifyIconId());
        } finally {
            AppUpgradeHelper.upgradeInitialized = false;
            UpgradeSDK.getInstance().setDebugMode(false);
            UpgradeConfig.extraParams = null;
            UpgradeConfig.packageId = "";
            UpgradeConfig.apiUrl = "";
            UpgradeConfig.notifyParams = null;
            UpgradeConfig.businessIdProvider = null;
            UpgradeConfig.cityIdProvider = null;
            UpgradeConfig.uidProvider = null;
            UpgradeConfig.phoneProvider = null;
            UpgradeConfig.didiTokenProvider = null;
        }
    }

    @Test
    public void theWebViewSendsItsLanguageHeaderAndReloadsFromTheErrorPage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        PHWebView view = new PHWebView(host);
        final int[] reloads = {0};
        view.setReloadListener(() -> reloads[0]++);
        view.loadUrl2("https://h5.example/page");
        assertEquals("https://h5.example/page", shadowOf(view.getWebView()).getLastLoadedUrl());
        assertEquals("zh-CN,zh;q=0.8,en;q=0.6",
                shadowOf(view.getWebView()).getLastAdditionalHttpHeaders().get("Accept-Language"));
        view.showErrorPage();
        view.findViewById(com.didi.daijia.webview.R.id.btn_reload).performClick();
        assertEquals(1, reloads[0]);
    }

    @Test
    public void theRealtimeUploadZipsTheModulesLogOfTodayWithTheDeviceReport() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        File dir = Files.createTempDirectory("plog").toFile();
        Files.write(new File(dir, "alvilix_driver_core_" + today + ".xlog").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "alvilix_driver_core_20200101.xlog").toPath(), new byte[]{4});
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File logDir = PLog.logDir;
        PLog.logDir = dir;
        try {
            new LogUpload$$Invoker().invoke(null, "startRealtimeUpload",
                    new Object[]{"alvilix_driver_core", null, "http://127.0.0.1/log"});
        } finally {
            PLog.logDir = logDir;
        }
        File[] zips = cache.listFiles((folder, name) -> name.startsWith("log_compress_at_"));
        assertEquals(1, zips.length);
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        zips[0].delete();
        assertTrue(names.toString(), names.contains("alvilix_driver_core_" + today + ".xlog"));
        assertFalse(names.toString(), names.contains("alvilix_driver_core_20200101.xlog"));
        assertTrue(names.toString(), names.stream().anyMatch(name -> name.startsWith("report_")));
    }
}
