package com.didichuxing.omega.sdk.common.backend;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The sniper's packages (the toggle's comma-separated list), while the sniper switch is on. */
public class SinperStrategy {

    public static final Set<String> PACKAGES = new CopyOnWriteArraySet<>();

    public static void init(String packages) {
        PACKAGES.clear();
        if (packages == null) {
            return;
        }
        for (String name : packages.split(",")) {
            if (!name.trim().isEmpty()) {
                PACKAGES.add(name.trim());
            }
        }
    }
}
