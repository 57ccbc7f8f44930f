/*
 * Keeps one process-wide set of cashier state: order number, session token, request parameters and
 * headers, agreement and discount data, pay parameters and UI switch states. Callers reach it
 * through getInstance, which returns the single instance held by the nested SingleTon class. reset
 * clears the per-order fields between payments. Getters for the nullable agreement and discount
 * objects fall back to fresh defaults instead of returning null.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.pay.AbsParams;

import java.util.HashMap;

public class DidipayCache {

    public static final String EMPTY = "";


    // 渠道号 1：乘客端、2：司机端、3：金融版
    public String channelCode = "99";
    // 参数
    public HashMap<String, String> paramsMap = new HashMap<>();
    // 订单号
    public String orderNo = EMPTY;
    public String sessionToken = EMPTY;
    // 协议参数
    public DDPSDKAgreementParams agreementParams = new DDPSDKAgreementParams();
    // 活动信息
    public AgreementDiscountInfo discountInfo = new AgreementDiscountInfo();
    // 支付参数
    public AbsParams payParams;


    /**
     * 收银台类型
     */
    public String cashierType = EMPTY;

    // 免密协议开关状态：0 未展示、1 展示未勾选、2 展示已勾选
    public String agreementState = EMPTY;
    // 余额开关状态：0 不可选、1 未选、2 已选
    public String balanceState = EMPTY;
    // 下单失败时服务端给出的默认信用卡
    public String defaultSelectCredit = EMPTY;
    // 人脸验证的 app_source
    public String appSource = EMPTY;
    // 业务方附加的请求头，对之后的请求都有效
    public HashMap<String, String> headers = new HashMap<>();

    public static class SingleTon {
        /**
         * Created when SingleTon is first touched, through Java class initialization, which the
         * JVM runs once even when many threads race.
         */
        public static final DidipayCache INSTANCE = new DidipayCache();

        public static DidipayCache getInstance() {
            return INSTANCE;
        }
    }

    public static DidipayCache getInstance() {
        return SingleTon.getInstance();
    }

    /**
     * 获取当前活动ID
     */
    public String getActivityId() {
        if (discountInfo == null) {
            return EMPTY;
        }
        // Returns EMPTY only when discountInfo is null; an object without activity_id returns that
        // field as it is.
        return discountInfo.activity_id;
    }

    public AgreementDiscountInfo getDiscountInfo() {
        if (discountInfo == null) {
            // This fresh default is not stored, so changes made to it are lost; call
            // setDiscountInfo to keep them.
            return new AgreementDiscountInfo();
        }
        return discountInfo;
    }

    public String getDisplayType() {
        //默认为0
        if (discountInfo == null || TextUtils.isEmpty(discountInfo.display_type)) {
            return "0";
        }
        return discountInfo.display_type;
    }

    public DDPSDKAgreementParams getAgreementParams() {
        if (agreementParams == null) {
            // setAgreementParams is marked @NonNull but does not check, so this guard still covers
            // a null passed through the setter or written to the public field.
            return new DDPSDKAgreementParams();
        }
        return agreementParams;
    }

    public HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getCashierType() {
        return cashierType;
    }

    /**
     * The field starts at "99", the same code DidipayCovertUtils.getChannelCodeForPackage gives
     * unknown packages; reset does not restore it.
     */
    public String getChannelCode() {
        return channelCode;
    }

    public AbsParams getPayParams() {
        return payParams;
    }


    /**
     * Only order-level fields are cleared. channelCode, appSource and headers keep their values
     * across orders.
     */
    public void reset() {
        paramsMap = new HashMap<>();
        orderNo = EMPTY;
        sessionToken = EMPTY;
        agreementParams = new DDPSDKAgreementParams();
        discountInfo = new AgreementDiscountInfo();
        payParams = null;
        cashierType = EMPTY;
        agreementState = EMPTY;
        balanceState = EMPTY;
        defaultSelectCredit = EMPTY;
    }

    public void setDiscountInfo(AgreementDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setAgreementParams(@NonNull DDPSDKAgreementParams agreementParams) {
        this.agreementParams = agreementParams;
    }

    public void setParamsMap(HashMap<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setCashierType(String cashierType) {
        this.cashierType = cashierType;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setPayParams(AbsParams payParams) {
        this.payParams = payParams;
    }

    /**
     * Returns agreementState; the method name differs, but it is the same string.
     */
    public String getDisplaySecretFreePay() {
        return agreementState;
    }

    public void setAgreementState(String agreementState) {
        this.agreementState = agreementState;
    }

    /**
     * Returns balanceState under a different name.
     */
    public String getDisplayBalance() {
        return balanceState;
    }

    public void setBalanceState(String balanceState) {
        this.balanceState = balanceState;
    }

    public String getDefaultSelectCredit() {
        return defaultSelectCredit;
    }

    public void setDefaultSelectCredit(String defaultSelectCredit) {
        this.defaultSelectCredit = defaultSelectCredit;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /** A null map drops the headers set before. */
    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }
}
