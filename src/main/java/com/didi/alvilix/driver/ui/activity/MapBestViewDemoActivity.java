/*
 * Embeds a navigation router view in an activity, forwards lifecycle calls to it, and fits the
 * camera to a driver marker. onCreate adds the view to its container, requests the map
 * asynchronously and runs initNavigation. When the map is ready, the camera moves to a fixed point
 * and addDriverMarker places one marker, which is recorded in mapElements. The switch button calls
 * fitBounds with fixed padding. fitBounds frames mapElements, so its result depends on the
 * map-ready callback having run first.
 */
package com.didi.alvilix.driver.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.MapRouterView;
import com.didi.ph.amp.model.DDEdgePadding;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapBestViewDemoActivity extends AppCompatActivity {

    public static final String LOG_TAG = "MapDemoActivity";

    /**
     * Created in onCreate and owned by this activity, which forwards create, pause, resume, stop
     * and destroy to it.
     */
    public MapRouterView mapRouterView;
    public MapView mapView;
    /**
     * Null until the map-ready callback assigns it. Each method that draws on the map depends on
     * that callback having run.
     */
    public DidiMap didiMap;

    public View bubbleView;

    public TextView bubbleText;
    public RelativeLayout titleBarLeft;
    public RelativeLayout titleBarRight;
    public LatLng startLatLng = new LatLng(30.290999, 120.074802);
    public LatLng endLatLng = new LatLng(30.29120022588596, 120.21350741386414);
    public String startName = "西溪谷";
    public String endName = "杭州东站";
    public Handler handler = new Handler();
    /**
     * Assigned only in the map-ready callback and null before that. The didiMap guard in the
     * button handler is what keeps fitBounds from running early.
     */
    public ArrayList<com.didi.map.outer.model.LatLng> boundsPoints;

    public Marker driverMarker = null;

    /**
     * Kept as a field so that onDestroy removes the same instance that initNavigation registered.
     */
    private DIDILocationListener locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_didi_map_bestview_demo);
        mapRouterView = new MapRouterView(this);
        RelativeLayout rlMapContainer = findViewById(R.id.rl_map_container);
        rlMapContainer.addView(mapRouterView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Starts the router view's lifecycle here. The matching calls are forwarded from the
        // overrides below.
        mapRouterView.onCreate(savedInstanceState);
        mapView = mapRouterView.getMapView();

        // The callback fires later. Until then didiMap, boundsPoints and mapElements stay unset or
        // empty.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                MapBestViewDemoActivity.this.didiMap = didiMap;

                //do update camera，you may add update logic here
                didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.didi.map.outer.model.LatLng(30.29120022588596, 120.21350741386414), didiMap.getCameraPosition().zoom, 0f, 0f)));
                // Runs only here because addDriverMarker calls didiMap.addMarker, which needs the
                // map that was just assigned.
                boundsPoints = addDriverMarker();
            }
        });

        initNavigation();
        findViewById(R.id.button_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new padding object is built on each click. fitBounds passes it through
                // convertValue before reading its four sides.
                DDEdgePadding edgePadding = new DDEdgePadding();
                edgePadding.left = 100;
                edgePadding.right = 100;
                edgePadding.top =100;
                edgePadding.bottom = 300;

                // fitBounds calls didiMap directly, so it is skipped until onMapReady has
                // assigned didiMap.
                if (didiMap == null) {
                    return;
                }
                fitBounds(boundsPoints, edgePadding);
                }
            });
    }

    /**
     * Adds one marker with the driver icon at a fixed coordinate and appends it to the shared
     * mapElements. It returns a new list holding only that coordinate. Requires didiMap to be set,
     * and each call adds one more marker and element.
     */
    public final ArrayList<com.didi.map.outer.model.LatLng> addDriverMarker() {
        ArrayList<com.didi.map.outer.model.LatLng> boundsPoints = new ArrayList<>();
        com.didi.map.outer.model.BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_driver);
        com.didi.map.outer.model.LatLng driverLatlng = new com.didi.map.outer.model.LatLng(30.290999, 120.074802);
        MarkerOptions markerOptions = new MarkerOptions().icon(bitmapDescriptor).position(driverLatlng);
        com.didi.map.outer.model.Marker startMarker = didiMap.addMarker(markerOptions);

        boundsPoints.add(driverLatlng);
        mapElements.add(startMarker);

        return boundsPoints;
    }

    /**
     * Elements that fitBounds frames. It is empty until addDriverMarker runs, and this file only
     * appends to it.
     */
    public List<IMapElement> mapElements = new ArrayList<>();

    /**
     * Computes four padding values and applies them both as the map padding and as the margin of
     * the bounds rectangle, then moves the camera without animation. Example: the button's
     * 100/100/100/300 is converted, and the converted sides are used in both places.
     */
    public final void fitBounds(ArrayList<com.didi.map.outer.model.LatLng> points, DDEdgePadding padding) {
        int paddingBottom = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        // A null padding leaves all four sides at 0, so the elements are fitted edge to edge.
        if (padding != null) {
            padding.convertValue(this);
            paddingLeft = padding.left;
            paddingRight = padding.right;
            paddingTop = padding.top;
            paddingBottom = padding.bottom;
        }

        // the camera is fitted to the added map elements, not to the passed points
        CameraUpdate cameraUpdateFactory = com.didi.map.outer.map.CameraUpdateFactory.newElementBoundsRect(mapElements, paddingLeft, paddingRight, paddingTop, paddingBottom);
        // The map padding is set before the camera moves, so the move happens with the padded
        // viewport already in place.
        didiMap.setMapPadding(paddingLeft, paddingRight, paddingTop, paddingBottom);
        cameraUpdateFactory.getParams();
        didiMap.moveCamera(cameraUpdateFactory);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initNavigation did not reach the point where it
        // assigns the listener.
        super.onDestroy();
        if (locationListener != null) {
            DIDILocationManager.getInstance(this).removeLocationUpdates(locationListener);
        }
        mapRouterView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapRouterView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapRouterView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapRouterView.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once from onCreate. Passes a bottom padding of 261 to the presenter and the same 261
     * to setDriverInfo. Sets the route width to 1, registers a location listener, hides the widget
     * view and adds three title bar views.
     */
    private void initNavigation() {
        mapRouterView.getPresenter().setDriverNotice(LogicProxy.getAppVersionName());
        mapRouterView.getPresenter().setBottomPadding(261);
        DriverProperty driverProperty = new DriverProperty();
        driverProperty.timestamp = LogicProxy.getUserId();
        driverProperty.key = LogicProxy.getPhone();
        driverProperty.value = LogicProxy.getToken2();
        driverProperty.source = String.valueOf(LogicProxy.getOrderId2());

        mapRouterView.getPresenter().updateDriverProperty(driverProperty);
        mapRouterView.getPresenter().updateTitle(String.valueOf(LogicProxy.getOrderId2()));
        mapRouterView.getPresenter().setRouteWidth(1); //导航SDK中会根据更状态更新界面逻辑

        DIDILocationUpdateOption diDILocationUpdateOption = new DIDILocationUpdateOption();
        diDILocationUpdateOption.setModuleKey("didi_driver_client_android");
        // Only logs each location. Status and error callbacks are left empty.
        locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                DJLog.logData(LOG_TAG, "onLocationChanged = " + didiLocation.toString());
            }

            @Override
            public void onStatusUpdate(String provider, int status, String msg) {

            }

            @Override
            public void onLocationError(int error, ErrInfo errInfo) {

            }
        };
        // Registered here and removed in onDestroy. The two must use the same listener instance.
        DIDILocationManager.getInstance(this).registerListenerWithOption(locationListener, diDILocationUpdateOption);

        WidgetViewOptions widgetViewOptions = new WidgetViewOptions();
        // Hides the presenter's widget view.
        widgetViewOptions.visible = false;
        mapRouterView.getPresenter().setWidgetViewOptions(widgetViewOptions);
        MapSettingManager.getInstance(this).setDriverInfo(LogicProxy.getUid2(),
                261,
                LogicProxy.getPhone(),
                LogicProxy.getToken2(),
                0,
                LogicProxy.getAppVersionName());
        MapSettingManager.getInstance(this).setNavAutoMock(true);

        MapSettingManager.getInstance(this).setShowNavVendor(false);

        // 顶部自定义标题栏
        titleBarLeft = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.didi_map_titlebar_layout, null);
        // All three bars come from the same layout. The top one is inflated inline and not kept,
        // titleBarRight becomes the bottom view and titleBarLeft the float view.
        titleBarRight = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.didi_map_titlebar_layout, null);
        mapRouterView.getPresenter().addTopView(LayoutInflater.from(this).inflate(R.layout.didi_map_titlebar_layout, null));
        mapRouterView.getPresenter().addBottomView(titleBarRight);
        mapRouterView.getPresenter().addFloatView(titleBarLeft);
    }

    /**
     * Each run reads the presenter's start marker and gives it an adapter that stamps the current
     * time into the bubble. It then shows the info window and schedules itself again after 1000
     * ms.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            driverMarker = mapRouterView.getPresenter().getStartMarker();
            if (driverMarker != null) {
                driverMarker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                    @Override
                    public View[] getInfoWindow(Marker marker, Position position) {
                        // The pattern gives year, month, day and a 24-hour time, for example
                        // 2024年01月05日 13:07:09 for that moment.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

                        Date date = new Date(System.currentTimeMillis());

                        // The text is written when the window is built, so the displayed time is
                        // the time of the latest showInfoWindow call.
                        bubbleText.setText("时间 " + sdf.format(date));
                        return new View[]{bubbleView};
                    }

                    @Override
                    public View getInfoContents(Marker marker, Position position) {
                        return null;
                    }
                });
            }

            if (driverMarker != null) {
                driverMarker.showInfoWindow();
            }

            // Reposts on every run, whether or not a marker was found.
            handler.postDelayed(this, 1000);
        }
    };
}
