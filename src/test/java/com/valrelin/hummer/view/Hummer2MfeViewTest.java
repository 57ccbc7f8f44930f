package com.valrelin.hummer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.inter.IMFEPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Hummer2MfeViewTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();

    private final IMFEPage callback = new IMFEPage() {
        @Override
        public void onRender(HummerContext context, JSValue page) {
            heard.add(page);
        }

        @Override
        public void onError(Exception e) {
            heard.add(e.getMessage());
        }
    };

    private MFEHummerView shownView() {
        MFEHummerView view = new MFEHummerView(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        return view;
    }

    private static String lastScript(HummerContext context) {
        List<String> names = context.getJsContext().getScriptNames();
        return names.get(names.size() - 1);
    }

    private MFENavPage page(String bundleName, String url) {
        MFENavPage page = new MFENavPage("mfe_" + bundleName, bundleName);
        page.url = url;
        return page;
    }

    /** A bundle page runs its downloaded script in a context of its own, with the MFE and the host's classes. */
    @Test
    public void bundlePageRunsItsDownloadedScript() throws Exception {
        HummerSDK.init(app);
        File dir = new File(app.getFilesDir(), "JsBundles/card");
        dir.mkdirs();
        Files.write(new File(dir, "info").toPath(),
                "{\"bundleName\":\"card\",\"version\":\"1.0.2\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "card_1.0.2.js").toPath(), "render()".getBytes(StandardCharsets.UTF_8));
        List<HummerContext> registered = new ArrayList<>();
        MFEHummerView view = shownView();

        view.setPage(page("card", "https://mfe/card.js"), callback, () -> "mfe_ns", registered::add);
        ShadowLooper.idleMainLooper();

        HummerContext context = view.getHmContext();
        assertEquals(List.of(context), registered);
        assertEquals("mfe_ns", context.getNamespace());
        assertNotNull(context.getInvoker("MFELottieView"));
        assertEquals("https://mfe/card.js", lastScript(context));
    }

    /** An empty page tells the callback already held and keeps the page shown; a page with no script runs nothing. */
    @Test
    public void emptyPagesAndMissingScriptsRunNothing() {
        HummerSDK.init(app);
        MFEHummerView view = shownView();
        view.setPage(new MFENavPage(), callback, null, null);
        assertNull(view.getHmContext());
        assertTrue(heard.isEmpty());

        view.setPage(page("none", "https://mfe/none.js"), callback, null, null);
        ShadowLooper.idleMainLooper();
        HummerContext shown = view.getHmContext();
        assertEquals("mfe_info_hummer.js", lastScript(shown));
        view.setPage(new MFENavPage(), null, null, null);
        assertEquals(List.of("page is null"), heard);
        assertSame(shown, view.getHmContext());
    }

    /** A test page loads its script from its url and hears that it rendered no page. */
    @Test
    public void testPageLoadsItsUrlAndReportsNoPage() throws Exception {
        HummerSDK.init(app);
        File script = new File(app.getFilesDir(), "test_page.js");
        Files.write(script.toPath(), "render()".getBytes(StandardCharsets.UTF_8));
        MFENavPage page = page("card", script.getAbsolutePath());
        page.isTestPage = true;
        MFEHummerView view = new MFEHummerView(app);

        view.setPage(page, callback, null, null);

        assertEquals(script.getAbsolutePath(), lastScript(view.getHmContext()));
        assertEquals(List.of("The script of " + script.getAbsolutePath() + " rendered no page"), heard);
    }

    /** A quick swipe to the left pages to the next card and tells the script; on the last card it stays. */
    @Test
    public void pageScrollViewFlingsCardByCard() {
        MFEPageScrollView view = new MFEPageScrollView(app);
        LinearLayout cards = new LinearLayout(app);
        cards.addView(new View(app), new LinearLayout.LayoutParams(900, 100));
        view.addView(cards);
        view.setSubChildCnt(3);
        view.setCardWidth(300);
        view.setDiffW(100);
        view.setJSCallback(new JSCallback() {
            @Override
            public Object call(Object... args) {
                heard.add(args[0]);
                return null;
            }

            @Override
            public long getIdentify() {
                return 1;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void release() {
            }
        });

        swipeLeft(view);
        view.scrollToPage(2);
        view.scrollToPage(5);
        swipeLeft(view);

        assertEquals(List.of(1), heard);
        assertEquals(2, view.currentIndex);
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 450, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 50, 0));
    }
}
