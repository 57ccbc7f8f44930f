/*
 * Lists the five SDK warning codes, each with its id string, a message index and a severity.
 */
package com.brirara.android;

import org.garmeza.threeds.core.Warning;

enum Warnings {

    /**
     * The message index equals the ordinal, from 0 to 4. SW01 to SW03 are HIGH severity, and SW04
     * and SW05 are MEDIUM.
     */
    SW01("SW01", 0, Warning.Severity.HIGH),
    SW02("SW02", 1, Warning.Severity.HIGH),
    SW03("SW03", 2, Warning.Severity.HIGH),
    SW04("SW04", 3, Warning.Severity.MEDIUM),
    SW05("SW05", 4, Warning.Severity.MEDIUM);


    String id;
    int messageId;
    Warning.Severity severity;

    Warnings(String id, int messageId, Warning.Severity severity) {
        this.id = id;
        this.messageId = messageId;
        this.severity = severity;
    }

    public String getId() {
        return id;
    }

    public int getMessageId() {
        return messageId;
    }

    public Warning.Severity getSeverity() {
        return severity;
    }
}
