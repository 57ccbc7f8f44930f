/*
 * Web-only channel contract: payment and signing both run through a proxy object supplied by the
 * caller.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

public interface IPayPalPayApi {

    void payWeb(WebPayProxy webProxy);

    void signWeb(WebSignProxy webProxy);
}
