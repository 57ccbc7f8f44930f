/*
 * Single-method callback through which a paged search hands back its SearchResult.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.search.SearchResult;

// 作用：分页响应后，回调该接口监听
public interface SearchPageResultCallback {
    void onSearchResult(SearchResult result);
}
