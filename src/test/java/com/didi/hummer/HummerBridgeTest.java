package com.didi.hummer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.component.list.HMListAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.register.HummerRegister$$hummerx_appinfo;
import com.didi.hummer.register.HummerRegister$$hummerx_qrcode;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.appinfo.HMXClipboard$$Invoker;
import com.didi.hummerx.appinfo.HMXLocalPush;
import com.didi.hummerx.permissions.core.Permission;
import com.didi.hummerx.qrcode.component.HMXCreateQRCode;
import com.didi.raven.RavenSdk;
import com.airbnb.lottie.LottieAnimationView;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Hummer's bridge: modules register on a context and script's invoke calls reach them. */
@RunWith(RobolectricTestRunner.class)
public class HummerBridgeTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    private HummerContext context;

    @Before
    public void setUp() {
        HummerSDK.init(RuntimeEnvironment.getApplication());
        context = new HummerContext(new HummerLayout(RuntimeEnvironment.getApplication()), "test");
    }

    @Test
    public void mfeLottieViewLoopsAndResetsItsAnimationFromScript() {
        HummerRegister$$mfe_hummer.a(context);
        HMBase view = (HMBase) context.invoke("MFELottieView", 5, "constructor", "banner");
        context.invoke("MFELottieView", 5, "setLoop", true);
        LottieAnimationView lottie = (LottieAnimationView) view.getView();
        // Robolectric's animator turns an endless repeat count into 1
        assertEquals(1, lottie.getRepeatCount());
        context.invoke("MFELottieView", 5, "setLoop", false);
        assertEquals(0, lottie.getRepeatCount());
        lottie.setProgress(0.5f);
        context.invoke("MFELottieView", 5, "reset");
        assertEquals(0f, lottie.getProgress(), 0f);
    }

    @Test
    public void mfeRayTrackerSendsAScriptEventToRavenWithTheProductsConfig() {
        HummerRegister$$mfe_bridge_hummer.a(context);
        context.invoke("MFERayTracker", 0, "trackEvent", "mfe_ray", "pay_click", "{\"isRaven\":true}");
        assertEquals("mfe_ray", RavenSdk.getInstance().getConfig("mfe_ray").get("aid"));
        RavenSdk.getInstance().clearPool("mfe_ray");
    }

    @Test
    public void moduleRegisterAddsItsInvokersAndScript() {
        new HummerRegister$$hummerx_qrcode().a(context);
        assertNotNull(context.getInvoker("HMXCreateQRCode"));
        assertTrue(context.getJsContext().getScriptNames().contains("hummerx_qrcode.js"));
    }

    /** A QR code reaches script as a JPEG data URI; a size of 0 (script left it out) gives none instead of a crash. */
    @Test
    public void qrCodeIsAJpegDataUriAndAZeroSizeGivesNone() {
        assertTrue(HMXCreateQRCode.bitmapToBase64(HMXCreateQRCode.createQRCodeBitmap("order 42", 64, 64), 80)
                .startsWith("data:image/jpeg;base64,"));
        assertNull(HMXCreateQRCode.createQRCodeBitmap("order 42", 0, 0));
    }

    @Test
    public void containerViewKeepsItsChildrenInScriptOrder() {
        HummerRegister$$ph_amap_hummer.a(context);
        assertTrue(context.getJsContext().getScriptNames().contains("ph_amap_hummer.js"));
        HMBase bubble = (HMBase) context.invoke("HMXAMapBubbleView", 1, "constructor", "bubble");
        HMBase a = (HMBase) context.invoke("HMXAMapBubbleView", 2, "constructor", "a");
        HMBase b = (HMBase) context.invoke("HMXAMapBubbleView", 3, "constructor", "b");
        HMBase c = (HMBase) context.invoke("HMXAMapBubbleView", 4, "constructor", "c");
        context.invoke("HMXAMapBubbleView", 1, "appendChild", 2L);
        context.invoke("HMXAMapBubbleView", 1, "insertBefore", 3L, 2L);
        context.invoke("HMXAMapBubbleView", 1, "replaceChild", 4L, 2L);
        HummerLayout layout = (HummerLayout) bubble.getView();
        assertEquals(2, layout.getChildCount());
        assertSame(b.getView(), layout.getChildAt(0));
        assertSame(c.getView(), layout.getChildAt(1));
        assertSame(c.getJSValue(), context.invoke("HMXAMapBubbleView", 1, "getElementById", "c"));
        assertNull(a.getView().getParent());
        context.invoke("HMXAMapBubbleView", 1, "empty");
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void staticInvokeReachesTheModule() {
        context.registerInvoker(new HMXClipboard$$Invoker());
        context.invoke("HMXClipboard", 0, "setClipboardData", "order 42");
        assertEquals("order 42", context.invoke("HMXClipboard", 0, "getClipboardData"));
        assertNull(context.invoke("NoSuchClass", 0, "getClipboardData"));
    }

    @Test
    public void constructorAndFinalizeKeepTheObjectPool() {
        context.registerInvoker(new HMXClipboard$$Invoker());
        Object made = context.invoke("HMXClipboard", 7, "constructor");
        assertSame(made, context.getObjectPool().get(7));
        context.invoke("HMXClipboard", 7, "finalize");
        assertNull(context.getObjectPool().get(7));
    }

    @Test
    public void registeredFunctionIsCalledThroughTheGlobalObject() {
        context.registerJSFunction("add", new ICallback() {
            @Override
            public Object call(Object... params) {
                return ((Number) params[0]).intValue() + ((Number) params[1]).intValue();
            }
        });
        assertEquals(5, context.getJsContext().callFunction("add", 2, 3));
    }

    @Test
    public void gsonUtilTellsJsonKinds() {
        assertTrue(HMGsonUtil.isJsonObject("{\"a\":1}"));
        assertFalse(HMGsonUtil.isJsonObject("[1]"));
        assertTrue(HMGsonUtil.isJsonArray("[1]"));
        assertTrue(HMGsonUtil.e("plain text"));
        assertFalse(HMGsonUtil.e("{}"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void permissionCheckFindsTheTagServiceAndReportsGrant() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final AtomicReference<Object> success = new AtomicReference<>();
        final AtomicReference<Object> fail = new AtomicReference<>();
        Permission.checkRequiredPermissions(RuntimeEnvironment.getApplication(), "tag_permission_camera",
                data -> { success.set(data); return null; }, data -> { fail.set(data); return null; });
        assertNull(fail.get());
        assertEquals(1, ((Map<String, Object>) success.get()).get("status"));

        Permission.checkRequiredPermissions(RuntimeEnvironment.getApplication(), "tag_no_such_module",
                data -> { success.set(null); return null; }, data -> { fail.set(data); return null; });
        assertEquals(1100100, ((Map<String, Object>) fail.get()).get("errno"));
    }

    @Test
    public void localPushPostsTheNotificationOnItsChannel() {
        HummerRegister$$hummerx_appinfo.b(context);
        HMXLocalPush.NotifyParams params = new HMXLocalPush.NotifyParams();
        params.notifyId = "7";
        params.content = "Pick up at gate 2";
        params.android = new HMXLocalPush.NotifyParams.AndroidParams();
        params.android.channelId = "orders";
        params.android.channelName = "Orders";
        params.android.channelImportance = NotificationManager.IMPORTANCE_HIGH;
        context.invoke("HMXLocalPush", 0, "push", params);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Orders", manager.getNotificationChannel("orders").getName().toString());
        assertEquals("Pick up at gate 2", Shadows.shadowOf(manager).getNotification(7)
                .extras.getCharSequence("android.text").toString());
    }

    @Test
    public void localPushChannelWithoutAnImportanceStillShows() {
        HummerRegister$$hummerx_appinfo.b(context);
        context.invoke("HMXLocalPush", 0, "push", "{\"notifyId\":\"8\",\"content\":\"Pick up at gate 3\","
                + "\"android\":{\"channelId\":\"plain\",\"channelName\":\"Plain\"}}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("plain").getImportance());
    }

    @Test
    public void listAdapterMakesAndFillsScriptRows() {
        HummerRegister$$ph_amap_hummer.a(context);
        HMBase row = (HMBase) context.invoke("HMXAMapBubbleView", 7, "constructor", "row");
        HMListAdapter adapter = new HMListAdapter(context, context.getObjectPool());
        List<Object[]> updates = new ArrayList<>();
        adapter.setRegisterCallback(new LocalJSCallback(p -> (Integer) p[0] == 0 ? 5 : 6));
        adapter.setCreateCallback(new LocalJSCallback(p -> row.getJSValue()));
        adapter.setUpdateCallback(new LocalJSCallback(p -> updates.add(p)));
        adapter.refresh(2);
        assertEquals(2, adapter.getItemCount());
        assertEquals(6, adapter.getItemViewType(1));
        HMListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(context), 6);
        assertSame(row.getView(), holder.itemView);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(1, updates.get(0)[0]);
        assertSame(row.getJSValue(), updates.get(0)[1]);
    }

    @Test
    public void layoutKeepsNodesOnlyForItsChildren() {
        HummerLayout layout = new HummerLayout(RuntimeEnvironment.getApplication());
        HummerLayout child = new HummerLayout(RuntimeEnvironment.getApplication());
        android.view.View plain = new android.view.View(RuntimeEnvironment.getApplication());
        assertNull(layout.getYogaNodeForView(child));
        layout.addView(child);
        layout.addView(plain);
        assertSame(child.getYogaNode(), layout.getYogaNodeForView(child));
        YogaNode plainNode = layout.getYogaNodeForView(plain);
        plainNode.setPadding(YogaEdge.TOP, 8f);
        assertSame(plainNode, layout.getYogaNodeForView(plain));
        layout.removeAllViews();
        assertNull(layout.getYogaNodeForView(child));
        layout.addView(plain);
        YogaNode fresh = layout.getYogaNodeForView(plain);
        assertNotSame(plainNode, fresh);
        fresh.copyStyle(plainNode);
        assertEquals(8f, fresh.getPadding(YogaEdge.TOP).value, 0f);
    }

    @Test
    public void componentListenersHearTheirEventUntilRemoved() {
        HummerRegister$$ph_amap_hummer.a(context);
        HMBase view = (HMBase) context.invoke("HMXAMapBubbleView", 9, "constructor", "v");
        List<Object> heard = new ArrayList<>();
        view.addEventListener("scroll", new LocalJSCallback(p -> heard.add(p[0])));
        view.addEventListener("scroll", new LocalJSCallback(p -> heard.add(p[0])));
        view.dispatchEvent("tap", "t");
        view.dispatchEvent("scroll", "s");
        assertEquals(2, heard.size());
        view.removeEventListener("scroll", null);
        view.dispatchEvent("scroll", "s");
        assertEquals(2, heard.size());
    }
}
