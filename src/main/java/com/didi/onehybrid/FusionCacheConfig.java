package com.didi.onehybrid;

/**
 * How much the web container may cache: the bytes its in-memory resource cache may hold (1 turns
 * that cache off, as on a device low on memory), whether HTML documents stay out of the cache and
 * whether images are blocked.
 */
public class FusionCacheConfig {

    private final int memoryCacheSize;
    private final boolean ignoreHtml;
    private final boolean blockImage;

    /** HTML stays out of the cache and images load, as in {@code ResourceSetting}'s defaults. */
    public FusionCacheConfig(int memoryCacheSize) {
        this(memoryCacheSize, true, false);
    }

    public FusionCacheConfig(int memoryCacheSize, boolean ignoreHtml, boolean blockImage) {
        this.memoryCacheSize = memoryCacheSize;
        this.ignoreHtml = ignoreHtml;
        this.blockImage = blockImage;
    }

    public boolean isIgnoreHtml() {
        return ignoreHtml;
    }

    public boolean isBlockImage() {
        return blockImage;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }
}
