package com.didichuxing.foundation.util;

import java.util.UUID;

/**
 * 唯一ID生成器：请求流水号等用。
 */
public abstract class UniqueIdGenerator {

    private UniqueIdGenerator() {
        // prevent subclass
    }

    /** A new random id, 32 lower-case hex digits. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
