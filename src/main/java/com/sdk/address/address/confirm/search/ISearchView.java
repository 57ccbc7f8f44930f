/*
 * Search-page view contract: show selected pois or a poi card, and report visibility, loading and
 * dragging.
 */
package com.sdk.address.address.confirm.search;

import com.sdk.poibase.model.RpcPoi;

public interface ISearchView {
    void showSelectedPoi(RpcPoi startPoi, RpcPoi endPoi, String errno, RpcPoi ugcPoi);

    void showPoiCard(RpcPoi poi);

    boolean isPageVisible();

    boolean isLoading();

    boolean isDragging();
}
