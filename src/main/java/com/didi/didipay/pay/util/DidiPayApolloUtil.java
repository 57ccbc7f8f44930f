/*
 * Reads remote Apollo toggles and turns their parameters into local decisions: whether the
 * half-screen cashier may open for a package and source, which tick interval and timeout
 * DidipayQueryManager uses, and whether the hummer password widget is on for this context.
 * initApollo caches the hummer toggle and then applies the query config. isHummerPwdToggleOn
 * fetches the toggle itself if the cache is still empty. All parameter strings are parsed with the
 * one shared Gson instance.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.List;

public class DidiPayApolloUtil {
    public static final String TAG = "DidiPayApolloUtil";
    public static final String HUMMER_PWD_SWITCH_KEY = "hummer_pwd_widget_switch_new";

    public static final String DIDIPAY_QUERY_RESULT_KEY = "didipay_query_result";
    
    /**
     * Set by initApollo or lazily by isHummerPwdToggleOn; once it is non-null it is never fetched
     * again.
     */
    public static IToggle hummerPwdToggle;
    public static final String HALF_SCREEN_CASHIER_KEY = "didipay_new_half_screen_cashier";
    public static Gson gson = new Gson();
    
    /**
     * 根据半屏收银台开关的 show_params，判断包名和来源是否都在允许列表中
     */
    public static boolean isCashierAllowed(String allowedPackage, String source) {
        if (allowedPackage == null || source == null) {
            return false;
        }
        
        IToggle toggle = Apollo.o(HALF_SCREEN_CASHIER_KEY);
        if (toggle == null || !toggle.a()) {
            return false;
        }
        
        if (toggle.c() == null) {
            return false;
        }
        String showParamStr = toggle.c().b("show_params", "");
        if (TextUtils.isEmpty(showParamStr)) {
            return false;
        }
        try {
            // Both flags start false, so a missing or empty list in show_params denies. The result
            // is true only when each value is in its own list: allowedPackages ["p"] with
            // allowedSources ["a"] allows ("p", "a") but not ("p", "b").
            boolean allowBySource = false, allowByPackage = false;
            ShowParams showParams = gson.fromJson(showParamStr, ShowParams.class);
            List<String> allowSources = showParams.allowedSources;
            List<String> allowedPackages = showParams.allowedPackages;
    
            if (allowSources != null && !allowSources.isEmpty()) {
                allowBySource = allowSources.contains(source);
            }
            if (allowedPackages != null && !allowedPackages.isEmpty()) {
               allowByPackage = allowedPackages.contains(allowedPackage);
            }
    
            return allowBySource && allowByPackage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    
    public static void initApollo() {
        LoggerFactory.getLogger(TAG).info("DidiPayApolloUtil initApollo");
        hummerPwdToggle = Apollo.o(HUMMER_PWD_SWITCH_KEY);

        applyQueryConfig();
    }


    public static void applyQueryConfig() {
        IToggle toggle = Apollo.o(DIDIPAY_QUERY_RESULT_KEY);
        if (toggle != null && toggle.a() && toggle.c() != null) {
            // The "{}" default parses both fields to zero, so neither guard below passes and
            // DidipayQueryManager keeps its current values.
            String queryParam = toggle.c().b("query_params", "{}");
            QueryParams params = gson.fromJson(queryParam, QueryParams.class);
            // The tick interval must be set before the timeout, because the timeout reads it back.
            // For example, queryTimeout 500 and queryInterval 10 give a 500 ms tick and a 500 × 10
            // + 1000 = 6000 ms timeout. A queryTimeout of 200 or less leaves the tick interval
            // unchanged.
            if (params.queryTimeout > 200) {
                DidipayQueryManager.setTickIntervalMillis(params.queryTimeout);
            }
            if (params.queryInterval > 0) {
                // 多加一秒，防止结果还没回来就被取消
                DidipayQueryManager.setTimeoutMillis(DidipayQueryManager.getTickIntervalMillis() * params.queryInterval + 1 * 1000);
            }
        }
    }

    public static boolean isHummerPwdToggleOn(Context context) {
        if(context == null) {
            LoggerFactory.getLogger("didipay").error("DidiPayApolloUtil isHummerPwdToggleOn context is null, return false");
            return false;
        }
        if (hummerPwdToggle == null) {
            hummerPwdToggle = Apollo.o(HUMMER_PWD_SWITCH_KEY);
        }
        boolean toggleIsNull = hummerPwdToggle == null;
        LoggerFactory.getLogger(TAG).info("DidiPayApolloUtil isHummerPwdToggleOn is mHummerPwdToggle null:" + toggleIsNull);
        if (toggleIsNull || !hummerPwdToggle.a()) {
            return false;
        }
        if (hummerPwdToggle.c() == null) {
            LoggerFactory.getLogger(TAG).info("DidiPayApolloUtil isHummerPwdToggleOn getExperiment is null, return false");
            return false;
        }
        // The value from WsgSecInfo.n0 is compared with each black_list entry using
        // TextUtils.equals. A match turns the switch off for this context even while the toggle is
        // on.
        String oneId = WsgSecInfo.n0(context);
        String blackList = hummerPwdToggle.c().b("black_list", "[]");
        LoggerFactory.getLogger(TAG).info("DidiPayApolloUtil isHummerPwdToggleOn black list = " + blackList);
        // The default "[]" yields an empty list, which skips the loop and returns true.
        List<String> list = gson.fromJson(blackList, List.class);
        if (!CollectionUtil.isEmpty(list)) {
            for (String blackOid : list) {
                if (TextUtils.equals(oneId, blackOid)) {
                    LoggerFactory.getLogger(TAG).info("DidiPayApolloUtil isHummerPwdToggleOn in blackList, return false");
                    return false;
                }
            }
        }
        LoggerFactory.getLogger(TAG).info("DidiPayApolloUtil isHummerPwdToggleOn return true");
        return true;
    }

    public static class ShowParams {

        public List<String> allowedSources;

        public List<String> allowedPackages;
    }


    public static class QueryParams {
        // 单位 millis
        public int queryTimeout;
        // 单位 正整数
        public int queryInterval;
    }

}
