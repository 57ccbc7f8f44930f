package com.didi.hawaii.basic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How the engine asks a traffic icon, safety camera or restricted area on the route to be shown. */
public final class DisPlayType {

    private DisPlayType() {
    }

    /** Marks an int that holds one of the engine's display states. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }
}
