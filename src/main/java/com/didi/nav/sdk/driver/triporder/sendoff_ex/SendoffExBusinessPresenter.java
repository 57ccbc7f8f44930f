/*
 * Drives the map for the extended send-off screen. Once the map is ready it installs a
 * density-scaled car icon on the locator, marks the trip's start point and animates to the
 * driver's last fix at zoom 17. Location fixes move the car. A touch on the map leaves navi mode,
 * and a drag shows the reset-zoom button. When the map settles, a handler task re-centres after 8
 * seconds, and the camera callback turns navi mode back on unless the presenter is stopped. onStop
 * undoes the setup: it clears markers, detaches the view, cancels pending tasks and removes the
 * gesture listener.
 */
package com.didi.nav.sdk.driver.triporder.sendoff_ex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.widget.ImageView;

import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.IBaseDriverView;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.sdk.util.ImageUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffExContract;
import com.didichuxing.map.maprouter.sdk.base.Point;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendoffExBusinessPresenter extends BaseBusinessPresenter<ISendoffExContract> implements SendoffExContract.ISendoffExPresenter {

    public static final String TAG = "SendoffExBusinessPresenter";

    /**
     * Taken from the view in the constructor and kept after onStop; it is used for resources, the
     * location manager and the report dialog.
     */
    public Context context;
    /**
     * Cleared in onStop, so callbacks that can run later check it for null before using it.
     */
    public SendoffExContract.ISendoffExView view;

    // locator
    public Locator locator;
    /**
     * Replaced by each valid fix; zoomToBestView falls back to DIDILocationManager's last location
     * while this is still null.
     */
    public DIDILocation lastLocation;//最后定位点
    public LatLng currentPosition;

    /**
     * Set only when onMapReady runs, so code that uses it checks for null until then.
     */
    public DidiMap map;

    /**
     * Created in onMapReady to draw the start marker; onStop clears it.
     */
    public MapDrawMarker marker;

    public static final int DEFAULT_CODE = 101;
    // 是否已经停止
    public boolean stopped = false;
    /**
     * Holds the value of the last MapVisibleEvent received; it starts as true.
     */
    public boolean mapVisible = true;

    /**
     * Registers itself as the view's presenter, so the view's reset-zoom and report clicks reach
     * onItemSelected and onExitClicked.
     */
    public SendoffExBusinessPresenter(SendoffExContract.ISendoffExView view) {
        super(view.getContext());
        this.view = view;
        view.setPresenter(this);
        this.context = view.getContext();
    }

    /**
     * Scales relative to a density of 3. For density 2 the scale is 2/3, so a 90x90 bitmap becomes
     * 60x60; at density 3 the original bitmap is returned unchanged.
     */
    private Bitmap scaleCarIcon(Bitmap bitmap) {
        float density = context.getResources().getDisplayMetrics().density;

        float scale = density / 3f;
        if (scale == 1) {
            return bitmap;
        }
        Bitmap bitmapScaled = ImageUtil.scale(bitmap,
                bitmap.getWidth() * scale,
                bitmap.getHeight() * scale,
                ImageView.ScaleType.CENTER_CROP,
                true);
        return bitmapScaled;
    }

    @Override
    public void onItemSelected(int code) {
        zoomToBestView();
    }

    /**
     * Leaves navi mode, then animates to the last fix at zoom 17 and hides the reset-zoom button,
     * and cameraCallback restores navi mode afterwards. With no fix, or with no map or view yet,
     * only the navi mode change happens.
     */
    private void zoomToBestView() {
        if (lastLocation == null) {
            lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
        }
        setNaviMode(false);
        if (lastLocation != null) {
            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 17f);
            if (map != null && view != null) {
                MR2Log.log(TAG, "zoomToBestView");
                map.animateCamera(cameraUpdate, cameraCallback);
                view.setBottomViewVisible(false);
            }
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        if (marker != null) {
            marker.clearAll();
        }
        view.stop();
        // Cleared after stop() so that later map, gesture and event callbacks see null and do
        // nothing.
        view = null;
        EventBus.getDefault().unregister(this);
        // The null argument removes every pending callback and message, including a queued
        // zoomTask re-centre.
        handler.removeCallbacksAndMessages(null);
        if (locator != null) {
            // Navi mode is turned off and the car hidden before the locator is left behind;
            // locator stays null if the map never arrived.
            setNaviMode(false);
            locator.setCarVisible(false);
        }

        if (map != null && gestureListener != null) {
            map.removeMapAllGestureListener(gestureListener);
        }
        MR2Log.d(TAG, "onStop()");
    }

    /**
     * Registers with EventBus and asks for the map asynchronously; onStop undoes both.
     */
    @Override
    public void onStart(ISendoffExContract mainContract) {

        // After onStop view is null, so a second start returns here without asking for the map or
        // registering with EventBus.
        IBaseDriverView baseView = view;
        if (baseView == null) {
            return;
        }
        stopped = false;
        MapView mapView = baseView.getMapView();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap map) {
                // The map may arrive after onStop has already cleared view; in that case nothing
                // is attached.
                if (view == null) {
                    return;
                }
                // Storing the map lets zoomToBestView animate and lets onStop remove the gesture
                // listener.
                SendoffExBusinessPresenter.this.map = map;
                map.addMapAllGestureListener(gestureListener);
                marker = new MapDrawMarker(context, map);
                // The cast to DidiMapExt throws if the map is of another type; the locator it
                // yields is what draws and moves the car.
                Locator locator = ((DidiMapExt) map).getLocator();
                initLocator(locator);
                // Runs after initLocator so the navi-mode changes it makes reach the locator
                // instead of being skipped.
                zoomToBestView();
                LatLng startPoint = null;
                // A missing contract, start point or position leaves startPoint null, and then no
                // start marker is drawn.
                IContract contract = mainContract;
                if (contract != null) {
                    Point point = contract.getStartPoint();
                    if (point != null && point.position != null) {
                        com.didi.common.map.model.LatLng start = point.position;
                        // Copies the contract's common-model coordinates into the outer map LatLng
                        // type the marker helper takes.
                        startPoint = new LatLng(start.latitude, start.longitude);
                    }
                }
                if (startPoint != null) {
                    marker.showStartMarkerDefault(startPoint, 98);
                }
            }
        });
        // Registration happens at once, before the map is ready, so message events can reach the
        // view straight away.
        EventBus.getDefault().register(this);
        MR2Log.d(TAG, "onStart()");
    }

    @Override
    public void onLocationChanged(DIDILocation location) {
        super.onLocationChanged(location);
        if (location == null) {
            return;
        }

        if (!UtilsFunction.isValidLocation(new LatLng(location.getLatitude(), location.getLongitude()))) {
            return;
        }

        currentPosition = new LatLng(location.getLatitude(), location.getLongitude()); // update current location
        lastLocation = location;

        float rotate = location.getBearing();

        moveCarTo(currentPosition, rotate);
    }

    /**
     * Does nothing until initLocator has stored a locator; otherwise it passes 2 when enabled and
     * 0 when disabled.
     */
    public final void setNaviMode(boolean enable) {
        if (locator == null) {
            return;
        }
        if (enable) {
            locator.setNaviMode(2);
        } else {
            locator.setNaviMode(0);
        }
    }

    /**
     * Skipped while the locator is unset or the position is null, which covers fixes that arrive
     * before the map is ready.
     */
    public final void moveCarTo(LatLng currentPosition, float rotate) {
        if (locator != null && currentPosition != null) {
            locator.navigateToPosition(true, currentPosition, rotate);
        }
    }

    /**
     * 定位类操作
     */
    public void initLocator(Locator locator) {
        // Stores the locator first so that setNaviMode and moveCarTo start working; the car starts
        // visible with navi mode on and the compass hidden.
        this.locator = locator;
        this.locator.setCompassVisible(false);
        this.locator.setNaviMode(2);
        // The drawable is read as a bitmap so it can be density-scaled before it is wrapped again
        // as a descriptor.
        Bitmap carIcon = BitmapDescriptorFactory.fromResource(R.drawable.nav_car_marker_icon).getBitmap(context);
        carIcon = scaleCarIcon(carIcon);
        this.locator.setCarIcon(BitmapDescriptorFactory.fromBitmap(carIcon));
        this.locator.setCarVisible(true);
    }

    /**
     * Delivered on the main thread; a null event leaves mapVisible unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapVisibleEvent(MapVisibleEvent event) {
        if (event != null) {
            mapVisible = event.getVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent event) {
        if (view != null && event!=null) {
            if (event.getVisible()) {
                view.showMsgView();
            } else {
                view.hideMsgView();
            }
        }
    }

    /**
     * 地图事件监听
     */
    public MapAllGestureListener gestureListener = new MapAllGestureListener() {
        // Any touch leaves navi mode; this handler, like every other one here, returns false.
        @Override
        public boolean onDown(float x, float y) {
            setNaviMode(false);
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public boolean onMove(float v, float v1) {
            if (view != null) {
                MR2Log.log(TAG, "onMove");
                view.setBottomViewVisible(true);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        @Override
        public void onMapStable() {
            // 手势结束后延时回到当前位置
            handler.removeCallbacks(zoomTask);
            handler.postDelayed(zoomTask, RECENTER_DELAY_MS);
        }
    };

    /**
     * 8 * 1000 milliseconds, i.e. 8 seconds after the map settles.
     */
    public static final int RECENTER_DELAY_MS = 8 * 1000;
    public static final int RESET_DELAY_MS = 8 * 1000;

    /**
     * Built with the constructing thread's looper, so zoomTask runs on that thread; onStop cancels
     * anything pending.
     */
    public Handler handler = new Handler();

    /**
     * Re-centres, then turns navi mode on at once rather than waiting for cameraCallback.
     */
    public Runnable zoomTask = new Runnable() {
        @Override
        public void run() {
            zoomToBestView();
            setNaviMode(true);
        }
    };

    /**
     * Both outcomes of the camera animation restore navi mode unless onStop has set stopped, so an
     * interrupted animation still ends in navi mode.
     */
    public DidiMap.CancelableCallback cameraCallback = new DidiMap.CancelableCallback() {
        @Override
        public void onCancel() {
            if (!stopped) {
                setNaviMode(true);
            }
        }

        @Override
        public void onFinish() {
            if (!stopped) {
                setNaviMode(true);
            }
        }
    };

    @Override
    public void onExitClicked() {
        ReportManagerV2.getInstance().setPageId("5");
        DriverReportFunctions.showKeyReportDialog(context, false, "", false);
    }
}
