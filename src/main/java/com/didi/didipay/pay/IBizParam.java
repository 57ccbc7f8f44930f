package com.didi.didipay.pay;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Description: 新支付SDK参数透传.
 *
 */
@Keep
public interface IBizParam {

    /**
     * 经度
     */
    String lng();

    /**
     * 纬度
     */
    String lat();

    /**
     * cityId
     */
    String cityId();

    /**
     * 用户手机号
     */
    String phone();

    /*
     * SDK 仅需要透传，不做任何处理
     */
    Map<String, String> extraParams();
}
