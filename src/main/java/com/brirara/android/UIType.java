package com.brirara.android;

/**
 * The ACS's challenge screen kinds (acsUiType of a CRes).
 */
enum UIType implements ValueHolder {
    TEXT("01"),
    SINGLE_SELECT("02"),
    MULTI_SELECT("03"),
    OOB("04"),
    HTML("05");

    private final String value;

    UIType(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
