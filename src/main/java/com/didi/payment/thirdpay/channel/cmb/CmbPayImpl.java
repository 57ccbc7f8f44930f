/*
 * Implements ICmbPayApi by handing each web pay or sign request to the given proxy. A null proxy
 * makes either call do nothing.
 */
package com.didi.payment.thirdpay.channel.cmb;

import com.didi.payment.thirdpay.openapi.ICmbPayApi;
import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class CmbPayImpl implements ICmbPayApi {

    @Override
    public void payWeb(WebPayProxy proxy) {
        if (proxy != null) {
            proxy.pay();
        }
    }

    @Override
    public void signWeb(WebSignProxy proxy) {
        if (proxy != null) {
            proxy.sign();
        }
    }
}
