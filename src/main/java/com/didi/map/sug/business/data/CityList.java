/*
 * Gson-mapped city list response: a version number and named groups, each holding its cities.
 */
package com.didi.map.sug.business.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 城市列表数据
 */

public class CityList {
    /**
     * 版本号
     */
    @SerializedName("version")
    public int version;
    /**
     * 城市分类数据
     */
    @SerializedName("groups")
    public ArrayList<CityGroup> list;

    /**
     * Returns true regardless of the version or the list contents.
     */
    public boolean hasUpdate() {
        return true;
    }

    /**
     * 城市列表分组数据
     */
    public class CityGroup {
        /**
         * 组名
         */
        @SerializedName("name")
        public String groupName;
        /**
         * 具体城市列表
         */
        @SerializedName("cities")
        public ArrayList<CityIndex> allList;
    }
}
