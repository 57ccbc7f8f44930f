/*
 * Hosts a Hummer page whose address comes from a.url. initData gives non-http addresses an hm2_
 * file prefix. renderHummer refreshes Apollo config, then either fetches a bundle through Mait for
 * a non-http address or passes an http(s) address straight to c.O, and finally calls the
 * subclass's onHummerRendered. That call is not tied to the load listener's outcome, so it also
 * happens when the bundle fails. Unless disabled, the activity is also listed in
 * ActivityMaintenance from onCreate to onDestroy, keeps its own foreground flag, and forwards
 * permission results to callbacks set through setPermissionCallbacks.
 */
package com.didi.alvilix.driver.base.ui.hummer2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.PageStayTimeUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.hummer2.Hummer;
import com.didi.hummer2.HummerActivity;
import com.didi.hummer2.HummerConfig;
import com.didi.hummer2.HummerContext;
import com.didi.hummer2.HummerScriptContext;
import com.didi.hummer2.adapter.HummerAdapter;
import com.didi.hummer2.adapter.tracker.ITrackerAdapter;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didichuxing.apollo.sdk.Apollo;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseHummer2Activity extends HummerActivity implements PermissionUtils.PermissionCallbacks {

    public static final String logTag = "BaseHummer2Activity";

    /**
     * Set only by loadRemoteBundle to the text after the last slash of a.url, so "x/y/hm2_home.js"
     * gives "hm2_home.js"; it stays null for http(s) pages.
     */
    public String pageName;
    /**
     * Set true in onResume and false in onPause, and read through isForeground.
     */
    public boolean foreground = false;
    /**
     * Null until setPermissionCallbacks is called; while null, permission results are not passed
     * on to EasyPermissions.
     */
    public EasyPermissions.PermissionCallbacks permissionCallbacks;

    // 默认开启activity维护
    public boolean activityMaintenanceEnabled = true;

    /**
     * Returns before any loading, and without calling onHummerRendered, when a or its url is
     * missing. The test is a plain startsWith, so any address beginning with "http" takes the
     * second branch and every other address is treated as a bundle address.
     */
    @Override
    public void renderHummer() {
        /**====== hummer js加载 ======**/
        if (a == null || TextUtils.isEmpty(a.url)) {
            CoreLog.verbose("hummer", logTag + "page url is empty");
            return;
        }

        initApollo();
        CoreLog.verbose("page", "enter hummer activity " + a.url);
        if (!a.url.startsWith("http") && !a.url.startsWith("https")) {

            loadRemoteBundle(a.url);
        } else {

            loadInlineScript(a.url);
        }
        // Runs right after the load is requested, so it also runs when the bundle later fails to
        // load.
        onHummerRendered();
    }

    private void initApollo() {
        Apollo.refreshConfig();
    }

    /**
     * 加载url指向的jsbundle
     */
    private void loadRemoteBundle(String url) {
        // lastIndexOf returns -1 when there is no slash, so the +1 makes index 0 and pageName
        // becomes the whole url.
        int index = a.url.lastIndexOf("/") + 1/*不要带/*/;
        pageName = a.url.substring(index);
        // The city name from LogicProxy is passed along with the url, and the outcome arrives
        // through the listener below.
        Mait.load(LogicProxy.getCityName(), url, new OnLoadListener() {
            @Override
            public void a(BundleResult bundleInfo) {
                CoreLog.info("hummer", logTag + " bundleInfo is " + bundleInfo);

                // When bundleInfo.a() is true, the script text is read from jsFilePath so that
                // jsContent is filled before the emptiness check below.
                if (bundleInfo != null && bundleInfo.a()) {
                    bundleInfo.jsContent = FilesUtil.readFileToString(bundleInfo.jsFilePath);
                }

                // A null result or an empty script is logged and reported through OmegaHelper, and
                // nothing is rendered.
                if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.jsContent)) {
                    CoreLog.debug("hummer", logTag + "js bundle load failed: " + url);
                    OmegaHelper.trackResourceLoadError(url);
                    return;
                }

                // Timing starts before the tracker call and c.J. It is reported together with the
                // value of s() from the script context.
                long start = System.currentTimeMillis();

                // Module name and version reach the tracker only when the bundle carries module
                // info.
                if (bundleInfo.module != null) {
                    resolveTrackerAdapter().d(a.url, bundleInfo.module.moduleName, bundleInfo.module.version);
                }
                c.J(bundleInfo.jsContent, url);
                OmegaHelper.trackHummerRender(pageName, bundleInfo.jsVersion,
                        start, ((HummerScriptContext)c.k()).s(), false);
            }

            @Override
            public void b(boolean cached) {

            }

            // A load exception gets the same logging and OmegaHelper report as an empty bundle.
            @Override
            public void c(Exception e) {
                CoreLog.debug("hummer", logTag + "js bundle load failed: " + url);
                OmegaHelper.trackResourceLoadError(url);
            }
        });
    }

    /**
     * Returns false for every permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String s) {
        return false;
    }

    /**
     * The framework's handling runs first. EasyPermissions then dispatches to permissionCallbacks
     * only when some have been set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (null != permissionCallbacks) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
        }
    }

    @Override
    public void setPermissionCallbacks(EasyPermissions.PermissionCallbacks callbacks) {
        permissionCallbacks = callbacks;
    }

    /**
     * 直接渲染http(s)地址
     */
    private void loadInlineScript(String script) {
        // Empty input is ignored; otherwise the address goes to c.O unchanged.
        if (TextUtils.isEmpty(script)) {
            return;
        }
        c.O(script);
    }

    /**
     * 文件名加上hm2_前缀，已有前缀则原样返回
     */
    public final String toHm2Url(String url) {
        // For "a/b/page.js", index is 4, host is "a/b/" and file is "page.js", giving
        // "a/b/hm2_page.js". A url ending in "/" has an empty file and just gets "hm2_" appended.
        // A url with no slash gets the prefix at its start.
        int index = url.lastIndexOf("/") + 1;
        String host = url.substring(0, index);
        String file = url.substring(index);
        if (!TextUtils.isEmpty(file) && file.startsWith("hm2_")) {
            return url;
        }
        return host + "hm2_" + file;
    }

    /**
     * Returns null while c is unset, otherwise c.k().
     */
    public HummerContext getHummerContext() {
        if (this.c == null) {
            return null;
        }
        return this.c.k();
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public void initData() {
        super.initData();
        // Only non-http addresses are rewritten, the same ones renderHummer loads through Mait, so
        // "pages/order.js" becomes "pages/hm2_order.js".
        if(a != null && a.url != null && !a.url.startsWith("http")) {
            a.url = toHm2Url(a.url);
        }
    }

    /**
     * Prefers the tracker from the HummerConfig found for this page's namespace, and falls back to
     * HummerAdapter.b() when Hummer.d returns null.
     */
    public final ITrackerAdapter resolveTrackerAdapter() {
        HummerConfig config = Hummer.d(getNamespace());
        if (config != null) {
            return config.q();
        }

        return HummerAdapter.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        foreground = false;
        // Page stay time is reported in step with the foreground flag: pause passes false and
        // resume passes a.url.
        PageStayTimeUtil.onPagePause(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        foreground = true;
        PageStayTimeUtil.onPageResume(a.url);
    }

    public final boolean isForeground() {
        return foreground;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same flag decides both this add and the remove in onDestroy, so
        // disableActivityMaintenance has to take effect before onCreate for the two to stay
        // paired.
        if (isActivityMaintenanceEnabled()) {
            ActivityMaintenance.getInstance().add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isActivityMaintenanceEnabled()) {
            ActivityMaintenance.getInstance().remove(this);
        }
    }

    /**
     * 开始加载页面后回调
     */
    public abstract void onHummerRendered();

    public boolean isActivityMaintenanceEnabled() {
        return activityMaintenanceEnabled;
    }

    public void disableActivityMaintenance() {
        this.activityMaintenanceEnabled = false;
    }

    @Override
    public void configureHummerContext(HummerContext context) {
        super.configureHummerContext(context);
    }
}
