/*
 * String constants naming tracking parameters, event kinds and event ids. As compile-time
 * constants they are inlined into callers, so changing a value needs those callers recompiled.
 */
package com.didi.thirdpartylogin.base;

/**
 * 第三方通道对应的事件常量锚点
 */
public class ThirdTrackConstants {

    /**
     * 错误码
     */
    public static final String ERRNO = "errno";
    /**
     * 是否预取号成功
     */
    public static final String PREFETCH_NUMBER = "prefetch_number";
    /**
     * token归属
     */
    public static final String TOKEN_FROM = "token_from";
    /**
     * 预取号拉起时前端状态
     */
    public static final String PRE_STATE = "pre_state";
    /**
     * 供应商
     */
    public static final String SUPPLIER = "supplier";
    /**
     * 耗时
     */
    public static final String COST = "cost";
    /**
     * 登录场景
     */
    public static final String SCENE = "scene";

    /**
     * 事件来源
     */
    public static final String WOATER = "woater";
    /**
     * 事件
     */
    public static final String EVENT = "event";
    /**
     * 页面展示pageview
     */
    public static final String PAGEVIEW = "pageview";
    /**
     * 耗时
     */
    public static final String ELAPSE = "elapse";
    /**
     * 点击
     */
    public static final String CLICK = "click";
    /**
     * 是否预取号成功
     */
    public static final String PREFETCH_NUMBER_STATE = "prefetch_number_state";
    /**
     * 获取token检测失败事件
     */
    public static final String CHECK_WRG_SW = "pub_pas_one_click_login_checkwrg_sw";
    /**
     * 获取token检测成功事件
     */
    public static final String CHECK_SW = "pub_pas_one_click_login_check_sw";
    /**
     * 获取token接口成功事件
     */
    public static final String TOKEN_OK_SW = "pub_pas_one_click_login_token_ok_sw";
    /**
     * 获取token接口失败事件
     */
    public static final String TOKEN_WRG_SW = "pub_pas_one_click_login_token_wrg_sw";
    /**
     * 预取号成功事件
     */
    public static final String PREFETCH_NUMBER_OK_SW = "pub_one_click_login_prefetch_numberok_sw";
    /**
     * 预取号失败事件
     */
    public static final String PREFETCH_NUMBER_WRG_SW = "pub_one_click_login_prefetch_numberwrg_sw";
    /**
     * 点击预取号按钮事件
     */
    public static final String PASSPORT_PRENUMBER_BT = "pub_passport_prenumber_bt";

    /**
     * 预取号耗时
     */
    public static final String PASSPORT_PRENUMBER_EL = "passport_prenumber_el";

    /**
     * 一键登录获取token耗时
     */
    public static final String PASSPORT_AKEY_TOKEN_EL = "passport_akey_token_el";

    /**
     * Parameter key without a doc comment; the name suggests a prefetch scene, but nothing here
     * uses it.
     */
    public static final String PRENUMBER_SCENE = "prenumber_scene";
    /**
     * Holds the same value as COST, so both constants write the same parameter key.
     */
    public static final String COST_ALT = "cost";
}
