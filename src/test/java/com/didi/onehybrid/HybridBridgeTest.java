package com.didi.onehybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.didi.onehybrid.business.core.WebDelegate;
import com.didi.onehybrid.api.wrapper.IJsPromptResult;
import com.didi.onehybrid.business.assemble.WebAssembler;
import com.didi.onehybrid.business.indicator.DefaultWebIndicator;
import com.didi.onehybrid.business.defaultimpl.CompatibleBusinessAgent;
import com.didi.onehybrid.business.core.MixWebChromeClient;
import com.didi.onehybrid.business.core.MixWebViewClient;
import com.didi.onehybrid.business.function.FunctionItem;
import com.didi.onehybrid.business.function.OthersItem;
import com.didi.onehybrid.business.function.error.ErrorViewItem;
import com.didi.onehybrid.util.WhiteCheckUtil;
import com.didi.onehybrid.business.function.cache.resourceintercept.ResourceInterceptItem;
import com.didi.onehybrid.business.function.safety.SafetyCheckItem;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.internalmodules.PerformanceModule;
import com.didi.onehybrid.business.setting.FusionSettingSupervisor;
import com.didi.onehybrid.business.setting.RegionBusinessSetting;
import com.didi.onehybrid.business.setting.RegionResourceSetting;

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor;
import com.didi.onehybrid.business.function.cache.resource.CacheMode;
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource;
import com.didi.onehybrid.business.function.cache.resource.ICacheRequest;
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource;
import com.didi.onehybrid.business.function.cache.resource.CacheRequestImpl;
import com.didi.onehybrid.business.function.cache.resourceintercept.ActiveCacheInterceptor;
import com.didi.onehybrid.business.function.cache.resourceintercept.ActiveLruCacheManager;
import com.didi.onehybrid.business.function.cache.resourceintercept.DiskCacheInterceptor;
import com.didi.onehybrid.business.function.cache.resourceintercept.DiskResourceCacheManager;
import com.didi.onehybrid.business.function.cache.resourceintercept.OfflineBundleInterceptor;
import com.didi.onehybrid.business.function.cache.resourceintercept.RealResourceChain;
import com.didi.onehybrid.business.assemble.WebViewInitializer;
import com.didi.onehybrid.business.setting.RegionOfflineBundleSetting;
import com.didi.onehybrid.api.IWebIndicator;
import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.api.core.IWebSettings;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.api.factory.IWebViewFactory;
import com.didi.onehybrid.resource.offline.BundleInfoDao;
import com.didi.onehybrid.resource.offline.OfflineBundleInfo;
import com.didi.onehybrid.model.FusionHttpRequest;
import com.didi.onehybrid.model.FusionHttpResponse;
import com.didi.onehybrid.resource.HttpRequestCaller;
import com.didi.onehybrid.util.FusionMimeTypeMap;
import com.didi.onehybrid.util.MD5Util;
import com.sun.net.httpserver.HttpServer;
import com.didichuxing.webcachesdk.WebCache;
import com.didichuxing.webcachesdk.WebCacheContext;
import com.didichuxing.webcachesdk.download.decompress.Decompression;
import com.didichuxing.webcachesdk.route.IRequestFilter;
import com.didi.onehybrid.business.function.cache.resourceintercept.ResourceMemCache;
import com.didi.onehybrid.util.Util;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.resource.FusionCacheClient;
import com.didi.onehybrid.util.pool.FusionPool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The hybrid web bridge: the modules that pages may call, and the pool of reusable web views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest {

    /** A module as the app writes one: each exported method takes the page's arguments and a callback. */
    public static class DriverModule {
        @JsInterface({"getLocation", "GetLocationByFusion"})
        public void getLocation(JSONObject args, CallbackFunction callback) {
            callback.call(args.optString("id"), 1);
        }
    }

    /** A module as the payment and safety SDKs write one: made by its page's container. */
    public static class PageModule extends BaseHybridModule {
        public PageModule(HybridableContainer container) {
            super(container);
        }

        @JsInterface({"whoAmI"})
        public void whoAmI(JSONObject args, CallbackFunction callback) {
            callback.a(getHybridContainer().getWebView(), args.optInt("n"));
        }
    }

    @Test
    public void aPageCallReachesTheModuleItsWebViewMade() throws Exception {
        FusionEngine.registerModule("Page", PageModule.class);
        FusionWebView webView = new FusionWebView(RuntimeEnvironment.getApplication());
        Object[] answer = new Object[2];

        assertTrue(webView.invokeNativeMethod("Page", "whoAmI", new JSONObject().put("n", 3),
                args -> System.arraycopy(args, 0, answer, 0, 2)));
        assertSame(webView, answer[0]);
        assertEquals(3, answer[1]);
        assertSame(webView.getExportModuleInstance(PageModule.class), webView.getExportModuleInstance(PageModule.class));
        assertFalse(webView.invokeNativeMethod("Page", "unknown", null, args -> { }));
    }

    @Test
    public void theAppsWebViewPutsTheBridgeIntoAPageAndAnswersItsCall() {
        FusionEngine.registerModule("Driver", DriverModule.class);
        FusionWebView webView = new FusionWebView(RuntimeEnvironment.getApplication());
        new com.didi.onehybrid.container.FusionWebChromeClient(webView).onProgressChanged(webView, 30);
        assertTrue(org.robolectric.Shadows.shadowOf(webView).getLastEvaluatedJavascript().contains("window.Fusion = {"));

        String call = "fusion://invokeNative?module=Driver&method=getLocation&arguments="
                + android.net.Uri.encode("[{\"id\":\"7\"}]") + "&callbackId=3";
        assertTrue(new com.didi.onehybrid.container.FusionWebViewClient(webView).shouldOverrideUrlLoading(webView, call));
        assertEquals("javascript:Fusion.callbackJS('3', [\"7\",1]);",
                org.robolectric.Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void exportedMethodsAreFoundByModuleAndNameAndDescribed() throws Exception {
        BridgeModuleController.registerExportModule("DJDriver", DriverModule.class);
        BridgeModuleController.registerUnifyModule("Unified", Collections.singleton(DriverModule.class));

        Method method = BridgeModuleController.findMethod("DJDriver", "GetLocationByFusion").getSecond();
        Object[] answer = new Object[1];
        method.invoke(new DriverModule(), new JSONObject().put("id", "7"), (CallbackFunction) args -> answer[0] = args[0]);
        assertEquals("7", answer[0]);
        assertNull(BridgeModuleController.findMethod("DJDriver", "unknown").getSecond());

        // other tests export modules of their own to the same controller
        JSONArray modules = BridgeModuleController.describeModules();
        int described = 0;
        for (int i = 0; i < modules.length(); i++) {
            String name = modules.getJSONObject(i).getString("module");
            if ("DJDriver".equals(name) || "Unified".equals(name)) {
                assertEquals(2, modules.getJSONObject(i).getJSONArray("methods").length());
                described++;
            }
        }
        assertEquals(2, described);
    }

    @Test
    public void engineStartsWithTheApplicationAndExportsModulesToPages() {
        Application app = RuntimeEnvironment.getApplication();
        FusionEngine.r(app);
        FusionCacheClient.l(app);
        // the engine keeps the application it was first started with (another test may have)
        Application started = FusionEngine.getApplication();
        assertNotNull(started);
        FusionEngine.r(new Application());
        assertSame(started, FusionEngine.getApplication());
        assertTrue(FusionCacheClient.getCacheDir().isDirectory());

        FusionEngine.g("DRTCVOIPJSBridgeModule", DriverModule.class);
        assertSame(DriverModule.class,
                BridgeModuleController.getExportNamespace("DRTCVOIPJSBridgeModule").getModuleClass());
    }

    @Test
    public void poolHandsBackTheLastReleasedInstanceAndHoldsEachOnce() {
        FusionPool<Object> pool = new FusionPool<>(2);
        Object first = new Object();
        Object second = new Object();
        assertTrue(pool.release(first));
        assertFalse(pool.release(first));
        assertTrue(pool.release(second));
        assertFalse(pool.release(new Object()));

        assertSame(second, pool.acquire());
        assertSame(first, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void pageHostMatchesItselfOrASubdomainAndOnlyWebSchemesCountAsHttp() {
        assertTrue(Util.isHostMatch("pay.example.com", "example.com"));
        assertTrue(Util.isHostMatch("example.com", "example.com"));
        assertFalse(Util.isHostMatch("badexample.com", "example.com"));
        assertTrue(Util.isHttpUrl("https://example.com/a"));
        assertFalse(Util.isHttpUrl("file:///android_asset/a.html"));
    }

    private static ICacheRequest request(final String url) {
        return new ICacheRequest() {
            @Override public String getKey() { return url; }
            @Override public String getUserAgent() { return ""; }
            @Override public CacheMode getCacheMode() { return CacheMode.DEFAULT; }
            @Override public void setKey(String key) { }
            @Override public void setCacheMode(CacheMode cacheMode) { }
            @Override public void setUserAgent(String ua) { }
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return null; }
            @Override public Object getOriginal() { return null; }
        };
    }

    /** A cache layer; the old WebView-level hook answers nothing. */
    private abstract static class Layer implements WebResourceInterceptor {
        @Override
        public com.didi.onehybrid.api.wrapper.IWebResourceResponse interceptLegacy(
                com.didi.onehybrid.api.core.IWebView view, com.didi.onehybrid.api.wrapper.IWebResourceRequest request) {
            return null;
        }
    }

    private static ICacheWebResource resource(int size) {
        CacheWebResource resource = new CacheWebResource();
        resource.setBytes(new byte[size]);
        return resource;
    }

    @Test
    public void aPageResourceComesFromTheFirstLayerThatHasItAndMemoryKeepsTheNewestBytes() throws Exception {
        final ICacheWebResource fromNetwork = resource(4);
        final java.util.List<String> asked = new java.util.ArrayList<>();
        WebResourceInterceptor passOn = new Layer() {
            @Override
            public ICacheWebResource intercept2(WebResourceInterceptor.Chain chain) {
                asked.add("memory");
                try {
                    return chain.proceed(chain.request());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        WebResourceInterceptor network = new Layer() {
            @Override
            public ICacheWebResource intercept2(WebResourceInterceptor.Chain chain) {
                asked.add("network " + chain.request().getKey());
                return fromNetwork;
            }
        };
        java.util.List<WebResourceInterceptor> layers = java.util.Arrays.asList(passOn, network);
        assertSame(fromNetwork, new RealResourceChain(layers, 0, request("https://h5.example/a.js"))
                .proceed(request("https://h5.example/a.js")));
        assertEquals("[memory, network https://h5.example/a.js]", asked.toString());
        // Past the last layer nothing answers.
        assertNull(new RealResourceChain(layers, 2, request("x")).proceed(request("x")));

        ResourceMemCache memory = new ResourceMemCache(10);
        memory.put("a", resource(4));
        memory.put("b", resource(4));
        memory.put("c", resource(4));
        assertNull(memory.get("a"));
        assertEquals(8, memory.size());
    }

    @Test
    public void aPageResourceIsKeptInMemoryAndOnDiskUnderItsUrlsMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FusionEngine.r(app);
        DiskResourceCacheManager.INSTANCE.init(app);
        final int[] loads = new int[1];
        WebResourceInterceptor origin = new Layer() {
            @Override
            public ICacheWebResource intercept2(WebResourceInterceptor.Chain chain) {
                loads[0]++;
                CacheWebResource loaded = new CacheWebResource();
                loaded.setStatusAndReason(200, "OK");
                loaded.setResponseHeaders(Collections.singletonMap("Content-Type", "application/javascript"));
                loaded.setBytes("console.log(1)".getBytes());
                return loaded;
            }
        };
        java.util.List<WebResourceInterceptor> layers =
                java.util.Arrays.asList(new ActiveCacheInterceptor(), new DiskCacheInterceptor(), new OfflineBundleInterceptor(), origin);
        ICacheRequest page = new CacheRequestImpl(request("https://h5.example/app.js?v=2"));
        assertEquals(MD5Util.getMD5("https://h5.example/app.js?v=2"), page.getKey());

        assertEquals(4, new RealResourceChain(layers, 0, page).proceed(page).getSource());
        assertEquals(5, new RealResourceChain(layers, 0, page).proceed(page).getSource());
        ActiveLruCacheManager.INSTANCE.remove(page.getKey());
        ICacheWebResource fromDisk = new RealResourceChain(layers, 0, page).proceed(page);
        assertEquals(2, fromDisk.getSource());
        assertEquals("console.log(1)", new String(fromDisk.getBytes()));
        assertEquals("application/javascript", fromDisk.getResponseHeaders().get("Content-Type").trim());
        assertEquals(1, loads[0]);
        assertEquals("text/html", FusionMimeTypeMap.getMimeTypeFromUrl("https://h5.example/index.html?from=app#top"));
    }

    @Test
    public void defaultHttpCallerSendsThePageHeadersAndKeepsOnlyAnOkBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] pageHeader = new String[1];
        server.createContext("/", exchange -> {
            pageHeader[0] = exchange.getRequestHeaders().getFirst("X-Page");
            byte[] body = "<html/>".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            HttpRequestCaller caller = new HttpRequestCaller.DEFAULT();
            FusionHttpResponse ok = caller.sendRequest(new FusionHttpRequest(base + "/ok",
                    Collections.singletonMap("X-Page", "home"), "GET", null, 5000, 10000));
            assertEquals("home", pageHeader[0]);
            assertEquals(200, ok.getStatusCode());
            assertEquals("<html/>", new String(ok.getOriginData()));
            java.util.Map<String, String> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(ok.getHeaders());
            assertEquals("text/html", headers.get("Content-Type"));
            assertNull(caller.sendRequest(new FusionHttpRequest(base + "/gone", null, "GET", null, 5000, 10000)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineBundleRecordsAreKeptOnePerBundleName() {
        BundleInfoDao dao = new BundleInfoDao(RuntimeEnvironment.getApplication());
        OfflineBundleInfo home = new OfflineBundleInfo();
        home.setBundleName("home");
        home.setVersion("1.0");
        home.setState(1);
        dao.insert(home);
        OfflineBundleInfo order = new OfflineBundleInfo();
        order.setBundleName("order");
        dao.insert(order);
        home.setVersion("1.1");
        dao.insert(home);
        assertEquals(2, dao.loadAll().size());

        home.setMd5("abc");
        dao.update(home);
        dao.delete(order);
        java.util.List<OfflineBundleInfo> left = dao.loadAll();
        assertEquals(1, left.size());
        assertEquals("home", left.get(0).getBundleName());
        assertEquals("1.1", left.get(0).getVersion());
        assertEquals("abc", left.get(0).getMd5());
        assertEquals(1, left.get(0).getState());
        dao.close();
    }

    @Test
    public void initializerMakesTheWebViewWithScriptOnAndFileAccessOff() {
        final java.util.Map<String, Object> set = new java.util.HashMap<>();
        final IWebSettings settings = (IWebSettings) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWebSettings.class}, (proxy, method, args) -> {
                    set.put(method.getName(), args == null ? null : args[0]);
                    return null;
                });
        final IWebView webView = (IWebView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getWebSettings")) {
                        return settings;
                    }
                    set.put(method.getName(), args == null ? null : args[0]);
                    return null;
                });
        IWebViewFactory factory = context -> webView;
        IWebViewClient client = (IWebViewClient) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWebViewClient.class}, (proxy, method, args) -> null);
        IWebChromeClient chrome = (IWebChromeClient) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWebChromeClient.class}, (proxy, method, args) -> null);
        IWebIndicator indicator = (IWebIndicator) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWebIndicator.class}, (proxy, method, args) -> null);

        assertSame(webView, new WebViewInitializer(RuntimeEnvironment.getApplication())
                .initWebView(factory, client, chrome, indicator));
        assertEquals(Boolean.TRUE, set.get("setJavaScriptEnabled"));
        assertEquals(Boolean.FALSE, set.get("setAllowFileAccess"));
        assertEquals(Boolean.TRUE, set.get("setDomStorageEnabled"));
        assertEquals("UTF-8", set.get("setDefaultTextEncodingName"));
        assertSame(client, set.get("setWebViewClient"));
        assertSame(chrome, set.get("setWebChromeClient"));
    }

    @Test
    public void aRegionsOfflineSettingHasNoCityUrlPhoneOrKeyOfItsOwn() {
        RegionOfflineBundleSetting region = new RegionOfflineBundleSetting() {
            @Override
            public boolean isOfflineOpen2(String url) {
                return url.startsWith("https://h5.example/");
            }
        };
        assertEquals(-1, region.getCityId());
        assertEquals("", region.getHybridUrl());
        assertEquals("", region.getPhone());
        assertFalse(region.isOpen());
        assertTrue(region.isOfflineOpen2("https://h5.example/order"));
    }

    @Test
    public void oldConfigsAgentAnswersAsTheEngineSettingsItWasMadeFrom() {
        Application app = RuntimeEnvironment.getApplication();
        FusionBusinessSetting business = new FusionBusinessSetting() {
            @Override public boolean shouldOverrideUrlLoading(Context context, String url) { return url.startsWith("tel:"); }
            @Override public String getBusinessUA() { return "driver/1.0"; }
            @Override public String rewriteUrl(String url) { return url.replace("http:", "https:"); }
        };
        FusionSettingEngine old = new FusionSettingEngine.Builder().fusionBusinessSetting(business).build();
        FusionInitConfig config = new FusionInitConfig.Builder()
                .setPhone("13800000000").setAppKey("key").setHybridUrl("https://h5.example.com")
                .setBusinessAgent(new CompatibleBusinessAgent(old, app)).build();

        FusionSettingEngine engine = config.buildSettingEngine();
        FusionBusinessSetting made = engine.fusionBusinessSetting();
        assertEquals("driver/1.0", made.getBusinessUA());
        assertEquals("https://a.example.com", made.rewriteUrl("http://a.example.com"));
        assertTrue(made.shouldOverrideUrlLoading(app, "tel:10086"));
        assertFalse(made.shouldOverrideUrlLoading(app, "https://a.example.com"));
        // the agent has no phone, so the config's stands; the agent keeps offline bundles off
        assertEquals("13800000000", engine.offlineBundleSetting().getPhone());
        assertFalse(engine.offlineBundleSetting().isOfflineOpen2("https://h5.example.com/a"));
    }

    @Test
    public void pageSettingsComeAfterTheEnginesAndRemovedMimeTypesStayOut() {
        Application app = RuntimeEnvironment.getApplication();
        RegionBusinessSetting page = new RegionBusinessSetting() {
            @Override public boolean shouldOverrideUrlLoading(Context context, String url) { return "pay.example.com".equals(url); }
            @Override public String getBusinessUA() { return "page/2"; }
            @Override public String rewriteUrl(String url) { return url + "?from=driver"; }
        };
        RegionResourceSetting resources = new RegionResourceSetting() {
            @Override public Set<String> getRemoveCacheMimeType() { return new HashSet<>(Collections.singleton("text/css")); }
            @Override public Set<String> getAddCacheMimeType() { return new HashSet<>(Collections.singleton("font/woff2")); }
        };
        FusionSettingSupervisor supervisor = new FusionSettingSupervisor(resources, page, null, null);
        assertEquals("https://a.example.com/x?from=driver", supervisor.resolveUrl("https://a.example.com/x"));
        // the engine's agent (empty by default), then the page's
        assertEquals(" page/2", supervisor.getInjectedScript());
        assertTrue(supervisor.isUrlHandled(app, "pay.example.com"));
        assertFalse(supervisor.isUrlHandled(app, "other.example.com"));
        assertTrue(supervisor.isMimeTypeAllowed("font/woff2"));
        assertTrue(supervisor.isMimeTypeAllowed("image/png"));
        assertFalse(supervisor.isMimeTypeAllowed("text/css"));
    }

    @Test
    public void safetyCheckTellsAMoveToAnotherHostOnly() {
        final List<String> told = new ArrayList<>();
        final WebDelegate delegate = new WebDelegate((view, url) -> told.add(url));
        final View page = new View(RuntimeEnvironment.getApplication());
        IWebView webView = (IWebView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWebView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUrl": return "https://driver.example.com/home";
                        case "getExtraData": return "webDelegate".equals(args[0]) ? delegate : null;
                        case "getView": return page;
                        default: return null;
                    }
                });
        SafetyCheckItem item = new SafetyCheckItem(new FusionSettingSupervisor(null, null, null, null));
        // the engine's business setting handles no host, so the web view loads both itself
        assertFalse(item.shouldOverrideUrl(webView, "https://shop.other.com/pay"));
        assertFalse(item.shouldOverrideUrl(webView, "https://driver.example.com/next"));
        assertEquals(Collections.singletonList("https://shop.other.com/pay"), told);
    }

    @Test
    public void pagePerformanceGivesTheRenderPhasesAndStartsTheHitCountAgain() {
        FusionRuntimeInfo info = new FusionRuntimeInfo();
        info.getHitCount().set(3);
        PerformanceModule module = new PerformanceModule(info, new FusionSettingSupervisor(null, null, null, null));
        module.sendPerformance("https://h5.example.com/a",
                "{\"navigationStart\":1000,\"fetchStart\":1002,\"domainLookupStart\":1010,\"domainLookupEnd\":1030,"
                        + "\"connectStart\":1030,\"connectEnd\":1070,\"requestStart\":1070,\"responseStart\":1170,"
                        + "\"responseEnd\":1200,\"loadEventStart\":1900}",
                "[{\"startTime\":480}]", 1000L);
        assertEquals(20, info.getRenderInfo().getDnsTime());
        assertEquals(40, info.getRenderInfo().getTcpTime());
        assertEquals(100, info.getRenderInfo().getFirstByteTime());
        assertEquals(898, info.getRenderInfo().getLoadTotalTime());
        // both reports went out, so the next page counts its own cache hits
        assertEquals(0, info.getHitCount().get());
    }

    @Test
    public void pageStartIsRecordedAndTheMetricsScriptCarriesItsUrl() {
        final List<String> scripts = new ArrayList<>();
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final View page = new View(host);
        // the script is posted to the page's view, which runs it once the view is on screen
        host.setContentView(page);
        IWebView webView = (IWebView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getView")) return page;
                    if (method.getName().equals("evaluateJavascript")) scripts.add((String) args[0]);
                    return null;
                });
        FusionRuntimeInfo info = new FusionRuntimeInfo();
        OthersItem item = new OthersItem(new FusionSettingSupervisor(null, null, null, null), info);
        item.onPageStarted(webView, "https://h5.example.com/order?id=7", null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://h5.example.com/order?id=7", info.getPageInfo().getUrl());
        assertTrue(info.getPageInfo().getLoadTime() > 0);
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).contains("window.FKMetrics.url='https://h5.example.com/order?id=7'"));
    }

    @Test
    public void aScriptTheSettingsLetThroughIsLoadedOverHttpThenFromDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FusionEngine.r(app);
        DiskResourceCacheManager.INSTANCE.init(app);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final int[] served = new int[1];
        server.createContext("/", exchange -> {
            served[0]++;
            byte[] body = "var a = 1;".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/javascript");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                    + "/app.js?v=" + System.nanoTime();
            RegionResourceSetting intercepting = new RegionResourceSetting() {
                @Override public boolean shouldIntercept(IWebView view, String u) { return true; }
            };
            ResourceInterceptItem item = new ResourceInterceptItem(
                    new FusionSettingSupervisor(intercepting, null, null, null), new FusionRuntimeInfo());
            ICacheWebResource first = (ICacheWebResource) item.shouldInterceptRequest(null, request(url));
            assertEquals(3, first.getSource());
            assertEquals("var a = 1;", new String(first.getBytes()));
            // the web view is handed the script's own type
            assertEquals(FusionMimeTypeMap.getMimeTypeFromUrl(url), first.getMimeType());
            ICacheWebResource again = (ICacheWebResource) item.shouldInterceptRequest(null, request(url));
            assertEquals(2, again.getSource());
            assertEquals(1, served[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void webViewEventsGoDownThePagesFunctionChain() {
        final List<String> seen = new ArrayList<>();
        FunctionItem chain = new FunctionItem() {
            @Override public boolean shouldOverrideUrl(IWebView view, String url) {
                seen.add("override " + url);
                return url.startsWith("tel:");
            }
            @Override public void onProgressChanged3(IWebView view, int newProgress) {
                seen.add("progress " + newProgress);
            }
        };
        MixWebViewClient viewClient = new MixWebViewClient();
        MixWebChromeClient chromeClient = new MixWebChromeClient();
        viewClient.functionItem = chain;
        chromeClient.functionItem = chain;
        // a request the chain doesn't take by request is asked again by its URL
        assertTrue(viewClient.shouldOverrideUrlLoading2(null, request("tel:10086")));
        assertFalse(viewClient.shouldOverrideUrlLoading2(null, request("https://h5.example.com/a")));
        chromeClient.onProgressChanged2(null, 60);
        assertEquals(java.util.Arrays.asList("override tel:10086", "override https://h5.example.com/a", "progress 60"), seen);
    }

    @Test
    public void loadingProgressDrivesTheIndicatorAndABlankPageIsFoundASecondAfterItLoaded() {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final View page = new View(host);
        host.setContentView(page);
        final List<String> told = new ArrayList<>();
        final WebDelegate delegate = new WebDelegate(null) {
            @Override public void onLoading() { told.add("loading"); }
            @Override public void onLoadFinished(IWebView view) { told.add("finished"); }
        };
        final WhiteCheckUtil checker = new WhiteCheckUtil();
        IWebView webView = (IWebView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWebView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getView": return page;
                        case "getOriginalUrl": return "https://h5.example.com/blank";
                        case "getExtraData": return "webDelegate".equals(args[0]) ? delegate : "whiteChecker".equals(args[0]) ? checker : null;
                        default: return null;
                    }
                });
        final List<String> indicator = new ArrayList<>();
        IWebIndicator progress = (IWebIndicator) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWebIndicator.class}, (proxy, method, args) -> {
                    indicator.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        ErrorViewItem item = new ErrorViewItem(webView, progress, new FusionRuntimeInfo());
        item.onProgressChanged3(webView, 40);
        item.onProgressChanged3(webView, 100);
        assertEquals(java.util.Arrays.asList("setVisibility " + View.VISIBLE, "setProgress 40",
                "setVisibility " + View.GONE, "reset"), indicator);
        assertEquals(java.util.Arrays.asList("loading", "finished"), told);
        assertNull(checker.getLastBlank());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the page's view drew nothing, so it is one colour: a white screen
        assertEquals(Boolean.TRUE, checker.getLastBlank());
    }

    @Test
    public void theWebCacheFetchesItsPackageAndServesPagesFromIt() throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write("7".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("h5.example.com/js%2Fapp.js"));
            zip.write("var cached = 1;".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("h5.example.com/filter"));
            zip.write("nocache".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("h5.example.com/nocache.html"));
            zip.write("<html/>".getBytes(StandardCharsets.UTF_8));
        }
        final byte[] body = zipBytes.toByteArray();
        final String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "webcache");
        final String configUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/config";
        try {
            assertNull(WebCache.shouldInterceptRequest("https://h5.example.com/js/app.js"));
            WebCache.init(new WebCacheContext() {
                @Override public String getConfigUrl() { return configUrl; }
                @Override public String getCityId() { return "1"; }
                @Override public String getCachePath() { return cacheDir.getPath(); }
                @Override public IRequestFilter getFilter() { return (url, regexp) -> url.contains(regexp); }
                @Override public Decompression getDecompression() { return null; }
            });
            android.webkit.WebResourceResponse response = null;
            for (int i = 0; i < 100 && response == null; i++) {
                Thread.sleep(50);
                response = WebCache.shouldInterceptRequest("https://h5.example.com/js/app.js");
            }
            assertEquals("cityid=1&version=0", query[0]);
            assertNotNull(response);
            assertEquals("var cached = 1;", new String(readAll(response.getData()), StandardCharsets.UTF_8));
            // the host's filter keeps what the package's regexp names on the network
            assertNull(WebCache.shouldInterceptRequest("https://h5.example.com/nocache.html"));
        } finally {
            server.stop(0);
        }
    }

    /** A page of an assembled web view: what it asked the web view for, and the scripts run in it. */
    private static WebAssembler assemblePage(androidx.fragment.app.FragmentActivity host, String pageUrl,
                                             FusionRuntimeInfo info, List<String> scripts, List<String> calls) {
        final View page = new View(host);
        final DriverModule module = new DriverModule();
        final IWebSettings settings = (IWebSettings) java.lang.reflect.Proxy.newProxyInstance(HybridBridgeTest.class.getClassLoader(),
                new Class<?>[] {IWebSettings.class}, (proxy, method, args) ->
                        method.getName().equals("getUserAgentString") ? "UA" : null);
        final IWebView webView = (IWebView) java.lang.reflect.Proxy.newProxyInstance(HybridBridgeTest.class.getClassLoader(),
                new Class<?>[] {IWebView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getView": return page;
                        case "getActivity": return host;
                        case "getUrl": return pageUrl;
                        case "getWebSettings": return settings;
                        case "getExportModuleInstance": return module;
                        case "evaluateJavascript": scripts.add((String) args[0]); return null;
                        default: calls.add(method.getName()); return null;
                    }
                });
        return new WebAssembler.Builder(host).withViewFactory(context -> webView).withRuntimeInfo(info)
                .withWebParent(new android.widget.FrameLayout(host), new android.view.ViewGroup.LayoutParams(-1, -1))
                .withLifecycleOwner(host)
                .withBusinessSetting(new RegionBusinessSetting() {
                    @Override public boolean shouldOverrideUrlLoading(Context context, String url) {
                        return url.contains("h5.example.com");
                    }
                }).build();
    }

    @Test
    public void anAssembledPageCallsAModuleAndTheModulesCallbackAnswersThePage() {
        FusionEngine.registerModule("Driver", DriverModule.class);
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        WebAssembler assembler = assemblePage(host, "https://h5.example.com/a", new FusionRuntimeInfo(), scripts, new ArrayList<>());

        String call = "fusion://invokeNative?injectVersion=2&origin=h5.example.com&module=Driver&method=getLocation"
                + "&arguments=" + android.net.Uri.encode("[{\"id\":\"7\"}]") + "&callbackId=3";
        assertTrue(assembler.getMFunctionChain().shouldOverrideUrl(assembler.getMWebView(), call));
        assertEquals(Collections.singletonList("javascript:Fusion.callbackJS('3', [\"7\",1]);"), scripts);
    }

    @Test
    public void theBridgeRefusesPagesOfOtherHostsAndAnswersAncientPagesAtOnce() {
        BridgeModuleController.registerExportModule("DidiBridgeAdapter", DriverModule.class);
        BridgeModuleController.registerExportModule("Driver", DriverModule.class);
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        WebAssembler other = assemblePage(host, "https://other.test/a", new FusionRuntimeInfo(), scripts, new ArrayList<>());
        other.getMFunctionChain().onLoadResource(other.getMWebView(),
                "fusion://invokeNative?origin=h5.example.com&module=Driver&method=getLocation&arguments=%5B%5D&callbackId=1");
        assertTrue(scripts.isEmpty());

        WebAssembler page = assemblePage(host, "https://h5.example.com/a", new FusionRuntimeInfo(), scripts, new ArrayList<>());
        final List<String> answers = new ArrayList<>();
        IJsPromptResult result = (IJsPromptResult) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IJsPromptResult.class}, (proxy, method, args) -> answers.add((String) args[0]));
        page.getMFunctionChain().onJsPrompt(page.getMWebView(), "https://h5.example.com/a",
                "{\"method\":\"getLocation\",\"types\":[\"object\",\"function\"],\"args\":[{\"id\":\"9\"},5]}", "", result);
        page.getMFunctionChain().onJsPrompt(page.getMWebView(), "https://h5.example.com/a",
                "{\"method\":\"unknown\",\"args\":[]}", "", result);
        assertEquals("{\"code\": 200, \"result\": null}", answers.get(0));
        assertTrue(answers.get(1).startsWith("{\"code\": 500,"));
        assertEquals(Collections.singletonList("javascript:Fusion.callbackJS('5', [\"9\",1]);"), scripts);
    }

    @Test
    public void aClosedPagesWebViewIsDestroyedAndItsLoadingBarServesTheNextPage() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> controller =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        List<String> calls = new ArrayList<>();
        WebAssembler first = assemblePage(controller.get(), "https://h5.example.com/a", new FusionRuntimeInfo(), new ArrayList<>(), calls);
        assertTrue(first.getMIndicator() instanceof DefaultWebIndicator);
        controller.pause().stop().destroy();
        assertTrue(calls.containsAll(java.util.Arrays.asList("onPause", "onDestroy")));

        androidx.fragment.app.FragmentActivity next = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        assertSame(first.getMIndicator(), assemblePage(next, "https://h5.example.com/b", new FusionRuntimeInfo(),
                new ArrayList<>(), new ArrayList<>()).getMIndicator());
    }

    @Test
    public void aResourceWithoutABodyLeavesItsKeyFreeForTheNextWrite() {
        DiskResourceCacheManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        String key = "nobody" + System.nanoTime();
        CacheWebResource empty = new CacheWebResource();
        empty.setStatusAndReason(200, "OK");
        empty.setResponseHeaders(Collections.singletonMap("Content-Type", "application/javascript"));
        empty.setBytes(new byte[0]);
        DiskResourceCacheManager.INSTANCE.put(key, empty);
        CacheWebResource full = new CacheWebResource();
        full.setStatusAndReason(200, "OK");
        full.setResponseHeaders(Collections.singletonMap("Content-Type", "application/javascript"));
        full.setBytes("var b = 2;".getBytes(StandardCharsets.UTF_8));
        DiskResourceCacheManager.INSTANCE.put(key, full);
        CacheWebResource cached = DiskResourceCacheManager.INSTANCE.get(key);
        assertNotNull(cached);
        assertEquals("var b = 2;", new String(cached.getBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void aResourceReadFromDiskKeepsItsEncoding() {
        DiskResourceCacheManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        String key = "encoded" + System.nanoTime();
        CacheWebResource gbk = new CacheWebResource();
        gbk.setStatusAndReason(200, "OK");
        gbk.setEncoding("gbk");
        gbk.setResponseHeaders(Collections.singletonMap("Content-Type", "text/plain"));
        gbk.setBytes("text".getBytes(StandardCharsets.UTF_8));
        DiskResourceCacheManager.INSTANCE.put(key, gbk);
        CacheWebResource cached = DiskResourceCacheManager.INSTANCE.get(key);
        assertEquals("gbk", cached.getEncoding());
        assertEquals(200, cached.getStatusCode());
        assertEquals("text/plain", cached.getResponseHeaders().get("Content-Type").trim());
    }

    @Test
    public void aPromptWithoutAWebViewIsStillAnswered() {
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        WebAssembler page = assemblePage(host, "https://h5.example.com/a", new FusionRuntimeInfo(), new ArrayList<>(), new ArrayList<>());
        final List<String> answers = new ArrayList<>();
        IJsPromptResult result = (IJsPromptResult) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IJsPromptResult.class}, (proxy, method, args) -> answers.add((String) args[0]));
        assertTrue(page.getMFunctionChain().onJsPrompt(null, "https://h5.example.com/a",
                "{\"method\":\"getLocation\",\"args\":[]}", "", result));
        assertEquals(1, answers.size());
    }

    @Test
    public void aUnifiedModulesMethodIsFoundBeforeTheModulesWereDescribed() {
        BridgeModuleController.registerUnifyModule("Unified", Collections.singleton(DriverModule.class));
        assertNotNull(BridgeModuleController.findMethod("Unified", "getLocation"));
    }

    @Test
    public void theCloseButtonRemovesAnAttachedLogPanel() {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.view.ViewGroup content = host.findViewById(android.R.id.content);
        int before = content.getChildCount();
        com.didi.onehybrid.log.LogFloatingView panel = new com.didi.onehybrid.log.LogFloatingView(host);
        panel.attach();
        assertEquals(before + 1, content.getChildCount());
        // the panel holds the log text and then the button row
        android.view.ViewGroup column = (android.view.ViewGroup) ((android.view.ViewGroup) content.getChildAt(before)).getChildAt(0);
        android.view.ViewGroup buttons = (android.view.ViewGroup) column.getChildAt(1);
        View close = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("关闭".equals(((android.widget.TextView) buttons.getChildAt(i)).getText().toString())) {
                close = buttons.getChildAt(i);
            }
        }
        close.performClick();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void aUrlWithAStrayPercentSignIsGivenBackUndecoded() {
        assertEquals("https://h5.example.com/a?off=50%", Util.decodeUrl("https://h5.example.com/a?off=50%"));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
