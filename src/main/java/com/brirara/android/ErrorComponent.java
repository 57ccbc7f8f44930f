/*
 * Identifies which party an error came from. getValue gives a one-letter code and
 * getHumanReadableValue a readable name; for example, ACS gives "A" and "ACS".
 */
package com.brirara.android;

enum ErrorComponent implements ValueHolder {

    THREE_DS_SDK(
        "C",
        "3DS SDK"),

    THREE_DS_SERVER(
        "S",
        "3DS Server"),

    DS(
        "D",
        "DS"),

    ACS(
        "A",
        "ACS");

    private final String value;
    private final String humanReadableValue;

    ErrorComponent(String value, String humanReadableValue) {
        this.value = value;
        this.humanReadableValue = humanReadableValue;
    }

    public String getHumanReadableValue() {
        return humanReadableValue;
    }

    @Override
    public String getValue() {
        return value;
    }
}
