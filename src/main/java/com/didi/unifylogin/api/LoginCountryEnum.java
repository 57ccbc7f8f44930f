package com.didi.unifylogin.api;

/**
 * Countries the login pages offer by default, with the ids the sign-in service knows them by.
 */
public enum LoginCountryEnum {
    CHAIN(86, "+86");

    private final int countryId;
    private final String callingCode;

    LoginCountryEnum(int countryId, String callingCode) {
        this.countryId = countryId;
        this.callingCode = callingCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
