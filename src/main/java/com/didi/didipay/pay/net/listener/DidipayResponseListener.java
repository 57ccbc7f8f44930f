package com.didi.didipay.pay.net.listener;

/**
 * Listener of one DiDi Pay gateway call, as DidipayHttpManager's callbacks call it: onError with
 * an answer that succeeded, onFailure with one that failed, onSuccess with the answer made up for
 * a network failure (error_code -1).
 */
public interface DidipayResponseListener<T> {
    void onSuccess(T response);

    void onFailure(T response);

    void onError(T data);
}
