/*
 * Collects POI search parameters through chainable setters and turns them into an AMap PoiSearch.
 * search calls create, which builds a PoiSearch.Query from keyword, type and city and applies
 * paging, bound and listener; search then starts an asynchronous search whose results reach the
 * listener only. Keyword and type accumulate in StringBuilders, so repeated setter calls join
 * values with "|". Two builders are equal when their parameters match as POISearchParams.equals
 * defines.
 */
package com.didi.alvilix.driver.base.module.search;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.ph.foundation.log.PLog;

/**
 * 搜索类，支持关键字及地址的POI 搜索
 */

public class POISearchBuilder {

    public static final String TAG = "POISearchBuilder";
    // 搜索参数集合
    private POISearchParams mPOISearchParams;

    public POISearchBuilder() {
        mPOISearchParams = new POISearchParams();
    }

    /**
     * Returns null when setKeyword or setPOIType has never been called, or when PoiSearch throws
     * AMapException.
     */
    public PoiSearch create(Context context) {
        PoiSearch poiSearch = null;
        if (mPOISearchParams.keyword != null && mPOISearchParams.poiType != null) {
            Context applicationContext = context.getApplicationContext();
            String keyword = mPOISearchParams.keyword.toString();
            String poiType = mPOISearchParams.poiType.toString();
            String city = mPOISearchParams.cityName;

            DJLog.logData("POISearch", "cityname = " + city);
            DJLog.logData("POISearch", "keyword = " + keyword);
            DJLog.logData("POISearch", "poiTypes = " + poiType);

            PoiSearch.Query query = new PoiSearch.Query(keyword, poiType, city);

            // Paging values of 0 or less, including the default 0, leave the Query's own paging
            // unchanged.
            int pageSize = mPOISearchParams.pageSize;
            if (pageSize > 0) {
                query.setPageSize(pageSize);
            }
            int pageCount = mPOISearchParams.pageCount;
            if (pageCount > 0) {
                query.setPageNum(pageCount);
            }
            try {
                poiSearch = new PoiSearch(applicationContext, query);
            } catch (AMapException e) {
                PLog.error(TAG, "init PoiSearch failed occur AMapException while new PoiSearch");
                e.printStackTrace();
                return null;
            }

            com.amap.api.services.poisearch.PoiSearch.SearchBound searchBound = mPOISearchParams.searchBound;
            if (searchBound != null) {
                poiSearch.setBound(searchBound);
            }

            PoiSearch.OnPoiSearchListener searchListener = mPOISearchParams.searchListener;
            if (searchListener != null) {
                poiSearch.setOnPoiSearchListener(searchListener);
            }

        }

        return poiSearch;
    }


    public boolean equals(Object o) {
        // The instanceof test also rejects null before the identity check.
        if (!(o instanceof POISearchBuilder)) {
            return false;
        }

        if (this == o) {
            return true;
        }

        POISearchBuilder otherBuilder = (POISearchBuilder) o;
        return mPOISearchParams.equals(otherBuilder.mPOISearchParams);
    }

    /**
     * Returns the joined keywords, such as "cafe|bar" after two setKeyword calls, or an empty
     * string if none was set.
     */
    public String getKeyword() {
        return mPOISearchParams.keyword == null ? "" : mPOISearchParams.keyword.toString();
    }

    /**
     * Sends nothing when create returns null; otherwise the result arrives asynchronously at the
     * listener set through setOnPoiSearchListener.
     */
    public void search(Context context) {
        PoiSearch poiSearch = create(context);
        if (poiSearch != null) {
            poiSearch.searchPOIAsyn();
        }
    }

    public POISearchBuilder setCity(String city) {
        mPOISearchParams.cityName = city;
        return this;
    }


    /**
     * The first call stores the keyword, with null becoming "". Later calls append "|" and the
     * value, so setKeyword("cafe") then setKeyword("bar") gives "cafe|bar", and a later null is
     * appended as the text "null".
     */
    public POISearchBuilder setKeyword(String keyword) {
        if (mPOISearchParams.keyword == null) {
            if (keyword == null) {
                keyword = "";
            }
            mPOISearchParams.keyword = new StringBuilder(keyword);
        } else {
            mPOISearchParams.keyword.append("|").append(keyword);
        }
        return this;
    }

    public POISearchBuilder setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        mPOISearchParams.searchListener = listener;

        return this;
    }

    /**
     * Accumulates the same way as setKeyword: a first null becomes "", which still lets create
     * build the query.
     */
    public POISearchBuilder setPOIType(String poiTypes) {
        if (mPOISearchParams.poiType == null) {
            if (poiTypes == null) {
                poiTypes = "";
            }
            mPOISearchParams.poiType = new StringBuilder(poiTypes);
        } else {
            mPOISearchParams.poiType.append("|").append(poiTypes);
        }
        return this;
    }

    /**
     * All values stay null or 0 until a setter runs.
     */
    public static class POISearchParams {
        public String cityName;
        public StringBuilder keyword;
        public StringBuilder poiType;
        public PoiSearch.SearchBound searchBound; // Poi 搜索区域
        public PoiSearch.OnPoiSearchListener searchListener; // 监听回调
        public int pageSize;  //每页记录数据
        public int pageCount;  //需要查询的页数

        /**
         * Compares keyword, poiType, city and paging, but not searchBound or the listener. A null
         * keyword, poiType or cityName on either side makes the result false.
         */
        public boolean equals(Object o) {
            if (!(o instanceof POISearchParams)) {
                return false;
            }
            if (this == o) {
                return true;
            }
            POISearchParams otherParams = (POISearchParams) o;
            // StringBuilder does not override equals, so contents are compared through toString.
            if (keyword == null || otherParams.keyword == null || !keyword.toString().equals(otherParams.keyword.toString())) {
                return false;
            }
            if (poiType == null || otherParams.poiType == null || !poiType.toString().equals(otherParams.poiType.toString())) {
                return false;
            }
            if (cityName == null || !cityName.equals(otherParams.cityName)) {
                return false;
            }
            if (pageSize != otherParams.pageSize) {
                return false;
            }

            if (pageCount != otherParams.pageCount) {
                return false;
            }

            return true;
        }
    }
}
