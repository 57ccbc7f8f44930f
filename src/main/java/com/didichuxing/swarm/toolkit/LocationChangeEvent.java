package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

/**
 * Sent to the listeners of a change. Its source is the location service whose location changed, which gives
 * the new location.
 */
public class LocationChangeEvent extends EventObject {

    public LocationChangeEvent(Object source) {
        super(source);
    }
}
