/*
 * Payment request parameters whose snake_case fields follow the API names; isOnline selects
 * production by default, and BUNDLE_KEY is a shared constant key string.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class DDPSDKPayParams extends AbsParams {
    public static final String BUNDLE_KEY = "didipay_didipayparams";

    /**
     *
     * 1 表示正式环境 0表示沙盒环境
     */
    public boolean isOnline = true;

    /**
     * 以下是真正接口所需要参数
     */
    @NonNull
    public String out_trade_no;

    @NonNull
    public String merchant_id;

    @NonNull
    public String noncestr;

    /**
     * 时间戳
     */
    @NonNull
    public String timestamp;

    /**
     * 预付id
     */
    @NonNull
    public String prepay_id;

    public String device_no;

    @NonNull
    public String sign_type;

    /**
     * 签名值
     */
    @NonNull
    public String sign;

    /**
     * 用于代扣签约
     */
    public String token;
}
