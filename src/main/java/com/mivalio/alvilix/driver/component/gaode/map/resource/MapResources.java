package com.mivalio.alvilix.driver.component.gaode.map.resource;

import android.util.SparseArray;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * The home map's marker images, made once per drawable and kept while the home page lives;
 * {@link #release()} frees them when it closes.
 */
public final class MapResources {

    private static final SparseArray<BitmapDescriptor> CACHE = new SparseArray<>();

    private MapResources() {
    }

    /** The marker image of that drawable, made on first use. */
    public static synchronized BitmapDescriptor get(int drawableId) {
        BitmapDescriptor descriptor = CACHE.get(drawableId);
        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.fromResource(drawableId);
            CACHE.put(drawableId, descriptor);
        }
        return descriptor;
    }

    public static synchronized void release() {
        for (int i = 0; i < CACHE.size(); i++) {
            BitmapDescriptor descriptor = CACHE.valueAt(i);
            if (descriptor != null) {
                descriptor.recycle();
            }
        }
        CACHE.clear();
    }
}
