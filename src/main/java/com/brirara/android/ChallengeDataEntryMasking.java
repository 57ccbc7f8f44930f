/*
 * Masking flag for challenge data entry, exposing "Y" or "N" as an Object through ValueHolder.
 */
package com.brirara.android;

enum ChallengeDataEntryMasking implements ValueHolder {

    YES("Y"),
    NO("N");

    private final String value;

    ChallengeDataEntryMasking(String value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }


}
