/*
 * Outcomes a finished challenge reports to the receiver in TransactionImpl. That receiver resolves
 * the "result" extra by constant name through valueOf, so it does not match on the lowercase
 * values.
 */
package com.brirara.android;

/**
 * Transaction result representations for 3DS flow.
 */
enum TransactionResult implements ValueHolder {
    /**
     * successful authentication
     */
    AUTHENTICATED("authenticated"),
    /**
     * authentication failed
     */
    NOT_AUTHENTICATED("not_authenticated"),
    /**
     * authentication cancelled
     */
    CANCELLED("cancelled"),
    PROTOCOL_ERROR("protocol_error"),
    RUNTIME_ERROR("runtime_error"),
    TIMEOUT("timeout");

    private final String value;

    private TransactionResult(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
