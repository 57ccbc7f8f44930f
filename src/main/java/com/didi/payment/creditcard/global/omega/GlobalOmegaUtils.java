/*
 * Builds analytics event payloads and sends them with Omega.trackEvent. Each public method makes
 * or receives a parameter map, fills in identity fields with one of three helpers that read
 * PayBaseParamUtil's base params, adds event-specific keys, and sends the result under a fixed
 * event name. Bind-source integers are remapped with toSourceCode before being reported. The OCR
 * start, failure and cancel events share a single event name with the duration event.
 */
package com.didi.payment.creditcard.global.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class GlobalOmegaUtils {

    public static void trackOcrDuration(Context context, long duration) {
        // Only this OCR event carries a "duration" key, in milliseconds, which is computed by the
        // caller.
        Map<String, Object> params = new HashMap<>();
        addUserParams(context, params);
        params.put("duration", duration);
        Omega.trackEvent("globalpas_creditcard_ocr_cl", params);
    }

    /**
     * Writes the identity keys and "source" into the caller's map, replacing any values already
     * stored under those keys.
     */
    public static void trackOcrMandatory(Context context, int source, Map<String, Object> params) {
        addBasicParams(context, params);
        params.put("source", toSourceCode(source));
        Omega.trackEvent("gp_af_mandatory_OCR", params);
    }

    public static void trackMandatoryEntrance(Context context, int source) {
        Map<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        params.put("source", toSourceCode(source));
        Omega.trackEvent("gp_af_mandatory_entrance", params);
    }

    /**
     * Copies the base "uid" under the key "passenger_id" and adds "city_id". A missing base entry
     * is stored as null.
     */
    private static void addBasicParams(Context context, Map<String, Object> params) {
        Map map = PayBaseParamUtil.getBaseParams(context);
        params.put("passenger_id", map.get("uid"));
        params.put("city_id", map.get("city_id"));
    }

    /**
     * Writes the same keys as addBasicParams; the credit-card page events use this helper.
     */
    private static void addPassengerParams(Context context, Map<String, Object> params) {
        Map map = PayBaseParamUtil.getBaseParams(context);
        params.put("passenger_id", map.get("uid"));
        params.put("city_id", map.get("city_id"));
    }

    /**
     * Keeps "uid" under its own name and adds "phone" and "city_id"; the OCR events use this
     * helper.
     */
    private static void addUserParams(Context context, Map<String, Object> params) {
        Map map = PayBaseParamUtil.getBaseParams(context);
        params.put("uid", map.get("uid"));
        params.put("phone", map.get("phone"));
        params.put("city_id", map.get("city_id"));
    }

    public static void trackAddCardErrorBack(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("gp_AddCardErrorBack_btn_ck", params);
    }

    public static void trackAddCardErrorPopup(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("gp_AddCardError_popup_sw", params);
    }

    public static void trackAddCardErrorWait(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("gp_AddCardErrorWait_btn_ck", params);
    }

    /**
     * 绑卡数据埋点
     */
    public static void trackAddCardAdd(Context context, int bindSource, int status) {
        // "status" is reported unchanged, while bindSource is remapped before it is sent.
        Map<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        params.put("status", status);
        params.put("source", toSourceCode(bindSource));
        Omega.trackEvent("global_pas_addcard_add_ck", params);
    }

    /**
     * 点击绑卡按钮
     */
    public static void trackAddCardClick(Context context, int bindSource) {
        Map<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        params.put("source", toSourceCode(bindSource));
        Omega.trackEvent("global_pas_addcard_ck", params);
    }

    /**
     * 点击卡号输入框
     */
    public static void trackCardNumberClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_cardnumber_ck", params);
    }

    /**
     * 国际绑卡-点击信用卡
     */
    public static void trackCreditClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_credit_ck", params);
    }

    /**
     * 点击CVV
     */
    public static void trackCvvClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_cvv_ck", params);
    }

    /**
     * 国际绑卡-点击借记卡
     */
    public static void trackDebitClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_debit_ck", params);
    }

    /**
     * 点击过期日期框
     */
    public static void trackExpirationClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_expiration_ck", params);
    }

    /**
     * 点击绑卡返回按钮
     */
    public static void trackAddCardReturn(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_return_ck", params);
    }

    public static void trackAddCardSwitch(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addBasicParams(context, params);
        Omega.trackEvent("global_pas_addcard_sw", params);
    }

    /**
     * 点击移除弹窗的取消按钮
     */
    public static void trackCreditRemoveCancel(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // The remove, return and switch events on the credit page report passenger_id and city_id,
        // the same payload as the add-card events.
        addPassengerParams(context, params);
        Omega.trackEvent("global_pas_credit_remove_cancel_ck", params);
    }

    /**
     * 点击移除
     */
    public static void trackCreditRemoveClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        Omega.trackEvent("global_pas_credit_remove_ck", params);
    }

    /**
     * 点击移除弹窗的确定按钮
     */
    public static void trackCreditRemoveOk(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        Omega.trackEvent("global_pas_credit_remove_ok_ck", params);
    }

    /**
     * 点击信用卡页面的返回按钮
     */
    public static void trackCreditReturn(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        Omega.trackEvent("global_pas_credit_return_ck", params);
    }

    public static void trackCreditSwitch(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        Omega.trackEvent("global_pas_credit_sw", params);
    }

    /**
     * 卡绑定过程中是否使用ocr
     */
    public static void trackCardBindOcr(Context context, int bindSource, Map<String, Object> params) {
        // Like trackOcrMandatory, this method adds keys to the caller's map, so the caller's map
        // is changed after the call.
        addBasicParams(context, params);
        params.put("source", toSourceCode(bindSource));
        Omega.trackEvent("gp_user_cardbind_OCR", params);
    }

    /**
     * ocr失败埋点
     */
    public static void trackOcrFailure(Context context) {
        // The payload matches the start and cancel events: identity fields only, with no key
        // marking the outcome.
        HashMap<String, Object> params = new HashMap<>();
        addUserParams(context, params);
        Omega.trackEvent("globalpas_creditcard_ocr_cl", params);
    }

    /**
     * ocr开始埋点
     */
    public static void trackOcrStart(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addUserParams(context, params);
        Omega.trackEvent("globalpas_creditcard_ocr_cl", params);
    }

    /**
     * ocr取消埋点
     */
    public static void trackOcrCancel(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        addUserParams(context, params);
        Omega.trackEvent("globalpas_creditcard_ocr_cl", params);
    }

    /**
     * Maps a bind source to the reported source code; for example, 5 reports 2, 1 reports 3, and 4
     * stays 4.
     */
    private static int toSourceCode(int bindSource) {
        switch (bindSource) {
            case 1:
                return 3;
            case 8:
                return 1;
            case 4:
                return 4;
            case 5:
                return 2;
        }
        // Any unlisted source, for example 7, reports 1, which is the same code as source 8.
        return 1;
    }
}
