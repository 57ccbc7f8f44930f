package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

/**
 * Sent to the listeners of a change. Its source is the location service whose city changed, which gives the new
 * city id.
 */
public class CityChangeEvent extends EventObject {

    public CityChangeEvent(Object source) {
        super(source);
    }
}
