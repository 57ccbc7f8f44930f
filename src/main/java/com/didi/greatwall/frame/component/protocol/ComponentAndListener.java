/*
 * Pairs a listener with a component, built through either the constructor or the static create
 * factory. Both fields are final and public, and the getters return them as stored.
 */
package com.didi.greatwall.frame.component.protocol;

import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;

public class ComponentAndListener {

    public final ComponentListener listener;
    public final Component component;

    public ComponentAndListener(ComponentListener listener, Component component) {
        this.listener = listener;
        this.component = component;
    }

    public static ComponentAndListener create(ComponentListener listener, Component component) {
        return new ComponentAndListener(listener, component);
    }

    public Component getComponent() {
        return component;
    }

    public ComponentListener getListener() {
        return listener;
    }
}
