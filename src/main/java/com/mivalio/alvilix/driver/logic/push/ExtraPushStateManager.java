package com.mivalio.alvilix.driver.logic.push;

import com.didichuxing.apollo.sdk.Apollo;

/** The extra push channel is wanted where its Apollo toggle allows it (name chosen here). */
public class ExtraPushStateManager {

    static final String TOGGLE = "apollo_legacy_extra_push_toggle";

    private static final ExtraPushStateManager INSTANCE = new ExtraPushStateManager();

    public static ExtraPushStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return Apollo.getToggle(TOGGLE).allow();
    }
}
