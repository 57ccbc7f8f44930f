/*
 * Fixed addresses: the security gateway base for token requests, an access site, and the captcha
 * page.
 */
package com.didichuxing.security.hmverify;

public class HMVerifyConst {
    public static final String securityBaseUrl = "https://security.example/";
    public static final String accessBaseUrl = "https://access-web.example";
    public static final String captchaUrl = "https://access-web.example/captcha";
}
