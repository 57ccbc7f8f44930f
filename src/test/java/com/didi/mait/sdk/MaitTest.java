package com.didi.mait.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.installer.LocalInstaller;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** The bundle SDK: installing an app id and loading its module files. */
@RunWith(RobolectricTestRunner.class)
public class MaitTest {

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void installedBundleLoadsItsModuleFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What an earlier install left: config.json and one unpacked module with its marker.
        String appDir = BundleUtil.getAppDirForEnv(app, "drv", 1);
        FilesUtil.writeFile(appDir + "/config.json", "{\"appId\":\"drv\",\"version\":\"1.0.2\","
                + "\"modules\":[{\"id\":7,\"moduleName\":\"home\",\"version\":\"3\",\"lazy_download\":0}]}");
        FilesUtil.writeFile(appDir + "/home/3/index.js", "render()");
        new File(appDir + "/home/3/.SUCCESS").createNewFile();

        Mait.install(app, "drv", "26.0.8", "hummer/mait", new Mait.ExtConfig.Builder().u(1).p(() -> false).l());
        AtomicReference<BundleResult> loaded = new AtomicReference<>();
        Mait.load("drv", "home/index", new OnLoadListener() {
            @Override
            public void a(BundleResult result) {
                loaded.set(result);
            }
        });

        BundleResult result = await(loaded);
        assertNotNull(result);
        assertEquals("render()", result.jsContent);
        assertEquals("1.0.2", result.jsVersion);
        assertEquals("home", result.module.moduleName);
        assertEquals(1, Mait.getAppInfo("drv").moduleInfos.size());
    }

    @Test
    public void missingModuleAndUnknownAppFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String appDir = BundleUtil.getAppDirForEnv(app, "drv2", 1);
        FilesUtil.writeFile(appDir + "/config.json", "{\"appId\":\"drv2\",\"version\":\"1\",\"modules\":[]}");
        Mait.install(app, "drv2", "1", null, new Mait.ExtConfig.Builder().setInstallMode(1).build());

        AtomicReference<Exception> failed = new AtomicReference<>();
        Mait.load("drv2", "nope/index", new OnLoadListener() {
            @Override
            public void onLoadFailed(Exception e) {
                failed.set(e);
            }
        });
        assertTrue(await(failed).getMessage().contains("module is not exist"));

        AtomicReference<Exception> unknown = new AtomicReference<>();
        Mait.load("never-installed", "home/index", new OnLoadListener() {
            @Override
            public void c(Exception e) {
                unknown.set(e);
            }
        });
        assertNotNull(unknown.get());
        assertNull(Mait.getAppInfo("never-installed"));
    }

    @Test
    public void loadMadeDuringALocalOnlyInstallWithNoConfigFails() throws Exception {
        CountDownLatch hold = new CountDownLatch(1); // keeps the local install running while the load comes in
        LocalInstaller.singleExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        Mait.install(RuntimeEnvironment.getApplication(), "drv3", "1", null,
                new Mait.ExtConfig.Builder().setInstallMode(1).build());
        AtomicReference<Exception> failed = new AtomicReference<>();
        Mait.load("drv3", "home/index", new OnLoadListener() {
            @Override
            public void onLoadFailed(Exception e) {
                failed.set(e);
            }
        });
        hold.countDown();
        assertTrue(await(failed).getMessage().contains("BundleConfig is not exist"));
    }

    @Test
    public void downloadOverALongerFileKeepsOnlyTheNewContent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("new".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "home.zip");
            FilesUtil.writeFile(file.getPath(), "older and longer");
            AtomicReference<File> saved = new AtomicReference<>();
            HttpUtil.download("http://127.0.0.1:" + server.getAddress().getPort() + "/home.zip", file.getPath(),
                    new DownloadCallback() {
                        public void onStart() {
                        }

                        public void onProgress(float progress) {
                        }

                        public void onSucceed(File f) {
                            saved.set(f);
                        }

                        public void onFailed(Exception e) {
                        }
                    });
            assertNotNull(await(saved));
            assertEquals("new", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void urlWithALeadingSlashFindsItsModule() {
        BundleConfig config = new BundleConfig();
        BundleConfig.Module home = new BundleConfig.Module();
        home.moduleName = "home";
        config.modules.add(home);
        assertEquals(home, BundleUtil.findModuleByUrl(config, "/home/index"));
    }
}
