package com.mivalio.alvilix.driver.ui.login;

import com.google.gson.reflect.TypeToken;
import com.mivalio.alvilix.driver.bridge.manager.http.splash.model.SplashAdInfo;

/** The type the splash's stored ad is read back as. */
final class SplashAdTypeToken extends TypeToken<SplashAdInfo> {

    SplashAdTypeToken(SplashActivity page) {
    }
}
