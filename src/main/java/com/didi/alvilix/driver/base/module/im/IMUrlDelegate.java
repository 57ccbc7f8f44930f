/*
 * Supplies the IM library's base hosts and is registered as the IMBaseUrlAdmin service provider;
 * both getters return fixed constants.
 */
package com.didi.alvilix.driver.base.module.im;

import com.didi.beatles.im.api.url.IMBaseUrlAdmin;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * description: IM 域名代理
 */
@ServiceProvider(IMBaseUrlAdmin.class)
public class IMUrlDelegate extends IMBaseUrlAdmin {

    private static final String IM_URL_ONLINE_HOST = "https://im.example";

    private static final String PROFILE_URL_HOST
            = "https://profile.example";

    @Override
    public String getCommonHost(int type) {
        // The type argument is ignored, so every type gets the same host.
        return IM_URL_ONLINE_HOST;
    }

    @Override
    public String getProfileHost() {
        return PROFILE_URL_HOST;
    }
}
