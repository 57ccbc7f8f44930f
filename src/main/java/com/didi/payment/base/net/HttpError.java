package com.didi.payment.base.net;

/**
 * A failed request as handed to {@link HttpCallback#onFailure}: one of the codes in
 * {@link HttpConstant.HttpError} and the message to show, which may be null.
 */
public class HttpError {

    public String errCode;
    public String errMsg;

    public HttpError(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
