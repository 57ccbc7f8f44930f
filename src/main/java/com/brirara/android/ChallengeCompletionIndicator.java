/*
 * Completion flag for a challenge, giving its wire value "Y" or "N" through ValueHolder.getValue.
 */
package com.brirara.android;

enum ChallengeCompletionIndicator implements ValueHolder {
    COMPLETED("Y"),
    NOT_COMPLETED("N");

    private final String value;

    ChallengeCompletionIndicator(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
