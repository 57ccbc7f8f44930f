package com.mivalio.alvilix.driver.bridge.manager.event.model.gps;

/** The GPS signal was lost (its level fell to bad). */
public class GpsLostEvent {
}
