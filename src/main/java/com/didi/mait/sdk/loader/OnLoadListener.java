package com.didi.mait.sdk.loader;

import com.didi.mait.sdk.bean.BundleResult;

/**
 * @Description Bundle 加载监听，三种状态，加载检查、加载成功、加载失败
 */
public interface OnLoadListener {

    void onCacheChecked(boolean ret);

    void onLoadSucceed(BundleResult result);

    void onLoadFailed(Exception e);

}
