/*
 * Serializable input for 3DS card authentication: challenge HTML, redirect URL, authentication id
 * and extra string pairs.
 */
package com.didi.payment.creditcard.open.auth;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class DDCreditCardAuthParam implements Serializable {
    public String authenticationId;
    public String redirectUrl;

    /**
     * 3DS 验证页面的 HTML
     */
    public String _3DsRedirectHtml;

    public Map<String, String> extInfo;
}
