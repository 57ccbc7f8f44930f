package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;

/** A push message for the pages to show; type 1 is a driver audit message. */
public class InfoEvent {

    public final int type;
    public final Info info;

    public InfoEvent(int type, Info info) {
        this.type = type;
        this.info = info;
    }
}
