/*
 * Runs a Hummer page inside an activity, from creation to teardown. onCreate and onResume place
 * JSMeasureUtil timing marks around the superclass calls. When the page has a url, renderHummer
 * registers the subclass's JS functions, refreshes Apollo config and then either hands the url
 * straight to the render or fetches a bundle through Mait.load. It calls onHummerRendered last.
 * The bundle callback renders from bytecode or script text, records render tracking, and reports
 * failures under codes 1 to 3. The foreground flag, ActivityMaintenance registration and stay-time
 * tracking follow the resume/pause and create/destroy pairs.
 */
package com.didi.alvilix.driver.base.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.BlockAnalyzeUtil;
import com.didi.alvilix.driver.base.utils.JSMeasureUtil;
import com.didi.alvilix.driver.base.utils.PageStayTimeUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.hummer.HummerActivity;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;
import com.didi.hummer.register.HummerRegister$$djhummer;
import com.didi.hummer.register.HummerRegister$$hummer_map;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;
import com.didi.hummerx.HummerXRegister;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @describe Hummer Base
 */
public abstract class BaseHummerActivity extends HummerActivity implements PermissionUtils.PermissionCallbacks {

    public static final String TAG = "BaseHummerActivity";

    /**
     * Null until setPermissionCallbacks runs; while it is null, permission results get only the
     * superclass handling.
     */
    public EasyPermissions.PermissionCallbacks permissionCallbacks;

    /**
     * Set true in onResume and false in onPause, and read through isForeground.
     */
    public boolean foreground = false;

    /**
     * It is checked in both onCreate and onDestroy through isMaintenanceEnabled. To keep the
     * activity out of ActivityMaintenance, call disableMaintenance before onCreate; a change made
     * later makes onDestroy skip the removal.
     */
    public boolean maintenanceEnabled = true;

    /**
     * loadBundle sets this to the part of the url after the last '/', so it stays null for pages
     * loaded from an http url.
     */
    public String pageName;

    public String getPageName() {
        return pageName;
    }

    public void disableMaintenance() {
        maintenanceEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start is taken before super.onCreate, so the measured span covers the superclass
        // setup.
        JSMeasureUtil.getInstance().onCreateStart(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        JSMeasureUtil.getInstance().onCreateEnd();
        if (isMaintenanceEnabled()) {
            ActivityMaintenance.getInstance().add(this);
        }
    }

    @Override
    public void initHummerRegister(HummerContext hummerContext) {
        // The superclass registrations run first; each extra registration set is then added to the
        // same context in this fixed order.
        super.initHummerRegister(hummerContext);
        HummerXRegister.init(hummerContext);
        HummerRegister$$djhummer.a(hummerContext);
        HummerRegister$$base.c(hummerContext);
        HummerRegister$$ph_amap_hummer.a(hummerContext);
        HummerRegister$$hummer_map.register(hummerContext);
        HummerRegister$$didipay_hummer_bridge.register(hummerContext);
    }

    public boolean isMaintenanceEnabled() {
        return maintenanceEnabled;
    }

    /**
     * 初始化Apollo
     */
    public final void initApollo() {
        // Called from renderHummer before any content loads, so config is refreshed on every
        // render.
        Apollo.refreshConfig();
    }

    /**
     * Subclasses return false to skip the PageStayTimeUtil start and stop calls in onResume and
     * onPause.
     */
    public boolean shouldTrackStayTime() {
        return true;
    }

    @Override
    public void onPageRenderSucceed(@NonNull HummerContext context, @NonNull JSValue jsValue) {
        super.onPageRenderSucceed(context, jsValue);
        // Ends the render span opened in loadBundle's callback and the overall measurement, then
        // reports them under page.b() rather than the pageName field.
        JSMeasureUtil.getInstance().onRenderEnd();
        JSMeasureUtil.getInstance().onMeasureEnd();
        String pageName = page.b();
        JSMeasureUtil.getInstance().report(pageName);
    }

    public String getPageInfoName() {
        // Returns an empty string, not null, when getPageInfo() yields null.
        String pageName = "";
        if (getPageInfo() != null) {
            pageName = getPageInfo().b();
        }
        return pageName;
    }

    /**
     * Called at the end of renderHummer once the load call has returned, on both the direct-url
     * and bundle paths.
     */
    public abstract void onHummerRendered();

    public final boolean isForeground() {
        return foreground;
    }

    public HummerContext getHummerContext() {
        // Null while no render exists; otherwise whatever hmRender.j() returns, which may itself
        // be null.
        if (hmRender == null) {
            return null;
        }
        return hmRender.j();
    }

    @Override
    public void renderHummer() {
        // A missing page or an empty url stops before function registration, the config refresh
        // and onHummerRendered.
        if (page == null || TextUtils.isEmpty(page.url)) {
            CoreLog.debug("hummer", TAG + "page url is empty");
            return;
        }
        // Done before loading starts, so the functions are already on the context when content is
        // handed to the render.
        registerJSFunction();

        initApollo();
        CoreLog.debug("page", "enter hummer activity " + page.url);
        // Any url starting with "http" (which also covers "https") goes to loadJsContent; any
        // other value, such as "bundles/home", goes to loadBundle.
        if (page.url.startsWith("http") || page.url.startsWith("https")) {
            loadJsContent(page.url);
        } else {
            loadBundle(page.url);
        }
        onHummerRendered();
    }

    /**
     * JS函数集
     */
    public final void registerJSFunction() {
        Map<String, ICallback> map = obtainFunction4JS();
        // A null or empty map from the subclass means nothing is registered.
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ICallback> item : map.entrySet()) {
            String name = item.getKey();
            ICallback function = item.getValue();
            // Skips entries with an empty name or a null callback; nothing is registered while
            // hmRender or its context is null.
            if (TextUtils.isEmpty(name) || function == null) {
                continue;
            }
            if (hmRender != null && hmRender.j() != null) {
                hmRender.j().registerJSFunction(name, function);
            }
        }
    }

    public final void loadBundle(final String url) {
        JSMeasureUtil.getInstance().onLoadStart(System.currentTimeMillis());
        // Example: "modules/order/detail" gives index 14 and pageName "detail"; a url with no '/'
        // gives index 0 and the whole url.
        int index = page.url.lastIndexOf("/") + 1;
        pageName = page.url.substring(index);
        // A final local copy captured by the listener, so tracking uses this load's name even if
        // the field is reassigned.
        final String pageName = this.pageName;
        Mait.load(LogicProxy.getCityName(), url, new OnLoadListener() {
            @Override
            public void a(BundleResult bundleInfo) {
                CoreLog.info("hummer", TAG + " bundleInfo is " + bundleInfo);
                // Failure codes: 1 is a result with neither a() true nor script text, 2 is a null
                // result, and 3 is an exception. Each is logged and passed to
                // trackResourceLoadError.
                if (bundleInfo != null) {
                    // One timestamp serves both onRenderStart and trackHummerRender, so the two
                    // agree on when rendering began.
                    long renderStartTime = System.currentTimeMillis();
                    //update bundle info to tracker
                    if(bundleInfo.module != null){
                        HummerAdapter.k().d(BaseHummerActivity.this.page.url,bundleInfo.module.moduleName,bundleInfo.module.version);
                    }
                    //js加载结束
                    JSMeasureUtil.getInstance().onLoadEnd();
                    //JS渲染开始
                    JSMeasureUtil.getInstance().onRenderStart(renderStartTime);
                    // When a() is true, the bytecode field goes to H; otherwise non-empty
                    // jsContent goes to G. The last trackHummerRender argument records the branch
                    // taken, true for bytecode, and the fourth records whether the context has a
                    // JS page right after the call.
                    if (bundleInfo.a()) {
                        BaseHummerActivity.this.hmRender.H(bundleInfo.bytecode, url);
                        OmegaHelper.trackHummerRender(pageName, bundleInfo.jsVersion, renderStartTime, BaseHummerActivity.this.hmRender.j().getJsPage() != null, true);
                    } else if (!TextUtils.isEmpty(bundleInfo.jsContent)) {
                        BaseHummerActivity.this.hmRender.G(bundleInfo.jsContent, url);
                        OmegaHelper.trackHummerRender(pageName, bundleInfo.jsVersion, renderStartTime, BaseHummerActivity.this.hmRender.j().getJsPage() != null, false);
                    } else {
                        //加载 bundle 失败
                        CoreLog.error("hummer", TAG + "js bundle load failed" + ": 1, " + url);
                        OmegaHelper.trackResourceLoadError(url);
                    }
                } else {
                    CoreLog.error("hummer", TAG + "js bundle load failed" + ": 2, " + url);
                    OmegaHelper.trackResourceLoadError(url);
                }
            }

            @Override
            public void c(Exception e) {
                CoreLog.error("hummer", TAG + "js bundle load failed" + ": 3, " + url);
                OmegaHelper.trackResourceLoadError(url);
            }

            @Override
            public void b(boolean isUpdate) {

            }
        });
    }

    public final void loadJsContent(final String url) {
        // An empty url is ignored without any log entry.
        if (!TextUtils.isEmpty(url)) {
            hmRender.L(url);
        }
    }

    @Override
    public void setPermissionCallbacks(EasyPermissions.PermissionCallbacks callbacks) {
        permissionCallbacks = callbacks;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass always handles the result first; the EasyPermissions dispatch is added
        // only when callbacks have been set.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallbacks != null) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        // Returns false for every permission, whatever was denied before.
        return false;
    }

    @Override
    public void onResume() {
        // Times super.onResume the same way onCreate times super.onCreate.
        JSMeasureUtil.getInstance().onResumeStart(System.currentTimeMillis());
        super.onResume();
        JSMeasureUtil.getInstance().onResumeEnd();
        foreground = true;
        if (shouldTrackStayTime()) {
            // Stay time is keyed by page.url here, and onPause stops it with false.
            PageStayTimeUtil.onPageStart(page.url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        foreground = false;
        if (shouldTrackStayTime()) {
            PageStayTimeUtil.onPageStop(false);
        }
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy, so it sees the render and page before the superclass
        // teardown.
        BlockAnalyzeUtil.analyze(this.hmRender, page);
        super.onDestroy();
        if (isMaintenanceEnabled()) {
            ActivityMaintenance.getInstance().remove(this);
        }
    }

    /**
     * JSBridge返回
     */
    public abstract Map<String, ICallback> obtainFunction4JS();
}
