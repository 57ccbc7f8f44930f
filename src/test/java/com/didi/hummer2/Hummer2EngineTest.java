package com.didi.hummer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.adapter.navigator.impl.DefaultIntentCreator;
import com.didi.hummer2.bridge.JsiBoolean;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.bridge.JsiNumber;
import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiString;
import com.didi.hummer2.bridge.convert.ValueParser;
import com.didi.hummer.HummerSDK;
import com.didi.hummer2.compact.HummerCompat;
import com.didi.hummer2.compact.HummerConfigCompat;
import com.didi.hummer2.compact.hummer.notifycenter.UnityNotifyCenterInvoker;
import com.didi.hummer2.compact.hummer2.Hummer2ConfigBuilder;
import com.didi.hummer2.module.component.notifycenter.NotifyCenterEvent;
import com.didi.hummer2.trace.DefaultTrackerAdapter;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.didi.hummer2.register.JsiValueAdapterRegister$$hummerx_devices;
import com.didi.hummerx2.appinfo.HMXClipboard$$Invoker;
import com.didi.hummerx2.audio.HMXAudio$$Invoker;
import com.didi.hummerx2.files.HMXFileReader$$Invoker;
import com.didi.hummerx2.files.HMXFileWriter$$Invoker;
import com.didi.hummerx2.internal.http.HMXIHttpClient;
import com.didi.hummerx2.internal.http.HMXIHttpClient$$Invoker;
import com.didi.hummerx2.internal.pay.HMXIUniPay$$Invoker;
import com.didi.hummerx2.internal.wsg.HMXIWSGAdapter$$Invoker;
import com.didi.hummerx2.photo.HMXScreenShot$$Invoker;
import com.didi.hummerx2.record.HMXMic;
import com.didi.hummerx2.record.HMXMic$$Invoker;
import com.didi.hummerx2.internal.utils.ErrorCodeUtils;
import com.sun.net.httpserver.HttpServer;
import com.didi.hummerx2.device.component.HMXVibrator;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.daijia.driver.RestoredStatics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Hummer2EngineTest {

    /** The vibrator's id counter is static: put back after each test. */
    @Rule
    public final RestoredStatics vibrationId = new RestoredStatics(HMXVibrator.class, "activeVibrationId");

    /** A script writes the clipboard and reads it back through the registered component. */
    @Test
    public void scriptCallsReachTheRegisteredComponent() {
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
        context.registerInvoker(new HMXClipboard$$Invoker());
        List<Object> read = new ArrayList<>();

        context.invoke("HMXClipboard", null, "setClipboardData", new JsiString("order 42"));
        context.invoke("HMXClipboard", null, "getClipboardData", new JsiFunction(args -> read.add(args[0])));

        assertEquals(List.of("order 42"), read);
    }

    /** A module's registered adapter turns script objects into its data class and back, member by member. */
    @Test
    public void registeredAdaptersConvertDataClasses() {
        ValueParser parser = new ValueParser();
        JsiValueAdapterRegister$$hummerx_devices.registerAdapters(parser);
        JsiObject script = new JsiObject();
        script.put("type", new JsiNumber(1));
        script.put("interval", new JsiString("250"));

        HMXVibrator.VibratorType type = (HMXVibrator.VibratorType) parser.toJavaValue(script, HMXVibrator.VibratorType.class);
        JsiObject back = (JsiObject) parser.toJsiValue(type);

        assertEquals(1, type.type);
        assertEquals(250L, type.interval);
        assertEquals("250", parser.optString(back.get("interval")));
        assertNull(parser.toJavaValue(new JsiString("x"), HMXVibrator.VibratorType.class));
    }

    /** A repeating pattern whose entries are all of an unknown type doesn't reach the vibrator; the call still answers a new id. */
    @Test
    public void vibratePatternOfUnknownTypesStillAnswersAnId() {
        HMXVibrator.VibratorType unknown = new HMXVibrator.VibratorType();
        unknown.type = 7;
        int before = HMXVibrator.activeVibrationId;

        assertEquals(before + 1, HMXVibrator.vibrate(RuntimeEnvironment.getApplication(), new HMXVibrator.VibratorType[]{unknown}, true));
    }

    /** The compat config starts Hummer2 under its namespace with the app's tracker; a namespace without one keeps the engine's default. */
    @Test
    public void compatConfigStartsHummer2UnderItsNamespace() {
        DefaultTrackerAdapter tracker = new DefaultTrackerAdapter("788119", "1.0");
        HummerConfigCompat compat = new HummerConfigCompat.Builder(RuntimeEnvironment.getApplication())
                .f0("driver").K(HummerConfigCompat.MODE_HUMMER2).T(tracker).H();

        Hummer.init(compat.c(), new Hummer2ConfigBuilder(compat).build().build());
        Hummer.init(compat.c(), new HummerConfig.Builder(compat.c()).build());

        assertSame(tracker, Hummer.d("driver").q());
        assertTrue(Hummer.d(HummerConfig.DEFAULT_NAMESPACE).q() instanceof DefaultTrackerAdapter);
        assertNull(Hummer.d("other"));
    }

    /** Playing a clip that isn't there hands the script the file-missing error as an errno/errMsg object. */
    @Test
    public void audioReportsAMissingClipAsAnError() {
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
        context.registerInvoker(new HMXAudio$$Invoker());
        List<Object> errors = new ArrayList<>();

        context.invoke("HMXAudio", null, "play", new JsiString("/no/such/clip.mp3"), null,
                new JsiFunction(args -> errors.add(args[0])));

        ValueParser parser = new ValueParser();
        JsiObject error = (JsiObject) errors.get(0);
        assertEquals(1001001, parser.optInt(error.get("errno")));
        assertEquals("文件不存在", parser.optString(error.get("errMsg")));
    }

    /** A script's GET goes to the server and its JSON answer comes back to the success callback with the status. */
    @Test
    public void httpClientGetsTheServersAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/order", exchange -> {
            byte[] body = ("{\"id\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Hummer.init(RuntimeEnvironment.getApplication(), new HummerConfig.Builder(RuntimeEnvironment.getApplication()).build());
            HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
            context.registerInvoker(new HMXIHttpClient$$Invoker());
            Object client = context.createInstance("HMXIHttpClient");
            JsiObject params = new JsiObject();
            params.put("id", new JsiString("42"));
            JsiObject request = new JsiObject();
            request.put("url", new JsiString("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/order"));
            request.put("params", params);
            BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

            context.invoke("HMXIHttpClient", client, "get", request,
                    new JsiFunction(args -> answers.add(args[0])), new JsiFunction(args -> answers.add(args[0])));

            HMXIHttpClient.Result result = (HMXIHttpClient.Result) awaitAnswer(answers);
            assertEquals(200, result.code);
            assertEquals("id=42", ((Map<?, ?>) result.data).get("id"));
        } finally {
            server.stop(0);
        }
    }

    /** A script writes a text file under the app's files folder and reads it back. */
    @Test
    public void scriptWritesAFileAndReadsItBack() throws Exception {
        Hummer.init(RuntimeEnvironment.getApplication(), new HummerConfig.Builder(RuntimeEnvironment.getApplication()).build());
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
        context.registerInvoker(new HMXFileWriter$$Invoker());
        context.registerInvoker(new HMXFileReader$$Invoker());
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        JsiFunction answer = new JsiFunction(args -> answers.add(args.length == 0 ? "done" : args[0]));

        context.invoke("HMXFileWriter", null, "writeString", new JsiString("notes/trip.txt"), new JsiString("trip 7"), answer, answer);
        assertEquals("done", awaitAnswer(answers));
        context.invoke("HMXFileReader", null, "readString", new JsiString("notes/trip.txt"), answer, answer);

        assertEquals("trip 7", awaitAnswer(answers));
    }

    /** A Hummer2 page opens in the engine's page screen, which loads the page's script from its url into the page's engine. */
    @Test
    public void hummer2PageLoadsItsScriptIntoTheEngine() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hm2_home.js", exchange -> {
            byte[] body = "new View()".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            NavPage page = new NavPage();
            page.url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/hm2_home.js";
            Intent intent = new DefaultIntentCreator().c(RuntimeEnvironment.getApplication(), page);

            HummerActivity activity = Robolectric.buildActivity(HummerActivity.class, intent).setup().get();
            HummerScriptContext context = (HummerScriptContext) activity.c.k();
            for (int i = 0; i < 50 && context.getRuntime().getScriptUrls().isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(List.of(page.url), context.getRuntime().getScriptUrls());
        } finally {
            server.stop(0);
        }
    }

    /** Opening the unified pay without its params tells the listeners of the page's namespace that a pay begins and ends, and answers with a param error. */
    @Test
    public void uniPayTellsThePagesNamespaceAndRejectsMissingParams() {
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "pay-page");
        context.registerInvoker(new HMXIUniPay$$Invoker());
        List<Object> heard = new ArrayList<>();
        Hummer.e().addEventListener("pay-page", "kHMXIUniPayWillEnter", new JsiFunction(args -> heard.add(((NotifyCenterEvent) args[0]).key)));
        Hummer.e().addEventListener("pay-page", "kHMXIUniPayDidExit", new JsiFunction(args -> heard.add(((NotifyCenterEvent) args[0]).key)));
        Hummer.e().addEventListener("other", "kHMXIUniPayWillEnter", new JsiFunction(args -> heard.add("other")));
        List<Object> errors = new ArrayList<>();

        Object pay = context.createInstance("HMXIUniPay");
        context.invoke("HMXIUniPay", pay, "openUniPay", new JsiObject(), null, new JsiFunction(args -> errors.add(args[0])));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("kHMXIUniPayWillEnter", "kHMXIUniPayDidExit"), heard);
        assertEquals(ErrorCodeUtils.Common.PARAM_ERROR_CODE, ((ErrorCodeUtils.Error) errors.get(0)).errno);
    }

    /** A unified pay that succeeds without a success callback passes the script's bid on and tells the page the pay ended. */
    @Test
    public void uniPaySuccessWithoutCallbackPassesTheBidAndEnds() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HummerContext context = new HummerContext(host, "paid-page");
        context.registerInvoker(new HMXIUniPay$$Invoker());
        List<Object> heard = new ArrayList<>();
        JsiFunction listener = new JsiFunction(args -> heard.add(((NotifyCenterEvent) args[0]).key));
        Hummer.e().addEventListener("paid-page", "kHMXIUniPayDidExit", listener);
        JsiObject params = new JsiObject();
        params.put("bid", new JsiNumber(7));
        try {
            context.invoke("HMXIUniPay", context.createInstance("HMXIUniPay"), "openUniPay", params);
            Intent cashier = shadowOf(host).getNextStartedActivity();
            shadowOf(host).receiveResult(cashier, Activity.RESULT_OK, new Intent().putExtra("code", 1));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(7, ((UniversalPayParams) cashier.getSerializableExtra("universal_pay_params")).bid);
            assertEquals(List.of("kHMXIUniPayDidExit"), heard);
        } finally {
            Hummer.e().removeEventListener("paid-page", "kHMXIUniPayDidExit", listener);
        }
    }

    /** A Hummer1 page's event reaches the Hummer2 listeners of its bundle, a JSON text as the parsed object. */
    @Test
    public void hummer1EventReachesTheBundlesHummer2Listeners() {
        List<Object> heard = new ArrayList<>();
        Hummer.e().addEventListener("bundle-a", "orderChanged", new JsiFunction(args -> heard.add(((NotifyCenterEvent) args[0]).value)));
        Hummer.e().addEventListener("bundle-b", "orderChanged", new JsiFunction(args -> heard.add("b")));

        new UnityNotifyCenterInvoker("bundle-a", true).invoke(null, "triggerEvent", "orderChanged", "{\"id\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals("7", ((Map<?, ?>) heard.get(0)).get("id"));
    }

    /** A script takes a screenshot of its page: the page is saved as a JPEG under the app's screenshots folder and the script gets its path. */
    @Test
    public void screenShotSavesThePageAsAJpeg() throws Exception {
        HummerActivity activity = Robolectric.buildActivity(HummerActivity.class).setup().get();
        HummerContext context = activity.c.k();
        context.registerInvoker(new HMXScreenShot$$Invoker());
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        JsiFunction answer = new JsiFunction(args -> answers.add(args[0]));

        context.invoke("HMXScreenShot", null, "takeScreenShot", null, new JsiString("trip"), new JsiNumber(0.8), answer, answer);

        String path = (String) awaitAnswer(answers);
        assertTrue(path, path.endsWith("screenshots/trip.jpg"));
        assertTrue(new File(path).length() > 0);
    }

    /** Without the record permission, and no screen to ask from, the script's record check fails with the no-permission code. */
    @Test
    public void micCheckFailsWithoutTheRecordPermission() {
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
        context.registerInvoker(new HMXMic$$Invoker());
        List<Object> answers = new ArrayList<>();

        context.invoke("HMXMic", null, "checkRecord", new JsiFunction(args -> answers.add("recorded")), new JsiFunction(args -> answers.add(args[0])));

        assertEquals(HMXMic.NO_PERMISSION_CODE, ((ErrorCodeUtils.Error) answers.get(0)).errno);
    }

    /** With the permission, a microphone that gives samples answers the script's success callback. */
    @Test
    public void micCheckSucceedsWhenTheMicrophoneGivesSamples() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
        context.registerInvoker(new HMXMic$$Invoker());
        List<Object> answers = new ArrayList<>();

        context.invoke("HMXMic", null, "checkRecord", new JsiFunction(args -> answers.add("recorded")), new JsiFunction(args -> answers.add(args[0])));
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        assertEquals(java.util.Collections.singletonList("recorded"), answers);
    }

    /** A script reads the device's custom id that the security guard reports: the Android id. */
    @Test
    public void wsgGivesTheDevicesAndroidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        HummerContext context = new HummerContext(RuntimeEnvironment.getApplication(), "driver");
        context.registerInvoker(new HMXIWSGAdapter$$Invoker());

        assertEquals("a1b2c3", context.invoke("HMXIWSGAdapter", null, "getCustomId"));
    }

    /** The app's compat config starts Hummer1 with its app id and, in Hummer2 mode, Hummer2 under the same namespace. */
    @Test
    public void compatStartsBothEnginesInHummer2Mode() {
        HummerConfigCompat compat = new HummerConfigCompat.Builder(RuntimeEnvironment.getApplication())
                .f0("compat-page").I("788119").K(HummerConfigCompat.MODE_HUMMER2).H();

        HummerCompat.a(compat);

        assertEquals("788119", HummerSDK.f("compat-page").getAppId());
        assertEquals("compat-page", Hummer.d("compat-page").getNamespace());
    }

    /** Each Hummer2 page's context has the engine's built-in components and modules under their script names. */
    @Test
    public void pageContextsHaveTheEnginesBuiltIns() {
        HummerContext page = new HummerRender(new FrameLayout(RuntimeEnvironment.getApplication()), "driver").k();

        for (String name : List.of("View", "Text", "Toast", "Storage", "NotifyCenter", "Navigator")) {
            assertThrows(UnsupportedOperationException.class, () -> page.createInstance(name));
        }
        assertThrows(IllegalArgumentException.class, () -> page.createInstance("Nope"));
    }

    /** A script's page object and a notify center event read through the engine's adapters, absent keys keeping defaults. */
    @Test
    public void engineAdaptersReadPagesAndEvents() {
        JsiObject script = new JsiObject();
        script.put("url", new JsiString("hummer://order"));
        script.put("closeSelf", new JsiBoolean(true));
        JsiObject params = new JsiObject();
        params.put("orderId", new JsiString("42"));
        script.put("params", params);

        NavPage page = (NavPage) HummerObjectUtil.toJavaObject(script, NavPage.class);
        NotifyCenterEvent event = (NotifyCenterEvent) HummerObjectUtil.toJavaObject(
                new NotifyCenterEvent("orderPaid", Map.of("amount", "9")), NotifyCenterEvent.class);

        assertEquals("hummer://order", page.url);
        assertTrue(page.closeSelf && page.animated);
        assertEquals(Map.of("orderId", "42"), page.params);
        assertEquals("orderPaid", event.key);
        assertEquals(Map.of("amount", "9"), event.value);
    }

    private static Object awaitAnswer(BlockingQueue<Object> answers) throws InterruptedException {
        Object answer = null;
        for (int i = 0; i < 50 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(100, TimeUnit.MILLISECONDS);
        }
        return answer;
    }
}
