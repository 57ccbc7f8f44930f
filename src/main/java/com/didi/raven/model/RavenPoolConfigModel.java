/*
 * Mutable holder of reporting pool limits with defaults: count 5, a 5000 ms report delay, 2048
 * requests kept in memory, 20 requests per POST and 2048 requests cached to disk.
 */
package com.didi.raven.model;

import androidx.annotation.Keep;

@Keep
public class RavenPoolConfigModel {
    private int count = 5;

    private long delay = 5000L; //延迟执行上报动作

    private int max = 2048; //缓存到内存的最大请求数量

    private int postMax = 20; //一次POST的最大请求数量

    /**
     * The field is named cache_max, while its accessors are getCacheMax and setCacheMax.
     */
    private int cache_max = 2048; //缓存到磁盘的最大请求数量

    public int getCacheMax() {
        return cache_max;
    }

    public int getCount() {
        return count;
    }

    public long getDelay() {
        return delay;
    }

    public int getMax() {
        return max;
    }

    public int getPostMax() {
        return postMax;
    }

    public void setCacheMax(int cache_max) {
        this.cache_max = cache_max;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setPostMax(int postMax) {
        this.postMax = postMax;
    }

}
