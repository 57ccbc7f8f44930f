package com.didi.sdk.component.share;

import android.content.Context;
import android.view.View;

/**
 * ShareView的适配器，负责将一类用来分享的view和与分享相关的一些逻辑封装在一起，外部能够通过该接口向{@link com.didi.sdk.component.share.ShareView}传递
 * 新的分享类型
 *
 * @see ShareView
 */
public interface IShareViewAdapter {
    /**
     * 获得内部实现的分享类型
     *
     * @return 分享的类型
     */
    int getPlatform();

    /**
     * 获得用来分享的view
     *
     * @return 用来分享的按钮
     */
    View getPlatformView();

    /**
     * 初始化，供ShareView调用
     *
     * @param shareView ShareView的实例
     */
    void init(ShareView shareView);

    /**
     * 处理分享的点击事件
     *
     * @param platform 分享的类型
     * @param context Context
     * @param shareModel 分享需要用到的数据，参考 {@link com.didi.sdk.component.share.ShareView.ShareModel}
     */
    void onClick(int platform, Context context, ShareView.ShareModel shareModel);

    /**
     * 设置ShareListener，监听分享逻辑的执行结果
     *
     * @param listener 参考 {@link com.didi.sdk.component.share.ShareView.ShareListener}
     */
    void setShareListener(ShareView.ShareListener listener);
}
