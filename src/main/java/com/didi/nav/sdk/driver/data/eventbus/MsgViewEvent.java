/*
 * Event carrying one boolean, read through getVisible, for the message view's state.
 */
package com.didi.nav.sdk.driver.data.eventbus;

/**
 * 消息view显示，消失
 */
public class MsgViewEvent {
    public boolean visible;

    public MsgViewEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
