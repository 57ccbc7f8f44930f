/*
 * Hosts a Hummer page in a fragment whose inflated root view is a HummerLayout. onCreateView
 * inflates that view and starts timing. onViewCreated then initializes the SDK, makes a fresh
 * NavPage in initData, builds a HummerRender in initHummer and starts loading in renderHummer.
 * Urls starting with "http" go straight to the render; others are fetched through Mait.load and
 * rendered from bytecode or script text, with tracking and failure codes 1 to 3. The render field
 * is the state each step depends on, and resume, pause and destroy forward to it.
 */
package com.didi.alvilix.driver.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.BlockAnalyzeUtil;
import com.didi.alvilix.driver.base.utils.JSMeasureUtil;
import com.didi.hummer.HummerRender;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.core.engine.base.IObjectOperator;
import com.didi.hummer.devtools.DevToolsConfig;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;
import com.didi.hummer.register.HummerRegister$$djhummer;
import com.didi.hummer.register.HummerRegister$$hummer_map;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.HummerXRegister;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;

import java.util.Map;

/**
 * xml+js
 */
public abstract class BaseHummerFragment extends Fragment {
    public static final String TAG = "BaseHummerFragment";

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Null until initHummer builds one for a non-empty navPage url; a new view drops the previous
     * one first.
     */
    @Nullable
    public HummerRender render;
    /**
     * initData replaces this on each onViewCreated; its url decides whether a render is built and
     * how content is loaded.
     */
    @Nullable
    public NavPage navPage;
    /**
     * Set from the inflated root in onCreateView and passed to the HummerRender constructor.
     */
    @Nullable
    public HummerLayout layout;

    public View contentView;

    /**
     * JS渲染之前执行
     */
    private void onBeforeRender() {

    }

    /**
     * hummer命名空间
     */
    public String getNamespace() {
        // Passed into each new HummerRender; subclasses override it to use another namespace.
        return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    }


    public DevToolsConfig getDevToolsConfig() {
        // Null by default and passed as-is to the render constructor.
        return null;
    }

    public void initData() {
        // Subclasses override this to fill navPage.url, because initHummer and renderHummer both
        // stop when the url is empty.
        navPage = new NavPage();
    }

    /**
     * Called from initHummer with render.j() right after the render is built, before the NavPage
     * and callback are set on it.
     */
    public void initHummerRegister(HummerContext hummerContext) {
        HummerXRegister.init(hummerContext);
        HummerRegister$$djhummer.a(hummerContext);
        HummerRegister$$base.c(hummerContext);
        HummerRegister$$ph_amap_hummer.a(hummerContext);
        HummerRegister$$hummer_map.register(hummerContext);
        HummerRegister$$didipay_hummer_bridge.register(hummerContext);
    }

    /**
     * JS方法调用(native to js)
     */
    public void callJsFunction(String methodName) {
        // Every level is null-checked, so a call made before the render or its JS page exists does
        // nothing.
        if (render != null) {
            HummerContext context = render.j();
            if (context != null) {
                IObjectOperator operator = context.getJsPage();
                if (operator != null) {
                    operator.callFunction(methodName);
                }
            }
        }
    }

    /**
     * 注入给JS的参数
     */
    public abstract Map<String, Object> obtainParams();

    /**
     * JS函数集
     */
    public abstract Map<String, ICallback> obtainFunction4JS();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        JSMeasureUtil.getInstance().onCreateStart(System.currentTimeMillis());
        // container.getContext() requires a non-null container; inflating with a null parent gives
        // the root no layout params from it.
        contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_hummer_base, null);
        // 布局的根视图即为HummerLayout
        layout = (HummerLayout) contentView;
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化HummerSDK
        HummerSDK.init(getContext());

        // Order matters: initData must create navPage before initHummer reads its url, and the
        // render must exist before renderHummer loads into it.
        initData();
        initHummer();
        // 渲染Hummer
        renderHummer();
    }

    private void initHummer() {
        // A render left from an earlier view is passed to x() and dropped before deciding whether
        // to build a new one.
        if (render != null) {
            render.x();
            render = null;
        }
        if (navPage == null || TextUtils.isEmpty(navPage.url)) {
            CoreLog.error("hummer", TAG + " page url is empty");
        } else {
            render = new HummerRender(layout, getNamespace(), getDevToolsConfig());
            // Marked only when a render is built, so an empty url leaves the create span open.
            JSMeasureUtil.getInstance().onCreateEnd();
            initHummerRegister(render.j());
            // The callback's a() closes the render and measure spans and reports under
            // navPage.b(); onFailed does nothing.
            render.N(navPage);
            render.P(new HummerRender.HummerRenderCallback() {
                @Override
                public void a(HummerContext hummerContext, JSValue rootView) {
                    JSMeasureUtil.getInstance().onRenderEnd();
                    JSMeasureUtil.getInstance().onMeasureEnd();
                    String pageName = navPage.b();
                    JSMeasureUtil.getInstance().report(pageName);
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
        }
        // These run only when a render was made.
        if (render != null) {
            injectParams();
            registerJSFunction();
        }
    }

    public final void injectParams() {
        // A null or empty map skips injection; otherwise the whole map is set under the key
        // "params". A non-null render is required, and initHummer calls this only after building
        // one.
        Map<String, Object> params = obtainParams();
        if (params == null || params.isEmpty()) {
            return;
        }
        render.O("params", params);
    }

    private void registerJSFunction() {
        Map<String, ICallback> map = obtainFunction4JS();
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ICallback> item : map.entrySet()) {
            String name = item.getKey();
            ICallback function = item.getValue();
            // Empty names and null callbacks are skipped. render and its context are not
            // null-checked here, since initHummer calls this only after building the render.
            if (TextUtils.isEmpty(name) || function == null) {
                continue;
            }
            render.j().registerJSFunction(name, function);
        }
    }

    private void renderHummer() {
        // Uses the same url check as initHummer, so the load paths run only when a render was
        // built.
        if (navPage == null || TextUtils.isEmpty(navPage.url)) {
            return;
        }

        onBeforeRender();
        CoreLog.debug("page", "enter hummer fragment :" + navPage.url);
        // An "http" prefix, which also covers "https", loads the url directly; any other value is
        // treated as a bundle reference for Mait.load.
        if (navPage.url.startsWith("http") || navPage.url.startsWith("https")) {
            loadJsContent(navPage.url);
        } else {
            loadBundle(navPage.url);
        }
    }

    /**
     * 添加HummerRender生命周期管理
     */
    @Override
    public void onResume() {
        JSMeasureUtil.getInstance().onResumeStart(System.currentTimeMillis());
        super.onResume();
        // The resume start is always marked, but the span is closed only when a render exists.
        if (render != null) {
            render.A();
            JSMeasureUtil.getInstance().onResumeEnd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (render != null) {
            render.y();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy; the render is passed to x() only after the superclass
        // teardown.
        BlockAnalyzeUtil.analyze(this.render, navPage);
        super.onDestroy();
        if (render != null) {
            render.x();
        }
    }

    private void loadBundle(final String url) {
        JSMeasureUtil.getInstance().onLoadStart(System.currentTimeMillis());
        // Example: "pages/home" gives index 6 and pageName "home"; a url with no '/' keeps the
        // whole url.
        int index = navPage.url.lastIndexOf("/") + 1;
        final String pageName = navPage.url.substring(index);
        CoreLog.debug("hummer", TAG + " startBundleRender " + " url = " + url);

        Mait.load(LogicProxy.getCityName(), url, new OnLoadListener() {
            @Override
            public void a(BundleResult bundleInfo) {
                // Failure codes: 1 is a result with neither a() true nor script text, 2 is a null
                // result, and 3 is an exception. Each is logged and passed to
                // trackResourceLoadError.
                CoreLog.info("hummer", getLogTag() + " bundleInfo is " + bundleInfo);
                if (bundleInfo != null) {
                    // One timestamp serves both onRenderStart and trackHummerRender.
                    long renderStartTime = System.currentTimeMillis();
                    if(bundleInfo.module != null){
                        HummerAdapter.k().d(navPage.url,bundleInfo.module.moduleName,bundleInfo.module.version);
                    }
                    JSMeasureUtil.getInstance().onLoadEnd();
                    JSMeasureUtil.getInstance().onRenderStart(renderStartTime);
                    // When a() is true, the bytecode field goes to H; otherwise non-empty
                    // jsContent goes to G. The final tracking argument records which branch ran.
                    if (bundleInfo.a()) {
                        render.H(bundleInfo.bytecode, url);
                        OmegaHelper.trackHummerRender(pageName, bundleInfo.jsVersion, renderStartTime, render.j().getJsPage() != null, true);
                    } else if (!TextUtils.isEmpty(bundleInfo.jsContent)) {
                        render.G(bundleInfo.jsContent, url);
                        OmegaHelper.trackHummerRender(pageName, bundleInfo.jsVersion, renderStartTime, render.j().getJsPage() != null, false);
                    } else {
                        //加载 bundle 失败
                        CoreLog.error("hummer", getLogTag() + "js bundle load failed" + ": 1, " + url);
                        OmegaHelper.trackResourceLoadError(url);
                    }
                } else {
                    CoreLog.error("hummer", getLogTag() + "js bundle load failed" + ": 2, " + url);
                    OmegaHelper.trackResourceLoadError(url);
                }
            }

            @Override
            public void b(boolean isUpdate) {

            }

            @Override
            public void c(Exception e) {
                CoreLog.error("hummer", getLogTag() + "js bundle load failed" + ": 3, " + url);
                OmegaHelper.trackResourceLoadError(url);
            }
        });
    }

    private void loadJsContent(final String url) {
        // An empty url is ignored; render is assumed non-null because renderHummer only gets here
        // when a render was built.
        if (!TextUtils.isEmpty(url)) {
            render.L(url);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
