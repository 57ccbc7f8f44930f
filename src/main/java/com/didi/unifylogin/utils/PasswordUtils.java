package com.didi.unifylogin.utils;

/**
 * The password rules of the login pages: how long a password is, at least and at most.
 */
public final class PasswordUtils {

    /** A password typed to sign in may be an older, shorter one; a new one is longer. */
    private static final int MIN_DIGIT_LOGIN = 6;
    private static final int MIN_DIGIT_NEW = 8;
    private static final int MAX_DIGIT = 20;

    private PasswordUtils() {
    }

    /** The fewest characters of a password to sign in with ({@code isLogin}), or of a new one. */
    public static int getMinDigit(boolean isLogin) {
        return isLogin ? MIN_DIGIT_LOGIN : MIN_DIGIT_NEW;
    }

    /** Whether a password is long enough to sign in with and no longer than a password may be. */
    public static boolean isValid(String password) {
        return password != null && password.length() >= getMinDigit(true) && password.length() <= MAX_DIGIT;
    }
}
