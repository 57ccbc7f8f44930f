/*
 * Collects search parameters through chained setters, then turns them into a map SDK PoiSearch.
 * Keywords and POI types accumulate as pipe-separated text, so repeated add calls widen one query
 * rather than replacing it. search builds the query and starts it asynchronously, doing nothing
 * when building fails. equals compares parameter values so that two builders for the same query
 * match.
 */
package com.didi.daijia.driver.component.gohome.biz;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;
import com.didi.alvilix.driver.base.log.DJLog;

public class POISearchBuilder {
    public POISearchParams params = new POISearchParams();

    public POISearchBuilder setCity(String city) {
        params.city = city;
        return this;
    }

    /**
     * The first call seeds the buffer, turning null into an empty string; later calls append "|"
     * and then the keyword, so "park" followed by "mall" gives "park|mall".
     */
    public POISearchBuilder addKeyword(String keyword) {
        if (params.keywords == null) {
            if (keyword == null) {
                keyword = "";
            }
            params.keywords = new StringBuilder(keyword);
        } else {
            params.keywords.append("|");
            params.keywords.append(keyword);
        }
        return this;
    }

    public POISearchBuilder setSearchListener(PoiSearch.OnPoiSearchListener listener) {
        params.listener = listener;
        return this;
    }

    /**
     * Same accumulation as addKeyword; because even a null first type creates the buffer, any call
     * lets buildSearch proceed.
     */
    public POISearchBuilder addPoiType(String poiType) {
        if(params.poiTypes == null) {
            if(poiType == null) {
                poiType = "";
            }
            params.poiTypes = new StringBuilder(poiType);
        }else {
            params.poiTypes.append("|");
            params.poiTypes.append(poiType);
        }
        return this;
    }

    /**
     * Returns null when no keyword or type was ever added, or when the SDK constructor throws, so
     * callers must check the result.
     */
    public PoiSearch buildSearch(Context context) {
        //关键字为空时，不需要做检索
        if (params.keywords == null) {
            return null;
        }
      //POI类型为空时，不需要做检索
        if (params.poiTypes == null) {
            return null;
        }
        
        PoiSearch search = null;
        // The query is built with the application context rather than the caller's context.
        Context applicationContext = context.getApplicationContext();
        String keywordsStr = params.keywords.toString();
        String typeStr = params.poiTypes.toString();
        String city = params.city;
        
        DJLog.logData("POISearch", "cityname = " + city);
        DJLog.logData("POISearch", "keyword = " + keywordsStr);
        DJLog.logData("POISearch", "poiTypes = " + typeStr);
        PoiSearch.Query query = new PoiSearch.Query(keywordsStr, typeStr, city);

        // Zero page values, the field default, leave the SDK's own paging defaults in place.
        if (params.pageSize > 0) {
            query.setPageSize(params.pageSize);
        }
        if (params.pageNum > 0) {
            query.setPageNum(params.pageNum);
        }
        
        try {
            search = new PoiSearch(applicationContext, query);
        } catch (AMapException e) {
            e.printStackTrace();
            search = null;
        }
        if (search == null) {
            return null;
        }
        if (params.bound != null) {
            search.setBound(params.bound);
        }
        if (params.listener != null) {
            search.setOnPoiSearchListener(params.listener);
        }
        return search;
    }

    /**
     * Returns an empty string when no keyword was added.
     */
    public String getKeyword() {
        if(params.keywords == null) {
            return "";
        }
        return params.keywords.toString();
    }

    public void search(Context context) {
        PoiSearch poiSearch = buildSearch(context);
        if (poiSearch != null) {
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof POISearchBuilder)) {
            return false;
        }if (this == o) {
            return true;
        }
        POISearchBuilder p = (POISearchBuilder) o;
        return params.equals(p.params);
    }

    /**
     * Value holder for one query; page size, page number and bound are never set by the builder's
     * own methods.
     */
    public static class POISearchParams {
        public StringBuilder keywords;
        public StringBuilder poiTypes;
        public int pageSize;
        public int pageNum;
        public String city;
        public PoiSearch.SearchBound bound;
        public PoiSearch.OnPoiSearchListener listener;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof POISearchParams)) {
                return false;
            }if (this == o) {
                return true;
            }
            POISearchParams p = (POISearchParams) o;

            // Two instances are equal only when both have non-null keywords and types with
            // matching text, a non-null matching city and equal paging; bound and listener are not
            // compared.
            if (keywords == null || p.keywords == null || !keywords.toString().equals(p.keywords.toString())) {
                return false;
            }
            
            if (poiTypes == null || p.poiTypes == null || !poiTypes.toString().equals(p.poiTypes.toString())) {
                return false;
            }
            if (city == null || !city.equals(p.city)) {
                return false;
            }
           
            if (pageSize != p.pageSize) {
                return false;
            }
            if (pageNum != p.pageNum) {
                return false;
            }

            return true;
        }
    }
}
