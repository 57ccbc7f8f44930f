package com.didi.safety.onesdk.business.base;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.model.GuideResponseResult;

import java.util.List;

/**
 * PageParams 切换页面参数
 * 存储View打开时所需要的参数
 */
public class PageParams {
    /**
     * Request code carried with the page switch; the shown code neither reads nor checks it, so
     * any value passes through unchanged.
     */
    public int requestCode;
    /**
     * Card being captured on the opened page; it may be null, since nothing here sets a default.
     */
    public GuideResponseResult.Card card;

    /**
     * 进入采集页面指定步骤
     */
    public int stage;
    /**
     * 当前采集的页面类型
     */
    public int pageType;
    /**
     * 当前页面使用的业务线
     */
    public BIZ_TYPE bizType;
    /**
     * UI设置，提示信息
     */
    public List<String> tips;
    /**
     * UI设置，是否显示指导页
     */
    public boolean showGuide;
    /**
     * UI设置，检测提示文字
     */
    public String subtitle;
    /**
     * UI设置，检测标题
     */
    public String title;
    /**
     * UI设置，是否展示标题
     */
    public boolean showTitle;
    /**
     * UI设置，是否允许打开闪光灯
     */
    public boolean enableTorch;
    /**
     * 是否需要语音提示
     */
    public boolean enableVoice;
    /**
     * The scene the card is captured in (the card's sceneType), reported when the page opens
     */
    public String scene;
}
