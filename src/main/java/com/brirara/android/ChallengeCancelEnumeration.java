package com.brirara.android;

/**
 * The challengeCancel indicator of a CReq: why the challenge was left.
 */
enum ChallengeCancelEnumeration implements ValueHolder {
    CANCEL_BY_CARDHOLDER("01");

    private final String value;

    ChallengeCancelEnumeration(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
