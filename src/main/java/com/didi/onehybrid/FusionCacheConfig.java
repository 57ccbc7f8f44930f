package com.didi.onehybrid;

/**
 * How much the web container may cache: the bytes its in-memory resource cache may hold (1 turns
 * that cache off, as on a device low on memory).
 */
public class FusionCacheConfig {

    private final int memoryCacheSize;

    public FusionCacheConfig(int memoryCacheSize) {
        this.memoryCacheSize = memoryCacheSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }
}
