package com.didichuxing.apollo.sdk;

/**
 * What Apollo hands out for a name that its configuration doesn't hold: off, or the caller's
 * default, with an empty experiment.
 */
public class EmptyToggle extends Toggle {

    public EmptyToggle(String name, boolean defaultAllow) {
        super(name, defaultAllow);
    }
}
