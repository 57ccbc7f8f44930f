/*
 * Event with no data; only its type tells it apart on a bus.
 */
package com.didichuxing.diface.appeal.internal;

public class ReappealEvent {
    public ReappealEvent() {
    }
}
