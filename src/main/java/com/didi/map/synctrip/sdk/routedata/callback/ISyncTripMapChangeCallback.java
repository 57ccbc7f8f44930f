package com.didi.map.synctrip.sdk.routedata.callback;

/**
 * What the sync trip does to the map: the best view taken, the destination marker moved, the user
 * starting to drag the map; and whether the ETA and distance the server passes through come first.
 */
public interface ISyncTripMapChangeCallback {

    void onMapBestViewFinish(boolean isMyLocationVisible);

    boolean isFirstPassEtaAndDistance();

    void onEndMarkerChanged();

    void onMapStartDragMove();
}
