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
    /** The sign-in home page's logo and texts: for a new user, a new number and a known one. */
    private int homeLogoResId;
    private String homeNewUserTitle;
    private String homeNewUserSubTitle;
    private String homeNewTitle;
    private String homeNewSubTitle;
    private String homeOldTitle;
    private String homeOldSubTitle;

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

    /** The home page's logo, 0 for the page's own. */
    public int getHomeLogoResId(Context context) {
        return homeLogoResId;
    }

    public String getHomeNewUserTitle(Context context) {
        return homeNewUserTitle;
    }

    public String getHomeNewUserSubTitle(Context context) {
        return homeNewUserSubTitle;
    }

    public String getHomeNewTitle(Context context) {
        return homeNewTitle;
    }

    public String getHomeNewSubTitle(Context context) {
        return homeNewSubTitle;
    }

    public String getHomeOldTitle(Context context) {
        return homeOldTitle;
    }

    public String getHomeOldSubTitle(Context context) {
        return homeOldSubTitle;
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
