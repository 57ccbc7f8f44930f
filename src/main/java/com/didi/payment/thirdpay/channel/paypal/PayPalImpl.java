/*
 * Forwards web payment and signing to the supplied WebPayProxy or WebSignProxy, and does nothing
 * when the proxy is null. No state is kept between calls.
 */
package com.didi.payment.thirdpay.channel.paypal;

import com.didi.payment.thirdpay.openapi.IPayPalPayApi;
import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class PayPalImpl implements IPayPalPayApi {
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
