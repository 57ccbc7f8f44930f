/*
 * A Fragment that hosts a MapView and forwards its lifecycle to it. onCreate builds the MapView on
 * the application context, picks the vendor from the "map_vendor" argument with GOOGLE as the
 * default, and restores the view's state from a nested bundle. onCreateView wraps the view in a
 * full-size FrameLayout. Each later lifecycle callback calls the framework first and then the
 * MapView if it exists, and onSaveInstanceState writes the view's state into the nested bundle
 * that onCreate reads back.
 */
package com.didi.common.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A fragment containing a map view.
 * 一个能够包含地图控件（{@link MapView}）的 {@link Fragment}
 */
public class MapFragment extends Fragment {
    /**
     * Key of the nested bundle that holds the MapView's own saved state inside the fragment's
     * state.
     */
    public static final String BUNDLE_KEY_MAP_VIEW = "MapViewBundleKey";
    // 地图提供方 MapVendor
    public static final String ARG_MAP_VENDOR = "map_vendor";

    // 能够包含地图控件（{@link MapView}）的 {@link Fragment}控件
    public FrameLayout container;
    // MapView
    public MapView mapView;

    /**
     * 地图对象
     */
    public Map map;

    // {@link MapFragment} 包含的 {@link MapView}
    public final MapView getMapView() {
        return mapView;
    }

    // {@link MapFragment} 的 {@link Map}
    public final Map getMap() {
        return map;
    }

    /**
     * 执行异步的获取地图的方法
     * @param callback 异步的获取地图 Map 的 OnMapReadyCallBack
     */
    public void getMapAsync(OnMapReadyCallBack callback) {
        // mapView is created in onCreate, so a call made before that returns without ever invoking
        // the callback.
        if (mapView != null) {
            mapView.getMapAsync(callback);
        }
    }

    public boolean mapEnabled = true;

    /**
     * 设置地图对外部用户交互是否可用；默认为 true。
     *
     * @param enable 地图对外部用户交互是否可用
     */
    public void setMapEnabled(boolean enable) {
        mapEnabled = enable;
    }

    public MapVendor getMapVendor() {
        // Before onCreate, while mapView is still null, DIDI is returned.
        if (mapView != null) {
            return mapView.getMapVendor();
        }
        return MapVendor.DIDI;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used, so the MapView does not hold the hosting activity.
        mapView = new MapView(getActivity().getApplicationContext());

        // A fresh start has no saved state and passes null to mapView.onCreate.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState
                .getBundle(BUNDLE_KEY_MAP_VIEW) : null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            //地图提供方
            MapVendor vendor = (MapVendor) bundle.getSerializable(ARG_MAP_VENDOR);
            // An arguments bundle without the key, or with a null value, falls back to GOOGLE just
            // as having no arguments does.
            if (null == vendor) {
                //如果没有设置默认值，设置地图提供方默认为GoogleMap
                mapView.setMapVendor(MapVendor.GOOGLE);
            } else {
                //设置地图提供方
                setMapVendor(vendor);
            }
        } else {
            //如果没有设置默认值，设置地图提供方默认为GoogleMap
            mapView.setMapVendor(MapVendor.GOOGLE);
        }
        //执行onCreate函数，包括加载地图提供方地图
        mapView.onCreate(mapViewSavedInstanceState);

    }

    /**
     * 设置地图提供方
     * @param mapVendor 地图提供方
     */
    public void setMapVendor(MapVendor mapVendor) {
        mapView.setMapVendor(mapVendor);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用FrameLayout实现
        this.container = new FrameLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(layoutParams);
        // When the fragment's view is recreated, the same MapView may still be attached to the old
        // container; it is detached first because a view can have only one parent and addView
        // would otherwise throw.
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        this.container.addView(mapView);
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            //执行onResume函数，包括加载地图提供方地图
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Makes sure the nested bundle exists before mapView writes its state into it, so onCreate can
        // always look it up.
        Bundle mapViewSaveState = outState.getBundle(BUNDLE_KEY_MAP_VIEW);
        // An existing nested bundle is reused and keeps its entries; mapView then writes into this
        // object, which is already inside outState.
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle(BUNDLE_KEY_MAP_VIEW, mapViewSaveState);
        }
        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

}
