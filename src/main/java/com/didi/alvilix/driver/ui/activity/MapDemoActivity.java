/*
 * Shows a navigation router view in waiting mode when the activity is created, and switches it to
 * send-off navigation when the button is pressed. onCreate adds the view, requests the map, runs
 * initNavigation and wires the button, then calls startWaitNavi to bind a wait contract with fixed
 * start and end points. The button disables itself and calls startSendoffNavi, which binds a
 * send-off contract whose callbacks play voice prompts and log progress. Both start methods end in
 * showBubble, which restarts refreshTask. That task re-reads the presenter's start marker every
 * second and shows an info window with the current time. onDestroy stops the task, removes the
 * location listener and destroys the view.
 */
package com.didi.alvilix.driver.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.TtsText;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.MapRouterView;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;
import com.didichuxing.map.maprouter.sdk.base.biz.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MapDemoActivity extends AppCompatActivity {

    public static final String LOG_TAG = "MapDemoActivity";

    public MapRouterView mapRouterView;
    public MapView mapView;
    public DidiMap didiMap;

    public View bubbleView;

    public TextView bubbleText;
    public RelativeLayout titleBarLeft;
    public RelativeLayout titleBarRight;
    /**
     * Read by both contracts each time the presenter asks for start or end, so a change made
     * before binding is picked up.
     */
    public LatLng startLatLng = new LatLng(30.290999, 120.074802);
    public LatLng endLatLng = new LatLng(30.29120022588596, 120.21350741386414);
    public String startName = "西溪谷";
    public String endName = "杭州东站";
    /**
     * Created on the activity's construction thread. refreshTask runs on it, and showBubble and
     * onDestroy cancel its pending runs.
     */
    public Handler handler = new Handler();

    public Marker driverMarker = null;

    /**
     * Kept so that onDestroy removes the exact listener registered in initNavigation.
     */
    private DIDILocationListener locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_didi_map_demo);
        mapRouterView = new MapRouterView(this);
        RelativeLayout rlMapContainer = (RelativeLayout) findViewById(R.id.rl_map_container);
        rlMapContainer.addView(mapRouterView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Starts the router view's lifecycle. The later stages are forwarded from the overrides
        // below.
        mapRouterView.onCreate(savedInstanceState);
        mapView = mapRouterView.getMapView();

        // didiMap stays null until this fires. No code in this file reads it afterwards.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                MapDemoActivity.this.didiMap = didiMap;

                //do update camera，you may add update logic here
                didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.didi.map.outer.model.LatLng(30.29120022588596, 120.21350741386414), didiMap.getCameraPosition().zoom, 0f, 0f)));
            }
        });

        // Runs before startWaitNavi, so the route width of 1 set inside initNavigation is replaced
        // by 3 moments later.
        initNavigation();
        findViewById(R.id.button_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second press from binding the send-off contract
                // again.
                v.setEnabled(false);
                v.setClickable(false);
                ((TextView) v).setText("右滑 结束服务");

                startSendoffNavi();
                }
            });

        // The wait contract is bound at creation, so the activity opens in waiting mode before any
        // button press.
        startWaitNavi();
    }

    /**
     * Sets the route width to 4, clears the event listener and binds the send-off contract. It
     * then restarts the bubble so refreshTask picks up the start marker under the new contract.
     */
    public final void startSendoffNavi() {
        mapRouterView.getPresenter().setRouteWidth(4);

        // Clears the event listener before the new contract is bound.
        mapRouterView.getPresenter().setEventListener(null);
        mapRouterView.getPresenter().bindContract(new ISendoffContract() {
            @NonNull
            @NotNull
            @Override
            public Point getStartPoint() {
                // A new Point is built on each call from the current field values, with an empty
                // third argument.
                return new Point(MapDemoActivity.this.startLatLng, MapDemoActivity.this.startName, "");
            }

            @Override
            public OrderInfo getOrderInfo() {
                // No order or passenger data is supplied. Both getters return null.
                return null;
            }

            @Override
            public PassengerInfo getPassengerInfo() {
                return null;
            }

            @NonNull
            @NotNull
            @Override
            public Point getEndPoint() {
                return new Point(MapDemoActivity.this.endLatLng, MapDemoActivity.this.endName, "");
            }

            @Override
            public void onVoiceBroadcast(TtsText tts) {
                // Logs the prompt text, which tts must carry, since tts.text is read without a
                // check.
                DJLog.logData(LOG_TAG, "onVoiceBroadcast: " + tts.text);

                // Stopping first makes each new prompt cut off the one playing instead of
                // overlapping it.
                TTSManager.getInstance().stopTTS("android-MapDemoActivity.onVoiceBroadcast");
                TTSManager.getInstance().playTTS(tts.text);
            }

            @Override
            public void onLeftDistance(int distance) {
                DJLog.logData(LOG_TAG, "onLeftDistance: " + distance);
            }

            @Override
            public void arrivedPassPoint(PassWayPoint passWayPoint) {
                DJLog.logData(LOG_TAG, "arrivedPassPoint");
            }

            @Override
            public void arrivedPassPointFor200(PassWayPoint passWayPoint, boolean toExpand) {
                DJLog.logData(LOG_TAG, "arrivedPassPointFor200");
            }

            @Override
            public boolean isPassWayOrder() {
                // Returning false, together with the empty list from getPassWayPoints, makes this
                // a direct trip with no pass-way points. The pass-point callbacks only log.
                return false;
            }

            @Override
            public void startNavPassEnd(LatLng oldDestPass, LatLng newDestPass) {

            }

            @Override
            public List<PassWayPoint> getPassWayPoints() {
                return new ArrayList<>();
            }

            @Override
            public void onPersonalRouteCaught(String personRouteGuide) {

            }

            @Override
            public void onStartNaviSuccess() {
                DJLog.logData(LOG_TAG, "onStartNaviSuccess....");
            }

            @Override
            public void onStopNavi() {
                DJLog.logData(LOG_TAG, "onStopNavi....");
            }
        });

        // Rebuilds the bubble view and restarts refreshTask for the newly bound contract.
        showBubble();
    }

    /**
     * Sets the route width to 3, clears the event listener as startSendoffNavi does, and binds the
     * wait contract with the same start and end points.
     */
    public final void startWaitNavi() {
        mapRouterView.getPresenter().setRouteWidth(3);
        mapRouterView.getPresenter().setEventListener(null);
        mapRouterView.getPresenter().bindContract(new IWaitContract() {

            @NonNull
            @NotNull
            @Override
            public Point getStartPoint() {
                return new Point(MapDemoActivity.this.startLatLng, MapDemoActivity.this.startName, "");            }

            @Override
            public OrderInfo getOrderInfo() {
                return null;
            }

            @Override
            public PassengerInfo getPassengerInfo() {
                return null;
            }

            @NonNull
            @NotNull
            @Override
            public Point getEndPoint() {
                return new Point(MapDemoActivity.this.endLatLng, MapDemoActivity.this.endName, "");
            }

            @Override
            public boolean isContainEndWhenBestView() {
                // Always answers true to the presenter.
                return true;
            }

            @Override
            public List<PassWayPoint> getPassWayPoints() {
                return new ArrayList<>();
            }
        });

        showBubble();
    }

    /**
     * Inflates a fresh bubble view on each call. The adapter reads bubbleView and bubbleText only
     * when getInfoWindow runs, so it uses the newest view. Removing before posting keeps a single
     * chain: after the wait call and then the send-off call, refreshTask still runs once per
     * second.
     */
    public final void showBubble() {
        bubbleView = LayoutInflater.from(this).inflate(R.layout.didi_map_bubble_view, null);
        bubbleText = bubbleView.findViewById(R.id.tv_bubble_text);
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting task. Without this it would keep calling the presenter every
        // 1000 ms after the view is destroyed.
        handler.removeCallbacks(refreshTask);
        if (locationListener != null) {
            DIDILocationManager.getInstance(this).removeLocationUpdates(locationListener);
        }
        // The router view is destroyed after the refresh task and the location listener are
        // detached.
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
     * to setDriverInfo, and sets the route width to 1. Registers a logging location listener and
     * hides the widget view. Adds three title bar views and schedules one delayed addition to the
     * bottom bar.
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
        // Only logs each location. Status changes and errors are ignored.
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
        // The same layout is inflated three times. titleBarRight becomes the bottom view and
        // titleBarLeft the float view, and the top view is not kept.
        titleBarRight = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.didi_map_titlebar_layout, null);
        mapRouterView.getPresenter().addTopView(LayoutInflater.from(this).inflate(R.layout.didi_map_titlebar_layout, null));
        mapRouterView.getPresenter().addBottomView(titleBarRight);
        mapRouterView.getPresenter().addFloatView(titleBarLeft);

        // After 5000 ms, adds a full-width, 100-pixel-high red TextView saying HELLO to
        // titleBarRight, the bar used as the bottom view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(MapDemoActivity.this);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100));
                textView.setText("HELLO");
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.parseColor("#ff0000"));
                titleBarRight.addView(textView);
            }
        }, 5000);
    }

    /**
     * Each run reads the presenter's current start marker and installs a new adapter on it, then
     * shows the info window. A marker swapped by rebinding a contract is therefore picked up
     * within one second.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            driverMarker = mapRouterView.getPresenter().getStartMarker();
            if (driverMarker != null) {
                driverMarker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                    @Override
                    public View[] getInfoWindow(Marker marker, Position position) {
                        // The date and time are formatted in year, month, day, then 24-hour time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

                        Date date = new Date(System.currentTimeMillis());

                        // Writes into the shared bubbleText and returns the shared bubbleView, so
                        // the window shows the time it was built.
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

            // Reposts on every run, including when no marker was available. showBubble and
            // onDestroy remove pending runs.
            handler.postDelayed(this, 1000);
        }
    };
}
