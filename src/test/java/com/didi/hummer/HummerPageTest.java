package com.didi.hummer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.Spanned;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.component.text.Text;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.module.Storage;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.YogaAttrUtils;
import com.didi.hummer.trace.DefaultTrackerAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Hummer pages: their event bus, storage, navigation and style values. */
@RunWith(RobolectricTestRunner.class)
public class HummerPageTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
    }

    @After
    public void tearDown() {
        NotifyCenter.a(null);
        Shadows.shadowOf(app).checkActivities(false);
    }

    @Test
    public void notifyCenterReachesPageListenersUntilThePageGoesAway() {
        HummerContext page = Hummer.b(new HummerLayout(app), "test");
        List<Object> heard = new ArrayList<>();
        List<String> forwarded = new ArrayList<>();
        NotifyCenter.a((event, value) -> forwarded.add(event));
        page.invoke("NotifyCenter", 0, "addEventListener", "orderChanged", (ICallback) params -> heard.add(params[0]));

        NotifyCenter.triggerEvent("orderChanged", 42);
        NotifyCenter.g("orderChanged", 43);
        assertEquals(Arrays.asList(42, 43), heard);
        assertEquals(Collections.singletonList("orderChanged"), forwarded);

        page.releaseJSContext();
        NotifyCenter.triggerEvent("orderChanged", 44);
        assertEquals(2, heard.size());
    }

    @Test
    public void storageKeepsValuesByNamespace() {
        Storage.set("driver", "oid", "1001");
        assertEquals("1001", Storage.get("driver", "oid"));
        assertNull(Storage.get("other", "oid"));
        Storage.set("", "type", "1");
        assertEquals("1", Storage.get(HummerConfig.DEFAULT_NAMESPACE, "type"));
        Storage.remove("driver", "oid");
        assertEquals(Collections.emptyList(), Storage.allKeys("driver"));
    }

    @Test
    public void navigatorOpensPagesByUrlAndHandsResultsBack() {
        DefaultNavigatorAdapter navigator = new DefaultNavigatorAdapter();
        AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        NavPage page = new NavPage("hummer://dj_driver/home");
        page.id = "home";
        navigator.d(app, page, result::set);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HummerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hummer://dj_driver/home", ((NavPage) opened.getSerializableExtra(HummerActivity.PAGE_MODEL)).url);

        navigator.d(app, new NavPage("https://example.org/help"), null);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(app).getNextStartedActivity().getAction());

        page.params = Collections.singletonMap("rated", (Object) true);
        navigator.a(app, page);
        assertSame(page.params, result.get());
    }

    @Test
    public void navigatorLeavesAPageThatNoScreenOpens() {
        Shadows.shadowOf(app).checkActivities(true);
        DefaultNavigatorAdapter navigator = new DefaultNavigatorAdapter();
        AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        NavPage page = new NavPage("djnowhere://order/detail");
        page.id = "detail";
        navigator.d(app, page, result::set);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        page.params = Collections.singletonMap("rated", (Object) true);
        navigator.deliverResult(page);
        assertNull(result.get());
    }

    @Test
    public void styleValuesBecomeColoursAndPixels() {
        assertEquals(Color.argb(0x80, 0xFF, 0, 0), YogaAttrUtils.h("#FF000080"));
        assertEquals(Color.rgb(0x11, 0x22, 0x33), YogaAttrUtils.h("#123"));
        assertEquals(Color.argb(128, 0, 128, 255), YogaAttrUtils.h("rgba(0, 128, 255, 0.5)"));
        assertEquals(0.5f, HummerStyleUtils.h("50%", true), 0.001f);
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(10 * density, HummerStyleUtils.g(10), 0.001f);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, HummerStyleUtils.g("750px"), 0.5f);
    }

    @Test
    public void textTakesItsFontFromTheNamespacesFontAdapterAndShowsRichText() {
        List<String> asked = new ArrayList<>();
        Hummer.f(app, new HummerConfig.Builder().B("fonts").w((context, family, style) -> {
            asked.add(family);
            return Typeface.MONOSPACE;
        }).r());
        Text text = new Text(new HummerContext(new HummerLayout(app), "fonts"), null, "price");
        text.setFontFamily("Barlow");
        assertEquals(Collections.singletonList("Barlow"), asked);
        assertSame(Typeface.MONOSPACE, text.getView().getTypeface());

        text.setRichText(Arrays.asList(Collections.singletonMap("text", "12"), Map.of("text", " yuan", "color", "#F00")));
        Spanned shown = (Spanned) text.getView().getText();
        assertEquals("12 yuan", shown.toString());
        ForegroundColorSpan[] colours = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(2, shown.getSpanStart(colours[0]));
        assertEquals(Color.RED, colours[0].getForegroundColor());
    }

    @Test
    public void hummerScreenLoadsThePageScriptFromItsUrl() throws Exception {
        File script = new File(app.getCacheDir(), "order_page.js");
        Files.write(script.toPath(), "Hummer.render(new View());".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, HummerActivity.class)
                .putExtra(HummerActivity.PAGE_MODEL, new NavPage(script.getAbsolutePath()));
        HummerActivity screen = Robolectric.buildActivity(HummerActivity.class, intent).setup().get();
        HummerContext context = screen.hmRender.j();
        assertEquals(script.getAbsolutePath(), context.getJsSourcePath());
        assertTrue(context.getJsContext().getScriptNames().contains(script.getAbsolutePath()));
        assertSame(screen.getPageInfo(), context.getJsContext().get("pageInfo"));
    }

    @Test
    public void trackerReportsPageFiguresWithTheirBundle() {
        List<Map<String, Object>> sent = new ArrayList<>();
        DefaultTrackerAdapter tracker = new DefaultTrackerAdapter("788119", "6.0.0") {
            @Override
            public void trackEvent(String eventName, Map<String, Object> params) {
                sent.add(params);
            }
        };
        tracker.d("hummer://dj_driver/home", "dj_home", "2.1.0");
        tracker.o("hummer://dj_driver/home", new PerfCustomInfo("interactionTime", "interaction", "ms", 120L));
        assertEquals("dj_home", sent.get(0).get("bundleName"));
        assertEquals("2.1.0", sent.get(0).get("bundleVersion"));
        assertEquals(120L, sent.get(0).get("value"));

        tracker.c("hummer://dj_driver/home");
        assertEquals(1, sent.size());
        tracker.a("hummer://dj_driver/home");
        tracker.c("hummer://dj_driver/home");
        assertTrue((Long) sent.get(1).get("timeCost") >= 0);
    }
}
