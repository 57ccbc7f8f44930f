/*
 * Contract through which a host supplies location, imei, city id, phone and source attribution.
 * The whole interface and its three source getters are deprecated.
 */
package com.didi.didipay.pay;

import androidx.annotation.Keep;

/**
 * Description: 新支付SDK参数透传.
 *
 */
@Deprecated
@Keep
public interface IBusinessDataParam {

    /**
     * 经度
     */
    String lng();

    /**
     * 纬度
     */
    String lat();

    /**
     * imei
     */
    String imei();

    /**
     * cityId
     */
    String cityId();

    /**
     * 用户手机号
     */
    String phone();

    @Deprecated
    String sourceScene();

    @Deprecated
    String sourceApp();

    @Deprecated
    String sourceChannel();

}
