package com.didi.map.lib.activity;

/**
 * @description: 可由外部跳转打开的页面。
 */
public interface IDolphinActivity {

    /**
     * 功能场景：
     * 用于跳转进入页面时，校验参数Url来源。
     *
     * @return 调用方是否可信
     */
    default boolean isCallerFromDolphin(){
        return true;
    }
}
