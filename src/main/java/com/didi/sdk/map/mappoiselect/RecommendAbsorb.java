/*
 * Plain String tags rather than an enum, so any string can arrive where these are expected;
 * compare them with equals.
 */
package com.didi.sdk.map.mappoiselect;

/**
 * 起点吸附来源: 前端, 后端, 站点, 无
 */
public class RecommendAbsorb {

    public static final String ABSORB_BY_BACKEND = "backend";
    public static final String ABSORB_BY_FRONTEND = "frontend";
    public static final String ABSORB_BY_STATION = "station";
    public static final String ABSORB_BY_NONE = "none";
}
