/*
 * Pairs one marker's data item with its per-marker display state, which MarkerAdapter sets during
 * selection.
 */
package com.didi.bike.services.map.markers;

import android.view.View;

public class DataWrapper<T> {

    public T data;
    public boolean defaultShowInfoWindow; //当前是否被默认显示
    public boolean selected;  //当前是否被选中
    public View infoWindowView; // InfoWindow View

    public DataWrapper(T data) {
        this.data = data;
    }
}
