/*
 * Event holding only the new destination point, passed into the constructor and read back with
 * getDestination; no route scene is attached.
 */
package com.didi.nav.sdk.driver.data.eventbus;

import com.didi.nav.sdk.common.data.DiDiPoint;

/**
 * 更改目的地后传递的数据
 */
public class ModifyDestinationEvent {
    public DiDiPoint destination;

    public ModifyDestinationEvent(DiDiPoint destination) {
        this.destination = destination;
    }

    public DiDiPoint getDestination() {
        return destination;
    }
}
