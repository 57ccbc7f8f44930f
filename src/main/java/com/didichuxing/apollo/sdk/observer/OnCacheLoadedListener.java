package com.didichuxing.apollo.sdk.observer;

/**
 * Toggle cache loaded listener
 */
public interface OnCacheLoadedListener {

    /**
     * 提示已经加载缓存
     */
    void onCacheAlreadyLoaded();
}
