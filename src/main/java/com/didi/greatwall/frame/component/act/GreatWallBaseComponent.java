/*
 * Registers each component instance with the ActivityComponentBridge singleton when it starts,
 * paired with its listener, and removes it again on destroy. The key is the instance's toString,
 * so start and onDestroy always agree on it.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.ComponentListener;

public abstract class GreatWallBaseComponent extends AbsComponent {

    /**
     * 作为在 ActivityComponentBridge 中注册的缓存key
     */
    public final String getKey() {
        return toString();
    }

    @Override
    public void start(Context context, Bundle bundle, ComponentListener componentListener) {
        // Subclasses that override start must call super.start, or no callback is registered for
        // this component.
        ActivityComponentBridge.getInstance().addCallback(getKey(), ComponentAndListener.create(componentListener, this));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        ActivityComponentBridge.getInstance().removeCallback(getKey());
    }

    /**
     * Final so no subclass can change the string that getKey returns, and with it the key that
     * start registered and onDestroy removes.
     */
    @Override
    public final String toString() {
        return super.toString();
    }
}
