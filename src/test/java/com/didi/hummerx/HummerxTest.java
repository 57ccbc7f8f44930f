package com.didi.hummerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.didi.hummer.HummerActivity;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.bluetooth.BluetoothScanModule;
import com.didi.hummerx.internal.extend.HMXBluetoothScanExtend;
import com.didi.hummerx.internal.extend.HummerxExtendManager;
import com.didi.hummerx.internal.extend.WiFiManager;
import com.didi.hummerx.utils.HummerxServiceFactory;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.utils.FilesUtil;
import com.didi.hummerx.bundle.utils.ZipUtils;
import com.didi.hummerx.dj.base.entity.utils.FileUtils;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;
import com.didi.ph.foundation.http.config.KopHttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import com.didichuxing.security.bluetooth.utils.AsyncUtils;
import android.os.Looper;

/** hummerx: its JS bundles, and the services it launches when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class HummerxTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private File zip(String entryName, String text) throws IOException {
        File zip = new File(app.getCacheDir(), "bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void savedBundleIsReadBackWithItsScript() throws IOException {
        BundleInfo info = new BundleInfo();
        info.bundleName = "dj_driver_common";
        info.version = "1.2.0";
        info.bundleSign = "ABC";
        byte[] archive = Files.readAllBytes(zip("common_1.2.0.js", "var __COMMON__ = {};").toPath());
        BundleHelper.saveBundleArchive(app, info, archive);
        BundleHelper.saveBundleInfo(app, info);

        BundleInfo read = BundleHelper.A(app, "dj_driver_common", null);
        assertEquals("1.2.0", read.version);
        assertEquals("var __COMMON__ = {};", read.strJs);

        BundleHelper.deleteBundle(app, "dj_driver_common");
        assertNull(BundleHelper.A(app, "dj_driver_common", null).strJs);
    }

    @Test
    public void bundleWhoseArchiveFailsToUnzipIsNotKept() throws IOException {
        BundleInfo info = new BundleInfo();
        info.bundleName = "dj_driver_cut";
        byte[] archive = Files.readAllBytes(zip("common_1.2.0.js", "var __COMMON__ = {};").toPath());
        BundleHelper.saveBundleArchive(app, info, Arrays.copyOf(archive, 50));
        assertFalse(new File(FilesUtil.getStorageDir(app, "JsBundles"), "dj_driver_cut").exists());
    }

    @Test
    public void unzipRefusesEntriesOutsideItsFolder() throws IOException {
        File dest = FilesUtil.getStorageDir(app, "unzip_test");
        try {
            ZipUtils.unzipFile(zip("../escaped.js", "x").getPath(), dest.getPath());
            fail("an escaping entry must be refused");
        } catch (IOException expected) {
            assertFalse(new File(dest.getParentFile(), "escaped.js").exists());
        }
    }

    @Test
    public void startUpLaunchesTheActivityTracker() {
        // Robolectric starts a declared provider when it is first asked for.
        app.getContentResolver().acquireContentProviderClient("com.didi.daijia.driver.hummerx.autolaunch").close();
        HummerActivity screen = Robolectric.buildActivity(HummerActivity.class).setup().get();
        assertSame(screen, HummerXActivityManager.getInstance().getTopActivity());
    }

    @Test
    public void downloadIsSavedUnderItsUrlsMd5() {
        // HMXIHttpClient.download keeps each url's file apart by the MD5 of "abc" in its name.
        assertEquals("a/pic_900150983cd24fb0d6963f7d28e17f72.tar.gz",
                FileUtils.processFilePathName("a/pic.tar.gz", "abc"));
    }

    @Test
    public void kopManagersAreKeptByNamespace() {
        KopHttpConfig config = new KopHttpConfig.Builder().withAppId("https://kop.test")
                .withBaseUrl("key").withApiHost("secret").build();
        HummerX.initKop(app, "ns", config, "/downloads");
        HummerX.initStaticKop(app, "ns", config);
        assertSame(config, FoundationManager.getKopHttpManager("ns").config);
        assertNotSame(FoundationManager.getKopHttpManager("ns"), FoundationManager.getStaticKopHttpManager("ns"));
        assertEquals("/downloads", FoundationManager.getDownloadDir("ns"));
        assertNull(FoundationManager.getKopHttpManager("other"));
    }

    @Test
    public void bluetoothScanAnswersUnknownWhileBluetoothIsOff() {
        AtomicReference<Object> answer = new AtomicReference<>();
        new HMXBluetoothScanExtend().callFunc(app, null, new JSCallback() {
            @Override public Object call(Object... params) { answer.set(params[0]); return null; }
            @Override public long getIdentify() { return 0; }
            @Override public boolean isValid() { return true; }
            @Override public void release() { }
        }, null);
        Shadows.shadowOf(AsyncUtils.handler.getLooper()).idle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unknown", ((BluetoothScanModule) answer.get()).getName());
    }

    @Test
    public void wifiServiceTellsScriptWifiStateAndLocationPermission() {
        HummerxExtendManager.init();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(true);
        AtomicReference<Object> answer = new AtomicReference<>();
        HummerxServiceFactory.callServiceFunc(app, HummerxExtendManager.HMXWIFI_GETCURRENTWIFIINFO, null, new JSCallback() {
            @Override public Object call(Object... params) { answer.set(params[0]); return null; }
            @Override public long getIdentify() { return 0; }
            @Override public boolean isValid() { return true; }
            @Override public void release() { }
        }, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WiFiManager.WiFiModule module = (WiFiManager.WiFiModule) answer.get();
        assertEquals(1, module.getPermissionStatus());
        assertEquals(1, module.getFunctionalStatus());
        assertEquals(0, module.getWifiList().size());
    }
}
