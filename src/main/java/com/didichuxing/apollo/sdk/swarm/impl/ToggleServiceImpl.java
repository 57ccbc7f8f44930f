/*
 * Implements ToggleService by passing each call straight to static Apollo methods, so instances
 * hold no state and all of them share the same toggles and listeners.
 */
package com.didichuxing.apollo.sdk.swarm.impl;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.apollo.sdk.swarm.ToggleService;

/**
 * 功能开关相关的服务
 */
public class ToggleServiceImpl implements ToggleService {

    @Override
    public IToggle getToggle(String toggleName) {
        return Apollo.getToggle(toggleName);
    }

    @Override
    public Boolean allow(String toggleName) {
        // allow() is called on whatever Apollo.getToggle returns, and its boolean result is boxed
        // into the Boolean return.
        return Apollo.getToggle(toggleName).allow();
    }

    @Override
    public void addStateListener(OnToggleStateChangeListener listener) {
        Apollo.addToggleStateChangeListener(listener);
    }

    @Override
    public void removeStateListener(OnToggleStateChangeListener listener) {
        Apollo.removeToggleStateChangeListener(listener);
    }

}
