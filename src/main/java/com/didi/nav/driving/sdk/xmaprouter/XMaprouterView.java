/*
 * Hosts a map inside a FrameLayout, follows the device location and keeps a heat layer with
 * recommend points, fences, nearby markers and price labels on the map. A main-looper Handler
 * drives a loop: requestHeatInfo hands an XHeatReqParam to mDmasterListener, the result comes back
 * through mDmasterCallback into handleDmasterResult, and that method builds the heat bitmap on a
 * pool thread and posts the drawing back to the Handler. heatReqParam and heatCenter record the
 * last request, and onMapStable compares them with the camera to decide whether to request again.
 * Taps on the map, markers, fences and map elements move a target pin and are reported to
 * poiSelectListener. The host must forward onCreate, onStart, onResume, onPause, onStop and
 * onDestroy. onStop can destroy the map to save memory, and onStart rebuilds it from the saved
 * camera state.
 */
package com.didi.nav.driving.sdk.xmaprouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.util.CollectionUtil;
import com.didi.hawaii.HwMapGlobal;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.VioParkContent;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.nav.driving.sdk.OnMapGestureListenerProxy;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.daynight.DayNightWrapper;
import com.didi.nav.driving.sdk.params.DriverAddressHelper;
import com.didi.nav.driving.sdk.params.DriverSugAddressManagerCallback;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.params.UserInfoCallback;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.sensor.OrientationListener;
import com.didi.nav.driving.sdk.sensor.OrientationManager;
import com.didi.nav.driving.sdk.util.DriverSelfDrivingPref;
import com.didi.nav.driving.sdk.util.LocateUtil;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.util.Utils;
import com.didi.nav.driving.sdk.widget.MapOverlayView;
import com.didi.nav.driving.sdk.xmaprouter.around.XAroundMarker;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.commonFenceAndMarker.CommonFenceMarker;
import com.didi.nav.driving.sdk.xmaprouter.commonFenceAndMarker.CommonFenceMarkerView;
import com.didi.nav.driving.sdk.xmaprouter.commonMarker.CommonMarker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.didi.nav.driving.sdk.xmaprouter.data.XHeatInfoApolloBean;
import com.didi.nav.driving.sdk.xmaprouter.data.XHeatReqParam;
import com.didi.nav.driving.sdk.xmaprouter.fence.XExtendFenceMarker;
import com.didi.nav.driving.sdk.xmaprouter.fence.XFenceMarker;
import com.didi.nav.driving.sdk.xmaprouter.recommend.XRecommendMarker;
import com.didi.nav.driving.sdk.xmaprouter.recommend.XRecommendMarkerView;
import com.didi.nav.driving.sdk.xmaprouter.utils.HeatmapBitmapTools;
import com.didi.nav.driving.sdk.xmaprouter.utils.XHeatInfoApollo;
import com.didi.nav.driving.sdk.xmaprouter.utils.XOmegaReport;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.VersionConstants;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.APKVersionUtils;
import com.didi.nav.sdk.common.utils.BitmapRadiusUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.google.gson.Gson;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.util.List;

/**
 * Every constructor ends in initMapView, so the map starts loading as soon as the view is created,
 * before any lifecycle call arrives.
 */
public class XMaprouterView extends FrameLayout implements IXMapRouterContract.IViewInternal {

    /**
     * STATUS_START and STATUS_IDLE are the values mMapStatusReceiver reads from the "status" extra
     * of ACTION_MAP_STATUS. Start switches location updates to HIGH_FREQUENCY and idle switches
     * them back to NORMAL.
     */
    public static final String LOG_TAG = "XMaprouter";
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_START = 1;

    /**
     * Loaded lazily at every place that reads it (requestHeatInfo, the refresh handler,
     * ensureConfigInitialized, initMapSettings, onMapStable), because any of them may run first.
     * It supplies the refresh frequency, default zoom, heat alpha and max radius.
     */
    public XHeatInfoApolloBean heatInfoConfig;

    /**
     * mapView and didiMap are non-null together only after the map-ready callback. isMapReady
     * requires both. trimMapView nulls both, and restoreMapView rebuilds them only when both are
     * null.
     */
    public MapView mapView;
    public DidiMap didiMap;
    public MapOverlayView overlayView;
    /**
     * A single ground-overlay marker for the heat bitmap. Later results swap its icon and bounds
     * rather than add a new marker. clearHeatInfo removes it and nulls it.
     */
    public Marker mHeatMarker;
    /**
     * Latest device position. It is written by the location listener and by the fallbacks in
     * initMapSettings, and it is sent as the heat request position and persisted in onDestroy.
     */
    public LatLng mCurLatLng;
    /**
     * 到达点marker图标id
     */
    public int mTargetIconRes = R.drawable.driver_selfdriving_xhome_map_icon_target;

    /**
     * Volatile because the heat bitmap task reads it on a pool thread while setDayNightMode writes
     * it on the main thread. The value 1 selects the dark map theme.
     */
    @DayNightWrapper.DayNightMode
    public volatile int dayNightMode;
    /**
     * When true, handleDmasterResult skips the nearby (around) markers entirely, and the value is
     * applied to each new map in initMapSettings.
     */
    public boolean mTrafficEnabled = false;
    /**
     * Set by onPause and cleared by onResume. While true, the refresh handler stops rescheduling
     * and onMapStable ignores camera settles.
     */
    public boolean paused;
    /**
     * Cached by getScreenR: half the map view's diagonal in pixels.
     */
    public int screenRadius;
    /**
     * Map height in pixels, read from mapView when still 0. The height stays 0 until the view has
     * been laid out.
     */
    public int mapHeight;
    /**
     * Radius in meters returned by getMapRadius whenever the map, its projection or the camera
     * target is unavailable.
     */
    public static final int DEFAULT_MAP_RADIUS = 6000;
    public IXMapRouterContract.IPresenter presenter;
    public Gson gson;
    /**
     * Saved by trimMapView from the camera before the map is destroyed, and fed back into the
     * camera by restoreMapView.
     */
    public float mMapZoom;
    public LatLng mSavedCenter;
    public XRecommendMarker recommendMarker;
    public XFenceMarker fenceMarker;
    public CommonFenceMarker commonFenceMarker;
    /**
     * Camera target recorded with the last drawn heat result. It is set in the posted draw step
     * and nulled by clearHeatInfo. While it is null, the next onMapStable requests fresh heat data
     * instead of comparing distances.
     */
    public LatLng heatCenter;
    /**
     * The last request sent by requestHeatInfo. Its zoom field holds the requested distance in
     * meters, which onMapStable uses as the reach of the current data.
     */
    public XHeatReqParam heatReqParam;
    /**
     * Set by zoomToBestView and showPoi. The next onMapStable consumes it and forces a refresh,
     * whatever the distance moved.
     */
    public boolean zoomToBestPending = false;
    /**
     * One-shot guard for the reverse-geocode lookup in the location listener. showPoi re-arms it
     * while the city is still unknown.
     */
    public boolean cityLookupEnabled = true;
    /**
     * Overwritten from heatInfoConfig.zoom in initMapSettings. animateToCenter uses it when asked
     * to zoom, and zoomBack compares the camera zoom against it.
     */
    public int defaultZoom = 12;
    /**
     * -1000 is the sentinel for "no compass reading yet"; the location listener only substitutes a
     * real reading when the device is stationary.
     */
    public float lastOrientation = -1000;
    /**
     * Captured from the locator in trimMapView. After restore, car-follow mode is turned on only
     * when it equals 2, which is also the initial value.
     */
    public int naviMode = 2;
    public static final String ACTION_MAP_STATUS = "ACTION_MODE_NOTIFY_MAP_STATUS";
    public String cityId;
    public String cityName;
    /**
     * Prevents overlapping reverse-geocode calls. It is cleared in both the success and failure
     * callbacks, so a failed lookup can be retried.
     */
    public boolean requestingCityId;
    /**
     * Set true by any touch (onDown) and reset to false only by zoomBack. It decides whether
     * fences are auto-selected after new results and whether onMapStable skips refreshing while
     * fences are shown.
     */
    public boolean redPacketActive = false;
    /**
     * Created in initMapSettings for each map. It receives the price labels from each result and
     * is cleared with the heat layer.
     */
    public RenderController renderController;
    public XAroundMarker aroundMarker;
    public CommonMarker commonMarker;
    /**
     * aroundHidden and commonHidden store the two flags last passed to showTargetMarker, so
     * restoreMapView can redraw the target and reselect the matching marker on a rebuilt map.
     */
    public boolean aroundHidden;
    public boolean commonHidden;
    @ColorRes
    public static final int WHITE_COLOR_RES = android.R.color.white;
    public static final int MSG_REFRESH_HEAT_INFO = 101;
    /**
     * 7 dp converted with the system display metrics: at density 3.0 it is 21 px. It is used as
     * the left and right padding of price labels.
     */
    public static final int LABEL_PADDING = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 7, Resources.getSystem().getDisplayMetrics());
    /**
     * Current target pin position, or null when nothing is selected. handleDmasterResult
     * auto-selects a fence only while this is null.
     */
    public LatLng mTargetLatLng;
    /**
     * mParkMapVisible and mTrafficMapVisible remember the layer switches, so initMapSettings can
     * apply them to a map created later.
     */
    public boolean mParkMapVisible = false;
    public boolean mTrafficMapVisible = false;
    /**
     * Set at the end of onDestroy. Both map-ready callbacks return early when it is set, so a map
     * arriving after destruction is never wired up.
     */
    public boolean destroyed;


    public XMaprouterView(Context context) {
        this(context, null);
    }

    /**
     * Prefers the on-map locator position and falls back to the last known device location, which
     * may be null when none is cached.
     */
    private LatLng getCurrentCenter() {
        if (didiMap != null && ((DidiMapExt) didiMap).getLocator() != null) {
            return ((DidiMapExt) didiMap).getLocator().getPosition();
        } else {
            return Utils.getLastKnownLatLng(getContext());
        }
    }

    /**
     * Reads the "scale" parameter of the experiment behind toggle "xmap_hotmap_fix_request_data".
     * It returns 1.0 when the toggle is missing, its check does not pass, the experiment is
     * missing or any exception is thrown.
     */
    private float getScaleFromApollo() {
        float scale = 1.0f;
        try {
            IToggle toggle = Apollo.o("xmap_hotmap_fix_request_data");
            if (toggle != null && toggle.a()) {
                IExperiment experiment = toggle.c();
                if (experiment != null) {
                    scale = experiment.b("scale", 1.0f);
                }
            }
        } catch (Exception e) {
            MR2Log.b(LOG_TAG, "can not get apollo xheat info for " + e);
        }
        return scale;
    }

    /**
     * Frees the map to save memory while stopped. The camera zoom and target and the locator's
     * navi mode are saved first, because restoreMapView needs them to rebuild the same view. Heat
     * layers and extend polygons are cleared, since they belong to the map being destroyed. Any
     * exception is logged, and the fields may then be left non-null.
     */
    public void trimMapView() {
        if (!isMapReady()) {
            MR2Log.b(LOG_TAG, "trimMem falied for invalid mem");
            return;
        }
        try {
            MR2Log.d(LOG_TAG, "removeMapView");

            CameraPosition cameraPosition = didiMap.getCameraPosition();
            if (cameraPosition != null) {
                mMapZoom = cameraPosition.zoom;
                mSavedCenter = cameraPosition.target;
            }

            // getLocator exists only on DidiMapExt, hence the type check before reading the navi
            // mode.
            if (didiMap instanceof DidiMapExt) {
                Locator locator = ((DidiMapExt) didiMap).getLocator();
                if (locator != null) {
                    naviMode = locator.getNaviMode();
                }
            }

            clearHeatInfo(true);
            if (extendFenceMarker != null) {
                extendFenceMarker.clearPolygons();
            }

            // Both references are nulled after destruction, so isMapReady turns false for every
            // other method and restoreMapView's "both null" condition holds on the next onStart.
            mapView.onDestroy();
            didiMap.onDestroy();
            removeView(mapView);
            didiMap = null;
            mapView = null;
        } catch (Exception e) {
            MR2Log.b(LOG_TAG, "trim failed for e=" + e);
        }

    }



    /**
     * Reverse-geocodes a point to fill cityId and cityName. The call is skipped while one is in
     * flight, when there is no context and when latLng is null. The flag is set before the
     * asynchronous call, so a second location update cannot start a duplicate.
     */
    public final void requestCurrentCityId(LatLng latLng) {
        if (requestingCityId || getContext() == null) {
            MR2Log.b(LOG_TAG, "isRequestingCurrentCityId=" + requestingCityId);
            return;
        }
        if (latLng == null) {
            return;
        }
        requestingCityId = true;
        ReverseGeoParam reverseGeoParam = DriverAddressHelper.getInstance().buildReverseGeoParam(latLng, latLng);
        MR2Log.d(LOG_TAG, "requestCurrentCityId:" + reverseGeoParam);
        PoiBaseApiFactory.createPoiBaseApi(getContext()).reverseGeocode(reverseGeoParam, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                requestingCityId = false;
                if (reverseGeoResult == null
                        || reverseGeoResult.rego_result == null
                        || reverseGeoResult.rego_result.size() == 0) {
                    MR2Log.b(LOG_TAG, "requestCurrentCityId onSuccess but empty, reverseGeoResult:" + reverseGeoResult);
                    return;
                }
                RpcPoi rpcPoi = reverseGeoResult.rego_result.get(0);
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    // The fields are assigned from the first result even when empty. Preferences
                    // are written only when both id and name are non-empty.
                    cityId = String.valueOf(rpcPoi.base_info.city_id);
                    cityName = rpcPoi.base_info.city_name;
                    if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName) && getContext() != null) {
                        DriverSelfDrivingPref
                                .getInstance(getContext())
                                .setCurrentCityId(cityId);
                        DriverSelfDrivingPref
                                .getInstance(getContext())
                                .setCurrentCityName(cityName);
                    }
                    MR2Log.d(LOG_TAG, "requestCurrentCityId onSuccess, cityId:" + cityId + ", city_name:" + cityName);
                } else {
                    MR2Log.b(LOG_TAG, "requestCurrentCityId onSuccess not empty, but first index is null");
                }
            }

            @Override
            public void onFail(IOException e) {
                requestingCityId = false;
                MR2Log.b(LOG_TAG, "requestCurrentCityId onFail e:" + e.getMessage());
            }
        });
    }

    /**
     * Builds an XHeatReqParam from the device position and the camera, then hands it to
     * mDmasterListener. Nothing is sent while locating is paused, while no listener is set or
     * while the map is not ready, although the refresh handler keeps rescheduling. A new param
     * object replaces heatReqParam on each call, so the draw step later reads the latest request.
     */
    public final void requestHeatInfo() {
        if (com.didichuxing.bigdata.dp.locsdk.Utils.shouldPauseLocating(getContext())) {
            MR2Log.d(LOG_TAG, "requestHeatInfo, but no Permission, RET");
            return;
        }
        if (heatInfoConfig == null) {
            heatInfoConfig = XHeatInfoApollo.loadHeatInfoConfig();
        }
        MR2Log.d(LOG_TAG, "requestHeatInfo mDmasterListener=" + mDmasterListener);
        if (mDmasterListener != null && isMapReady()) {
            heatReqParam = new XHeatReqParam();
            if (mCurLatLng != null) {
                heatReqParam.latitude = mCurLatLng.latitude;
                heatReqParam.longitude = mCurLatLng.longitude;
            }
            // The zoom field carries a distance in meters. Example: getMapRadius 6606 and scale
            // 1.5 give (int)(9909.0) = 9909; with the toggle off it is 6606.
            if (isHotmapFixEnabled()) {
                float scale = getScaleFromApollo();
                heatReqParam.zoom = (int) (getMapRadius() * scale);
                MR2Log.d(LOG_TAG, "v2 distance =" + heatReqParam.zoom + "scaleFromApollo=" + scale);
            } else {
                heatReqParam.zoom = getMapRadius();
                MR2Log.d(LOG_TAG, "v1 distance =" + heatReqParam.zoom);
            }

            // The camera zoom goes into radius, and the camera target's latitude and longitude go
            // into heatAlpha and frequency. isHeatParamValid and the draw step later read those
            // two back as the heat center.
            CameraPosition cameraPosition = didiMap.getCameraPosition();
            if (cameraPosition != null) {
                heatReqParam.radius = cameraPosition.zoom;
                LatLng center = cameraPosition.target;
                heatReqParam.heatAlpha = center.latitude;
                heatReqParam.frequency = center.longitude;
            }

            MR2Log.d(LOG_TAG, "real go requestHeatInfo");

            // The answer comes back through mDmasterCallback, possibly on another thread.
            mDmasterListener.onRequestDmaster(heatReqParam, mDmasterCallback);
        }
    }

    /**
     * Created once with module key "xmaprouterview" and reused; only its interval changes between
     * registrations.
     */
    public DIDILocationUpdateOption mLocationOption;
    public boolean mLocationUpdating;
    /**
     * Last requested interval mode; onStart re-registers with it, so a high-frequency mode
     * survives a stop and start.
     */
    public DIDILocationUpdateOption.IntervalMode mIntervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;

    /**
     * A no-op when updates already run in the same mode. A different mode unregisters first and
     * then registers again, so the listener is never registered twice. The string is only logged.
     */
    public final void requestLocationUpdates(DIDILocationUpdateOption.IntervalMode intervalMode, String s) {
        MR2Log.d(LOG_TAG, "requestLocationUpdates, mode:" + intervalMode + ", lastMode:" + mIntervalMode + ", s:" + s);
        if (mLocationUpdating) {
            if (intervalMode == mIntervalMode) {
                MR2Log.d(LOG_TAG, "requestLocationUpdates, return");
                return;
            } else {
                removeLocationUpdates();
            }
        }
        if (mLocationOption == null) {
            mLocationOption = new DIDILocationUpdateOption();
            mLocationOption.setModuleKey("xmaprouterview");
        }
        mIntervalMode = intervalMode;
        mLocationOption.setInterval(intervalMode);
        DIDILocationManager.getInstance(getContext()).registerListenerWithOption(mLocationListener, mLocationOption);
        mLocationUpdating = true;
    }

    /**
     * Animates the camera (it does not jump) without enabling car-follow mode afterwards.
     */
    public final boolean moveToCenter(LatLng latLng, boolean zoom) {
        return animateToCenter(latLng, zoom, false);
    }

    /**
     * Returns false and does nothing for an invalid point or an unready map. With zoom it animates
     * to defaultZoom with both camera angles set to 0; otherwise it only pans and keeps the
     * current zoom. Car-follow mode turns on only when the animation finishes and follow is true;
     * a cancelled animation leaves follow mode as it was. The permission check result is only
     * logged.
     */
    public final boolean animateToCenter(final LatLng latLng, boolean zoom, final boolean follow) {
        boolean isLocPermissionOrLocSwitchOff = com.didichuxing.bigdata.dp.locsdk.Utils.shouldPauseLocating(getContext());
        MR2Log.d(LOG_TAG, "zoomBack:" + latLng + ", zoom:" + zoom + " follow=" + follow + ", latLng:" + latLng + ", isLocPermissionOrLocSwitchOff:" + isLocPermissionOrLocSwitchOff);

        DidiMap.CancelableCallback cancelableCallback = new DidiMap.CancelableCallback() {
            @Override
            public void onCancel() {
                MR2Log.d(LOG_TAG, "requestMoveToCenter onCancel");
            }

            @Override
            public void onFinish() {
                if (overlayView != null && follow) {
                    MR2Log.d(LOG_TAG, "requestMoveToCenter onFinish");
                    overlayView.setCarFollowMode(true);
                }
            }
        };
        if (!Utils.isInvalidLatLng(latLng) && isMapReady()) {
            if (zoom) {
                CameraPosition cameraPosition = new CameraPosition(latLng, defaultZoom, 0, 0);
                didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), cancelableCallback);
            } else {
                didiMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), cancelableCallback);
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the map after trimMapView. It runs only when both map references are null. The
     * ready callback repeats the normal setup, redraws the saved target pin with its around/common
     * selection, then moves the camera to the saved center and zoom. That move overrides the
     * position initMapSettings just chose. Follow mode is restored from naviMode.
     */
    public void restoreMapView() {
        if (mapView == null && didiMap == null && getContext() != null) {
            MR2Log.d(LOG_TAG, "restoreMapView");
            mapView = new MapView(getContext());
            NavigationOmegaReport.reportTuneUp("");
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(DidiMap didiMap) {
                    if (destroyed) {
                        return;
                    }
                    MR2Log.d(LOG_TAG, "onMapReady didiMap:" + didiMap);
                    overlayView = new MapOverlayView(getContext(), didiMap);
                    XMaprouterView.this.didiMap = didiMap;
                    XMaprouterView.this.didiMap.setUseLowMemoryMode(true);
                    initHwMapGlobal();
                    initMapSettings();
                    if (mTargetLatLng != null) {
                        showTargetMarker(mTargetLatLng, aroundHidden, commonHidden, mTargetIconRes);
                        if (aroundMarker != null && aroundHidden) {
                            aroundMarker.reselectMarker();
                        }
                        if (commonMarker != null && commonHidden) {
                            commonMarker.highlightCurrent();
                        }
                    }
                    // When neither a saved center nor a device position exists, mCurLatLng gets
                    // the default position; the camera below still uses mSavedCenter.
                    LatLng lastLatLng = mSavedCenter == null ? mCurLatLng : mSavedCenter;
                    if (lastLatLng == null) {
                        mCurLatLng = LocateUtil.getDefaultLatLng();
                    }
                    CameraPosition cameraPosition = new CameraPosition(mSavedCenter, mMapZoom, 0, 0);
                    XMaprouterView.this.didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    overlayView.setCarFollowMode(naviMode == 2);
                }
            });
            addView(mapView);
        }
    }

    /**
     * Triggers an immediate heat refresh, dropping any pending one so only one refresh message is
     * queued. It does nothing while the heat map is switched off, which keeps map settles and
     * resume from restarting the loop.
     */
    public final void sendRefreshMessage() {
        MR2Log.d(LOG_TAG, "sendRefreshMessage");
        if (!heatMapEnabled) {
            return;
        }
        refreshHandler.removeMessages(MSG_REFRESH_HEAT_INFO);
        Message message = Message.obtain();
        message.what = MSG_REFRESH_HEAT_INFO;
        refreshHandler.sendMessage(message);
    }


    /**
     * Runs on the main looper, so requests and all map drawing stay on the UI thread. Each refresh
     * message requests heat data and then queues the next one after heatInfoConfig.frequency
     * seconds, for example 30 gives 30000 ms. The request runs before the pause check, so a
     * message delivered while paused still requests once but does not reschedule.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_HEAT_INFO:
                    requestHeatInfo();
                    if (paused) {
                        MR2Log.b(LOG_TAG, "MSG_REFRESH_HEAT_INFO stop for isPaused");
                        return;
                    }

                    Message nextMessage = Message.obtain();
                    nextMessage.what = MSG_REFRESH_HEAT_INFO;
                    if (heatInfoConfig == null) {
                        heatInfoConfig = XHeatInfoApollo.loadHeatInfoConfig();
                    }
                    refreshHandler.sendMessageDelayed(nextMessage, heatInfoConfig.frequency * 1000L);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marker helpers get the map through this getter instead of holding it, so they see null after
     * trimMapView and the new map after restoreMapView.
     */
    public XBaseMarker.XMarkerBuilderMap markerBuilderMap = new XBaseMarker.XMarkerBuilderMap() {
        @Override
        public DidiMap getMap() {
            return didiMap;
        }
    };

    /**
     * Maps status 1, 6 and 2 each to a fixed label for the accident click report; any other value
     * yields an empty string.
     */
    public final String getStatusText(int status) {
        String strStatus = "";
        if (status == 1) {
            strStatus = "事故";
        } else if (status == 6) {
            strStatus = "管制";
        } else if (status == 2) {
            strStatus = "施工";
        }
        return strStatus;
    }

    public XExtendFenceMarker extendFenceMarker;

    public XMaprouterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Each toggle check here returns false when no toggle object is returned for its name. This
     * one gates hibernate in onStop.
     */
    public final boolean isHibernateEnabled() {
        IToggle toggle = Apollo.o("dmk_order_prepare_xmem_hibernate");
        if (toggle == null) {
            return false;
        }

        return toggle.a();
    }

    /**
     * Gates trimMapView in onStop.
     */
    public final boolean isXmemOptEnabled() {
        IToggle toggle = Apollo.o("dmk_order_prepare_xmem_opt");
        if (toggle == null) {
            return false;
        }

        return toggle.a();
    }

    /**
     * Chooses between the two heat-request distances and decides how an empty heat list is
     * cleared.
     */
    public final boolean isHotmapFixEnabled() {
        IToggle toggle = Apollo.o("xmap_hotmap_fix_request_data");
        if (toggle == null) {
            return false;
        }
        return toggle.a();
    }

    public XMaprouterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView(context);
    }

    /**
     * The mode is stored even without a map, and initMapSettings applies the stored mode when the
     * map arrives. Mode 1 selects theme 12; every other mode selects theme 0.
     */
    @Override
    public void setDayNightMode(@DayNightWrapper.DayNightMode int mode) {
        MR2Log.d(LOG_TAG, "mode =" + mode + " dayNightMode=" + dayNightMode);
        dayNightMode = mode;
        if (didiMap == null) {
            return;
        }

        if (dayNightMode == 1) {
            didiMap.setTheme(12);
            MR2Log.d(LOG_TAG, "setDayNightMode ThemeDark");
        } else {
            didiMap.setTheme(0);
            MR2Log.d(LOG_TAG, "setDayNightMode ThemeDefault");
        }
    }

    public final boolean isMapReady() {
        return didiMap != null && mapView != null;
    }

    public IXDriverContract.DmasterListener mDmasterListener;
    /**
     * The listener may answer on any thread. Off the main thread the result is posted to
     * refreshHandler, so handleDmasterResult and all map calls run on the UI thread.
     */
    public IXDriverContract.RequestDmasterCallback mDmasterCallback = new IXDriverContract.RequestDmasterCallback() {
        @Override
        public void onResult(final String result) {
            MR2Log.d(LOG_TAG, "onDmasterResult result v2");
            // 非主线程回调时切回主线程处理
            if (XUtils.isOnMainThread()) {
                XMaprouterView.this.handleDmasterResult(result);
            } else {
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        XMaprouterView.this.handleDmasterResult(result);
                    }
                });

            }
        }
    };

    /**
     * Creates the Gson parser and loads the heat config on first use; later calls keep the
     * existing objects.
     */
    public final void ensureConfigInitialized() {
        if (gson == null) {
            gson = new Gson();
        }
        if (heatInfoConfig == null) {
            heatInfoConfig = XHeatInfoApollo.loadHeatInfoConfig();
        }
    }

    /**
     * Parses a heat response and redraws every layer from it. The response must be non-empty,
     * parse, and have errmsg "success" (any case). Missing data clears every layer. Each empty
     * list clears only its own layer and falls through, so the rest still draw. The heat bitmap is
     * built on a pool thread. Recommend points, fences and around markers are refreshed
     * synchronously with click handlers that report to poiSelectListener.
     */
    public final void handleDmasterResult(String result) {
        if (TextUtils.isEmpty(result)) {
            MR2Log.b(LOG_TAG, "handleDmasterResult result is null");
            return;
        }
        if (!isMapReady()) {
            MR2Log.b(LOG_TAG, "hadleDmasterResult MapView or DidiMap is null");
            return;
        }

        ensureConfigInitialized();

        final HeatInfoResult heatInfoResult = gson.fromJson(result, HeatInfoResult.class);
        if (heatInfoResult == null) {
            MR2Log.b(LOG_TAG, "hadleDmasterResult heatInfoResult is null");
            return;
        }
        if (!"success".equalsIgnoreCase(heatInfoResult.errmsg)) {
            MR2Log.b(LOG_TAG, "heatInfoResult.errmsg = " + heatInfoResult.errmsg
                    + "heatInfoResult.errorno=" + heatInfoResult.errno);
            return;
        }

        if (heatInfoResult.data == null) {
            MR2Log.b(LOG_TAG, "heatInfoResult.data is null");
            clearHeatInfo(true);
            return;
        }

        HeatInfoResult.processHeatCellInfo(heatInfoResult);

        List<HeatInfoResult.HeatCell> queueHeatList = heatInfoResult.data.queueHeatList;

        // With the hotmap toggle on, only the heat marker is removed, keeping heatCenter and
        // heatReqParam for onMapStable's distance check. Otherwise clearHeatInfo(false) also drops
        // them and the price labels.
        if (queueHeatList == null || queueHeatList.size() == 0) {
            MR2Log.d(LOG_TAG, "heatInfoResult have no area info");
            if (isHotmapFixEnabled()) {
                if (mHeatMarker != null) {
                    mHeatMarker.remove();
                    mHeatMarker = null;
                }
            } else {
                clearHeatInfo(false);
            }

        }
        List<HeatInfoResult.RecommendPoint> mapRecommend = heatInfoResult.data.mapRecommend;
        if (mapRecommend == null || mapRecommend.size() == 0) {
            if (recommendMarker != null) {
                recommendMarker.clearRecommendMarkers();
            }
        }

        List<HeatInfoResult.RecommendFence> mapRecommendFence = heatInfoResult.data.mapRecommendFence;
        if (mapRecommendFence == null || mapRecommendFence.size() == 0) {
            if (fenceMarker != null) {
                fenceMarker.removeAllFences();
            }
        }

        // No nearby markers means no around selection can survive, so aroundHidden is reset with
        // them.
        List<HeatInfoResult.MarkerPoints> mMarkerPoints = heatInfoResult.data.mMarkerPoints;
        if (mMarkerPoints == null || mMarkerPoints.size() == 0) {
            aroundHidden = false;
            if (aroundMarker != null) {
                aroundMarker.clearMarkers();
            }
        }

        MR2Log.d(LOG_TAG, "try draw heat info");

        if (renderController != null) {
            renderController.updateDynamicPriceMarkers(this, heatInfoResult.data.mLabels);
        }

        // Bitmap building and blurring run on AsyncTask's pool to keep the UI thread free. Only
        // the finished bitmap is handed back through refreshHandler, and the map is rechecked
        // there because it may have been trimmed meanwhile.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HeatmapBitmapTools.BitmapWithBounds bitmapWithBounds = HeatmapBitmapTools.createHeatmapBitmap(getContext(), heatInfoResult.data.queueHeatList, heatInfoConfig.heatAlpha, dayNightMode);
                Bitmap bitmap;
                if (bitmapWithBounds != null && bitmapWithBounds.bitmap != null) {
                    bitmap = HeatmapBitmapTools.blurBitmap(getContext(), bitmapWithBounds.bitmap, 1.0f);
                } else {
                    bitmap = null;
                }
                if(bitmap==null){
                    MR2Log.b(LOG_TAG,"gen bitmap failed");
                }
                final Bitmap finalBitmap = bitmap;

                final HeatmapBitmapTools.BitmapWithBounds finalBitmapWithBounds = bitmapWithBounds;
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MR2Log.d(LOG_TAG, "real draw heat info ");
                        if (!isMapReady()) {
                            MR2Log.b(LOG_TAG, "stop draw for current env invalid");
                            return;
                        }
                        // heatCenter is recorded before the bitmap check, so a result whose bitmap
                        // failed still counts as drawn for onMapStable.
                        if (isHeatParamValid(heatReqParam)) {
                            heatCenter = new LatLng(heatReqParam.heatAlpha, heatReqParam.frequency);
                        }
                        if (finalBitmap == null || !HeatmapBitmapTools.isValid(finalBitmapWithBounds)) {
                            return;
                        }
                        // An existing heat marker is reused by swapping its ground icon and
                        // bounds. Otherwise a non-clickable ground marker is added at z-index
                        // -101, beneath markers with higher values such as the price labels at 10.
                        if (mHeatMarker != null) {
                            MR2Log.d(LOG_TAG, "mHeatMarker!=null bitmapFromHeatData.bounds=" + finalBitmapWithBounds.bounds.northeast + " ," +
                                    "" + finalBitmapWithBounds.bounds.southwest);
                            mHeatMarker.setClickable(false);
                            mHeatMarker.setGroundIcon(finalBitmapWithBounds.bounds, BitmapDescriptorFactory.fromBitmap(finalBitmap, false));
                        } else {
                            LatLng mapCenter = finalBitmapWithBounds.center;
                            LatLng latLng = new LatLng(mapCenter.latitude, mapCenter.longitude);
                            MarkerOptions optionGround = new MarkerOptions(latLng);

                            optionGround.clickable(false);

                            MR2Log.d(LOG_TAG, "bitmapFromHeatData.bounds=" + finalBitmapWithBounds.bounds.northeast + " ," + finalBitmapWithBounds.bounds.southwest
                                    + "latLng=" + latLng);

                            optionGround.ground(true).groundBounds(finalBitmapWithBounds.bounds)
                                    .icon(BitmapDescriptorFactory.fromBitmap(finalBitmap, false))
                                    .zIndex(-101);
                            mHeatMarker = didiMap.addMarker(optionGround);
                        }
                    }
                });

            }
        });

        // 推荐位
        if (recommendMarker == null) {
            recommendMarker = new XRecommendMarker(getContext(), markerBuilderMap);
        }
        // On a recommend point tap, a point inside a known fence is reported with
        // onSearchPoiSelected and that fence's id and task uuid (type 1); otherwise onPoiSelected
        // is used. The camera then pans to the point without follow mode and the default target
        // pin is shown.
        recommendMarker.refreshRecommendMarkers(heatInfoResult.data.mapRecommend, new XRecommendMarkerView.XMapRecommendMarkerClickListener() {
            @Override
            public void onMarkerClick2(LatLng marker, String title) {
                if (poiSelectListener != null) {
                    if (fenceMarker != null) {
                        XFenceMarker.XFenceAndMarker xFenceAndMarker = fenceMarker.findFenceAt(marker);
                        if (xFenceAndMarker != null) {
                            poiSelectListener.onSearchPoiSelected(title, "", marker, xFenceAndMarker.getFenceId(), xFenceAndMarker.getTaskUuid(), 1, "");
                        } else {
                            poiSelectListener.onPoiSelected(title, "", marker, 1, "", -1, "", "");
                        }
                    } else {
                        poiSelectListener.onPoiSelected(title, "", marker, 1, "", -1, "", "");
                    }
                }
                overlayView.setCarFollowMode(false);
                moveToCenter(marker, false);
                showTargetMarkerAt(marker);
            }
        });

        if (fenceMarker == null) {
            fenceMarker = new XFenceMarker(getContext(), markerBuilderMap);
        }
        // On a fence tap, previous fence selections are cleared before this one is selected and
        // restyled in the day or night selected colors. The fence center is reported (type 2), and
        // every other selection is dropped: the target pin, the around marker and the common
        // highlight.
        fenceMarker.showFenceMarkers(heatInfoResult.data.mapRecommendFence, dayNightMode, new XFenceMarker.OnFenceMarkerClickListener() {
            @Override
            public void onFenceClick(XFenceMarker.XFenceAndMarker xFenceAndMarker) {
                if (poiSelectListener != null && xFenceAndMarker != null) {
                    fenceMarker.clearSelection(dayNightMode == 1);
                    fenceMarker.selectFence(xFenceAndMarker);
                    xFenceAndMarker.setMarker(xFenceAndMarker.getMarkerView().createSelectedMarker());
                    xFenceAndMarker.getPolygon().setFillColor(XFenceMarker.getSelectedFillColor(getContext(),
                            dayNightMode == 1));
                    xFenceAndMarker.getPolygon().setStrokeColor(XFenceMarker.getSelectedStrokeColor(getContext(),
                            dayNightMode == 1));

                    poiSelectListener.onSearchPoiSelected("", "", xFenceAndMarker.getCenterPoint(),
                            xFenceAndMarker.getFenceId(),
                            xFenceAndMarker.getTaskUuid(), 2, "");

                    if (overlayView != null) {
                        overlayView.clearTargetMarker();
                    }
                    if (aroundMarker != null) {
                        aroundMarker.deselectMarker();
                    }
                    if (commonMarker != null) {
                        commonMarker.clearHighlight();
                    }
                    XOmegaReport.reportRedPacketClick(xFenceAndMarker.getTaskUuid(), xFenceAndMarker.getFenceId());
                }
            }
        });


        // The fence at the current location is selected automatically only when no target pin is
        // set, the first fence is visible and the user has not touched the map since the last
        // zoomBack.
        if (fenceMarker != null && mTargetLatLng == null && fenceMarker.isFirstFenceVisible() && !redPacketActive) {
            fenceMarker.handleMapTap(mCurLatLng, didiMap);
        }
        MR2Log.d(LOG_TAG, "mIsTrafficEnabled = " + mTrafficEnabled);

        // Around markers are drawn only while traffic is off. A tap reports the point with its
        // aroundId and label type (type 0, with fence ids when inside a fence) and keeps the
        // around selection by passing true as the first flag.
        if (!mTrafficEnabled) {
            if (aroundMarker == null) {
                aroundMarker = new XAroundMarker(getContext(), markerBuilderMap);
            }
            aroundMarker.showMarkers(heatInfoResult.data.mMarkerPoints, new XAroundMarker.AroundClickListener() {

                @Override
                public void onAroundClick(XAroundMarker.XAroundMarkerBuilder builder) {
                    if (aroundMarker != null) {
                        aroundMarker.selectMarker(builder);
                    }
                    XOmegaReport.reportAroundIconClick(builder.labelType);
                    LatLng position = builder.marker.getPosition();
                    if (poiSelectListener != null) {
                        if (fenceMarker != null) {
                            XFenceMarker.XFenceAndMarker xFenceAndMarker = fenceMarker.findFenceAt(position);
                            if (xFenceAndMarker != null) {
                                poiSelectListener.onSearchPoiSelected("", builder.aroundId, position, xFenceAndMarker.getFenceId(), xFenceAndMarker.getTaskUuid(),
                                        0, builder.labelType);
                            } else {
                                poiSelectListener.onPoiSelected("", builder.aroundId, position, 0, builder.labelType, -1, "", "");
                            }
                        } else {
                            poiSelectListener.onPoiSelected("", "", position, 0, builder.labelType, -1, "", "");
                        }
                    }
                    overlayView.setCarFollowMode(false);
                    moveToCenter(position, false);
                    showTargetMarkerWithFlags(position, true, false);
                }
            }, refreshHandler);
        }

    }

    /**
     * Shows the default target icon with both flags false, which deselects the around and common
     * markers.
     */
    public final void showTargetMarkerAt(LatLng latLng) {
        showTargetMarker(latLng, false, false, R.drawable.driver_selfdriving_xhome_map_icon_target);
    }

    /**
     * Passes highlight as showTargetMarker's movable flag and clear as its visible flag.
     */
    public final void showTargetMarkerWithFlags(LatLng latLng, boolean highlight, boolean clear) {
        showTargetMarker(latLng, highlight, clear, R.drawable.driver_selfdriving_xhome_map_icon_target);
    }

    /**
     * Records the target and both flags, then picks one of three cases. A null point clears the
     * pin and both marker selections. A set flag clears the pin but keeps the selection its flag
     * names: movable keeps the around marker, visible keeps the common marker. With both false,
     * the icon is drawn and both selections are cleared. Example: an around tap passes (true,
     * false), giving no pin, the around marker kept and the common highlight cleared. Fence
     * selections are cleared in every case where the map and overlay exist.
     */
    public final void showTargetMarker(LatLng latLng, boolean movable, boolean visible, @DrawableRes int iconRes) {
        if (!isMapReady()) {
            MR2Log.b(LOG_TAG, "showTargetMarker error ");
            return;
        }
        mTargetLatLng = latLng;
        aroundHidden = movable;
        commonHidden = visible;
        MapOverlayView overlay = overlayView;
        if (overlay == null) {
            return;
        }

        if (latLng == null) {
            overlay.clearTargetMarker();
            if (aroundMarker != null) {
                aroundMarker.deselectMarker();
            }
            if (commonMarker != null) {
                commonMarker.clearHighlight();
            }
        } else if (movable || visible) {
            overlay.clearTargetMarker();
            if (!movable && aroundMarker != null) {
                aroundMarker.deselectMarker();
            }
            if (!visible && commonMarker != null) {
                commonMarker.clearHighlight();
            }
        } else {
            mTargetIconRes = iconRes;
            overlay.showTargetMarker(latLng, iconRes);
            if (!movable && aroundMarker != null) {
                aroundMarker.deselectMarker();
            }
            if (!visible && commonMarker != null) {
                commonMarker.clearHighlight();
            }
        }
        if (fenceMarker != null) {
            fenceMarker.clearSelection(dayNightMode == 1);

        }
        if (commonFenceMarker != null) {
            commonFenceMarker.deselectFence();
        }
    }

    /**
     * While the first fence is visible, nothing else moves the camera. If the map has been touched
     * since the last zoomBack, the fence at the device is selected and a refresh is queued after
     * 2000 ms. Otherwise an extend fence may handle the point, and if it does not, the camera
     * animates to the device with follow mode. A refresh is then forced on the next settle and
     * also queued after 2000 ms.
     */
    public final void zoomToBestView(boolean zoom) {
        LatLng currentCenter = getCurrentCenter();
        boolean isZoomSuccess = false;

        if (fenceMarker != null
                && fenceMarker.isFirstFenceVisible()) {
            if (redPacketActive) {
                MR2Log.d(LOG_TAG, "zoomToBestView redpacket");
                fenceMarker.handleMapTap(mCurLatLng, didiMap);

                if (heatMapEnabled) {
                    refreshHandler.removeMessages(MSG_REFRESH_HEAT_INFO);
                    Message message = Message.obtain();
                    message.what = MSG_REFRESH_HEAT_INFO;
                    refreshHandler.sendMessageDelayed(message, 2000);
                }
            }
            return;
        }

        if (extendFenceMarker != null) {
            isZoomSuccess = extendFenceMarker.handleMapTap(currentCenter, didiMap);
            MR2Log.d(LOG_TAG, "zoomToBestView extend marker isZoomSuccess=" + isZoomSuccess);
        }

        if (!isZoomSuccess) {
            MR2Log.d(LOG_TAG, "zoomToBestView default");
            animateToCenter(currentCenter, zoom, true);
        }

        zoomToBestPending = true;
        if (heatMapEnabled) {
            refreshHandler.removeMessages(MSG_REFRESH_HEAT_INFO);
            Message message = Message.obtain();
            message.what = MSG_REFRESH_HEAT_INFO;
            refreshHandler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * The contract's fences: each entry's polygon with its marker (CommonFenceMarker).
     */
    @Override
    public void showHeatFences(List<HeatMapMarkerAndFenceParam> heatMapMarkertAndFenceParam) {
        // The helper is created even without a map or data, so the clear branch below always has
        // an object to call.
        if (commonFenceMarker == null) {
            commonFenceMarker = new CommonFenceMarker(getContext(), markerBuilderMap);
        }
        if (isMapReady() && !CollectionUtil.isCollectionEmpty(heatMapMarkertAndFenceParam)) {
            commonFenceMarker.showFenceMarkers(heatMapMarkertAndFenceParam, new CommonFenceMarker.OnFenceMarkerClickListener() {

                @Override
                public void onFenceMarkerClick(CommonFenceMarker.CommonFenceAndMarker xFenceAndMarker) {
                    if (poiSelectListener == null || xFenceAndMarker == null) {
                        return;
                    }
                    // The previous selection is dropped before this fence is marked, so only one
                    // common fence is highlighted. The selected marker view replaces the plain
                    // marker when available.
                    commonFenceMarker.deselectFence();
                    commonFenceMarker.setSelectedFence(xFenceAndMarker);
                    CommonFenceMarkerView view = xFenceAndMarker.getMarkerView();
                    if (view != null) {
                        xFenceAndMarker.setMarker(view.addSelectedMarker(xFenceAndMarker.getSelectedView()));
                    }

                    Polygon polygon = xFenceAndMarker.getPolygon();
                    HeatMapMarkerAndFenceParam.FenceStyle fenceStyle = xFenceAndMarker.getStyleOf();
                    // The selected style's color strings are parsed with Color.parseColor, which
                    // accepts forms such as "#RRGGBB" and "#AARRGGBB".
                    if (polygon != null && fenceStyle != null) {
                        int fillColor = Color.parseColor(fenceStyle.fillColor);
                        polygon.setFillColor(fillColor);
                        int strokeColor = Color.parseColor(fenceStyle.strokeColor);
                        polygon.setStrokeColor(strokeColor);
                        polygon.setStrokeWidth(fenceStyle.strokeWidth);
                    }

                    // A FenceInfo is filled field by field from the clicked entry and sent as the
                    // second argument, with a null poi info. The target pin, around selection and
                    // common highlight are then cleared.
                    HeatMapMarkerAndFenceParam.FenceInfo fenceInfo =
                            new HeatMapMarkerAndFenceParam.FenceInfo();
                    fenceInfo.fenceType = xFenceAndMarker.getFenceType();
                    fenceInfo.fenceId = xFenceAndMarker.getShape();
                    fenceInfo.fenceLevel = xFenceAndMarker.getZIndex();
                    fenceInfo.fenceColor = xFenceAndMarker.getTaskUid();
                    fenceInfo.fenceDescription = xFenceAndMarker.getExtendInfo();
                    fenceInfo.fenceCenter = xFenceAndMarker.getPositionOf();
                    fenceInfo.fenceName = xFenceAndMarker.getFenceIdOf();
                    poiSelectListener.onMarkerSelected(null, fenceInfo);

                    if (overlayView != null) {
                        overlayView.clearTargetMarker();
                    }
                    if (aroundMarker != null) {
                        aroundMarker.deselectMarker();
                    }
                    if (commonMarker != null) {
                        commonMarker.clearHighlight();
                    }
                }
            });
        } else {
            MR2Log.d(LOG_TAG, "isValidEnv is false or data is null, clear fence and marker");
            commonFenceMarker.clearFenceMarkers();
        }
    }

    /**
     * The heat map switch: off stops the periodic heat request and clears the heat layer and its
     * price labels; on requests the heat again and resumes the refresh.
     */
    /** Off keeps the map's later refreshes (map stable, resume) from requesting the heat again. */
    private boolean heatMapEnabled = true;

    /**
     * The flag is set before sendRefreshMessage because that method checks it. Switching off
     * cancels pending refreshes and clears only the heat marker and price labels
     * (clearHeatInfo(false)); recommend, fence and around markers stay.
     */
    @Override
    public void setHeatMapEnabled(boolean enabled) {
        MR2Log.d(LOG_TAG, "setHeatMapEnabled " + enabled);
        heatMapEnabled = enabled;
        if (enabled) {
            sendRefreshMessage();
        } else {
            refreshHandler.removeMessages(MSG_REFRESH_HEAT_INFO);
            clearHeatInfo(false);
        }
    }

    /**
     * When the camera already sits at defaultZoom and its target equals the device position
     * exactly, the method shows a tip and turns on follow mode instead of moving. Otherwise
     * zoomToBestView runs. redPacketActive is reset only after that call, so a touch since the
     * last zoomBack still affects this one.
     */
    @Override
    public void zoomBack(boolean zoom) {
        MR2Log.d(LOG_TAG, "zoomBack zoom=" + zoom);
        if (!isMapReady()) {
            MR2Log.b(LOG_TAG, "zoomBack return for isValidEnv false ");
            return;
        }
        LatLng currentCenter = getCurrentCenter();
        boolean sameZoom = false;
        boolean sameCenter = false;
        if (currentCenter != null && didiMap != null) {
            CameraPosition cameraPosition = didiMap.getCameraPosition();
            if (cameraPosition != null) {
                sameZoom = cameraPosition.zoom == defaultZoom;
                LatLng target = cameraPosition.target;
                if (target != null && target.equals(currentCenter) && getContext() != null) {
                    MR2Log.b(LOG_TAG, "no zoomback for point too nearly");
                    sameCenter = true;
                }
            }
        }
        if (sameCenter && sameZoom) {
            ToastHelper.showSighToastRes(getContext(), R.string.driver_selfdriving_xmaprouter_zoom_back_tips);
            MapOverlayView overlay = overlayView;
            if (overlay != null) {
                overlay.setCarFollowMode(true);
            }
        } else {
            zoomToBestView(zoom);
        }
        redPacketActive = false;
    }

    /**
     * The contract's heat markers: each entry's point marker alone (CommonMarker).
     */
    @Override
    public void showHeatMarkers(List<HeatMapMarkerAndFenceParam> heatMapMarkertAndFenceParam) {
        if (commonMarker == null) {
            commonMarker = new CommonMarker(getContext(), markerBuilderMap);
        }
        if (isMapReady() && !CollectionUtil.isCollectionEmpty(heatMapMarkertAndFenceParam)) {
            // A marker tap highlights it and reports a MarkerPoiInfo built from the builder with a
            // null fence info. The target is then shown with the visible flag set, so the common
            // highlight survives while the pin and around selection are cleared.
            commonMarker.showCommonMarkers(heatMapMarkertAndFenceParam, new CommonMarker.CommonClickListener() {
                @Override
                public void onMarkerClick(CommonMarker.CommonMarkerBuilder builder) {
                    if (builder == null || builder.marker == null) {
                        return;
                    }
                    commonMarker.highlightMarker(builder);
                    LatLng position = builder.marker.getPosition();
                    if (poiSelectListener != null) {
                        HeatMapMarkerAndFenceParam.MarkerPoiInfo poiInfo =
                                new HeatMapMarkerAndFenceParam.MarkerPoiInfo();
                        poiInfo.title = builder.id;
                        poiInfo.iconUrl = builder.text;
                        poiInfo.position = position;
                        poiInfo.markerType = builder.type;
                        poiSelectListener.onMarkerSelected(poiInfo, null);
                    }
                    overlayView.setCarFollowMode(false);
                    moveToCenter(position, false);
                    showTargetMarkerWithFlags(position, false, true);
                }
            }, refreshHandler);
        } else {
            MR2Log.d(LOG_TAG, "isValidEnv is false or data is null, clear marker");
            commonMarker.clearCommonMarkers();
            MR2Log.d(LOG_TAG, "drawMarker data is null");
        }
    }

    @Override
    public void addHeatMarker(HeatMapMarkerAndFenceParam heatMapMarkertAndFenceParam) {
        // Delegates to commonFenceMarker and does nothing before showHeatFences has created it.
        if (commonFenceMarker != null && heatMapMarkertAndFenceParam != null) {
            commonFenceMarker.updateFenceMarker(heatMapMarkertAndFenceParam);
        }
    }

    @Override
    public void removeHeatMarker(HeatMapMarkerAndFenceParam heatMapMarkertAndFenceParam) {
        // Delegates to commonMarker.updateMarker and does nothing before showHeatMarkers has
        // created it.
        if (commonMarker != null && heatMapMarkertAndFenceParam != null) {
            commonMarker.updateMarker(heatMapMarkertAndFenceParam);
        }
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    /**
     * Estimates the ground radius of the visible map: half the screen diagonal times meters per
     * pixel at the camera latitude, plus 20%. Example: 1101 px × 5.0 m/px × 1.2 = 6606 m. A
     * missing map, projection or target, or a non-positive scale, gives DEFAULT_MAP_RADIUS.
     */
    public int getMapRadius() {
        if (mapView == null || didiMap == null) {
            return DEFAULT_MAP_RADIUS;
        } else {
            if (mapHeight <= 0) {
                mapHeight = mapView.getHeight();
            }
            int screenR = getScreenR();
            Projection projection = didiMap.getProjection();
            if (projection == null || didiMap.getCameraPosition() == null || didiMap.getCameraPosition().target == null) {
                return DEFAULT_MAP_RADIUS;
            }
            double metersPerPixel = projection.metersPerPixel(didiMap.getCameraPosition().target.latitude);
            if (metersPerPixel > 0) {
                return (int) (screenR * metersPerPixel * 1.2f);
            } else {
                return DEFAULT_MAP_RADIUS;
            }
        }
    }

    @Override
    public IXMapRouterContract.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Half the view diagonal in whole pixels; the square root is truncated before the integer
     * halving. Example: 1080 × 1920 gives sqrt(4852800) ≈ 2202.9, which becomes 2202 and then
     * 1101. Before layout the height is 0 and the previous value is returned (0 at first), which
     * makes getMapRadius return 0.
     */
    public int getScreenR() {
        if (mapHeight == 0) {
            mapHeight = mapView.getHeight();
        }

        if (mapHeight > 0) {
            int width = mapView.getWidth();
            screenRadius = (int) Math.sqrt(width * width + mapHeight * mapHeight) / 2;
        }

        return screenRadius;
    }

    /**
     * Adds the polygon through the extend fence helper; false without that helper or a ready map.
     * A successful type 20 polygon also re-frames the camera through zoomToBestView(false).
     */
    @Override
    public boolean addFence(int type, String shape, PolygonOptions polygonOptions) {
        MR2Log.d(LOG_TAG, " addPolygon tag = " + shape + " type=" + type
                + " xExtendFenceMarker=" + extendFenceMarker + " isValidEnv=" + isMapReady());
        if (extendFenceMarker == null || !isMapReady()) {
            return false;
        }

        boolean success = extendFenceMarker.addPolygon2(type, shape, polygonOptions);
        if (type == 20 &&
                success) {
            MR2Log.d(LOG_TAG, "zoomToBestView for addPolygon TYPE_WORK_FENCE");
            zoomToBestView(false);
        }
        return success;
    }

    /**
     * Returns the result of the extend fence helper's removePolygon for this type and shape; false
     * without the helper or a ready map.
     */
    @Override
    public boolean isInFence(int type, String shape) {
        MR2Log.d(LOG_TAG, " removePolygon tag = " + shape + "type=" + type + " xAllDispatchMarker=" + extendFenceMarker
                + " isValidEnv=" + isMapReady());

        if (extendFenceMarker == null || !isMapReady()) {
            return false;
        }
        return extendFenceMarker.removePolygon(type, shape);
    }

    /**
     * Only requests an immediate heat refresh, which is itself skipped while the heat map is off.
     */
    @Override
    public void clearOverlays() {
        sendRefreshMessage();
    }

    /**
     * Clears the target pin together with the around and common selections and the fence
     * selections.
     */
    @Override
    public void clearHeatMap() {
        showTargetMarkerAt(null);
    }

    /**
     * Removes only the around markers; the other layers stay.
     */
    @Override
    public void refresh() {
        if (aroundMarker != null) {
            aroundMarker.clearMarkers();
        }
    }

    /**
     * Pins and zooms to a suggested place without follow mode, and flags the next settle to force
     * a heat refresh. City lookup is re-armed while the city is unknown. Address details are then
     * sent for the poi, even when startPoint is null.
     */
    @Override
    public void showPoi(LatLng startPoint, RpcPoi rpcPoi) {
        MR2Log.a(LOG_TAG, "onSugResult latLng=" + startPoint);

        if (startPoint != null) {
            showTargetMarkerAt(startPoint);
            zoomToBestPending = true;
            moveToCenter(startPoint, true);
            MapOverlayView overlay = overlayView;
            if (overlay != null) {
                overlay.setCarFollowMode(false);
            } else {
                MR2Log.b(LOG_TAG, "onSugResult error cause mMapOverlayView is null");
            }
        }

        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            cityLookupEnabled = true;
        }
        requestPoiAddressInfo(rpcPoi);
    }

    /**
     * Copies app version and the provider's phone number, token, user id and city id into
     * HwMapGlobal; it is called on every map-ready.
     */
    public final void initHwMapGlobal() {
        HwMapGlobal.setAppVersion(APKVersionUtils.getVersionName(getContext()));
        HwMapGlobal.setPhoneNum(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getPhoneNumber());
        HwMapGlobal.setToken(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken());
        HwMapGlobal.setUid(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId());
        HwMapGlobal.setUrbo(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId());
    }

    /**
     * Sends the selected poi's base info as the target address, with the current address from
     * DriverAddressHelper. It does nothing for a null or invalid poi or a missing context. The
     * coordinate type defaults to "gcj02" when the poi has none.
     */
    public final void requestPoiAddressInfo(RpcPoi rpcPoi) {
        if (rpcPoi == null || !rpcPoi.isBaseInfoValid() || getContext() == null) {
            return;
        }
        IPoiBaseApi poiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(getContext(), false);
        AddressParam addressParam = new AddressParam();

        addressParam.getUserInfoCallback = new UserInfoCallback();
        addressParam.managerCallback = new DriverSugAddressManagerCallback();
        addressParam.addressType = 2;
        addressParam.showSelectCity = true;
        addressParam.isDisplayTrafficReport = false;
        addressParam.lang = "zh-CN";
        addressParam.mapType = "dmap";
        addressParam.requester_type = SelfDrivingInfos.getInstance().getRequesterType();
        addressParam.accKey = SelfDrivingInfos.getInstance().getAccKey();
        addressParam.productid = SelfDrivingInfos.getInstance().getProductId();
        addressParam.hideHomeCompany = true;

        addressParam.currentAddress = DriverAddressHelper.getInstance().getSugCurrentAddress(getContext());
        addressParam.targetAddress = rpcPoi.base_info;
        if (addressParam.targetAddress != null) {
            if (TextUtils.isEmpty(rpcPoi.base_info.coordinate_type)) {
                addressParam.coordinate_type = "gcj02";
            } else {
                addressParam.coordinate_type = rpcPoi.base_info.coordinate_type;
            }
            addressParam.city_id = addressParam.targetAddress.city_id;
        }
        MR2Log.a(LOG_TAG, "getAddressParam currentAddress = " + addressParam.currentAddress);
        MR2Log.a(LOG_TAG, "getAddressParam targetAddress = " + addressParam.targetAddress);
        poiBaseApi.setAddressBaseInfo(addressParam, rpcPoi.base_info, null);
    }


    /**
     * The context is stored globally before anything else reads ContextStore. The map is created
     * with useBetterDisplay(false) and added to this view at once. The presenter is created only
     * after the map view exists, and map settings wait for the asynchronous ready callback.
     */
    public final void initMapView(Context context) {
        ContextStore.setContext(context);

        MapOptions mapOptions = new MapOptions();
        mapOptions.useBetterDisplay(false);
        mapView = new MapView(context, mapOptions);
        NavigationOmegaReport.reportTuneUp("");
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                if (destroyed) {
                    return;
                }
                MR2Log.d(LOG_TAG, "onMapReady didiMap:" + didiMap);
                overlayView = new MapOverlayView(getContext(), didiMap);
                XMaprouterView.this.didiMap = didiMap;
                XMaprouterView.this.didiMap.setUseLowMemoryMode(true);
                initHwMapGlobal();
                initMapSettings();
            }
        });
        addView(mapView);
        presenter = XMaprouterPresenter.create(this);

        SelfDrivingProvider selfDrivingProvider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        if (selfDrivingProvider != null) {
            NavigationGlobalInfo.getInstance().setPhoneNum(selfDrivingProvider.getPhoneNumber());
            NavigationGlobalInfo.getInstance().setToken(selfDrivingProvider.getToken());
        }

        MR2Log.d(LOG_TAG, "init mMapView:" + mapView);
    }

    /**
     * Configures a newly ready map. It applies the config zoom, traffic, theme and layer switches,
     * hides built-in controls and gestures, places the logo and scale, binds the locator and
     * centers on the best known position. Then it installs the tap, camera, element, long-press
     * and gesture listeners. Finally it creates the extend fence helper and requests heat data. It
     * is a no-op without a ready map.
     */
    public final void initMapSettings() {
        if (!isMapReady()) {
            MR2Log.b(LOG_TAG, "initMapSettings mMapView == null or mDidiMap == null");
            return;
        }
        if (heatInfoConfig == null) {
            heatInfoConfig = XHeatInfoApollo.loadHeatInfoConfig();
        }
        defaultZoom = heatInfoConfig.zoom;
        renderController = new RenderController();
        didiMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
        didiMap.setTrafficEnabled(mTrafficEnabled);
        if (dayNightMode == 1) {
            didiMap.setTheme(12);
            MR2Log.d(LOG_TAG, "setDayNightMode ThemeDark");
        } else {
            didiMap.setTheme(0);
            MR2Log.d(LOG_TAG, "setDayNightMode ThemeDefault");
        }
        setParkMapVisible(mParkMapVisible);
        setTrafficMapVisible(mTrafficMapVisible);
        UiSettings uiSettings = didiMap.getUiSettings();
        uiSettings.showScaleView(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // In the gray logo case, logo and scale sit 10 dp from the left and bottom in mode 4;
        // otherwise mode 5 is used with default margins.
        if (MapNavApollo.isLogoViewGray()) {
            int leftRightMargin = UtilsFunction.dp2pxInt(getContext(), 10);
            uiSettings.setScaleAndLogoMode(4);
            uiSettings.setScaleViewLeft(leftRightMargin);
            uiSettings.setScaleViewBottom(leftRightMargin);
            uiSettings.setLogoLeft(leftRightMargin);
            uiSettings.setLogoBottom(leftRightMargin);
        } else {
            uiSettings.setScaleAndLogoMode(5);
        }
        if (overlayView != null) {
            overlayView.bindLocator(((DidiMapExt) didiMap).getLocator());
        }

        // Passed as moveToCenter's zoom flag. It stays true only when neither a last known
        // location nor a cached one exists, so the default position is animated to at defaultZoom;
        // a real position is only panned to.
        boolean moveWithoutAnimator = true;
        mCurLatLng = Utils.getLastKnownLatLng(getContext());
        if (mCurLatLng == null) {
            LatLng lastLatLng = SelfDrivingPref.getInstance().getLastLatLng();
            if (lastLatLng != null) {
                MR2Log.d(LOG_TAG, "initMapSettings:usecache ok:" + lastLatLng);
                mCurLatLng = lastLatLng;
                if (overlayView != null) {
                    overlayView.setLocatorPosition(lastLatLng);
                }
                moveWithoutAnimator = false;
            } else {
                MR2Log.d(LOG_TAG, "initMapSettings:usecache fail");
                mCurLatLng = LocateUtil.getDefaultLatLng();
            }
        } else {
            MR2Log.d(LOG_TAG, "initMapSettings:LastKnownLoc ok:" + mCurLatLng);
            if (overlayView != null) {
                overlayView.setLocatorPosition(mCurLatLng);
            }
            moveWithoutAnimator = false;
        }
        if (overlayView != null) {
            overlayView.showCarLocator();
        }
        moveToCenter(mCurLatLng, moveWithoutAnimator);
        MR2Log.d(LOG_TAG, "initMapSettings:mCurLatLng = " + mCurLatLng);

        // registerListener
        didiMap.setOnMapClickListener(new DidiMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MR2Log.d(LOG_TAG, "click map no poi");
                if (poiSelectListener != null) {
                    poiSelectListener.onPoiSelected("", "", null, -1, "", -1, "", "");
                }
                showTargetMarkerAt(null);
            }
        });

        // On each camera change the zoom is forwarded: recommend points are visible only within
        // XUtils' second range and fences only within its first.
        didiMap.setOnCameraChangeListener(new DidiMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoomLevel = cameraPosition.zoom;
                if (recommendMarker != null) {
                    recommendMarker.setZoomLevel(zoomLevel);
                    if (XUtils.isInSecondRange(zoomLevel)) {
                        recommendMarker.showRecommendMarkers();
                    } else {
                        recommendMarker.hideRecommendMarkers();
                    }
                }
                if (fenceMarker != null) {
                    fenceMarker.setZoomLevel(zoomLevel);
                    if (XUtils.isInFirstRange(zoomLevel)) {
                        fenceMarker.showFences();
                    } else {
                        fenceMarker.hideFences();
                    }
                }
            }
        });

        didiMap.setMapElementClickListener(new OnMapElementClickListener() {
            @Override
            public void onPoiIconClick(String poiid) {
            }

            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {
                // A tapped annotation is reported like a long press: inside a fence with its ids,
                // otherwise as type 0. The camera then pans there and the default pin is shown. A
                // null position clears the selection.
                if (mapAnnotation.getPosition() != null) {
                    LatLng latLng = new LatLng(mapAnnotation.getPosition());
                    MR2Log.d(LOG_TAG, "click map poi：" + latLng);
                    if (poiSelectListener != null) {
                        if (fenceMarker != null) {
                            XFenceMarker.XFenceAndMarker xFenceAndMarker = fenceMarker.findFenceAt(latLng);
                            if (xFenceAndMarker != null) {
                                poiSelectListener.onSearchPoiSelected("", "", latLng, xFenceAndMarker.getFenceId(), xFenceAndMarker.getTaskUuid(),
                                        0, "");
                            } else {
                                poiSelectListener.onPoiSelected("", "", latLng, 0, "", -1, "", "");
                            }
                        } else {
                            poiSelectListener.onPoiSelected("", "", latLng, 0, "", -1, "", "");
                        }
                        overlayView.setCarFollowMode(false);
                    }
                    moveToCenter(latLng, false);
                    showTargetMarkerAt(latLng);
                } else {
                    MR2Log.d(LOG_TAG, "click map poi：null");
                    if (poiSelectListener != null) {
                        poiSelectListener.onPoiSelected("", "", null, -1, "", -1, "", "");
                        overlayView.setCarFollowMode(false);
                    }
                    showTargetMarkerAt(null);
                }
            }

            @Override
            public void onExtendIconClick(MapExtendIcon mapExtendIcon) {
            }

            @Override
            public void onClickVioPark(VioParkContent vioParkContent) {
                MR2Log.d(LOG_TAG, "onClickVioPark");
                // A tapped parking element is reported as type 100 "no_parking" with its unique id
                // and data version. Biz type 1 picks the no-parking icon and any other value picks
                // the parking icon.
                if (vioParkContent.getGeo() != null) {
                    if (poiSelectListener != null) {
                        poiSelectListener.onPoiSelected("", "", vioParkContent.getGeo(),
                                100, "no_parking", -1,
                                vioParkContent.getUniqID(), vioParkContent.getDataVersion());
                    }
                    boolean condition = vioParkContent.getBizType() == 1;
                    int dropRes = condition
                            ? R.drawable.driver_selfdriving_xhome_map_icon_noparking
                            : R.drawable.driver_selfdriving_xhome_map_icon_parking;
                    showTargetMarker(vioParkContent.getGeo(), false, false, dropRes);
                    moveToCenter(vioParkContent.getGeo(), false);
                    overlayView.setCarFollowMode(false);
                    XOmegaReport.reportSjdZhbWeitingClick(vioParkContent.getUniqID());
                } else {
                    MR2Log.d(LOG_TAG, "onClickVioPark：null");
                    if (poiSelectListener != null) {
                        poiSelectListener.onPoiSelected("", "", null, -1, "no_parking", -1, "", "");
                        overlayView.setCarFollowMode(false);
                    }
                    showTargetMarkerAt(null);
                }

            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
                MR2Log.d(LOG_TAG, "onTrafficIconClick");
                // A tapped traffic icon is reported as type 101 "accident_site" with its id, shown
                // with the accident icon, and its mapped report type is turned into a label by
                // getStatusText for the click report.
                if (mapTrafficIcon != null && mapTrafficIcon.getLatLng() != null) {
                    if (poiSelectListener != null) {
                        poiSelectListener.onPoiSelected("", "", mapTrafficIcon.getLatLng(),
                                101, "accident_site",
                                mapTrafficIcon.getId(), "", "");

                    }
                    showTargetMarker(mapTrafficIcon.getLatLng(), false, false, R.drawable.driver_selfdriving_xhome_map_icon_accident);
                    moveToCenter(mapTrafficIcon.getLatLng(), false);
                    overlayView.setCarFollowMode(false);
                    int reportType = MapDrawMarker.getReportType(mapTrafficIcon.getType());
                    XOmegaReport.reportHomepageAccidentIconClick(mapTrafficIcon.getId(), getStatusText(reportType));
                } else {
                    MR2Log.d(LOG_TAG, "onTrafficIconClick：null");
                    if (poiSelectListener != null) {
                        poiSelectListener.onPoiSelected("", "", null, -1, "", -1, "", "");
                        overlayView.setCarFollowMode(false);
                    }
                    showTargetMarkerAt(null);
                }

            }
        });

        // A long press selects any point: it is reported with fence ids when inside a fence and as
        // type 0 otherwise, and the pin and camera move there.
        didiMap.setOnMapLongClickListener(new DidiMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                MR2Log.d(LOG_TAG, "longclick map：" + latLng.latitude + ", " + latLng.longitude);
                if (poiSelectListener != null) {
                    if (fenceMarker != null) {
                        XFenceMarker.XFenceAndMarker xFenceAndMarker = fenceMarker.findFenceAt(latLng);
                        if (xFenceAndMarker != null) {
                            poiSelectListener.onSearchPoiSelected("", "", latLng, xFenceAndMarker.getFenceId(), xFenceAndMarker.getTaskUuid(),
                                    0, "");
                        } else {
                            poiSelectListener.onPoiSelected("", "", latLng, 0, "", -1, "", "");
                        }

                    } else {
                        poiSelectListener.onPoiSelected("", "", latLng, 0, "", -1, "", "");
                    }

                }
                showTargetMarkerAt(latLng);
                moveToCenter(latLng, false);
                overlayView.setCarFollowMode(false);
            }
        });

        didiMap.addMapAllGestureListener(new OnMapGestureListenerProxy() {

            // True from onDown until the first scroll or onUp, so the first scroll of each touch
            // turns off follow mode once.
            public boolean touching;

            @Override
            public void onMapStable() {
                super.onMapStable();
                MR2Log.d(LOG_TAG, "onMapStable");
                if (paused) {
                    MR2Log.b(LOG_TAG, "onMapStable stop for isPaused");
                    return;
                }


                if (heatInfoConfig == null) {
                    heatInfoConfig = XHeatInfoApollo.loadHeatInfoConfig();
                }
                if (heatCenter == null || heatReqParam == null) {
                    MR2Log.b(LOG_TAG, "onMapStable current no heat info go refresh");
                    sendRefreshMessage();
                    return;
                }

                if (zoomToBestPending) {
                    zoomToBestPending = false;
                    MR2Log.b(LOG_TAG, "force refresh heatinfo");
                    sendRefreshMessage();
                    return;
                }

                CameraPosition cameraPosition = didiMap.getCameraPosition();
                if (cameraPosition == null) {
                    MR2Log.b(LOG_TAG, "onMapStable cameraPosition is null");
                    return;
                }

                if (fenceMarker != null
                        && fenceMarker.hasFences()
                        && !redPacketActive) {
                    MR2Log.b(LOG_TAG, "onMapStable has fence and return");
                    return;
                }

                LatLng mapCenter = cameraPosition.target;


                MR2Log.d(LOG_TAG, "onMapStable try go refresh");

                int mapRadius = getMapRadius();
                if (LocateUtil.distanceBetween(mapCenter, heatCenter) + mapRadius
                        > Math.min(heatReqParam.zoom, heatInfoConfig.maxRadius)) {
                    sendRefreshMessage();
                }
            }


            @Override
            public boolean onDown(float x, float y) {
                redPacketActive = true;
                MR2Log.a(LOG_TAG, "onDown");
                touching = true;
                overlayView.setCarFollowMode(false);
                return super.onDown(x, y);
            }

            @Override
            public boolean onScroll(float x, float y) {
                MR2Log.a(LOG_TAG, "onScroll");
                if (touching && overlayView != null) {
                    touching = false;
                    overlayView.setCarFollowMode(false);
                    MR2Log.a(LOG_TAG, "changeCarLocatorNaviMode false");
                }
                return super.onScroll(x, y);
            }

            @Override
            public boolean onUp(float x, float y) {
                MR2Log.a(LOG_TAG, "onUp");
                touching = false;
                return super.onUp(x, y);
            }
        });

        // Created last, after the listeners; then the first heat refresh is queued, which sends
        // nothing until a dmaster listener is set.
        extendFenceMarker = new XExtendFenceMarker(getContext(), markerBuilderMap);
        sendRefreshMessage();
        VersionConstants.logVersion();
    }

    /**
     * Updates the device position and persists it even when the map is not ready. With a map, it
     * moves the car locator and may start a one-time city lookup.
     */
    public DIDILocationListener mLocationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            if (didiLocation == null) {
                MR2Log.b(LOG_TAG, "onLocationChanged didiLocation is null");
                return;
            }
            mCurLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());

            ContextStore.setContext(getContext());

            SelfDrivingPref.getInstance().setLastLatLng(mCurLatLng);

            if (!isMapReady()) {
                MR2Log.b(LOG_TAG, "onLocationChanged return for is not valid env");
                return;
            }

            if (overlayView != null) {
                overlayView.showCarLocator();
            }

            if (overlayView != null) {
                float direction = didiLocation.getBearing();
                // A stationary fix has no useful bearing, so the last compass reading is used
                // instead once one has arrived. Otherwise the GPS bearing is used.
                if (didiLocation.getSpeed() == 0 && lastOrientation != -1000) {
                    direction = lastOrientation;
                }
                overlayView.navigateLocatorTo(mCurLatLng, direction);
            }

            // The lookup runs once per arming while cityId is empty; showPoi re-arms it.
            if (TextUtils.isEmpty(cityId) && cityLookupEnabled) {
                cityLookupEnabled = false;
                requestCurrentCityId(mCurLatLng);
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

        @Override
        public void onLocationError(int i, ErrInfo errInfo) {

        }
    };

    /**
     * Registers for ACTION_MAP_STATUS through LocalBroadcastManager, so only in-process broadcasts
     * reach mMapStatusReceiver; onDestroy unregisters it.
     */
    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAP_STATUS);
        try {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMapStatusReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears overlays while the map still exists, detaches the map listeners, destroys the map
     * view and drops every queued refresh. It then persists the last position and releases the
     * preferences, the price label controller and the orientation manager. destroyed is set before
     * unregistering the receiver.
     */
    @Override
    public void onDestroy() {
        MR2Log.d(LOG_TAG, "onDestroy");

        if (extendFenceMarker != null) {
            extendFenceMarker.clearPolygons();
        }

        clearHeatInfo(true);

        if (didiMap != null) {
            didiMap.setOnMapClickListener(null);
            didiMap.setOnCameraChangeListener(null);
            didiMap.setMapElementClickListener(null);
            didiMap.setOnMapLongClickListener(null);
            didiMap.addMapGestureListener(null);
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        SelfDrivingPref.getInstance().setLastLatLng(mCurLatLng);
        SelfDrivingPref.getInstance().release();
        if (renderController != null) {
            renderController.reset(this);
        }
        destroyed = true;
        OrientationManager.getInstance(getContext()).release();
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMapStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always removes the heat marker and price labels and forgets heatCenter and heatReqParam, so
     * the next settle requests again. With all=true, recommend points, both fence layers with
     * their selections, around markers and common markers are cleared too.
     */
    public final void clearHeatInfo(boolean all) {
        MR2Log.d(LOG_TAG, "clearHeatInfo");

        if (mHeatMarker != null) {
            mHeatMarker.remove();
            mHeatMarker = null;
        }
        heatCenter = null;
        heatReqParam = null;
        if (renderController != null) {
            renderController.clearMarkers(this);
        }
        if (all) {
            if (recommendMarker != null) {
                recommendMarker.clearRecommendMarkers();
            }
            if (fenceMarker != null) {
                fenceMarker.clearSelectedFence();
                fenceMarker.removeAllFences();
            }
            if (commonFenceMarker != null) {
                commonFenceMarker.clearSelectedMarker();
                commonFenceMarker.clearFenceMarkers();
            }
            if (aroundMarker != null) {
                aroundMarker.clearMarkers();
            }
            if (commonMarker != null) {
                commonMarker.clearCommonMarkers();
                MR2Log.d(LOG_TAG, "clearHeatInfo");
            }
        }
    }

    /**
     * Pauses the map, stops the refresh loop and stops collecting compass readings. Location
     * updates keep running until onStop.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        this.paused = true;
        MR2Log.d(LOG_TAG, "onPause set isPaused true");

        refreshHandler.removeMessages(MSG_REFRESH_HEAT_INFO);
        OrientationManager.getInstance(getContext()).removeListener(mOrientationListener);
    }

    /**
     * Only records the latest heading for stationary location fixes.
     */
    public OrientationListener mOrientationListener = new OrientationListener() {
        @Override
        public void onOrientationChanged(float orientation, float pitch, float roll) {
            lastOrientation = orientation;
        }

    };


    /**
     * The refresh loop restarts only when coming back from a pause, which avoids a duplicate loop
     * on the first resume. Traffic event data is cleared on each resume with a ready map.
     */
    @Override
    public void onResume() {
        MR2Log.d(LOG_TAG, "onResume isPaused=" + paused);
        if (mapView != null) {
            mapView.onResume();
        }
        if (paused) {
            paused = false;
            sendRefreshMessage();
        }
        OrientationManager.getInstance(getContext()).addListener(mOrientationListener);
        if (isMapReady()) {
            MR2Log.d(LOG_TAG, "clearTrafficEventData");
            didiMap.clearTrafficEventData();
        }
    }

    /**
     * The map is rebuilt before mapView.onStart, so a view trimmed by onStop receives the start
     * call. Location updates resume in the last requested interval mode.
     */
    @Override
    public void onStart() {
        MR2Log.d(LOG_TAG, "onStart");
        restoreMapView();
        if (mapView != null) {
            mapView.onStart();
        }
        if (getContext() == null) {
            return;
        }
        requestLocationUpdates(mIntervalMode, "onStart");
    }

    /**
     * Heat layers are cleared while the map still exists. Hibernate (when enabled) runs before
     * trimMapView, which may then destroy the map entirely. Location updates stop last.
     */
    @Override
    public void onStop() {
        MR2Log.d(LOG_TAG, "onStop");
        if (mapView != null) {
            mapView.onStop();
        }

        clearHeatInfo(true);

        if (isHibernateEnabled() && didiMap != null && didiMap instanceof DidiMapExt) {
            MR2Log.d(LOG_TAG, "onStop ==> hibernate");
            ((DidiMapExt) didiMap).hibernate();
        }

        if (isXmemOptEnabled()) {
            trimMapView();
        }

        removeLocationUpdates();

    }

    /**
     * Unregisters the listener and clears the flag, so the next requestLocationUpdates registers
     * afresh.
     */
    public final void removeLocationUpdates() {
        MR2Log.d(LOG_TAG, "removeLocationUpdates");
        DIDILocationManager.getInstance(getContext()).removeLocationUpdates(mLocationListener);
        mLocationUpdating = false;
    }

    /**
     * Reporting horizontal scrollability in both directions makes scrolling parents that consult
     * their children leave horizontal drags to the map.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    /**
     * heatAlpha and frequency hold the camera latitude and longitude from requestHeatInfo. A null
     * param or either value exactly 0 is rejected, so no heat center is set from it.
     */
    public final boolean isHeatParamValid(XHeatReqParam xHeatReqParam) {
        if (xHeatReqParam == null) {
            return false;
        }

        if (xHeatReqParam.heatAlpha == 0 || xHeatReqParam.frequency == 0) {
            return false;
        }
        return true;
    }

    /**
     * Renders a white 12sp text label with the reward background into a bitmap and adds it as a
     * centered, non-flat marker at z-index 10 with info windows off. It returns null for a missing
     * coordinate or one with a zero latitude or longitude, a failed bitmap, an unready map, or an
     * exception while adding.
     */
    @Nullable
    public Marker createPriceLabelMarker(int type, String text, HeatInfoResult.DynamicPriceLabel.Coord coord) {
        if (coord == null || coord.latitude == 0 || coord.longitude == 0) {
            return null;
        }

        TextView label = new TextView(getContext());

        label.setBackgroundResource(R.drawable.driver_selfdriving_xheat_dy_reward_label_bg);
        label.setText(text);
        label.setPadding(LABEL_PADDING, getPaddingTop(), LABEL_PADDING, getPaddingBottom());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(getResources().getColor(WHITE_COLOR_RES));
        label.setTextSize(12);
        // Measuring with UNSPECIFIED lets the label take its natural text size; the layout call
        // then gives it that size so it can be drawn off-screen.
        label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        label.layout(0, 0, label.getMeasuredWidth(), label.getMeasuredHeight());
        Bitmap bitmap = BitmapRadiusUtils.viewToBitmap(label);
        if (bitmap == null) {
            return null;
        }
        // 地图尚未初始化，则无法显示
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap, false);
        if (didiMap == null || mapView == null) {
            return null;
        }
        Marker marker = null;
        try {
            MarkerOptions options = new MarkerOptions(new LatLng(coord.latitude, coord.longitude))
                    .icon(descriptor)
                    .anchor(0.5f, 0.5f)
                    .flat(false)
                    .zIndex(10);


            marker = didiMap.addMarker(options);
            marker.setInfoWindowEnable(false);
            marker.setInfoWindowAdapter(null);
        } catch (Exception e) {
            MR2Log.b(LOG_TAG, "addDynamicPriceMarker error " + e);
        }
        return marker;
    }


    /**
     * Maps the "status" extra (default STATUS_IDLE) to a location interval. Other status values
     * and other actions change nothing.
     */
    public BroadcastReceiver mMapStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MR2Log.d(LOG_TAG, "mapStatusReceiver onReceive");
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case ACTION_MAP_STATUS:
                    int status = intent.getIntExtra("status", STATUS_IDLE);
                    if (status == STATUS_START) {
                        requestLocationUpdates(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, "receive_start");
                    } else if (status == STATUS_IDLE) {
                        requestLocationUpdates(DIDILocationUpdateOption.IntervalMode.NORMAL, "receive_end");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must be set for requestHeatInfo to send anything; until then the refresh loop runs without
     * requesting.
     */
    @Override
    public void setDmasterListener(IXDriverContract.DmasterListener dmasterListener) {
        mDmasterListener = dmasterListener;
    }

    /**
     * May be null: every tap handler checks it before reporting, but still moves the pin and
     * camera.
     */
    public IXDriverContract.OnPoiSelectListener poiSelectListener;

    @Override
    public void setOnPoiSelectListener(IXDriverContract.OnPoiSelectListener onPoiSelectListener) {
        poiSelectListener = onPoiSelectListener;
    }

    /**
     * The value is stored for maps created later and applied at once when a map exists.
     */
    @Override
    public void setParkMapVisible(boolean isVisible) {
        mParkMapVisible = isVisible;
        if (didiMap != null) {
            didiMap.setParkMapVisible(isVisible);
        }
    }

    @Override
    public void setTrafficMapVisible(boolean isVisible) {
        // Besides showing the traffic layer, each call with a map sets the traffic event icon size
        // to 1.
        mTrafficMapVisible = isVisible;
        if (didiMap != null) {
            didiMap.setTrafficMapVisible(isVisible);
            didiMap.setTrafficEventIconCustomSize(1);
        }
    }

    @Override
    public void setTrafficEnabled(boolean isEnabled) {
        // The value is stored for initMapSettings and also controls whether handleDmasterResult
        // draws around markers.
        mTrafficEnabled = isEnabled;
        if (didiMap != null) {
            didiMap.setTrafficEnabled(isEnabled);
        }
    }
}
