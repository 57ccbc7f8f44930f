/*
 * Holds int tags that mark a recommended point as default or not. It also holds strings naming who
 * snaps a pick to a recommended point: nobody, the backend, the frontend, or the station display.
 */
package com.didi.sdk.map.common.base.model;

public class RecommendAbsorb {
    // 默认推荐推荐点
    public static final int DEFAULT_RECOMMEND_TAG = 1;
    // 非默认的推荐点
    public static final int NOT_DEFAULT_RECOMEND_TAG = 0;

    //不吸附推荐点
    public static final String ABSORB_BY_NONE = "none";
    //后端吸附推荐点
    public static final String ABSORB_BY_BACKEND = "backend";
    //前端吸附
    public static final String ABSORB_BY_FRONTEND = "frontend";
    //上车点展示
    public static final String ABSORB_BY_STATION = "station";
}
