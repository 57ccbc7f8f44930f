/*
 * Sets up the Hummer and Hummer2 engines once and answers, per page URL, whether Hummer2 should
 * open it. init first reads the upgrade toggle from Apollo into the static hummer2Enabled and
 * hummer2Pages fields. It then builds the compat config with the app's adapters and handlers,
 * applies the view-pager toggle and starts TTS. DJNavigatorSwitchAdapter reads the same static
 * state through isHummer2Page for each navigation.
 */
package com.didi.alvilix.driver.hummer;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.hummer.adapter.DJHummerTrackerAdapter;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.hummer.handler.DJJsConsoleHandler;
import com.didi.alvilix.driver.hummer.handler.DJJsExceptionHandler;
import com.didi.alvilix.driver.hummer.navigator.DJHummerIntentCreator;
import com.didi.alvilix.driver.hummer2.DJ2ImageLoaderAdapter;
import com.didi.alvilix.driver.hummer2.navigator.DJHummer2IntentCreator;
import com.didi.hummer.HummerSDK;
import com.didi.hummer2.compact.HummerCompat;
import com.didi.hummer2.compact.HummerConfigCompat;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Hummer2相关工具类
 */
public class HummerHelper {
    /**
     * 引擎0的打印TAG
     */
    public static final String JS_HUMMER_TAG = "JSHummer";

    /**
     * 引擎1的打印TAG
     */
    public static final String NATIVE_HUMMER_TAG = "NativeHummer";

    public static final String EXCEPTION_EVENT = "desd_d_hummer_exception";

    /**
     * This is also passed to both tracker adapters and matches the Mait load id in
     * DJScriptLoaderAdapter.
     */
    public static final String APP_ID = "788119";

    public static final String UPGRADE_GRAY_TOGGLE = "hummer2-upgrade-gray-config";
    public static final String ENABLE_KEY = "enable";
    public static final String PAGES_KEY = "pages";

    public static final String VIEW_PAGER_PROTECT_TOGGLE = "hummer-view-pager-protect-config";


    /**
     * Static state filled by init and loadUpgradeGrayConfig. Until then hummer2Enabled is false
     * and hummer2Pages is null, so isHummer2Page returns false.
     */
    public static boolean initialized;
    public static boolean hummer2Enabled;
    public static List<String> hummer2Pages;

    public static int getHummerVersionMode() {
        // Example: hummer2Enabled true gives 0 and false gives 1; the value feeds the builder's K
        // option in init.
        return hummer2Enabled ? 0 : 1;
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // This is set before any setup runs, so any later call returns at once, even if this one
        // threw partway.
        initialized = true;

        // This must run before the builder, because getHummerVersionMode reads the hummer2Enabled
        // value loaded here.
        loadUpgradeGrayConfig();
        HummerCompat.a(new HummerConfigCompat.Builder(context.getApplicationContext())
                .f0("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                .I(APP_ID)
                .K(getHummerVersionMode())
                .b0(new DJJsConsoleHandler())
                .a0(new DJHummerTrackerAdapter(APP_ID, LogicProxy.getAppVersionName()))
                .T(new DJHummer2TrackerAdapter(APP_ID, LogicProxy.getAppVersionName()))
                .c0(new DJJsExceptionHandler())
                .Z(new DJScriptLoaderAdapter())
                .W(new DJHummerIntentCreator())
                .P(new DJHummer2IntentCreator())
                .V(new DJImageLoaderAdapter())
                .O(new DJ2ImageLoaderAdapter())
                .g0(new DJNavigatorSwitchAdapter())
                .Y(new DJHummerNavigatorAdapter(new DJHummerIntentCreator()))
                .J(true)
                .H());
        applyViewPagerProtectConfig();

        TTSManager.getInstance().initTTS(context);
    }

    public static void loadUpgradeGrayConfig() {
        IToggle toggle = Apollo.o(UPGRADE_GRAY_TOGGLE);
        if (toggle != null && toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment != null) {
                int enable = experiment.k(ENABLE_KEY, 0);
                String pages = experiment.g(PAGES_KEY, "");

                // Only exactly 1 turns Hummer2 on; 0, 2 or a missing key (default 0) leave it off.
                hummer2Enabled = enable == 1;
                if (!TextUtils.isEmpty(pages)) {
                    List<String> list = GsonUtil.fromJson(pages, new TypeToken<List<String>>() {}.getType());
                    if (list != null) {
                        hummer2Pages = list;
                    }
                }
            }
        }
    }

    public static void applyViewPagerProtectConfig() {
        IToggle toggle = Apollo.o(VIEW_PAGER_PROTECT_TOGGLE);
        if (toggle != null && toggle.a()) {
            // This runs only while the view-pager toggle is on; with the toggle off, HummerSDK.z
            // is not called at all.
            HummerSDK.z(false);
        }
    }

    /**
     * 判断某页面是否升级到Hummer2
     *
     * @param url 页面地址
     * @return 是否升级到Hummer2
     */
    public static boolean isHummer2Page(String url) {
        if (hummer2Enabled) {
            if (hummer2Pages != null && hummer2Pages.size() > 0) {
                return hummer2Pages.contains(url);
            }
        }
        return false;
    }
}
