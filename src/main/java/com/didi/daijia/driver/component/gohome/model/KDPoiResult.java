package com.didi.daijia.driver.component.gohome.model;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of one go-home search; empty when the search gave nothing.
 */
public class KDPoiResult {
    private final List<KDPoiItem> pois = new ArrayList<>();

    public KDPoiResult() {
    }

    public KDPoiResult(PoiResult result) {
        if (result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                pois.add(new KDPoiItem(item));
            }
        }
    }

    public List<KDPoiItem> getPois() {
        return pois;
    }
}
