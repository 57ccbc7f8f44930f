package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The service's answer to a code check: on success the key that proves it to the next step.
 */
public class VerifyCodeResponse extends BaseResponse implements Serializable {
    public String access_token;
}
