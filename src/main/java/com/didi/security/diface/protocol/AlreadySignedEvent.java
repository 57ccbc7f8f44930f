/*
 * Empty marker event on the bus; SignAgreementWatcher resumes configuration when it receives one.
 */
package com.didi.security.diface.protocol;

public class AlreadySignedEvent {
    public AlreadySignedEvent() {
    }
}
