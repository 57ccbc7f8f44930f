/*
 * Flag for whether challenge info text is displayed, returned as "Y" or "N" by getValue.
 */
package com.brirara.android;

enum ChallengeInfoTextIndicator implements ValueHolder {
    DISPLAY("Y"),
    DO_NOT_DISPLAY("N");

    private final String value;

    ChallengeInfoTextIndicator(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
