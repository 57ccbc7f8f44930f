package com.mivalio.alvilix.driver.bridge.manager.event.model.gps;

/** The GPS signal became excellent again. */
public class GpsExcellentEvent {
}
