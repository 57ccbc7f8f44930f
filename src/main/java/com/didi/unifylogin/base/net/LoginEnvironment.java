package com.didi.unifylogin.base.net;

/**
 * The sign-in service environment that the login requests go to.
 */
public enum LoginEnvironment {
    RELEASE,
    PRE_RELEASE,
    DEBUG
}
