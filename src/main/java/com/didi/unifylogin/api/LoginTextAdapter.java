package com.didi.unifylogin.api;

import android.content.Context;

/**
 * Texts the host puts on the login pages in place of their own (through {@link LoginThirdApi}),
 * and the number the user is bound to now in a verify-code flow. A null text keeps the page's own.
 */
public class LoginTextAdapter {
    private String inputNewPhoneTitle;
    private String inputNewPhoneSubTitle;
    private String inputCodeTitle;
    private String inputNewPhoneTel;

    public String getInputNewPhoneTitle(Context context) {
        return inputNewPhoneTitle;
    }

    public String getInputNewPhoneSubTitle(Context context) {
        return inputNewPhoneSubTitle;
    }

    public String getInputCodeTitle(Context context) {
        return inputCodeTitle;
    }

    /** The number bound now; a new number equal to it is refused. */
    public String getInputNewPhoneTel(Context context) {
        return inputNewPhoneTel;
    }

    void setInputNewPhoneTitle(String title) {
        inputNewPhoneTitle = title;
    }

    void setInputNewPhoneSubTitle(String subTitle) {
        inputNewPhoneSubTitle = subTitle;
    }

    void setInputCodeTitle(String title) {
        inputCodeTitle = title;
    }

    void setInputNewPhoneTel(String tel) {
        inputNewPhoneTel = tel;
    }
}
