package com.didi.drn.hummer.framework.engine;

/**
 * Base of the events that the DRN engine hands to pages and listeners.
 */
public class Event {
}
