/*
 * Implements IZftPayApi by handing each request to the given web proxy. A null proxy is ignored,
 * and nothing is reported back to the caller.
 */
package com.didi.payment.thirdpay.channel.zft;

import com.didi.payment.thirdpay.openapi.IZftPayApi;
import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class ZftPayImpl implements IZftPayApi {

    @Override
    public void payWeb(WebPayProxy webProxy) {
        if (webProxy != null) {
            webProxy.pay();
        }
    }

    @Override
    public void signWeb(WebSignProxy webProxy) {
        if (webProxy != null) {
            webProxy.sign();
        }
    }
}
