/*
 * Serializable handle for FullScreenInfoActivity; close marks it not alive and posts it on the
 * event bus with COMMAND_CLOSE.
 */
package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;

import java.io.Serializable;

public class InfoActivityBridge implements Closable, Serializable {

    public static final int COMMAND_CLOSE = 1;

    /**
     * Set once at construction and kept through serialization, so copies can be matched.
     */
    public final String UUID = java.util.UUID.randomUUID().toString();

    private boolean alive = true;
    public int command = -1;

    @Override
    public void close() {
        alive = false;
        command = COMMAND_CLOSE;
        EventBusHelper.post(this);
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

}
