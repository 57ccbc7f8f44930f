package com.didi.sdk.map.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.sdk.poibase.L;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the pin controllers (search, synced departure, minibus destination) share: the map and
 * its config, the recommend-marker and fence controllers, the gesture and camera state, and the
 * network watch. A map stop, once the finger is up and the map is stable, goes to
 * {@link #onMapStopMove(boolean)}; a settled zoom change to {@link #onZoomChanged()}.
 */
public abstract class BaseController {

    protected static String TAG = "BaseController";

    protected static boolean enableMapStable = false;

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && isControllerStart) {
                boolean connected = checkNetworkConnected(context);
                // A reconnect on a stable map retries the stop, so a lookup lost offline is made.
                if (connected && !networkConnected && isMapStable) {
                    checkMapStopMove(false);
                    recoverNetworkRequest = true;
                }
                networkConnected = connected;
            }
        }
    }

    public class Listener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public boolean onDown(float x, float y) {
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            isTouchUp = true;
            handleUp();
            return false;
        }

        @Override
        public void onMapStable() {
            // A stable event before the first camera change is dropped.
            if (!enableMapStable) {
                L.debug(TAG, "onMapStable too early, dropped");
                return;
            }
            handleMapStable();
        }

        @Override
        public boolean onScroll(float x, float y) {
            handleScroll();
            return false;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (!enableMapStable) {
                enableMapStable = true;
            }
            // Every camera change marks the map unstable until the next onMapStable.
            if (isMapStable) {
                isMapStable = false;
            }
            handleCameraChange(cameraPosition);
        }
    }

    protected Context mContext;
    protected Map mMap;
    protected CommonSelectorParamConfig mParamConfig;
    protected CommonRecommendMarkerController commonRecommendMarkerController;
    protected CommonFenceController commonFenceController;

    protected boolean isDraging = false;
    protected boolean isMapStable = false;
    protected boolean isTouchUp = true;
    protected AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    protected float lastZoom = -1f;
    protected boolean isControllerStart = false;
    protected boolean networkConnected = false;
    protected boolean recoverNetworkRequest = false;
    protected NetworkReceiver networkReceiver = new NetworkReceiver();
    protected Listener listener = new Listener();

    public BaseController(@NonNull CommonSelectorParamConfig paramConfig) {
        this.mParamConfig = paramConfig;
        this.mMap = paramConfig.getMap();
        this.mContext = paramConfig.getContext();
        this.commonRecommendMarkerController = new CommonRecommendMarkerController(paramConfig);
        this.commonFenceController = new CommonFenceController(paramConfig);
    }

    public abstract void onMapStopMove(boolean animate);

    public abstract void onZoomChanged();

    public abstract void handleScroll();

    public abstract void handleUp();

    public abstract void handleCameraChange(CameraPosition cameraPosition);

    public CommonSelectorParamConfig getParamConfig() {
        return mParamConfig;
    }

    /** The id of the newest loading task; a task whose id differs was overtaken. */
    public int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    public LatLng getMapCenterLatlng() {
        return mMap != null && mMap.getCameraPosition() != null ? mMap.getCameraPosition().target : null;
    }

    /** Goes on to the map stop only when the finger is up and the map is stable. */
    public void checkMapStopMove(boolean animate) {
        if (!isTouchUp || !isMapStable) {
            return;
        }
        Logger.t(TAG).i("checkMapStopMove");
        onMapStopMove(animate);
    }

    /** On a stable map whose zoom differs from the last one seen, records it and reports it. */
    public void checkZoomChanged() {
        if (isMapStable && mMap != null && mMap.getCameraPosition() != null
                && lastZoom != (float) mMap.getCameraPosition().zoom) {
            lastZoom = (float) mMap.getCameraPosition().zoom;
            onZoomChanged();
        }
    }

    public boolean checkNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /** Registers once: an earlier registration is dropped first. */
    public void registerNetworkReceiver() {
        try {
            unRegisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mParamConfig.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    /** Unregistering a receiver that is not registered throws; that is ignored. */
    public void unRegisterNetworkReceiver() {
        try {
            mParamConfig.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
    }

    /** The map settled: a drag that ended here asks for the animated stop. */
    private void handleMapStable() {
        boolean scrolling = isDraging;
        isMapStable = true;
        checkMapStopMove(scrolling);
        isDraging = false;
        checkZoomChanged();
    }
}
