package com.didi.pay.method;

import java.util.Map;

/**
 * Pay callback.
 * <p>
 * notify data base result, include resultCode,msg and data ,
 */
public interface ResultCallback {
    /**
     * on pay notify  Result.
     *
     * @param resultCode resultCode code: 0 success, 1 fail, 2 user cancel.
     * @param msg        result msg.
     * @param data       data info.
     */
    void onResult(final int resultCode, String msg, Map<String, Object> data);
}
