package com.didi.address.search.result;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.search.SearchResult;

/**
 * What a search page opened under a key (AddressParam.openAddressKey) tells the page that opened
 * it, through {@link SearchCallbackProvider}. The short names are the ones its callers implement.
 * The address page tells only the choice ({@link #c}); its callers leave the other two empty.
 */
public interface ISearchCallback {
    /**
     * The search page is open.
     */
    void a();

    /**
     * The search page closed without a choice.
     */
    void b();

    /**
     * The place chosen on the search page.
     */
    void c(@Nullable SearchResult searchResult);
}
