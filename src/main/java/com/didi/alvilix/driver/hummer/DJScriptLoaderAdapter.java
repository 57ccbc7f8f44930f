package com.didi.alvilix.driver.hummer;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.hummer.BundleCacheManager;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.scriptloader.ScriptLoadCallback;
import com.didi.hummer.adapter.scriptloader.impl.DefaultScriptLoaderAdapter;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;

public class DJScriptLoaderAdapter extends DefaultScriptLoaderAdapter {

    public static final String LOG_TAG = "DJScriptLoaderAdapter";
    public static final String HUMMER_URL_PREFIX = "hummer://";
    @Override
    public void a(final String url, final ScriptLoadCallback scriptCallback) {
        if (TextUtils.isEmpty(url) || !url.toLowerCase().startsWith(HUMMER_URL_PREFIX)) {
            super.a(url, scriptCallback);
            return;
        }
        Object cached = BundleCacheManager.getInstance().get(url);
        if (cached != null) {
            if (scriptCallback != null) {
                scriptCallback.a(cached, 0, "load success");
            }
            return;
        }
        // load bundle through Mait
        final String perfEventId = "788119";
        // This id has the same value as HummerHelper.APP_ID.
        Mait.load(perfEventId, url, new OnLoadListener() {
            @Override
            public void b(boolean needChecked) {

            }

            @Override
            public void a(BundleResult bundleResult) {
                if (bundleResult != null) {
                    if (bundleResult.module != null) {
                        // Module name and version are reported to HummerAdapter whenever the
                        // result has a module, whichever payload is then used.
                        HummerAdapter.k().d(url, bundleResult.module.moduleName, bundleResult.module.version);
                    }
                    // use bytecode
                    if (bundleResult.a()) {
                        BundleCacheManager.getInstance().put(url, bundleResult.bytecode);
                        if (scriptCallback != null) {
                            scriptCallback.a(bundleResult.bytecode, 0, "bytecode load success");
                        }
                    } else if (!TextUtils.isEmpty(bundleResult.jsContent)) {
                        BundleCacheManager.getInstance().put(url, bundleResult.jsContent);
                        if (scriptCallback != null) {
                            scriptCallback.a(bundleResult.jsContent, 0, "load success");
                        }

                    }
                }
            }

            @Override
            public void c(Exception e1) {
                if (scriptCallback != null) {
                    // A failure reaches the caller as a null script with code -101 and the
                    // exception message. Nothing is cached, so the next call tries Mait again.
                    scriptCallback.a(null, -101, e1.getMessage());
                }
            }
        });
    }
}
