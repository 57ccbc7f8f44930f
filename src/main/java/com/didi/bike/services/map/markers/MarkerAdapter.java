/*
 * Base adapter that wraps each data item in a DataWrapper holding its selection and default
 * info-window flags, and supplies icons, titles, positions and info-window views for map markers.
 * Subclasses must provide position, title and z-index; the other hooks default to 0, null, false
 * or true. setData, selectMarker and clearSelection rewrite the flags across the whole list and
 * then call notifyObservers.
 */
package com.didi.bike.services.map.markers;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.view.View;

import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.map.base.BHLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MarkerAdapter<T> {

    private List<DataWrapper<T>> mData = new ArrayList<>();

    /**
     * Empty hook; subclasses can override it to react after the list or its flags change.
     */
    protected void notifyObservers() {

    }

    public void setData(Collection<T> data) {
        mData.clear();
        // A null collection just empties the list; new wrappers start unselected.
        if (data != null) {
            for (T item : data) {
                mData.add(new DataWrapper<T>(item));
            }

        for( DataWrapper<T> item : getData()) {
                item.defaultShowInfoWindow = isDefaultShowInfoWindow(item);
            }
        }
        notifyObservers();
    }

    /**
     * Returns the internal list itself, so changes made through it alter the adapter's state.
     */
    public List<DataWrapper<T>> getData() {
        return mData;
    }

    @DrawableRes
    public int getIconRes() {
        return 0;
    }

    @DrawableRes
    public int getSelectedIconRes() {
        return 0;
    }

    public String getInfoWindowTitle() {
        return null;
    }

    public String getInfoWindowContent() {
        return null;
    }

    /**
     * 点击某个Marker
     *
     * @return true 事件被处理; false 事件没有被处理
     */
    public final boolean selectMarker(DataWrapper<T> marker) {
        // Matches by reference: with items A, B and C and marker B, only B becomes selected, and
        // only B may keep defaultShowInfoWindow, if isDefaultShowInfoWindow allows it.
        for (DataWrapper<T> item : getData()) {
            item.selected = item == marker;
            item.defaultShowInfoWindow = item.selected && isDefaultShowInfoWindow(item);
            LogHelper.d("MarkerSetView", getData().indexOf(item) + "selected is" + item.selected + "defaultShowInfoWindow is" + item.defaultShowInfoWindow);
        }
        // The flags change even for an invisible marker; visibility only decides whether observers
        // are notified and what is returned.
        boolean isVisible = isMarkerVisible(marker.data);
        if (isVisible) {
            notifyObservers();
        }
        return isVisible;
    }

    /**
     * 当前是否可以选中改点
     *
     * @return true 当前可选中；false 当前不可选择
     */
    public boolean isMarkerVisible(T data) {
        return true;
    }

    public boolean isDefaultShowInfoWindow(DataWrapper data) {
        return false;
    }

    public void clearSelection() {
        for (DataWrapper<T> item : getData()) {
            item.selected = false;
            // Here the default-show flag ignores selection, so each item that
            // isDefaultShowInfoWindow accepts shows its info window again.
            item.defaultShowInfoWindow = isDefaultShowInfoWindow(item);
        }
        notifyObservers();
    }

    /**
     * Empties the list without calling notifyObservers.
     */
    public void clear() {
        mData.clear();
    }

    public View createInfoWindowView(Context context, DataWrapper<T> data) {
        return null;
    }

    public void onBindInfoWindow(Context context, DataWrapper<T> data) {

    }

    public void onBindMarker(Context context, T data) {

    }

    public abstract BHLatLng getLatLng(T data);

    public abstract String getTitle(T data);

    public abstract int getZIndex();

    public boolean isDraggable() {
        return false;
    }

    public int getAnchorX() {
        return 0;
    }

    public int getAnchorY() {
        return 0;
    }
}
