/*
 * Supplies the elements that the navigation presenter fits when zooming to the best view. This is
 * the end marker of the marker instance that MapReadyCallback gave it; the list is empty while
 * that marker has no end marker or is null.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.map.outer.model.IMapElement;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MapDrawMarker;

import java.util.ArrayList;
import java.util.List;

class ZoomToBestParamsGetterImpl implements DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter {

    final MapReadyCallback parent;

    final MapDrawMarker marker;

    public ZoomToBestParamsGetterImpl(MapReadyCallback p, MapDrawMarker marker) {
        parent = p;
        this.marker = marker;
    }

    @Override
    public List<IMapElement> getBestZoomElements() {
        List<IMapElement> result = new ArrayList<>();
        if (marker != null && marker.getEndMarker() != null) {
            result.add(marker.getEndMarker());
        }
        return result;
    }
}
