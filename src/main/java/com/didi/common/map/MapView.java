package com.didi.common.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.common.map.internal.IMapDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that holds a vendor's map. setMapVendor picks the vendor; onCreate builds its map
 * (MapDelegateFactory) and puts the vendor's view inside this one; getMapAsync hands the Map over
 * once it is there. Switching vendor keeps the Map and its listeners, and tells them.
 */
public class MapView extends FrameLayout {

    private MapVendor mapVendor = MapVendor.DIDI;
    private Map map;
    private IMapDelegate delegate;
    private Bundle savedState;
    private boolean created;
    private final List<OnMapReadyCallBack> pendingCallbacks = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapVendor getMapVendor() {
        return mapVendor;
    }

    /** Picks the vendor; after onCreate, the vendor's map is rebuilt in place. */
    public void setMapVendor(MapVendor vendor) {
        if (vendor == null || vendor == mapVendor && delegate != null) {
            return;
        }
        mapVendor = vendor;
        if (created) {
            build();
        }
    }

    public Map getMap() {
        return map;
    }

    public void getMapAsync(OnMapReadyCallBack callback) {
        if (callback == null) {
            return;
        }
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    private void build() {
        IMapDelegate old = delegate;
        delegate = MapDelegateFactory.create(mapVendor, getContext());
        if (old != null) {
            removeView(old.getView());
            old.onDestroy();
        }
        View view = delegate.getView();
        if (view != null) {
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        delegate.onCreate(savedState);
        if (map == null) {
            map = new Map(getContext(), delegate);
            List<OnMapReadyCallBack> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (OnMapReadyCallBack callback : callbacks) {
                callback.onMapReady(map);
            }
        } else {
            map.setDelegate(delegate);
            map.notifyMapVendorChange(delegate.getMapVendor());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        created = true;
        build();
    }

    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    public void onLowMemory() {
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }
}
