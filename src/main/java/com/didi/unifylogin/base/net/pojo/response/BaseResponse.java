package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The sign-in service's answer: errno 0 is success, otherwise error says why.
 */
public class BaseResponse implements Serializable {
    public int errno;
    public String error;
    public String requestid;
}
