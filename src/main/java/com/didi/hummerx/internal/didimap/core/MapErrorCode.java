package com.didi.hummerx.internal.didimap.core;

/**
 * 【安卓国内版】Map 错误提示。
 */
public class MapErrorCode {

    /**
     * 加载错误提示码。
     * （当添加对象或创建地图过程出错时）
     */
    public static final int CODE_LOAD_ERROR = 2;

    /**
     * 已经添加提示码。
     * （当添加对象或创建地图时）
     */
    public static final int CODE_ALREADY_ADD_ERROR = 3;

    /**
     * 退出操作出错提示。
     * （当去监听或删除等清理相关 action 出错时）
     */
    public static final int CODE_EXIT_ERROR = 4;

    /**
     * 添加操作出错提示。
     * （其它因素的增加方法，比如 addMarkers, 注意区别于 CODE_LOAD_ERROR 的外层大对象级别）
     */
    public static final int CODE_ADDING_ERROR = 5;

    /**
     * 参数错误提示码。
     * （对 JS 传下来的参数做空对象判断时）
     */
    public static final int CODE_PARAMS_ERROR = 1;
}
