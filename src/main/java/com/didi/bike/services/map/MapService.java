/*
 * Controls a map view: walking navigation, location and click listeners, best-view camera setup,
 * marker adapters, city selection and routes. It also toggles nearby bikes, nearby parking, the
 * search, riding and payment phases, and the geofence region. The TAG constants name the marker
 * groups for these states. Both location getters are annotated non-null, so the caller checks
 * LocationInfo.isValid rather than testing for null.
 */
package com.didi.bike.services.map;

import androidx.annotation.NonNull;
import android.view.View;

import com.didi.bike.services.Service;
import com.didi.bike.services.map.base.BHLatLng;
import com.didi.bike.services.map.base.LocationChangeListener;
import com.didi.bike.services.map.base.LocationInfo;
import com.didi.bike.services.map.base.MapClickListener;
import com.didi.bike.services.map.bestview.BestViewModel;
import com.didi.bike.services.map.markers.MarkerAdapter;
import com.didi.bike.services.map.walkNavi.WalkNaviListener;

import java.util.List;

public interface MapService extends Service{
    String TAG_NEARBY_BIKE = "tag_nearby_bike";         // 附近自行车
    String TAG_NEARBY_PARKING = "tag_nearby_parking";   // 附近停车点
    String TAG_SEARCH_START = "tag_search_start";       // 查询地图服务，起点
    String TAG_RIDING_BIKE = "tag_riding_bike";         // 骑行中自行车
    String TAG_PAYMENT_START = "tag_payment_start";     // 完结页，起点
    String TAG_PAYMENT_END = "tag_payment_end";         // 完结页，终点

    String TAG_REGION = "tag_region";                    // 电子围栏.
    /**
     * A key name, unlike the marker tag constants above it.
     */
    String KEY_CITY_ID = "key_city_id";

    void startWalkNavi(BHLatLng start, BHLatLng end, WalkNaviListener listener);

    void addLocationChangeListener(LocationChangeListener listener);

    /**
     * The dynamicMap flag is handed over together with the listener.
     */
    void setMapClickListener(MapClickListener listener, boolean dynamicMap);

    /**
     * 设置地图展示的经纬度。
     */
    void showBestView( BestViewModel options );

    void setMarkerAdapter(MarkerAdapter adapter);

    void removeMarkerAdapter(MarkerAdapter adapter);

    void selectCity(String cityId);

    void showRoute(List<BHLatLng> latlngs);

    void showNearbyBikes();

    void hideNearbyBikes();

    void showNearbyParking();

    void hideNearbyParking();

    void startSearch();

    void clearMarkers();

    void startRiding();

    void stopRiding();

    void startPayment();

    void endPayment();

    void showRegion();

    void hideRegion();

    /**
     * Never null by annotation, but the result can still fail isValid when lat or lng is 0.
     */
    @NonNull
    LocationInfo getCurrentLocation();

    /**
     * Same non-null contract as getCurrentLocation.
     */
    @NonNull
    LocationInfo getLastLocation();

    void resetMapView();

    void addOverlayView(View view);
}
