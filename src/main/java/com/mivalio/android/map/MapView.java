/*
 * Wraps a pluggable map engine in a FrameLayout so screens can use one view type whatever engine
 * sits behind it. Every constructor funnels into init, which gets the engine from MapVendor, takes
 * its MapController and installs the engine's own view as the only child. Camera, marker, overlay,
 * info-window, traffic and click calls go to the controller. Lifecycle and state-saving calls go
 * to the engine, so the hosting screen relays its lifecycle events through the matching methods
 * here.
 */
package com.mivalio.android.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mivalio.android.map.core.MapController;
import com.mivalio.android.map.core.MapEngine;
import com.mivalio.android.map.model.Marker;
import com.mivalio.android.map.model.Overlay;
import com.mivalio.android.map.util.CollectionUtils;
import com.mivalio.android.map.vendor.MapVendor;

import java.util.Collection;

public class MapView extends FrameLayout {
    /** 默认地图级别：0*/
    private static final int DEFAULT_ZOOM = 0;
    /** 默认倾斜角度：0*/
    private static final int DEFAULT_TILT = 0;
    /** 默认Marker锚点图标*/
    @DrawableRes
    private static  final int DEFAULT_ICON_RES = 0;
    /**
     * Created once in init; it supplies the controller and the embedded child view, and receives
     * every lifecycle call.
     */
    private MapEngine mapEngine;
    private MapController mapController;


    /**
     * Pushed to the controller only once, during init, so the map starts with zero offsets;
     * setOffsetX later forwards straight to the controller without updating this field.
     */
    private float offsetX = 0, offsetY = 0;

    /**
     * Holds the icon from the current_icon XML attribute, or DEFAULT_ICON_RES when the attribute
     * is missing or no attributes were passed.
     */
    @DrawableRes
    private int currentIconResId = DEFAULT_ICON_RES;

    public MapView(Context context) {
        super(context);
        init(context, null);

    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The engine has to exist first, because the controller, the child view and every setter
        // below are obtained from it.
        this.mapEngine = MapVendor.createProvider(MapVendor.A_MAP);
        this.mapController = mapEngine.getMapController();
        // Drops any existing children so the engine's view is the single child of this layout.
        removeAllViews();
        addView(mapEngine.createMapView(context));
        mapController.setOffsetX(offsetX);
        mapController.setOffsetY(offsetY);

        // Only the XML-inflation constructors can pass attributes; the code-only constructor
        // passes null and keeps the default icon.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapView);
            currentIconResId = typedArray.getResourceId(R.styleable.MapView_current_icon, DEFAULT_ICON_RES);
            // The resource id is copied out before the TypedArray is recycled, so releasing it
            // here does not affect the controller call below.
            typedArray.recycle();
        }
        // Runs with or without attributes, so the controller always receives an icon id, possibly
        // DEFAULT_ICON_RES.
        mapController.setCurrentIcon(currentIconResId);

    }

    /**
     * 直接将地图中心点移动(lat, lng)的位置
     */
    public void setCenter(double lat, double lng) {
        mapController.setCenter(lat, lng);
    }

    /**
     * 动画将地图中心点移动到(lat, lng)的位置，并设置新的缩放级别
     */
    public void animateTo(double lat, double lng, float zoom) {
        mapController.animateTo(lat, lng, zoom);
    }

    /**
     * 移动摄像机
     */
    public void moveCamera(double lat, double lng) {
        mapController.moveCamera(lat, lng);
    }

    public void selectRoute(int transportId) {
    }

    /**
     * 移动点到中点位置
     */
    public void setPointToCenter(int px, int py){
        mapController.setPointToCenter(px, py);
    }

    public void setOffsetX(float x) {
        mapController.setOffsetX(x);
    }

    /**
     * 设置地图坐标，没有动画效果
     */
    public void setPosition(double latitude, double longitude) {
        mapController.setPosition(latitude, longitude);
    }

    /**
     * 添加一个Marker
     */
    public void addMarker(Marker marker) {
        mapController.addMarker(marker);
    }

    /**
     * 添加多个Marker
     */
    public void addMarkers(Collection<Marker> markerList) {
        // Skips the loop when CollectionUtils reports the collection empty; otherwise each marker
        // goes through addMarker individually, in iteration order.
        if (!CollectionUtils.isEmpty(markerList)) {
            for (Marker aMarker : markerList) {
                addMarker(aMarker);
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        mapController.refresh();
    }

    public void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle methods below forward only to the engine; none of them touches
        // the controller.
        mapEngine.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapEngine.onResume();
    }

    public void onPause() {
        mapEngine.onPause();
    }

    public void onDestroy() {
        mapEngine.onDestroy();
    }

    public void onLowMemory() {
        mapEngine.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapEngine.onSaveInstanceState(outState);
    }

    public void onStart() {
        mapEngine.onStart();
    }

    public void onStop() {
        mapEngine.onStop();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mapController.setInfoWindowAdapter(adapter);
    }

    public void hideInfoWindow() {
        mapController.hideInfoWindow();
    }

    public void addOverlay(Overlay overlay) {
        mapController.addOverlay(overlay);
    }

    public void addOverlays(Collection<Overlay> overlayList) {
        // Same pattern as addMarkers: an empty collection is skipped, and otherwise each overlay
        // goes through addOverlay one at a time.
        if (!CollectionUtils.isEmpty(overlayList)) {
            for (Overlay overlay : overlayList) {
                addOverlay(overlay);
            }
        }
    }

    public void clear() {
        // The no-argument form always clears without animation.
        clear(false);
    }

    public void clear(boolean animated) {
        mapController.clear(animated);
    }

    /**
     * 设置实时路况显示
     */
    public void setTrafficEnabled(boolean enabled){
        mapController.setTrafficEnabled(enabled);
    }

    public void setOnAnchorClickListener(OnAnchorClickListener listener) {
        mapController.setOnAnchorClickListener(listener);
    }

    public interface OnAnchorClickListener {
        /**
         * The boolean result is handed back to the controller that invoked the listener.
         */
        boolean onAnchorClick(Marker aMarker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {

        /**
         * 自定义MapView的infoWindow样式。如果不想自定义，返回null即可。
         */
        View getInfoWindow(Marker marker);

        /**
         * 自定义MapView的infoWindow中具体的frameLayout中的内容。如果不自定义，返回null即可。
         */
        View getInfoContents(Marker marker);
    }

    public interface OnReadyListener {
        void onReady();
    }
}
