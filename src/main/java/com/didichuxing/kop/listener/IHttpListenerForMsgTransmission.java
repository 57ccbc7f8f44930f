package com.didichuxing.kop.listener;

import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;

/**
 * Receives the whole response body of a successful gateway call (code, message, trace id and
 * data), or its error.
 */
public interface IHttpListenerForMsgTransmission<T> {

    void onHttpSuccess(ResponseBean<T> response);

    void onHttpFailure(ErrorBean error);
}
