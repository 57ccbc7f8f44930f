package com.brirara.android;

/**
 * The messageCategory of an authentication request: a payment or a non-payment authentication.
 */
enum MessageCategory implements ValueHolder {
    PAYMENT("01"),
    NON_PAYMENT("02");

    private final String value;

    MessageCategory(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
