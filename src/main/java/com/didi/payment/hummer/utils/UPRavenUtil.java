/*
 * Sets up the Raven SDK with shared user and device parameters and offers event and error
 * reporting through it, all under one fixed aid. initConfig initializes Raven when needed and
 * registers the shared parameters. Both error methods call the onErrorTracked hook after
 * reporting.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class UPRavenUtil {

    /**
     * 埋点通用参数
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>(4);
        // Without a login store the phone and uid entries fall back to empty strings; the oid
        // entry is set to whatever Omega returns.
        params.put("p", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone());
        params.put("oid", Omega.getOmegaId());
        params.put("uid", OneLoginFacade.getStore() != null ? OneLoginFacade.getStore().getUid() : "");
        params.put("aid", "<RAVEN_AID>");
        return params;
    }

    /**
     * 配置初始化
     */
    public static void initConfig(Context context) {
        // Initialization runs only while Raven reports itself uninitialized, but the shared
        // parameters are registered again on every call, so they reflect the login state at that
        // moment.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        RavenSdk.getInstance().setConfig("<RAVEN_AID>", getCommonParams());
    }

    /**
     * 业务埋点使用
     *
     * @param eid    统计事件name
     * @param params HashMap集合
     */
    public static void trackEvent5(String eid,HashMap<String,Object>params) {
        // Events with null or empty params are dropped rather than sent without parameters.
        if (params != null && !params.isEmpty()) {
            RavenSdk.getInstance().trackEvent("<RAVEN_AID>", eid, params);
        }
    }

    /**
     * 错误埋点（默认二级分类）
     * @param module 模块名称，不可为空，根据统一标准指定
     * @param action 错误名称，不可为空
     */
    public static void trackError2(@NonNull String module, @NonNull String action) {
        RavenSdk.getInstance().trackError("<RAVEN_AID>", module, action);
        // The hook runs after the report, so it sees every error sent through this class.
        onErrorTracked();
    }

    /**
     * 错误埋点(携带二级分类)
     * @param module 模块名称，不可为空，根据统一标准指定
     * @param subType 二级分类,(可为空)
     * @param action 错误名称，不可为空
     */
    public static void trackErrorWithSubtype(@NonNull String module, @Nullable String subType, @NonNull String action) {
        // As in trackError2, with the subtype as the error's message.
        RavenSdk.getInstance().trackError("<RAVEN_AID>", module, subType, action);
        onErrorTracked();
    }

    // 错误埋点上报后的回调，当前为空实现
    public static void onErrorTracked() {

    }
}
