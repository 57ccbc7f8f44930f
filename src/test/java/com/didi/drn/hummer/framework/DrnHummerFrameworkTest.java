package com.didi.drn.hummer.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.drn.hummer.framework.adapter.memory.IMemoryAdapter;
import com.didi.drn.hummer.framework.adapter.memory.iml.DefaultMemoryAdapter;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;
import com.didi.drn.hummer.framework.adapter.navigator.impl.ActivityStackManager;
import com.didi.drn.hummer.framework.adapter.navigator.impl.DefaultIntentCreator;
import com.didi.drn.hummer.framework.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.drn.hummer.framework.adapter.storage.IStorageAdapter;
import com.didi.drn.hummer.framework.adapter.storage.impl.DefaultStorageAdapter;
import com.didi.drn.hummer.framework.module.DRNHummer;
import com.didi.drn.hummer.framework.utils.DRNUtils;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The Hummer DRN framework's navigator, memory and storage, as the DRN modules call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrnHummerFrameworkTest {

    @Test
    public void navigatorOpensEachKindOfUrlAndHandsBackTheClosingPageResult() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultNavigatorAdapter navigator = new DefaultNavigatorAdapter();
        AtomicReference<Map<String, Object>> result = new AtomicReference<>();

        NavPage drn = new NavPage("drn://router/page?drnBundle=b&drnPage=p");
        drn.id = "page-1";
        navigator.openPage(opener, drn, result::set);
        Intent drnIntent = Shadows.shadowOf(opener).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, drnIntent.getAction());
        assertEquals(drn.url, drnIntent.getDataString());
        assertEquals(opener.getPackageName(), drnIntent.getPackage());
        assertEquals("page-1", drnIntent.getStringExtra(DefaultIntentCreator.EXTRA_PAGE_ID));

        navigator.openPage(opener, new NavPage("https://example.org/a"), null);
        Intent web = Shadows.shadowOf(opener).getNextStartedActivity();
        assertEquals("https://example.org/a", web.getDataString());
        assertNull(web.getPackage());

        NavPage closing = new NavPage();
        closing.id = "page-1";
        closing.params = Collections.singletonMap("ok", true);
        navigator.popPage(opener, closing);
        assertEquals(closing.params, result.get());
        assertTrue(opener.isFinishing());

        assertTrue(DRNUtils.a(drn.url));
        assertTrue(DRNUtils.a("http://localhost:3000/dev?drn=1&drnBundle=b&drnPage=p"));
        assertTrue(DRNUtils.isZipUrl("drn://bundle/page"));
        assertFalse(DRNUtils.a("hummer://dj_driver/dj_home_page"));
        assertTrue(DRNUtils.d("hummer://dj_driver/dj_home_page"));
    }

    @Test
    public void stackManagerGoesBackToTheFirstPage() {
        ActivityStackManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> third = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityStackManager.getInstance().isAppForeground());

        new DefaultNavigatorAdapter().popToRootPage(third.get(), null);

        assertFalse(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        assertTrue(third.get().isFinishing());
    }

    @Test
    public void memoryAndStorageKeepEachNamespaceApart() {
        IMemoryAdapter memory = new DefaultMemoryAdapter();
        memory.setNamespace("a");
        memory.set("k", 1);
        memory.setNamespace("b");
        assertFalse(memory.exist("k"));
        memory.set("k", 2);
        memory.setNamespace("a");
        assertEquals(1, memory.get("k"));
        assertArrayEquals(new String[]{"k"}, memory.getAllKeys());
        memory.clear();
        assertEquals(0, memory.getAllKeys().length);

        IStorageAdapter storage = new DefaultStorageAdapter();
        storage.setNamespace("a");
        storage.set("token", "t1");
        storage.setNamespace("b");
        assertNull(storage.get("token"));
        storage.setNamespace("a");
        IStorageAdapter fresh = new DefaultStorageAdapter();
        fresh.setNamespace("a");
        assertEquals("t1", fresh.get("token"));
        Map<String, Object> all = new HashMap<>(storage.getAll());
        assertEquals(Collections.singletonMap("token", "t1"), all);
    }

    @Test
    public void hummerModuleGivesTheDevicesWidthAndHeightEachUnderItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // React Native's maps are native: here they come from the stand-ins' folder
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
        SoLoader.init(app, OpenSourceMergedSoMapping.INSTANCE);
        WritableMap env = ((DRNHummer) new HummerDrnPackage().getModule("HMDRNHummer", new BridgeReactContext(app))).getEnv();
        android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(Math.round(metrics.widthPixels / metrics.density), env.getInt("deviceWidth"));
        assertEquals(Math.round(metrics.heightPixels / metrics.density), env.getInt("deviceHeight"));
    }
}
