package com.didi.safety.onesdk.business.base;

import android.content.res.Configuration;

import androidx.annotation.LayoutRes;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

/**
 * View接口，位于MVP架构底层
 */
public interface IView {

    /**
     * 配置变化时回调
     * @param newConfig 当前配置
     * */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 获取View对应的布局layout id
     * @return layout id
     */
    @LayoutRes
    int getLayout();

    /**
     * 获取View对应的theme
     * @return theme id
     */
    int getTheme();

    /**
     * 应用页面配色
     * @param color 配色
     */
    void applyViewColor(GuideResponseResult.ViewColor color);
}
