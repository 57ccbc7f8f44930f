package com.didi.mait.sdk.loader;

import com.didi.mait.sdk.bean.BundleResult;

/**
 * @Description Bundle 加载监听，三种状态，加载检查、加载成功、加载失败
 */
public interface OnLoadListener {

    default void onCacheChecked(boolean ret) {
        b(ret);
    }

    default void onLoadSucceed(BundleResult result) {
        a(result);
    }

    default void onLoadFailed(Exception e) {
        c(e);
    }

    /** The forms of onLoadSucceed, onCacheChecked and onLoadFailed that some callers implement. */
    default void a(BundleResult result) {
    }

    default void b(boolean ret) {
    }

    default void c(Exception e) {
    }

}
