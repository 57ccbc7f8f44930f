package com.didichuxing.kop.listener;

import com.didichuxing.kop.ErrorBean;

/**
 * Receives the data of a successful gateway call, or its error.
 */
public interface IHttpListener<T> {

    void onHttpSuccess(T data);

    void onHttpFailure(ErrorBean error);
}
