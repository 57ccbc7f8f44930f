/*
 * Hooks that run just before and just after incubator modules are loaded.
 */
package com.didi.sdk.app.delegate;

import android.content.Context;

public interface LoadModuleListener {

    void beforeLoadModule(Context context);

    void afterLoadModule(Context context);

}
