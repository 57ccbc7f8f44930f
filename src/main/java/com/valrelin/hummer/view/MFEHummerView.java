/*
 * Hosts a Hummer page described by an MFENavPage. setPage stores the page, page callback, config
 * and registration, then load runs prepare, loads and renders the JS bundle, and starts a
 * background prefetch of that bundle. Rendering happens in a Runnable posted to this view. It runs
 * the script text and then notifies pageCallback.onRender. A page that is not an MFENavPage, or
 * whose url, bundleKey and bundleName are all empty, counts as empty, and every entry point
 * returns early on it.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.utils.LogUtil;
import com.valrelin.bridge.hummer.apollo.BundleHelper;
import com.valrelin.function.logger.PayLogUtil;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;

import java.util.HashMap;
import java.util.Map;

/**
 * MFEHummerView - 封装Hummer View加载
 *
 */
public class MFEHummerView extends MFEHummerBaseView {

    public static final String TAG = "MFEHummerView";

    public MFEHummerView(Context context) {
        this(context, null);
    }

    public MFEHummerView(Context context,
                         AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public MFEHummerView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /*js bundle预下载*/
    @Override
    public void downloadBundle() {
        // isPageEmpty also returns true for null and for any page that is not an MFENavPage, so
        // the cast below only ever sees an MFENavPage.
        if (isPageEmpty(page)) {
            return;
        }

        final MFENavPage navPage = (MFENavPage) page;
        // Test pages, and bundles for which BundleHelper reports a forced update, skip the
        // prefetch entirely.
        if (navPage.isTestPage || BundleHelper.isForceUpdate(getContext(), navPage.bundleKey)) {
            return;
        }

        BundleHelper.fetchJsBundle(getContext(), navPage.bundleKey, new BundleHelper.OnSingleDownloadCallback() {
            @Override
            public void onDownloaded(BundleInfo bundleInfo) {
                // A null BundleInfo counts as a failed fetch and is only logged.
                if (bundleInfo == null) {
                    LogUtil.d(TAG,"fetch js bundle[" + navPage.bundleKey + "] fail. bundleInfo is null");
                    return;
                }
                Map<String, Object> extra = new HashMap<>();
                extra.put("bundleKey", bundleInfo.bundleName);
                extra.put("bundle_version", bundleInfo.version);
                LogUtil.d(TAG,"fetch js bundle[" + navPage.bundleKey + "] success. version: " + bundleInfo.version);
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.d(TAG,"fetch js bundle[" + navPage.bundleKey + "] failed.");
                Map<String, Object> extra = new HashMap<>();
                extra.put("bundleKey", navPage.bundleKey);
            }
        });
    }


    @Override
    public void load() {
        // prepare runs before loadJs, and the prefetch in downloadBundle starts only after the
        // load request has been issued; both later calls return early on an empty page.
        prepare();
        loadJs();
        downloadBundle();
    }

    @Override
    public boolean isPageEmpty(MFEHummerBasePage page) {
        // A page is non-empty when at least one of url, bundleKey or bundleName has text, e.g.
        // empty url and bundleName with bundleKey "x" is not empty.
        if (page instanceof MFENavPage) {
            MFENavPage navPage = (MFENavPage) page;
            return TextUtils.isEmpty(navPage.url)
                    && TextUtils.isEmpty(navPage.bundleKey)
                    && TextUtils.isEmpty(navPage.bundleName);
        }
        return true;
    }

    @Override
    public void loadJs() {
        if (isPageEmpty(page)) {
            return;
        }

        final MFENavPage navPage = (MFENavPage)page;

        // Both log lines measure from this start time, so the read cost and the render cost are
        // each counted from the start of loadJs.
        final long startTime = System.currentTimeMillis();
        if (navPage.isTestPage) {
            loadTestPage();
            return;
        }

        // The bundle is requested by bundleKey and bundleName with "JsBundles" as the third
        // argument; the result arrives in onLoaded.
        BundleHelper.loadJsBundle(getContext(), navPage.bundleKey, navPage.bundleName, "JsBundles", new BundleHelper.OnJsLoadedCallback() {
            @Override
            public void onLoaded(BundleInfo info) {
                // Null info or empty script text ends the load without running anything or calling
                // pageCallback.
                if (info == null || TextUtils.isEmpty(info.strJs)) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("onJsLoaded", "tech_paycard_js_load_faild");
                    if (info != null) {
                        extra.put("bundleName", info.bundleName);
                    }
                    return;
                }
                PayLogUtil.log("MFE_HUMMER_UTIL",
                        TAG,
                        "readJs finish, name: " + navPage.bundleName +
                                ", version: " + info.version + ", cost: " + (System.currentTimeMillis() - startTime) + "ms.");

                // post queues the script run on this view's message queue, so runJs and onRender
                // execute on the UI thread rather than on whatever thread delivered onLoaded.
                post(new Runnable() {
                    @Override
                    public void run() {
                        runJs(info.strJs);
                        // onRender fires only when a callback, a Hummer context and that context's
                        // page object all exist.
                        if (pageCallback != null && getHmContext() != null && getHmContext().getJsPage() != null) {
                            pageCallback.onRender(getHmContext(), getHmContext().getJsPage());
                        }
                        // cost spans from the start of loadJs to the end of rendering, e.g. a
                        // start at 1000 ms and a finish at 1250 ms logs 250ms.
                        long cost = System.currentTimeMillis() - startTime;
                        PayLogUtil.log("MFE_HUMMER_UTIL", TAG, "render finish, cost " + (cost) + "ms.");

                        Map<String, Object> extra = new HashMap<>();
                        extra.put("cost", cost);
                        extra.put("bundleKey", info.bundleName);
                        extra.put("bundleVersion", info.version);
                    }
                });
            }
        });
    }


    @Override
    public void setPage(MFEHummerBasePage page,
                        IMFEPage pageCallback,
                        IMFEConfig config,
                        IMFERegist regist) {
        // On an empty page the error goes to the callback kept from an earlier setPage call, not
        // the one passed here, and all stored fields keep their previous values.
        if (isPageEmpty(page)) {
            if (this.pageCallback != null) {
                this.pageCallback.onError(new RuntimeException("page is null"));
            }
            return;
        }

        // All four fields are set before load, so loadJs and downloadBundle read the new page.
        this.pageCallback = pageCallback;
        this.config = config;
        this.regist = regist;
        this.page = page;

        load();
    }

}
