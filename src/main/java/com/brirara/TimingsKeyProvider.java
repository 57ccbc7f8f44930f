package com.brirara;

import java.util.UUID;

/**
 * The key that the behavioural timings of this process's challenges are reported under: made
 * once, the same for every challenge until the process ends.
 */
public final class TimingsKeyProvider {
    private static String key;

    private TimingsKeyProvider() {
    }

    public static synchronized String getKey() {
        if (key == null) {
            key = UUID.randomUUID().toString();
        }
        return key;
    }
}
