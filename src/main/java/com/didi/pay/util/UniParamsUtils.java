/*
 * Copies entries of a wrapped map into a new UniversalPayParams, and returns null when the wrapper
 * holds no map.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.Map;

public class UniParamsUtils {
    public static UniversalPayParams toUniversalPayParams(MapParamWrapper source) {
        Map map = source.getMap();
        if (map == null) {
            return null;
        }

        UniversalPayParams params = new UniversalPayParams();
        // Each value is cast to its field's type, so an entry of another type, such as a String
        // under isIntercept, throws ClassCastException instead of being skipped.
        params.wxAppid = (String) map.get("wxAppID");
        params.alipayAppId = (String) map.get("alipayAppID");
        params.isIntercept = (Boolean) map.get("isIntercept");
        params.isSkipBill = (Boolean) map.get("isSkipBill");
        params.orderProductId = (String) map.get("orderProductId");
        params.outTradeId = (String) map.get("outTradeID");
        params.outToken = (String) map.get("out_token");
        // An absent type defaults to 1 and an absent productLine to 0. productLine must be an
        // Integer, because (int) on an Object unboxes through Integer, so a Long or Double throws.
        params.type = map.get("type") == null ? 1 : (Integer) map.get("type");
        params.bizContent = (String) map.get("businessContent");
        params.sign = (String) map.get("sign");
        params.signType = (String) map.get("signType");
        params.bid = map.get("productLine") == null ? 0 : (int) map.get("productLine");
        params.oid = (String) map.get("orderID");
        // terminalId is set to 1 on every conversion, and no map entry overrides it.
        params.terminalId = 1;
        params.pageName = (String) map.get("pageName");
        params.payInfo = map.get("payInfo");
        params.tradeInfo = map.get("tradeInfo");
        params.extInfo = (Map<String, Object>) map.get("extInfo");

        return params;
    }
}
