package com.didi.drouter.store;

import android.net.Uri;

import com.didi.drouter.annotation.Cache;
import com.didi.drouter.api.RouterType;
import com.didi.drouter.service.AnyAbility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route tables, written from the classes marked {@link com.didi.drouter.annotation.Router} and
 * {@link com.didi.drouter.annotation.Service}. Classes are named, not referenced, so an entry whose
 * class is not in the build is skipped when looked up.
 */
public class RouterStore {

    private static final List<RouterMeta> ROUTERS = new ArrayList<>();
    private static final List<RouterMeta> SERVICES = new ArrayList<>();
    /** Interceptor entries by class; no class of the build is marked as an interceptor, and the loader adds defaults. */
    private static final Map<Class<?>, RouterMeta> INTERCEPTORS = new HashMap<>();

    static {
        page("", "", "/cashier/universalpay/dispatch", "com.didi.pay.activity.UniversalDispatchActivity");
        page("", "", "/cashier/universalpay/dispatch", "com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity");
        page("", "", "/cashier/hummer/travel", "com.didi.pay.activity.HummerPayActivity");
        page("", "", "/cashier/hummer/prepay", "com.didi.pay.activity.HummerPrepayActivity");
        page("", "", "/cashier/universal/prepay", "com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity");
        page("onetravel", "router", "/page/signlist", "com.didi.payment.wallet.china.signlist.view.activity.SignListActivity");
        page("OneTravel", "minibus", "/showStations", "com.sdk.address.address.view.MiniBusShowDepartureAndDestinationActivity");

        String target = "com.didi.cons.impl.IUniversalTargetActivity";
        service(target, "CASHIER_DISPATCH_ACTIVITY", "com.didi.pay.activity.UniversalDispatchActivity", Cache.NONE);
        service(target, "CASHIER_DISPATCH_ACTIVITY", "com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity", Cache.NONE);
        service(target, "CASHIER_PAYMENT_ACTIVITY", "com.didi.universal.pay.onecar.view.act.UniversalPaymentActivity", Cache.NONE);
        service(target, "CASHIER_PREPAY_ACTIVITY", "com.didi.pay.activity.HummerPrepayActivity", Cache.NONE);
        service(target, "CASHIER_PREPAY_ACTIVITY", "com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity", Cache.NONE);
        service("com.didi.api.impl.CommonInter", "", "com.didi.pay.CommonCashierUtil", Cache.NONE);
        service("com.didi.api.impl.TravelOrderInfoInter", "", "com.didi.pay.OrderInfoUtil", Cache.NONE);
        service("com.didi.api.impl.SignChannelInter", "", "com.didi.pay.SignChannelUtil", Cache.NONE);
        service("com.didi.paysdk_business_base.didipay.DiDiPayInter", "ALIAS_DIDIPAY", "com.didi.didipaysdk_adapter.DiDiPayAdapter", Cache.STRONG);
        service("com.didi.paysdk_business_base.wxpay.WxPayInter", "ALIAS_WXPAY", "com.didi.wxpaysdk_adapter.WxPayAdapter", Cache.STRONG);
        service("com.didi.paysdk_business_base.alipay.AliPayInter", "ALIAS_ALIPAY", "com.didi.alipaysdk_adapter.AliPayAdapter", Cache.STRONG);
        service("com.didi.paysdk_business_base.dceppay.DcepPayInter", "ALIAS_DCEPPAY", "com.didi.dceppaysdk_adapter.DcepPayAdapter", Cache.STRONG);
        service("com.didi.paysdk_business_base.yunshanfu.YunShanFuInter", "ALIAS_YUNSHANFU", "com.didi.yunshanfusdk_adapter.YunshanfuPayAdapter", Cache.STRONG);
        service("com.didi.drouter.service.AnyAbility", "nimble", "com.didi.alvilix.driver.push.MessageCenterDataGenerator", Cache.NONE);
    }

    private static void page(String scheme, String host, String path, String className) {
        ROUTERS.add(RouterMeta.build(RouterType.ACTIVITY).assembleRouter(scheme, host, path, className));
    }

    private static void service(String function, String alias, String className, int cache) {
        SERVICES.add(RouterMeta.build(RouterType.SERVICE).assembleService(function, alias, className, cache));
    }

    /** The first page entry in the build that answers uri, or null. */
    public static RouterMeta getRouterMeta(Uri uri) {
        for (RouterMeta meta : ROUTERS) {
            if (meta.matches(uri) && meta.getTargetClass() != null) {
                return meta;
            }
        }
        return null;
    }

    /** The service entries of function (and those registered for any type), in table order. */
    public static List<RouterMeta> getServiceMetas(Class<?> function) {
        List<RouterMeta> metas = new ArrayList<>();
        for (RouterMeta meta : SERVICES) {
            if (meta.getFunctionName().equals(function.getName())
                    || meta.getFunctionName().equals(AnyAbility.class.getName())) {
                metas.add(meta);
            }
        }
        return metas;
    }

    public static Map<Class<?>, RouterMeta> getInterceptorMetas() {
        return INTERCEPTORS;
    }
}
