package com.didi.alvilix.driver.base.module.search.poisearch;

import android.text.TextUtils;

/**
 * A POI's type read from AMap's type description, whose levels are separated by ';'
 * (for example "餐饮服务;中餐厅;火锅店"). A missing level is null.
 */
public class KDPoiItemTypeDetail {

    private final String[] levels;

    public KDPoiItemTypeDetail(String typeDes) {
        this.levels = TextUtils.isEmpty(typeDes) ? new String[0] : typeDes.split(";");
    }

    private String level(int index) {
        return index < levels.length ? levels[index] : null;
    }

    public String getThirdLevelType() {
        return level(2);
    }
}
