package com.mivalio.alvilix.driver.ui.home.v5;

import com.didichuxing.apollo.sdk.Apollo;

/** Whether the fifth home page design is on: the Apollo toggle (its name chosen here). */
public final class HomeV5Config {

    private HomeV5Config() {
    }

    public static boolean isEnabled() {
        return Apollo.getToggle("apollo_legacy_home_v5_toggle").allow();
    }
}
