package com.didichuxing.apollo.sdk;

/**
 * Receives the result of an asynchronous toggle request.
 */
public interface IAsyncToggleCallback {

    void onSuccess(ToggleResult<IToggle> result);
}
