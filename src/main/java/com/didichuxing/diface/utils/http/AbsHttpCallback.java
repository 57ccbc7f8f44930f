package com.didichuxing.diface.utils.http;

/**
 * The answer of a face server request: the result that passed the model's checks, or a code and
 * message when the request or the server failed.
 */
public abstract class AbsHttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(int code, String message);
}
