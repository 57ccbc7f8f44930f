package com.mivalio.alvilix.driver.logic.driver.event;

/** The signed-in driver's work state changed (on or off line, an order's step). */
public class DriverStateEvent {
}
