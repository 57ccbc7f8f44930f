/*
 * Holds one page of AMap POI search results in the app's own form. The converting constructor
 * turns the library's PoiItem list into KDPoiItem objects through KDSearchUtils, keeping only
 * those that match the query's city. It copies the bound, page count, query and suggestion lists
 * unchanged. The setters and no-argument constructor let other code assemble a result by hand.
 */
package com.didi.alvilix.driver.base.module.search.poisearch;

import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.didi.alvilix.driver.base.module.search.PoiCityFilter;
import com.didi.alvilix.driver.base.module.search.util.KDSearchUtils;

import java.util.List;

public class KDPoiResult {

    private PoiSearch.SearchBound bound;
    private int pageCount;
    private List<KDPoiItem> pois;
    private PoiSearch.Query query;
    private List<SuggestionCity> searchSuggestionCitys;
    private List<String> searchSuggestionKeywords;

    /**
     * Leaves every reference null and pageCount at 0 until the setters are called.
     */
    public KDPoiResult() {
    }

    public PoiSearch.SearchBound getBound() {
        return this.bound;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public List<KDPoiItem> getPois() {
        return this.pois;
    }

    public PoiSearch.Query getQuery() {
        return this.query;
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return this.searchSuggestionCitys;
    }

    public List<String> getSearchSuggestionKeywords() {
        return this.searchSuggestionKeywords;
    }

    public void setBound(PoiSearch.SearchBound searchBound) {
        this.bound = searchBound;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPois(List<KDPoiItem> pois) {
        this.pois = pois;
    }

    public void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    public void setSearchSuggestionCitys(List<SuggestionCity> searchSuggestionCitys) {
        this.searchSuggestionCitys = searchSuggestionCitys;
    }

    public void setSearchSuggestionKeywords(List<String> searchSuggestionKeywords) {
        this.searchSuggestionKeywords = searchSuggestionKeywords;
    }

    @Override
    public String toString() {
        // Only the POI list is printed, which keeps log lines short for large results.
        return "KDPoiResult{pois=" + this.pois + '}';
    }

    /**
     * Requires a non-null poiResult with a non-null query, because the query's city is read to
     * build the filter. No sorter is passed, and only the converted list is kept, so the
     * first-POI-changed flag from the conversion is discarded here.
     */
    public KDPoiResult(PoiResult poiResult) {
        this(poiResult.getBound(), poiResult.getPageCount(),
                KDSearchUtils.convertePoiItems(poiResult.getPois(),
                        new PoiCityFilter(poiResult.getQuery().getCity()), null).getPoiItems(),
                poiResult.getQuery(), poiResult.getSearchSuggestionCitys(),
                poiResult.getSearchSuggestionKeywords());
    }

    /**
     * All arguments are stored as given; pois is expected to be the already-converted list.
     */
    public KDPoiResult(PoiSearch.SearchBound searchBound, int pageCount, List<KDPoiItem> pois,
                       PoiSearch.Query query, List<SuggestionCity> searchSuggestionCitys,
                       List<String> searchSuggestionKeywords) {
        this.bound = searchBound;
        this.pageCount = pageCount;
        this.pois = pois;
        this.query = query;
        this.searchSuggestionCitys = searchSuggestionCitys;
        this.searchSuggestionKeywords = searchSuggestionKeywords;
    }
}
