package com.mivalio.alvilix.driver.bridge.manager.http.splash.model;

/**
 * The splash ad kept between starts (JSON under "key_sp_splash"). Its picture is stored under
 * the name of its expiry time (ms), after which neither is shown.
 */
public class SplashAdInfo {

    public long expiredTime;
}
