/*
 * Receives the router result after the dispatcher starts a scheme route.
 */
package com.didi.sdk.app.scheme;

import androidx.annotation.NonNull;

import com.didi.drouter.router.Result;

public interface ISchemeDispatcherResult {

    public void onResult(@NonNull Result result);

}
