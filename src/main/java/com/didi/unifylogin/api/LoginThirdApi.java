package com.didi.unifylogin.api;

/**
 * Lets another module (number security's rebinding) title the pages of the flow it opens: the
 * texts go to the login pages' {@link LoginTextAdapter}.
 */
public final class LoginThirdApi {

    private LoginThirdApi() {
    }

    public static void setInputNewPhoneTitle(String title) {
        LoginPreferredConfig.getTextAdapter(null).setInputNewPhoneTitle(title);
    }

    public static void setInputNewPhoneSubTitle(String subTitle) {
        LoginPreferredConfig.getTextAdapter(null).setInputNewPhoneSubTitle(subTitle);
    }

    public static void setInputCodeTitle(String title) {
        LoginPreferredConfig.getTextAdapter(null).setInputCodeTitle(title);
    }
}
