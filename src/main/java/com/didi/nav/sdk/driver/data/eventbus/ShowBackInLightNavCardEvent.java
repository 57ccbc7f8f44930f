/*
 * Event with no fields; its type alone serves as the signal.
 */
package com.didi.nav.sdk.driver.data.eventbus;

public class ShowBackInLightNavCardEvent {
    public ShowBackInLightNavCardEvent() {
    }
}
