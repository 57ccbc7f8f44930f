package com.garmetro.finance.dcep.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 支付请求的安全要素：用户输入的短信验证码，随 bizContent 一起提交。
 */
@Keep
public class DcepSecurityElement implements Serializable {
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
