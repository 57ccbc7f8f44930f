package com.didi.alvilix.driver.base.common;

/**
 * Request keys and endpoint addresses shared by network calls.
 */
public class UrlConfig {
    // kop 同步服务器时间
    public static final String KOP_TIME_KEY = "kop.time";

    // 获取城市信息
    public static final String CITY_BY_LOC_KEY = "lj.i.getCityByLoc";

    // 获取城市列表
    public static final String CITY_LIST_KEY = "lj.i.d.cityList";

    // 环境列表查询地址
    public static final String ENV_FIND_ALL_URL = "https://env.example/zuul/env/api/v1/sims/envs/alvilix/osim/findAll";
}
