package com.mivalio.alvilix.driver.bridge.manager.http.base.model;

import com.didichuxing.kop.ErrorBean;

/**
 * Posted on the bus when a request of the older version fails: the request's api name, the
 * gateway's error code (-1000 when the request did not get through) and its message.
 */
public class HttpErrorEvent {

    public final String apiName;
    public final int code;
    public final String msg;

    public HttpErrorEvent(ErrorBean<?> error) {
        this.apiName = error.apiName;
        this.code = error.code;
        this.msg = error.msg;
    }
}
