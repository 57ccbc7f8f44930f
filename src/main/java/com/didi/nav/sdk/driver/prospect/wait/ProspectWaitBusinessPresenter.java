/*
 * Runs the map for the wait screen. It frames the end point and the last known location, and a
 * main-thread Handler refits that frame every ZOOM_INTERVAL_MS while the map is visible and
 * untouched. onStart stores the IProspectContract that supplies the start and end points,
 * registers on EventBus and starts the loop. onStop reverses these steps and drops the handler.
 * Map touches pause the loop and show the zoom button, and EventBus events switch map visibility
 * and the message view.
 */
package com.didi.nav.sdk.driver.prospect.wait;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.order.wait.BaseWaitBusinessPresenter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IProspectContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应答场景到达等待界面P层
 */
public class ProspectWaitBusinessPresenter extends BaseWaitBusinessPresenter implements ProspectWaitContract.IProspectWaitPresenter {
    public static final String TAG = "ProspectWaitBusinessPresenter";

    public ProspectWaitContract.IProspectWaitView waitView;

    public IProspectContract prospectContract;

    public ProspectWaitBusinessPresenter(BaseWaitContract.IBaseWaitView baseWaitView, String routeId, int taskId) {
        super(baseWaitView, routeId, taskId);
        waitView = (ProspectWaitContract.IProspectWaitView) baseWaitView;

    }

    /**
     * 自动调整地图到最佳视野的消息及轮询间隔
     */
    public static final int MSG_AUTO_ZOOM = 101;
    /**
     * 8000 ms, so an idle map is refit about every 8 seconds, counted from the last resume or
     * tick.
     */
    public static final int ZOOM_INTERVAL_MS = 8000;

    /**
     * Handler用于轮询调整地图到最佳视野
     */
    public Handler zoomHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg != null) {
                if (msg.what == MSG_AUTO_ZOOM) {
                    // A paused tick returns before reposting, so the loop stays stopped until
                    // resumeAutoZoom posts again.
                    if (loopPaused) {
                        MR2Log.d(TAG, "Auto zoom to full nav return");
                        return;
                    }
                    //地图不可见不处理
                    if (mapVisible) {
                        //拉回地图到最佳路线并轮循
                        MR2Log.d(TAG, "Auto zoom to best view");
                        updateRouteDisplay();
                    }
                    //重置用户操作
                    operating = false;

                    MR2Log.d(TAG, "Auto zoom to best view and loop again");
                    // Each tick posts the next one, which keeps the loop running without a timer.
                    zoomHandler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, ZOOM_INTERVAL_MS);
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Set from MapVisibleEvent; while false, ticks keep coming but skip the refit.
     */
    public boolean mapVisible = true;
    /**
     * True from a map touch until the next tick or resetToBestView; decides whether releasing the
     * map hides the zoom button.
     */
    public boolean operating = false;
    /**
     * Checked first by the handler, so a paused loop neither refits nor reposts.
     */
    public boolean loopPaused = false;

    @Override
    public BaseWaitContract.IBaseWaitModel createModel() {
        return null;
    }

    @Override
    public void initMapLayers(DidiMap mapView) {
        showDestinationMarker(null);
    }


    /**
     * Removing pending ticks before posting keeps repeated resumes from stacking two loops; the
     * first refit comes 8 s later, not at once.
     */
    private void resumeAutoZoom() {
        loopPaused = false;
        if (zoomHandler != null) {
            zoomHandler.removeMessages(MSG_AUTO_ZOOM);
            zoomHandler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, ZOOM_INTERVAL_MS);
        }
    }

    private void pauseAutoZoom() {
        loopPaused = true;
        if (zoomHandler != null) {
            zoomHandler.removeMessages(MSG_AUTO_ZOOM);
        }
    }

    @Override
    public void onStart(@NonNull IContract contract) {
        // Assigned before super.onStart, so the contract is set if the base start reaches
        // getEndLatLng, which uses it without a null check.
        prospectContract = (IProspectContract) contract;
        super.onStart(contract);
        loopPaused = false;

        EventBus.getDefault().register(this);
        resumeAutoZoom();

        MR2Log.d(TAG, "onStart()");
    }

    @Override
    public LatLng convertLatLng(com.didi.common.map.model.LatLng populateLatLng) {
        LatLng validLatLng = null;
        if (populateLatLng != null) {
            validLatLng = new LatLng(populateLatLng.latitude, populateLatLng.longitude);
        }
        return validLatLng;
    }

    @Override
    public void showDestinationMarker(LatLng populateLatLng) {
        MapDrawMarker mapDrawMarker = this.mapDrawMarker;
        if (mapDrawMarker != null) {
            mapDrawMarker.showEndMarkerDefault(getEndLatLng(), 98);
        }
        updateRouteDisplay();
    }

    @Override
    public void setMapUserInteracting(boolean isOperation) {
        MR2Log.d(TAG, "operationMap isOperation：" + isOperation);

        if (isOperation) {
            waitView.setZoomVisible(true);
            pauseAutoZoom();
            this.operating = true;
        } else {
            resumeAutoZoom();
            if (!operating) {
                MR2Log.d(TAG, "operationMap updateZoomBtnStatus:");
                waitView.setZoomVisible(false);
            }
        }
    }

    @Override
    public LatLng getEndLatLng() {
        return convertPointToLatLng(prospectContract.getEndPoint());
    }

    @Override
    public NaviPoi getEndPoi() {
        return convertPointToNaviPoi(prospectContract.getEndPoint());
    }

    @Override
    public NaviPoi getStartPoi() {
        NaviPoi res = new NaviPoi();
        res.point = getCurrentLatLng();
        return res;
    }


    @Override
    public LatLng getCurrentLatLng() {
        // Prefers the location service's last fix and falls back to the contract's start point,
        // which is null before onStart has set the contract.
        LatLng res = UtilsFunction.toLatLng(DIDILocationManager.getInstance(context).getLastLocation());
        if (res != null)
            return res;
        return getStartLatLng();
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        return null;
    }

    public final LatLng getStartLatLng() {
        return prospectContract != null ? convertPointToLatLng(prospectContract.getStartPoint()) : null;
    }

    @Override
    public void updateRouteDisplay() {
        // The frame is the end point plus one location. The location is fetched only while
        // lastLocation is null, so later calls reuse the cached fix.
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(getEndLatLng());
        if (lastLocation == null)
            lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (lastLocation != null)
            latLngs.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        fitRouteBounds(latLngs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapVisibleEvent(MapVisibleEvent event) {
        if (event != null) {
            mapVisible = event.getVisible();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent event) {
        // A null event, or one reporting not visible, dismisses the message widget.
        if (event != null && event.getVisible()) {
            waitView.refreshMsgView();
        } else {
            waitView.dismissWidget();
        }
    }


    @Override
    public void resetToBestView() {
        // Clears operating as a tick would, so the next release of the map hides the zoom button.
        this.operating = false;
        updateRouteDisplay();
    }

    @Override
    public void reportBestViewClick() {
        DriverReportFunctions.showKeyReportDialog(this.context, false, routeId, false);
    }

    @Override
    public void onTopMarginChanged(int margin) {
        // Each margin change is stored and the frame is refit at once, so the route stays clear of
        // the widget's top and bottom areas.
        this.topMargin = margin;
        updateRouteDisplay();
    }

    @Override
    public void onBottomMarginChanged(int margin) {
        this.bottomMargin = margin;
        updateRouteDisplay();
    }

    @Override
    public void onStop() {
        // pauseAutoZoom removes pending ticks before zoomHandler is nulled. After that,
        // resumeAutoZoom's null check makes any later resume a no-op.
        super.onStop();
        loopPaused = true;
        waitView.stop();
        pauseAutoZoom();
        MapDrawMarker mapDrawMarker = this.mapDrawMarker;
        if (mapDrawMarker != null) {
            mapDrawMarker.clearPassPoints();
        }
        EventBus.getDefault().unregister(this);
        zoomHandler = null;
        MR2Log.d(TAG, "onStop()");
    }

}
