/*
 * Single-method callback that receives the whole HttpResponse, whether it carries data or an
 * error.
 */
package com.didi.hummerx2.internal.http.callback;

import com.didi.hummerx.internal.http.callback.HttpResponse;

public interface HttpCallback<T> {
    void onResponse(HttpResponse<T> response);
}
