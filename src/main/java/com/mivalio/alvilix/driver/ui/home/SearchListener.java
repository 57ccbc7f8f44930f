package com.mivalio.alvilix.driver.ui.home;

import com.mivalio.alvilix.driver.component.gaode.search.PoiSearcher;
import com.mivalio.alvilix.driver.component.gaode.search.poisearch.KDPoiItem;

import java.util.List;

/**
 * The places found become the suggestions (repeats and places without a point dropped), unless
 * the input has changed since the search began.
 */
class SearchListener implements PoiSearcher.OnSearchListener {

    private final GoHomeFragment fragment;

    SearchListener(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearched(String keyword, List<KDPoiItem> items) {
        if (fragment.poiInput != null && keyword != null && keyword.equals(fragment.poiInput.getText().toString().trim())) {
            fragment.suggestAdapter.replaceItems(fragment.dedupePois(items));
        }
    }
}
