/*
 * Empty marker class; only its type identifies the event.
 */
package com.didi.safety.onesdk.event;

public class H5FaceDoneEvent {
}
