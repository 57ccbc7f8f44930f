package com.didi.daijia.driver.component.gohome.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * A place found by the go-home search (or picked from its history): its name, its address line and
 * its position on the map.
 */
public class KDPoiItem {
    private String title;
    private String snippet;
    private LatLng latLonPoint;

    public KDPoiItem() {
    }

    public KDPoiItem(PoiItem poiItem) {
        title = poiItem.getTitle();
        snippet = poiItem.getSnippet();
        LatLonPoint point = poiItem.getLatLonPoint();
        if (point != null) {
            latLonPoint = new LatLng(point.getLatitude(), point.getLongitude());
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLng latLonPoint) {
        this.latLonPoint = latLonPoint;
    }
}
