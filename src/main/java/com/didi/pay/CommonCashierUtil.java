/*
 * Starts the cashier module when the router calls init: it keeps the context in a static field,
 * runs a version check, installs four script bundles, then looks up a cashier application service
 * by alias and starts it. Later calls such as setWechatMiniTest read the static context, so init
 * or setAppContext must run first.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.impl.CommonInter;
import com.didi.cons.impl.ICashierApplication;
import com.didi.drouter.annotation.Service;
import com.didi.drouter.api.DRouter;
import com.didi.pay.util.MaitUtil;
import com.didi.pay.util.VersionUtil;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;

/**
 * The annotation exposes this class to DRouter as the CommonInter implementation.
 */
@Service(function = CommonInter.class)
public class CommonCashierUtil implements CommonInter {
    public static Context appContext;

    public static void preloadBundles(Context context){
        // Bundle versions are configured before any installMait call reads the MaitUtil version
        // fields as arguments.
        MaitUtil.configureBundleVersions(context);
        String bundleMainId = "463581";
        MaitUtil.installMait(context, bundleMainId, MaitUtil.mainBundleVersion, "JsBundles.cashier/travel");
        String bundle2Id = "591836";
        MaitUtil.installMait(context, bundle2Id, MaitUtil.travelBundleVersion, "JsBundles.cashier/general");
        String bundle3Id = "613895";
        MaitUtil.installMait(context, bundle3Id, MaitUtil.generalBundleVersion, "JsBundles.cashier/prepay");
        String bundleNewCashId = "678591";
        MaitUtil.installMait(context, bundleNewCashId, MaitUtil.prepayBundleVersion, "JsBundles.cashier/newcashier");
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isVersionSupported(Context context) {
        return VersionUtil.checkVersion(context);
    }

    public static void setAppContext(Context appContext) {
        CommonCashierUtil.appContext = appContext;
    }

    public static void setWechatMiniTest(boolean isTest) {
        PaySharedPreferencesUtil.putPrefBoolean(appContext, "sp_key_wechat_mini_test", isTest);
    }

    @Override
    public void init(Context context) {
        CommonCashierUtil.setAppContext(context);
        isVersionSupported(context.getApplicationContext());
        preloadBundles(context.getApplicationContext());
        ICashierApplication cashierApplication = DRouter.build(ICashierApplication.class)
                .setAlias("alias_cashier")
                .getService();
        // When no cashier application is registered under the alias, the lookup gives null and
        // onCreate is skipped.
        if (cashierApplication != null) {
            cashierApplication.onCreate(context);
        }
    }

}
