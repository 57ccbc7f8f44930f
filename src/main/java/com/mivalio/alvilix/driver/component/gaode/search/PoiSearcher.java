package com.mivalio.alvilix.driver.component.gaode.search;

import android.content.Context;

import com.didi.daijia.driver.component.gohome.biz.KDMapSearchManager;
import com.didi.daijia.driver.component.gohome.biz.POISearchBuilder;
import com.didi.daijia.driver.component.gohome.model.KDPoiResult;
import com.mivalio.alvilix.driver.component.gaode.search.poisearch.KDPoiItem;
import com.mivalio.android.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by keyword in the driver's city through the app's AMap POI search
 * ({@link KDMapSearchManager}); the listener hears the keyword and the places found (none on a
 * failure).
 */
public class PoiSearcher implements KDMapSearchManager.OnPOISearchListener {

    public interface OnSearchListener {
        void onSearched(String keyword, List<KDPoiItem> items);
    }

    private final KDMapSearchManager manager;
    private OnSearchListener listener;

    public PoiSearcher(Context context) {
        manager = new KDMapSearchManager(context);
        manager.setListener(this);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void search(String keyword) {
        manager.searchInCurrentCity(keyword);
    }

    @Override
    public void onSearchFinished(POISearchBuilder builder, KDPoiResult poiResult, int resultCode) {
        List<KDPoiItem> items = new ArrayList<>();
        if (poiResult != null && poiResult.getPois() != null) {
            for (com.didi.daijia.driver.component.gohome.model.KDPoiItem found : poiResult.getPois()) {
                KDPoiItem item = new KDPoiItem();
                item.setTitle(found.getTitle());
                item.setSnippet(found.getSnippet());
                if (found.getLatLonPoint() != null) {
                    item.setLatLonPoint(new LatLng(found.getLatLonPoint().latitude, found.getLatLonPoint().longitude));
                }
                items.add(item);
            }
        }
        if (listener != null) {
            listener.onSearched(builder == null ? null : builder.getKeyword(), items);
        }
    }
}
