package com.didi.hummerx.comp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.NumberPicker;

import androidx.viewpager.widget.ViewPager;

import com.didi.common.map.model.Padding;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.register.HummerRegister$$hummerx_camera;
import com.didi.hummer.register.HummerRegister$$hummerx_dj_kop;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_tcp;
import com.didi.hummer.register.HummerRegister$$hummerx_photo;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.HummerXRegister;
import com.didi.hummerx.device.component.HMXVibrator;
import com.didi.hummerx.internal.didimap.marker.MarkerBitmapManager;
import com.didi.hummerx.internal.didimap.utils.MapUtil;
import com.didi.hummerx.internal.tcp.OnePushSocketManager;
import com.didi.hummerx.internal.views.SDDJStagePanelView;
import com.didi.hummerx.internal.views.SDDJStagePanelView$$Invoker;
import com.didi.hummerx.utils.FileUtils;
import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** hummerx's script components: kop requests, the disk cache, the wheel, banner, sheet and picker. */
@RunWith(RobolectricTestRunner.class)
public class HummerxComponentsTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The vibrator's id counter is static: put back after each test. */
    @Rule
    public final RestoredStatics vibrateTimes = new RestoredStatics(HMXVibrator.class, "sVibrateTimes");

    private Activity activity;
    private HummerContext context;
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HummerSDK.init(activity.getApplication());
        context = new HummerContext(new HummerLayout(activity), "test");
    }

    private LocalJSCallback hear() {
        return new LocalJSCallback(params -> {
            for (Object param : params) {
                heard.add(param);
            }
            return null;
        });
    }

    @Test
    public void hummerxRegisterGivesScriptItsComponents() {
        HummerXRegister.init(context);
        assertTrue(context.getJsContext().getScriptNames().contains("hummerx.js"));
        for (String name : new String[]{"ImagePicker", "Phone", "Cache", "UniPay", "KopHttpClient", "WheelView",
                "Logger", "PhotoViewer", "Banner", "BottomSheetDialog", "Omega", "Apollo", "Cleaner", "HttpClient"}) {
            assertEquals(name, context.getInvoker(name).getName());
        }
        // and the hummerx modules' components, which no other caller registers
        assertEquals("HMXIDiDiMapView", context.getInvoker("HMXIDiDiMapView").getName());
        assertTrue(context.getJsContext().getScriptNames().contains("hummerx_qrcode_scan.js"));
    }

    /** Cancelling with the id that the last vibrate call answered stops a repeating vibration. */
    @Test
    public void vibratorCancelStopsTheLastVibration() {
        Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        HMXVibrator.vibrateShortPattern(activity, 100, true);
        int id = HMXVibrator.vibrateLongPattern(activity, 100, true);

        HMXVibrator.cancel(activity, id);

        assertFalse(Shadows.shadowOf(vibrator).isVibrating());
    }

    /** Without the camera permission the torch is not opened and the script hears the denial. */
    @Test
    public void flashLightWithoutCameraPermissionReportsFailure() {
        new HummerRegister$$hummerx_camera().a(context);
        List<String> calls = new ArrayList<>();
        context.invoke("HMXFlashLight", 0, "open", false,
                new LocalJSCallback(p -> calls.add("opened")), new LocalJSCallback(p -> calls.add("failed")));
        assertEquals(List.of("failed"), calls);
    }

    @Test
    public void socketSetupNeedsALoggedInDriver() {
        new HummerRegister$$hummerx_internal_tcp().a(context);
        OnePushSocketManager.init(activity, 0);
        assertEquals(10, context.invoke("HMXISocket", 0, "setup"));
        assertEquals(false, context.invoke("HMXISocket", 0, "isConnected"));
    }

    @Test
    public void kopClientReportsBadRequestsAndMissingSetUp() {
        context.registerInvoker(new KopHttpClient$$Invoker());
        context.invoke("KopHttpClient", 0, "post", "{\"namespace\":\"none\",\"apiName\":\"order.get\"}", hear(), hear());
        context.invoke("KopHttpClient", 0, "post2", "{\"namespace\":\"none\"}", hear());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HMXKopHttpClient.CODE_NO_SERVICE, heard.get(0));
        assertEquals(HMXKopHttpClient.CODE_PARAMS_ERROR, ((HMXKopHttpClient.Response) heard.get(2)).errCode);
    }

    @Test
    public void djKopModuleRefusesRequestWithoutApi() {
        new HummerRegister$$hummerx_dj_kop().a(context);
        context.invoke("HMXDJKopClient", 0, "post", "{\"params\":{}}", hear(), hear());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HMGsonUtil.toJson(heard.get(0)).contains("1000000"));
    }

    @Test
    public void cacheSizeCountsCachedFilesUntilCleaned() throws IOException {
        context.registerInvoker(new Cache$$Invoker());
        File nested = new File(activity.getCacheDir(), "pages");
        nested.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(nested, "page.js"))) {
            out.write(new byte[1000]);
        }
        assertTrue((Long) context.invoke("Cache", 0, "getDiskCacheSize") >= 1000);
        context.invoke("Cache", 0, "cleanDiskCache");
        assertEquals(0L, context.invoke("Cache", 0, "getDiskCacheSize"));
    }

    @Test
    public void wheelShowsItsItemsAndSelection() {
        context.registerInvoker(new WheelView$$Invoker());
        WheelView wheel = (WheelView) context.invoke("WheelView", 1, "constructor", "wheel");
        context.invoke("WheelView", 1, "setData", "[\"08:00\",\"09:00\",\"10:00\"]");
        context.invoke("WheelView", 1, "setSelectedPosition", 2);
        NumberPicker picker = wheel.getView();
        assertArrayEquals(new String[]{"08:00", "09:00", "10:00"}, picker.getDisplayedValues());
        assertEquals(2, picker.getValue());
    }

    @Test
    public void bannerTellsScriptWhichPageIsInView() {
        context.registerInvoker(new Banner$$Invoker());
        Banner banner = (Banner) context.invoke("Banner", 1, "constructor", "banner");
        context.invoke("Banner", 1, "onItemView", hear());
        context.invoke("Banner", 1, "setData", "[\"https://img.test/1.png\",\"https://img.test/2.png\"]");
        context.invoke("Banner", 1, "setCurrentItem", 1);
        ViewPager pager = banner.getView();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(List.of(0, 1), heard);
    }

    @Test
    public void stagePanelMovesToScriptsStageOnceItIsPrepared() {
        List<String> calls = new ArrayList<>();
        context.registerInvoker(new WheelView$$Invoker());
        context.registerInvoker(new SDDJStagePanelView$$Invoker());
        context.invoke("WheelView", 1, "constructor", "content");
        SDDJStagePanelView panel = (SDDJStagePanelView) context.invoke("SDDJStagePanelView", 2, "constructor", "panel");
        activity.setContentView(panel.getView());
        context.invoke("SDDJStagePanelView", 2, "setPreparedCallback", new LocalJSCallback(p -> calls.add("prepared")));
        context.invoke("SDDJStagePanelView", 2, "setStagePanelHeights", "[100,300]");
        context.invoke("SDDJStagePanelView", 2, "setStagePanelContentView", 1L, "{\"width\":200,\"height\":400}", 12);
        context.invoke("SDDJStagePanelView", 2, "moveToStage", 1, false, new LocalJSCallback(p -> calls.add("early")));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        context.invoke("SDDJStagePanelView", 2, "moveToStage", 1, false, new LocalJSCallback(p -> calls.add("moved")));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(List.of("prepared", "moved"), calls);
        assertEquals(1, context.invoke("SDDJStagePanelView", 2, "getCurrentStage"));
    }

    @Test
    public void bottomSheetShowsScriptsViewAlongTheBottom() {
        context.registerInvoker(new WheelView$$Invoker());
        context.registerInvoker(new BottomSheetDialog$$Invoker());
        WheelView content = (WheelView) context.invoke("WheelView", 1, "constructor", "content");
        context.invoke("BottomSheetDialog", 2, "constructor");
        context.invoke("BottomSheetDialog", 2, "setContentView", 1L);
        context.invoke("BottomSheetDialog", 2, "show");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertSame(dialog.getWindow().getDecorView(), content.getView().getRootView());
        context.invoke("BottomSheetDialog", 2, "dismiss");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void screenshotOfAViewIsSavedAndOldShotsAreCleared() throws Exception {
        new HummerRegister$$hummerx_photo().a(context);
        context.registerInvoker(new WheelView$$Invoker());
        WheelView view = (WheelView) context.invoke("WheelView", 1, "constructor", "shot");
        view.getView().layout(0, 0, 120, 80);
        File old = new File(FileUtils.getScreenshotDir(activity), "old.jpg");
        old.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 61L * 24 * 60 * 60 * 1000);
        context.invoke("HMXScreenShot", 0, "takeScreenShot", 1L, "order", 0.8, hear(), hear());
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        File saved = new File((String) heard.get(0));
        assertEquals("order.jpg", saved.getName());
        assertTrue(saved.length() > 0);
        assertFalse(old.exists());
    }

    @Test
    public void pickedImageIsSavedNoLargerThanMaxSize() {
        ImagePicker picker = new ImagePicker(activity);
        picker.setMaxSize(50);
        String path = picker.save(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(50, bounds.outWidth);
        assertEquals(25, bounds.outHeight);
    }

    @Test
    public void markerWhoseDrawableIsMissingReportsAFailedLoad() {
        List<String> outcome = new ArrayList<>();
        new MarkerBitmapManager().loadBitmap(activity, "no_such_marker_icon", null, new MarkerBitmapManager.BitmapLoadCallback() {
            @Override public void onResourceReady(Bitmap bitmap) { outcome.add("ready"); }
            @Override public void onLoadFailed() { outcome.add("failed"); }
        });
        assertEquals(Collections.singletonList("failed"), outcome);
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp-mdpi")
    public void bestMapPaddingKeepsTwelvePercentOfTheFreeHeightAboveAndBelow() {
        SystemUtil.init(activity);
        Padding best = MapUtil.getBestPadding(activity, new Padding(0, 100, 0, 400));
        assertEquals(15, best.left);
        assertEquals(15, best.right);
        assertEquals(60, best.top);
        assertEquals(60, best.bottom);
        assertEquals(30, MapUtil.getBestPadding(activity, new Padding(0, 500, 0, 400)).top);
    }
}
