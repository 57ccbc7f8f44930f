/*
 * Callback that receives either a typed result or an IOException.
 */
package com.sdk.poibase.model;

import java.io.IOException;

public interface IHttpListener<T> {
    void onSuccess(T result);

    void onFail(IOException e);
}
