/*
 * PayHttpManager passes a String or JSONObject on success, an HttpError on failure.
 */
package com.didi.payment.base.net;

/**
 * 用于网络访问的 Callback 接口，对外提供业务请求返回结果的全面回调
 */
public interface HttpCallback {
    void onSuccess(Object response);

    void onFailure(HttpError error);
}
