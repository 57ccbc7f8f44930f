package com.didi.didipay.pay;

import androidx.annotation.Keep;

/**
 * Description: 新支付SDK参数透传.
 *
 */
@Keep
public interface IBizParamWithToken extends IBizParam {

    /**
     * 获取用户Token
     */
    String token();
}
