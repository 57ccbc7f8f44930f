package com.mivalio.alvilix.driver.component.gaode.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

@Deprecated
public class KDMapView extends MapView {
    public MapViewHelper mapHelper;
    /** The view's map, once {@link #getMap()} has handed it out. */
    public AMap map;

    public KDMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
        init();
    }

    public KDMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KDMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KDMapView(Context context) {
        super(context);
        init();
    }

    /**
     * In the layout editor mapHelper stays null. Code that can run in preview must handle that.
     */
    private void init() {
        if (isInEditMode())
            return;
        mapHelper = new MapViewHelper(this);
    }

    @Override
    public AMap getMap() {
        map = super.getMap();
        return map;
    }
}
