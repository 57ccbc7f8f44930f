package com.mivalio.alvilix.driver.component.gaode.search.poisearch;

import com.mivalio.android.map.model.LatLng;

/** A place found by the POI search or chosen before: its name, its address line and where it lies. */
public class KDPoiItem {

    private String title;
    private String snippet;
    private LatLng latLonPoint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public LatLng getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLng latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    /** The name, as the suggestion list shows it. */
    @Override
    public String toString() {
        return title;
    }
}
