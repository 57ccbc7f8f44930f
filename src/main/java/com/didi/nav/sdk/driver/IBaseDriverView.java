/*
 * Extends the shared base view contract so that driver views also expose their map view and an
 * Android Context.
 */
package com.didi.nav.sdk.driver;

import android.content.Context;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.common.IBaseView;

public interface IBaseDriverView<T> extends IBaseView<T> {

    /**
     * 获取地图
     */
    MapView getMapView();

    /**
     * 获取上下文
     */
    Context getContext();
}
