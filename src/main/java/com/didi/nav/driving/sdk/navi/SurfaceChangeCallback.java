/*
 * Recomputes the page's insets, paddings and corner bounds from the map's current size whenever
 * the map surface changes. It skips this once the page is stopped or while no map is stored.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.map.core.SurfaceChangeListener;

class SurfaceChangeCallback implements SurfaceChangeListener {

    final MapReadyCallback parent;

    public SurfaceChangeCallback(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public void onSurfaceChange() {
        if (!SelfNaviPresenter.isStopped(parent.presenter) && SelfNaviPresenter.getMap(parent.presenter) != null) {
            SelfNaviPresenter.applyBestViewParams(
                    parent.presenter,
                    SelfNaviPresenter.getMap(parent.presenter).getWidth(),
                    SelfNaviPresenter.getMap(parent.presenter).getHeight());
        }
    }
}
