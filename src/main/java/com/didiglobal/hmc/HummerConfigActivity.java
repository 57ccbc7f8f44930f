/*
 * Hosts a Hummer page that edits native config. When the page renders, it copies the appId and
 * baseUrl it was launched with into static fields and registers a JS function. When the page calls
 * that function, the activity shows a long toast, waits three seconds, wipes the "mait" cache
 * folder and ends the process, so the new config is only read on the next launch.
 */
package com.didiglobal.hmc;

import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.didi.hummer.HummerActivity;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didiglobal.hmc.business.GHmcConst;
import com.didiglobal.hmc.business.GHmcSDKUtil;

public class HummerConfigActivity extends HummerActivity {
    /**
     * Static, so the values are shared process-wide and outlive the activity; appId and baseUrl
     * stay at their defaults until a page renders with params.
     */
    public static int appId;
    public static String baseUrl;
    public static String pageUrl;

    @Override
    public String getNamespace() {
        // Same storage namespace the interceptors read saved configs from.
        return GHmcConst.STORAGE_NAMESPACE;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onPageRenderSucceed(@NonNull HummerContext hmContext, @NonNull JSValue jsPage) {
        if (getPageInfo() != null && getPageInfo().params != null) {
            // The params map is the one built by HummerConfigPlugin, where appId was stored as a
            // boxed Integer.
            appId = (int) getPageInfo().params.get("appId");
            baseUrl = (String) getPageInfo().params.get("baseUrl");
        }
        // Registered only after render, so the JS function exists once the page's context is live.
        registerConfigUpdate();
    }

    public final void registerConfigUpdate() {
        hmRender.j().registerJSFunction("GHmC.upDataNativeConfig", new ICallback() {
            @Override
            public Object call(Object... params) {
                // The toast says the config was updated and takes effect after a restart.
                Toast.makeText(HummerConfigActivity.this, "配置更新成功，重启后生效", Toast.LENGTH_LONG).show();
                // The three-second delay lets the toast show before the process exits.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        GHmcSDKUtil.clearMaitCache(HummerConfigActivity.this);
                        System.exit(0);
                    }
                }, 3000);
                return "啦啦啦";
            }
        });
    }
}
