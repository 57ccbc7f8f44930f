/*
 * Boots the cashier: it checks the version, installs four mait JS bundles, and starts the
 * ICashierApplication service found through DRouter. It also sets a static web parameter.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.cons.impl.ICashierApplication;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.view.webview.PayBaseWebActivity;

public class FinanialCashierInit {

    /**
     * 初始化 mait 模块
     */
    public static void initMaitModules(Context context) {
        // Runs first because the four installMait calls read the bundle version fields it
        // configures.
        MaitUtil.configureBundleVersions(context);
        MaitUtil.installMait(context, "463581", MaitUtil.mainBundleVersion, "JsBundles.cashier/travel");
        MaitUtil.installMait(context, "591836", MaitUtil.travelBundleVersion, "JsBundles.cashier/general");
        MaitUtil.installMait(context, "613895", MaitUtil.generalBundleVersion, "JsBundles.cashier/prepay");
        MaitUtil.installMait(context, "678591", MaitUtil.prepayBundleVersion, "JsBundles.cashier/newcashier");
    }

    public static void initCashier(Context context) {
        if (context == null) {
            return;
        }

        // The version check and the mait install get the application context, while onCreate below
        // gets the context as passed; the boolean from checkVersion is not used here.
        FinanialCashierInit.checkVersion(context.getApplicationContext());

        FinanialCashierInit.initMaitModules(context.getApplicationContext());

        ICashierApplication cashierApplication = DRouter.build(ICashierApplication.class).setAlias("alias_cashier").getService();

        if (cashierApplication != null) {
            cashierApplication.onCreate(context);
        }
    }

    public static boolean checkVersion(Context context) {
        return VersionUtil.checkVersion(context);
    }


    public static void  setWebBaseParam( String param) {
        // Stored in a static field of PayBaseWebActivity, so the value stays until it is replaced.
        PayBaseWebActivity.webBaseParam = param;
    }



}
