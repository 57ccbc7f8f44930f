/*
 * Carries one int status, set in the constructor.
 */
package com.didi.alvilix.driver.base.module.safely;

public class RecordStatusEvent {

    public int status;

    public RecordStatusEvent(int status) {
        this.status = status;
    }

}
