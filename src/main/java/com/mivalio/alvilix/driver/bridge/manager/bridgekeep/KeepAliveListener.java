package com.mivalio.alvilix.driver.bridge.manager.bridgekeep;

import android.content.Context;

/**
 * A manager that lives as long as the bridge: {@link BridgeLifeCycleSetKeeper} creates each
 * registered one with the context and destroys it at the end.
 */
public interface KeepAliveListener {

    void onCreate(Context context);

    void onDestroy();
}
