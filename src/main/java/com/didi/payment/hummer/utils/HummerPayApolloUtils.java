/*
 * Reads payment switches and terminal codes from Apollo config tables, with a built-in JSON
 * default for terminal codes. getAndroidTerminalCode looks up a package name in the Apollo
 * "configs" value or in defaultConfigJson and returns that entry's tc_terminal_android, or an
 * empty string on any miss or failure. isUnipayHummerTravelEnabled applies a product-line filter
 * first, then its own toggle, then falls back to isNewCashierEnabled.
 */
package com.didi.payment.hummer.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

/**
 * Hummer框架的收银台相关Apollo工具
 */
public class HummerPayApolloUtils {

    public static String moduleName = "HummerPay";
    public static String logTag = HummerPayApolloUtils.class.getSimpleName();

    /**
     * Default table keyed by package name; each entry holds tc_terminal_ios, tc_terminal_android
     * and desc, and many entries leave tc_terminal_android empty, so the lookup returns an empty
     * string for those packages.
     */
    public static String defaultConfigJson = "{\"com.didi.mini.passenger\":{\"tc_terminal_ios\":\"100-10000-004\",\"tc_terminal_android\":\"101-10000-004\",\"desc\":\"极简版乘客端-Android\"},\"com.didi.mini.passenger.inhouse\":{\"tc_terminal_ios\":\"100-10000-004\",\"tc_terminal_android\":\"\",\"desc\":\"极简版乘客端-IOS测试包\"},\"com.xiaojukeji.didi\":{\"tc_terminal_ios\":\"100-10000-000\",\"tc_terminal_android\":\"\",\"desc\":\"乘客端-IOS\"},\"com.xiaojukeji.didi.inhouse\":{\"tc_terminal_ios\":\"100-10000-000\",\"tc_terminal_android\":\"\",\"desc\":\"乘客端-IOS-测试包\"},\"com.sdu.didi.psnger\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10000-000\",\"desc\":\"乘客端-Android\"},\"com.xiaojukeji.DiSpecialDrivers\":{\"tc_terminal_ios\":\"100-10000-001\",\"tc_terminal_android\":\"\",\"desc\":\"快专车司机端-IOS\"},\"com.sdu.didi.gsui\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10000-001\",\"desc\":\"快专车司机端-Android\"},\"com.xiaojukeji.dididache\":{\"tc_terminal_ios\":\"100-10000-002\",\"tc_terminal_android\":\"\",\"desc\":\"出租车司机端-IOS\"},\"com.sdu.didi.gui\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10000-002\",\"desc\":\"出租车司机端-Android\"},\"com.didi.echo\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10000-003\",\"desc\":\"优步乘客端-Android\"},\"com.qingqikeji.blackhorse.passenger.appstore\":{\"tc_terminal_ios\":\"100-10012-000\",\"tc_terminal_android\":\"\",\"desc\":\"青桔-IOS\"},\"com.qingqikeji.blackhorse.passenger\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10012-000\",\"desc\":\"青桔-Android\"},\"com.wujie.chengxinyouxuan\":{\"tc_terminal_ios\":\"100-10298-000\",\"tc_terminal_android\":\"\",\"desc\":\"橙心-IOS\"},\"com.wujie.chengxinyouxuan.inhouse\":{\"tc_terminal_ios\":\"100-10298-000\",\"tc_terminal_android\":\"\",\"desc\":\"橙心-IOS测试包\"},\"com.wujie.chengxin\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10298-000\",\"desc\":\"橙心-Android\"},\"com.xiaojukeji.xiaojuchefu\":{\"tc_terminal_ios\":\"100-10040-000\",\"tc_terminal_android\":\"101-10040-000\",\"desc\":\"车服\"},\"com.xiaojukeji.xiaojuchefu.inhouse\":{\"tc_terminal_ios\":\"100-10040-000\",\"tc_terminal_android\":\"\",\"desc\":\"车服\"},\"com.didichuxing.internalapp\":{\"tc_terminal_ios\":\"100-20018-000\",\"tc_terminal_android\":\"101-20018-000\",\"desc\":\"DChat\"},\"com.xiaojukeji.esp\":{\"tc_terminal_ios\":\"100-10004-000\",\"tc_terminal_android\":\"\",\"desc\":\"星途企业版-IOS\"},\"com.xiaojukeji.esp.inhouse\":{\"tc_terminal_ios\":\"100-10004-000\",\"tc_terminal_android\":\"\",\"desc\":\"星途企业版-IOS-测试\"},\"com.didi.es.psngr\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10004-000\",\"desc\":\"星途企业版-Android\"},\"com.didiglobal.express.driver\":{\"tc_terminal_ios\":\"100-30399-000\",\"tc_terminal_android\":\"101-30399-000\",\"desc\":\"货运司机端\"},\"com.didiglobal.express.driver.inhouse\":{\"tc_terminal_ios\":\"100-30399-000\",\"tc_terminal_android\":\"101-30399-000\",\"desc\":\"货运司机端-iOS-测试\"},\"com.kuaidi.daijia.driver\":{\"tc_terminal_ios\":\"100-10093-000\",\"tc_terminal_android\":\"101-40900-000\",\"desc\":\"代驾司机端-IOS，其中android是新版包名的配置\"},\"com.kuaidi.daijia.driver.inhouse\":{\"tc_terminal_ios\":\"100-10093-000\",\"tc_terminal_android\":\"\",\"desc\":\"代驾司机端-IOS-测试\"},\"com.xiaojukeji.liangjian\":{\"tc_terminal_ios\":\"100-40900-000\",\"tc_terminal_android\":\"101-10093-000\",\"desc\":\"代驾司机端-Android，其中iOS是新版包名配置\"},\"com.kuaidi.liangjian\":{\"tc_terminal_ios\":\"100-40900-000\",\"tc_terminal_android\":\"\",\"desc\":\"代驾司机端-iOS测试包\"},\"com.xiaojukeji.didi.beatles\":{\"tc_terminal_ios\":\"100-00001-000\",\"tc_terminal_android\":\"\",\"desc\":\"星途顺风车-IOS\"},\"com.xiaojukeji.didi.beatles.inhouse\":{\"tc_terminal_ios\":\"100-00001-000\",\"tc_terminal_android\":\"\",\"desc\":\"星途顺风车-IOS-测试\"},\"com.sdu.didi.beatles\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-00001-000\",\"desc\":\"星途顺风车-Android\"},\"com.wujie.shopkeeper\":{\"tc_terminal_ios\":\"\",\"tc_terminal_android\":\"101-10298-001\",\"desc\":\"橙掌柜-Android\"},\"com.wujie.cxshopkeeper\":{\"tc_terminal_ios\":\"100-10298-001\",\"tc_terminal_android\":\"\",\"desc\":\"橙掌柜-IOS\"},\"com.wujie.cxshopkeeper.inhouse\":{\"tc_terminal_ios\":\"100-10298-001\",\"tc_terminal_android\":\"\",\"desc\":\"橙掌柜-IOS-测试\"},\"com.didi.oil\":{\"tc_terminal_ios\":\"100-10045-000\",\"tc_terminal_android\":\"101-10045-000\",\"desc\":\"远帆加油端\"},\"com.didi.oil.inhouse\":{\"tc_terminal_ios\":\"100-10045-000\",\"tc_terminal_android\":\"101-10045-000\",\"desc\":\"远帆加油端-测试\"},\"com.didi.express.pulsar\":{\"tc_terminal_ios\":\"100-30399-001\",\"tc_terminal_android\":\"101-30399-001\",\"desc\":\"货运货主独立端\"},\"com.didi.express.pulsar.inhouse\":{\"tc_terminal_ios\":\"100-30399-001\",\"tc_terminal_android\":\"\",\"desc\":\"货运货主独立端-IOS-测试\"},\"com.xiaojukeji.hubble.freight\":{\"tc_terminal_ios\":\"100-30399-002\",\"tc_terminal_android\":\"101-30399-002\",\"desc\":\"哈勃货运专用版\"},\"com.didiglobal.hubble\":{\"tc_terminal_ios\":\"100-30399-002\",\"tc_terminal_android\":\"\",\"desc\":\"哈勃货运专用版-IOS\"},\"com.didiglobal.hubble.debug\":{\"tc_terminal_ios\":\"100-30399-002\",\"tc_terminal_android\":\"\",\"desc\":\"哈勃货运专用版-IOS-测试\"},\"com.xiaojukeji.charge\":{\"tc_terminal_ios\":\"100-10040-000\",\"tc_terminal_android\":\"101-10040-000\",\"desc\":\"远帆充电\"},\"com.xiaojukeji.charge.inhouse\":{\"tc_terminal_ios\":\"100-10040-000\",\"tc_terminal_android\":\"\",\"desc\":\"远帆充电-IOS-测试\"}}";

    /**
     * 从Apollo配置中获取Android的支付用tc_terminal
     * @param packageName 包名
     * @return 对应包名的tc_terminal
     */
    public static String getAndroidTerminalCode(String packageName) {

        // An empty or null package name cannot key the table, so the method returns early.
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        IToggle toggle = null;
        // A failure fetching the toggle only leaves it null, and the lookup then falls back to
        // defaultConfigJson.
        try {
            // Apollo表：cashier_common_config【tc_terminal配置】
            toggle = Apollo.o("cashier_common_config");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String jsonContent = defaultConfigJson;
            // When toggle.a() is true, the "configs" value replaces the default, with the default
            // passed as its fallback; an empty value from the table ends the lookup with ""
            // instead of falling back.
            if (toggle != null && toggle.a()) {
                jsonContent = toggle.c().b("configs", defaultConfigJson);
                if (TextUtils.isEmpty(jsonContent)) {
                    return "";
                }
            }
            JSONObject jsobj = new JSONObject(jsonContent);
            // optJSONObject returns null for an unknown package, and the chained call then throws
            // NullPointerException, which the catch turns into ""; a known package without
            // tc_terminal_android also yields "", because optString defaults to empty.
            return jsobj.optJSONObject(packageName).optString("tc_terminal_android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否启用新收银台（new_cashier 取值为 t2）
     */
    public static boolean isNewCashierEnabled() {
        // Apollo表：new_cashier_ABtest【new_cashier方案选择】
        IToggle toggle = Apollo.o("new_cashier_ABtest");
        // Only the exact value "t2" enables it; any other value, including the "" default, gives
        // false.
        String newCashierId = toggle.c().b("new_cashier", "");
        if (!TextUtils.isEmpty(newCashierId) && newCashierId.equals("t2")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否启用了hummer化的新出行收银台
     * @param productLine tcProductLine
     * @return 是否启用
     */
    public static boolean isUnipayHummerTravelEnabled(int productLine) {
        // The same toggle supplies both the productLines filter and the a() check below.
        IToggle toggle = Apollo.o("unipay_hummer_travel_switch");
        String productLines = toggle.c().b("productLines", "");
        // Each run of digits in the config text is one product line and must equal productLine
        // exactly. An empty productLines list skips this filter for every product line.
        if (!TextUtils.isEmpty(productLines) && !containsProductLine(productLines, productLine)) {
            // A line excluded by the filter returns false here, before either the toggle or the
            // new-cashier fallback is consulted.
            return false;
        }

        // apollo表：unipay_hummer_travel_switch
        if (toggle.a()) {
            return true;
        }

        // 新收银台开关打开的情况下，Hummer收银台也随之开启
        return isNewCashierEnabled();
    }

    /**
     * Splits on runs of non-digits, so "260, 261;262" yields 260, 261 and 262; for productLine 261
     * this returns true, and for 26 false, since only whole tokens match. A leading separator
     * gives an empty first token, which never matches, and a negative productLine never matches
     * because its minus sign counts as a separator.
     */
    private static boolean containsProductLine(String productLines, int productLine) {
        String target = String.valueOf(productLine);
        for (String item : productLines.split("\\D+")) {
            if (item.equals(target)) {
                return true;
            }
        }
        return false;
    }

}
