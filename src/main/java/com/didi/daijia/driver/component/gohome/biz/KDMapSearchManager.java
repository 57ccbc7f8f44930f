/*
 * Runs keyword POI searches through the map SDK and forwards each result to a single registered
 * listener. search builds a POISearchBuilder and starts an asynchronous query. The SDK callback
 * wraps the raw result in a KDPoiResult and passes it back together with the builder, so callers
 * can tell which query answered.
 */
package com.didi.daijia.driver.component.gohome.biz;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.daijia.driver.component.gohome.model.KDPoiResult;

public class KDMapSearchManager {
    public Context context;
    public static final String POI_SEARCH_TAG = "PoiSearch";
    /**
     * Read when a result arrives rather than when the search starts, so a listener set after
     * search still receives that result.
     */
    public OnPOISearchListener listener;

    public KDMapSearchManager(Context context) {
        this.context = context;
    }

    public void searchInCurrentCity(String keyword) {
        String city = DDLocationManager.getInstance().getCurrentCity();
        // A null type becomes an empty type string inside the builder, so the query is still sent.
        search(city, null, keyword, null);
    }
    
    public void search(final String city,final String type, final String keyword, POIFilter filter) {
        POISearchBuilder builder;
        builder = new POISearchBuilder();
        builder.setCity(city)
                .addKeyword(keyword)
                .addPoiType(type)
                .setSearchListener(new PoiSearch.OnPoiSearchListener() {

                    @Override
                    public void onPoiSearched(PoiResult searchResult, int code) {
                        if (listener != null) {
                            KDPoiResult item = null;
                            // A null SDK result is replaced by an empty KDPoiResult so the
                            // listener always gets an object, and the SDK code is passed through
                            // unchanged.
                            if (searchResult != null) {
                                item = new KDPoiResult(searchResult);
                            } else {
                                item = new KDPoiResult();
                            }
                            listener.onSearchFinished(builder, item, code);
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int code) {
                    }

                }).search(context);
    }

    public void setListener(OnPOISearchListener listener) {
        this.listener = listener;
    }

    public interface OnPOISearchListener {
        public void onSearchFinished(POISearchBuilder builder,
                KDPoiResult poiResult, int resultCode);
    }

}
