package com.didi.address.search.result;

import com.sdk.poibase.SearchPageResultCallback;
import com.sdk.poibase.model.search.SearchResult;

import java.io.Serializable;

/**
 * The search page's result callback: it hands a result to the callback kept under the result's
 * openAddressKey. It holds nothing itself, so it survives the page parameters being copied.
 */
public class SearchResultCallback implements SearchPageResultCallback, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public void onSearchResult(SearchResult result) {
        if (result == null) {
            return;
        }
        ISearchCallback callback = SearchCallbackProvider.INSTANCE.getSearchCallback(result.openAddressKey);
        if (callback != null) {
            callback.c(result);
        }
    }
}
