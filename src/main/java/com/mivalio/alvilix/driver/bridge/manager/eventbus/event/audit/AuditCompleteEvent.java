package com.mivalio.alvilix.driver.bridge.manager.eventbus.event.audit;

/** The audit's photos were submitted: the audit is complete. */
public class AuditCompleteEvent {
}
