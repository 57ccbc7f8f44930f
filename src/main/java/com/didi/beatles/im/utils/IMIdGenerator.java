package com.didi.beatles.im.utils;

import java.security.SecureRandom;

/** Random ids of the IM SDK's local messages, positive and different from the last one given. */
public final class IMIdGenerator {

    private static final IMIdGenerator INSTANCE = new IMIdGenerator();

    private final SecureRandom random = new SecureRandom();
    private long last;

    private IMIdGenerator() {
    }

    public static IMIdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized long getRandId() {
        long id;
        do {
            id = random.nextLong() & Long.MAX_VALUE;
        } while (id == 0 || id == last);
        last = id;
        return id;
    }
}
