package com.didi.daijia.driver.component.quality.net;

/**
 * Posted once an inspection's photo ids have been handed in: the inspection is complete.
 */
public class AuditResult {
}
