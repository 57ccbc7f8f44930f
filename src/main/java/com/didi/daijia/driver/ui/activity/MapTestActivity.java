/*
 * Shows a map and, five seconds after creation, animates the camera to the driver location from
 * DDLocationManager while keeping the current zoom. It then drops a pulsing marker at that spot.
 * The activity passes its lifecycle callbacks on to the MapView so the map is created, resumed,
 * paused, saved and destroyed with the screen. One Handler holds the delayed step, and onDestroy
 * clears it before the map is destroyed.
 */
package com.didi.daijia.driver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;

public class MapTestActivity extends Activity {
    public static final String TAG = "MapTestActivity";
    public MapView mapView;
    public AMap aMap;
    /**
     * Kept as a field so onDestroy can cancel the delayed camera-and-marker step if the screen
     * closes within the five seconds.
     */
    private Handler handler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_test);
        
        mapView = findViewById(R.id.map_view);
        // The MapView must receive the saved state before its AMap is read on the next step;
        // without it the map is not set up.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        
        handler = new Handler();
        // The Handler is built in onCreate, so it runs this on the main thread, where map calls
        // belong, 5000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 移动地图到司机当前位置
                DDLatLng location = DDLocationManager.getInstance().getCurrentLocation();
                // Zoom is read from the current camera, so only the centre changes and any zoom
                // the user set is kept.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.lat, location.lng),
                        aMap.getCameraPosition().zoom
                );
                aMap.animateCamera(cameraUpdate);

                // 添加ic_driver_default图标位置动画
                addAnimatedMarker();
            }
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause and resumed after its resume,
        // mirroring the lifecycle order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are dropped first so the delayed step cannot touch a map that has
        // already been destroyed.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Takes a View, the shape of a click handler, and repeats the delayed recentering on demand
     * without adding a marker.
     */
    public void animateCamera(View view) {
        // 移动地图到司机当前位置
        DDLatLng location = DDLocationManager.getInstance().getCurrentLocation();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.lat, location.lng),
                aMap.getCameraPosition().zoom
        );
        aMap.animateCamera(cameraUpdate);
    }
    
    /**
     * 在司机当前位置添加带动画效果的ic_driver_default图标
     */
    public final void addAnimatedMarker() {
        // 获取司机当前位置
        DDLatLng driverLocation = DDLocationManager.getInstance().getCurrentLocation();
        // The 0.5/0.5 anchor centres the icon on the location, so the scale pulse grows evenly
        // around that point.
        LatLng position = new LatLng(driverLocation.lat, driverLocation.lng);
        
        // 创建ic_driver_default图标
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_driver_default))
                .position(position)
                .zIndex(0.0f)
                .anchor(0.5f, 0.5f)
                .draggable(false);
        
        // 添加标记到地图
        Marker marker = aMap.addMarker(markerOptions);
        
        // 创建动画集合
        AnimationSet animationSet = new AnimationSet(true);
        
        // 创建缩放动画（脉冲效果）
        ScaleAnimation scaleAnimation = new ScaleAnimation(
            1.0f, 1.5f, // 从原始大小到1.5倍大小
            1.0f, 1.5f  // 从原始大小到1.5倍大小
        );
        scaleAnimation.setDuration(1000); // 1秒完成
        scaleAnimation.setRepeatCount(-1); // 无限重复
        // Ease-in-out makes each pulse start and end slowly; repeat count -1 keeps it running for
        // as long as the marker exists.
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // 添加透明度动画效果
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Opacity rises from invisible to full in each cycle, and both animations last 1000 ms, so
        // the fade stays in step with the growth.
        alphaAnimation.setDuration(1000); // 1秒完成
        alphaAnimation.setRepeatCount(-1); // 无限重复
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // 将动画添加到动画集合
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        
        // 开始动画
        marker.setAnimation(animationSet);
        // Every call adds a new marker, and markers from earlier calls stay on the map.
        marker.startAnimation();
    }
}
