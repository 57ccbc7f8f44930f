/*
 * Keeps the markers that one DidiMap shows for navigation: start, end, self-start, route end, a
 * live-view image, the car, a traffic report, a toll station and a list of pass points. Most show
 * methods move the marker they already hold by setting position, z-index and rotation. Otherwise
 * they build it with addMarkerFromResource or addMarkerFromDescriptor, and both of these scale the
 * icon by screen density before adding it to the map. updateCarLocation moves the car with a 200
 * ms linear AnimatorSet of position and bearing, whose shared update listeners write into
 * carMarker. clearAll removes every held marker except extraMarker, and getReportType maps raw
 * report codes to the TYPE_ categories that pick the icons.
 */
package com.didi.nav.sdk.common.utils;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.hawiinav.outer.navigation.AngleEvaluator;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.target.CustomTargetWrapper;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.sdk.util.ImageUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 绘制地图标志辅助类。
 *
 */
@SuppressWarnings("ALL")
public final class MapDrawMarker
{
    public static final String TAG = "MapDrawMarker";

    /**
     * Categories returned by getReportType and switched on by getReportIcon and getReportBarIcon;
     * TYPE_JAM is also the fallback for any unmatched code.
     */
    public static final int TYPE_ACCIDENT = 1;
    public static final int TYPE_WORK = 2;
    public static final int TYPE_CLOSE = 3;
    public static final int TYPE_PONDING = 4;
    public static final int TYPE_JAM = 5;
    public static final int TYPE_CONTROL = 6;
    public static final int TYPE_MIRY = 7;
    public static final int TYPE_RISK_TWO = 8;
    public static final int TYPE_RISK_THREE = 9;
    public static final int TYPE_SNOW = 10;

    /**
     * Raw report codes; getReportType compares against the literals 1000 to 1003, which carry
     * these same values, mapping 1000 to TYPE_SNOW and 1001 to 1003 to TYPE_MIRY, TYPE_RISK_TWO
     * and TYPE_RISK_THREE.
     */
    public static final int CODE_SNOW = 1000;
    public static final int CODE_MIRY = 1001;
    public static final int CODE_RISK_TWO = 1002;
    public static final int CODE_RISK_THREE = 1003;

    /**
     * Z-index used for the traffic report marker.
     */
    public static final int ZINDEX_TOP = 10;

    public final Context context;

    public final DidiMap map;

    public Marker startMarker = null;

    public Marker liveViewMarker = null;

    public Marker selfStartMarker = null;

    public Marker routeEndMarker;

    public Marker endMarker = null;

    public Marker extraMarker = null;

    public Marker carMarker = null;

    public Marker trafficReportMarker = null;

    public Marker tollStationMarker = null;

    /**
     * The car move animation started by the latest updateCarLocation; it is cancelled and replaced
     * on each update and is null when none is running.
     */
    public AnimatorSet animatorSet;

    /**
     * Bearing of the last target given to the car, not the angle drawn mid-animation; the next
     * updateCarLocation animates from here.
     */
    public float lastAngle;

    /**
     * Position of the last target given to the car, written before its animation ends, so it is
     * the start point of the next animation.
     */
    public LatLng carLatLng = null;

    /**
     * Used instead of the default car drawable when non-null, but only when the car marker is
     * first created.
     */
    public BitmapDescriptor customCarIcon;

    /**
     * Owned list of pass point markers; the getters hand out this same instance, so callers see
     * later clears and additions.
     */
    public List<Marker> passPointMarkers = new ArrayList<>();

    /**
     * Reports the outcome of the asynchronous image load in showLiveViewMarker, together with the
     * url that was requested.
     */
    public interface OnLiveViewCallBack {
        void onLiveViewLoaded(boolean isSuccess, String url);
    }

    public MapDrawMarker(Context context, DidiMap map) {
        this.context = context;
        this.map = map;
    }

    public MapDrawMarker(Context context, DidiMap map, BitmapDescriptor customCarIcon) {
        this(context, map);
        this.customCarIcon = customCarIcon;
    }

    public void clearAll() {
        removeMarker(startMarker);
        removeMarker(endMarker);
        removeMarker(liveViewMarker);
        removeMarker(routeEndMarker);
        removeMarker(selfStartMarker);
        // Cancelled before the car marker is removed, so no pending animation frame writes to it
        // afterwards.
        cancelMoveAnimation();
        removeMarker(carMarker);
        removeMarker(trafficReportMarker);
        removeMarker(tollStationMarker);
        clearPassPoints();

        // routeEndMarker and liveViewMarker are reset here as well, so a later show call adds a new
        // marker. extraMarker is not reset here.
        routeEndMarker = null;
        liveViewMarker = null;
        tollStationMarker = null;
        selfStartMarker = null;
        trafficReportMarker = null;
        carMarker = null;
        endMarker = null;
        startMarker = null;
    }

    /**
     * Only detaches the given marker from the map; no field of this class is reset.
     */
    public void removeMarkerItem(Marker marker) {
        removeMarker(marker);
    }

    /**
     * 清除途经点标志
     */
    public void clearPassPoints() {
        // Null or empty lists are left alone; otherwise each marker is removed from the map and
        // the list is emptied in place.
        if (passPointMarkers != null && passPointMarkers.size() > 0) {
            for (Marker marker : passPointMarkers) {
                removeMarker(marker);
            }
            passPointMarkers.clear();
        }
    }

    public void clearTollStation() {
        removeMarker(tollStationMarker);
        tollStationMarker = null;
    }

    /**
     * 移除路况事件Marker
     */
    public void clearTrafficReport() {
        removeMarker(trafficReportMarker);
        trafficReportMarker = null;
    }

    /**
     * Takes a fixed z-index of 14 and a centred anchor (0.5, 0.5). latLng goes through without the
     * null or zero check that the start and end markers make.
     */
    public void showRouteEndMarker(LatLng latLng) {
        if (routeEndMarker != null) {
            routeEndMarker.setPosition(latLng);
            routeEndMarker.setZIndex(14.0f);
            routeEndMarker.setRotateAngle(0);
        } else {
            routeEndMarker = addMarkerFromResource(R.drawable.nav_route_end_marker, latLng,
                    0, 0.5f, 0.5f, 14);
        }
    }

    /**
     * 显示终点标志。
     *
     * @param latLng  终点的位置坐标。
     * @param ZIndex  终点标志的绘制层级。
     */
    public void showEndMarkerDefault(LatLng latLng, int ZIndex) {
        showEndMarker(latLng, ZIndex, R.drawable.nav_end_marker_icon);
    }

    /**
     * Rejects null and any position with a coordinate exactly zero, so (39.9, 0.0) is refused even
     * though only the longitude is zero. The anchor (0.5, 1.0) puts the bottom centre of the icon
     * on the point. resId matters only when the marker is created; an existing end marker keeps
     * its old icon.
     */
    public void showEndMarker(LatLng latLng, int ZIndex, @DrawableRes int resId) {
        if (latLng == null) {
            MR2Log.info("MapDrawMarker", "showEndMarker,fail,cause null");
            return;
        }
        // The float 0f widens to 0.0; Double.compare(-0.0, 0.0) is -1, so a negative zero passes
        // this check.
        if ((Double.compare(latLng.latitude, 0f) == 0)
                || Double.compare(latLng.longitude, 0f) == 0) {
            MR2Log.info("MapDrawMarker", "showEndMarker,fail,cause 0:" + latLng);
            return;
        }

        if (endMarker != null) {
            endMarker.setPosition(latLng);
            endMarker.setZIndex(ZIndex);
            endMarker.setRotateAngle(0);
        } else {
            endMarker = addMarkerFromResource(resId, latLng, 0, 0.5f, 1.0f, ZIndex);
        }
    }

    /**
     * Null or zero positions remove the current live-view marker and clear the field. An existing
     * marker is only moved, and url is ignored in that case. Otherwise the image at url is loaded
     * asynchronously, drawn into an inflated layout and added as a clickable marker, and callBack
     * hears the result.
     */
    public void showLiveViewMarker(final LatLng position, final String url, final int zIndex, DidiMap.OnMarkerClickListener listener, final OnLiveViewCallBack callBack) {
        if (position == null) {
            removeMarker(liveViewMarker);
            liveViewMarker = null;
            MR2Log.info(TAG, "showLiveViewMarker, fail, cause null");
            return;
        }
        if ((Double.compare(position.latitude, 0f) == 0)
                || Double.compare(position.longitude, 0f) == 0) {
            removeMarker(liveViewMarker);
            liveViewMarker = null;
            MR2Log.info(TAG, "showLiveViewMarker, fail,cause 0:" + position);
            return;
        }
        if (liveViewMarker != null) {
            liveViewMarker.setPosition(position);
            liveViewMarker.setZIndex(zIndex);
            liveViewMarker.setRotateAngle(0);
            MR2Log.info(TAG, "showLiveViewMarker, liveViewMarker is ready, setPosition");
            return;
        }
        // callBack is not invoked on this path.
        if (TextUtils.isEmpty(url)) {
            removeMarker(liveViewMarker);
            MR2Log.info(TAG, "showLiveViewMarker, fail, url is null");
            return;
        }
        GlideWrapper.withContext(context)
                .asBitmap()
                .setUrl(url)
                .centerCrop()
                .intoTarget(new CustomTargetWrapper<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        // Runs later, after the checks above, so liveViewMarker may have changed
                        // since the request was made.
                        if (bitmap == null) {
                            removeMarker(liveViewMarker);
                            callBack.onLiveViewLoaded(false, url);
                            MR2Log.info(TAG, "showLiveViewMarker, fail, bitmap is null");
                            return;
                        }
                        // Two calls made before either load finishes both reach the Glide request;
                        // this drops the marker added by the load that finished first.
                        removeMarker(liveViewMarker);

                        View view = LayoutInflater.from(context).inflate(R.layout.nav_live_view_marker, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.img_url_live_view_marker);
                        // Corners are rounded with radius 16; if rounding yields null, the
                        // layout's own image stays in place.
                        Bitmap newBitmap = BitmapRadiusUtils.roundedCorners(bitmap, 16);
                        if (newBitmap != null) imageView.setImageBitmap(newBitmap);
                        // The whole inflated view, not only the bitmap, is rendered into the
                        // marker icon.
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapRadiusUtils.viewToBitmap(view));
                        // Neither descriptor nor position is null here, so addMarkerFromDescriptor
                        // returns a marker and the calls below can use it.
                        liveViewMarker = addMarkerFromDescriptor(descriptor, position, 0,
                                1.1316f, 0.7976f, zIndex, true);
                        liveViewMarker.setOnClickListener(listener);
                        liveViewMarker.setClickable(true);

                        callBack.onLiveViewLoaded(true, url);
                        MR2Log.info(TAG, "showLiveViewMarker, success");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        removeMarker(liveViewMarker);
                        callBack.onLiveViewLoaded(false, url);
                        MR2Log.info(TAG, "showLiveViewMarker, fail, onLoadCleared");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
    }

    /**
     * No null or zero check is made; the icon is centred on markerPoint.
     */
    public void showSelfStartMarker(LatLng markerPoint, int zIndex) {
        if (this.selfStartMarker != null) {
            selfStartMarker.setPosition(markerPoint);
            selfStartMarker.setZIndex(zIndex);
            selfStartMarker.setRotateAngle(0);
        } else {
            selfStartMarker = addMarkerFromResource(R.drawable.nav_selfdriving_start_marker_icon, markerPoint, 0, 0.5f, 0.5f, zIndex);
        }
    }

    /**
     * 显示起点标志。
     *
     * @param latLng  起点的位置坐标。
     * @param ZIndex  起点标志的绘制层级。
     */
    public void showStartMarkerDefault(LatLng latLng, int ZIndex) {
        showStartMarker(latLng, R.drawable.nav_start_marker_icon, ZIndex);
    }

    /**
     * Same checks and bottom-centre anchor as showEndMarker; resId is used only when the marker is
     * first created.
     */
    public void showStartMarker(LatLng latLng, @DrawableRes int resId, int ZIndex) {
        if (latLng == null) {
            MR2Log.info("MapDrawMarker", "showStartMarker,fail,cause null");
            return;
        }
        if ((Double.compare(latLng.latitude, 0f) == 0)
                || Double.compare(latLng.longitude, 0f) == 0) {
            MR2Log.info("MapDrawMarker", "showStartMarker,fail,cause 0:" + latLng);
            return;
        }

        if (this.startMarker != null) {
            startMarker.setPosition(latLng);
            startMarker.setZIndex(ZIndex);
            startMarker.setRotateAngle(0);
        } else {
            startMarker = addMarkerFromResource(resId, latLng, 0, 0.5f, 1.0f, ZIndex);
        }
    }

    public Marker showTollStation(LatLng latLng, int ZIndex) {
        return showTollStationWithIcon(latLng, ZIndex, R.drawable.self_toll_station);
    }

    /**
     * 显示收费站标志。
     *
     * @param latLng  收费站的位置坐标。
     * @param ZIndex  收费站标志的绘制层级。
     * @param resId   收费站标志的图标资源。
     * @return 收费站标注。
     */
    public Marker showTollStationWithIcon(LatLng latLng, int ZIndex, int resId) {
        // Anchor (0, 1.0) puts the bottom-left corner of the icon on the point. resId only applies
        // when the marker is created, and the held marker is returned either way.
        if (this.tollStationMarker != null) {
            tollStationMarker.setPosition(latLng);
            tollStationMarker.setZIndex(ZIndex);
            tollStationMarker.setRotateAngle(0);
        } else {
            tollStationMarker = addMarkerFromResource(resId, latLng, 0f, 0f, 1.0f, ZIndex);
        }
        return tollStationMarker;
    }

    /**
     * Does nothing until a start marker exists. The marker is clickable exactly when listener is
     * non-null. The new icon is not passed through scaleBitmap as icons from the add methods are.
     */
    public void setStartMarkerIcon(Bitmap bitmap, DidiMap.OnMarkerClickListener listener) {
        if (this.startMarker != null && bitmap != null) {
            this.startMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            this.startMarker.setOnClickListener(listener);
            this.startMarker.setClickable(listener != null);
        }
    }

    /**
     * 绘制或更新车标。
     *
     * @param latLng 车的位置坐标。
     */
    public void showCarMarker(LatLng latLng, float angle, int zIndex) {
        // Sets carLatLng and lastAngle so the next updateCarLocation animates from this pose; an
        // existing marker keeps its icon.
        if (this.carMarker != null) {
            this.carLatLng = latLng;
            lastAngle = angle;
            carMarker.setPosition(latLng);
            carMarker.setZIndex(zIndex);
            carMarker.setRotateAngle(angle);
        } else {
            this.carLatLng = latLng;
            lastAngle = angle;
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.nav_car_marker_icon);
            // The car marker is created non-clickable.
            this.carMarker = addMarkerFromDescriptor(customCarIcon == null ? descriptor : customCarIcon, carLatLng, angle, 0.5f, 0.5f, zIndex, false);

        }
    }

    /**
     * An empty or null list returns early and keeps the current pass points. types is read in step
     * with passPoints and must be at least as long. Z-index falls with the index, so ZIndex 20
     * with three points gives 20, 19 and 18, which draws earlier points above later ones.
     */
    public void showPassPoints(List<LatLng> passPoints, int ZIndex, int[] types) {
        if (passPoints == null || passPoints.size() <= 0) {
            return;
        }
        clearPassPoints();

        int resId = 0;
        Marker marker = null;

        for (int i = 0; i < passPoints.size(); i++) {
            LatLng pos = passPoints.get(i);
            // Skipped entries still use up their index, so types[i] and the z-index stay aligned
            // with the input positions.
            if (pos == null) {
                continue;
            }
            resId = getPassPointIcon(types[i]);
            marker = addMarkerFromResource(resId, pos, 0, 0.5f, 1.0f, ZIndex - i);
            if (marker != null) {
                passPointMarkers.add(marker);
            }
        }
    }

    /**
     * 创建一个mark
     *
     * @param resId       图标资源
     * @param latLng      位置坐标
     * @param rotateAngle 旋转角度
     * @param xAnchor     横向锚点
     * @param yAnchor     纵向锚点
     * @param zIndex      绘制层级
     */
    public Marker addMarkerFromResource(int resId, LatLng latLng, float rotateAngle, float xAnchor,
                                        float yAnchor, int zIndex) {
        // Decodes the resource, scales it by density and rewraps it. latLng is not checked here,
        // and displayLevel mirrors zIndex. The marker starts non-clickable.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resId);
        Bitmap bitmap = this.scaleBitmap(descriptor.getBitmap(context));
        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions(latLng)
                .anchor(xAnchor, yAnchor)
                .icon(descriptor)
                .rotateAngle(rotateAngle)
                .is3D(false)
                .zIndex(zIndex)
                .displayLevel(zIndex);
        Marker marker = map.addMarker(markerOptions);
        marker.setClickable(false);
        return marker;
    }

    /**
     * 使用bitmapDescriptor创建一个mark
     *
     * @param bitmapDescriptor 图标
     * @param latLng           位置坐标
     * @param rotateAngle      旋转角度
     * @param xAnchor          横向锚点
     * @param yAnchor          纵向锚点
     * @param zIndex           绘制层级
     * @param isClickable      是否可点击
     */
    public Marker addMarkerFromDescriptor(BitmapDescriptor bitmapDescriptor, LatLng latLng,
                                          float rotateAngle, float xAnchor,
                                          float yAnchor, int zIndex, boolean isClickable) {
        // Returns null for a missing icon or position; otherwise it does the same as
        // addMarkerFromResource, but with caller-chosen clickability.
        if (bitmapDescriptor == null || latLng == null) {
            return null;
        }
        Bitmap bitmap = bitmapDescriptor.getBitmap(context);
        bitmap = this.scaleBitmap(bitmap);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions(latLng)
                .anchor(xAnchor, yAnchor)
                .icon(bitmapDescriptor)
                .rotateAngle(rotateAngle)
                .is3D(false)
                .zIndex(zIndex)
                .displayLevel(zIndex);
        Marker marker = map.addMarker(markerOptions);
        marker.setClickable(isClickable);
        return marker;
    }

    /**
     * 绘制或更新途经点列表。
     *
     * @param passPoints 途经点列表。
     * @return 途经点标注列表。
     */
    public List<Marker> showPassPointList(List<DiDiMarkerPoint> passPoints) {
        // Clears first, so an empty or null list removes all pass points and returns the emptied
        // list.
        clearPassPoints();
        if (passPoints == null || passPoints.size() <= 0) {
            return passPointMarkers;
        }

        int resId;
        Marker marker;

        for (int i = 0; i < passPoints.size(); i++) {
            DiDiMarkerPoint diDiMarkerPoint = passPoints.get(i);
            if (diDiMarkerPoint == null) {
                continue;
            }
            LatLng position = diDiMarkerPoint.position;
            // offsetY picks the icon (2 gives the second icon, anything else the first), and
            // offsetX is the base z-index minus the index, so offsetX 30 at index 1 gives 29.
            resId = getPassPointIconForIndex(diDiMarkerPoint.offsetY);
            marker = addMarkerFromResource(resId, position, 0, 0.5f, 1.0f, diDiMarkerPoint.offsetX - i);
            if (marker != null) {
                passPointMarkers.add(marker);
            }
        }
        return passPointMarkers;
    }

    public Marker showTrafficReport(@NonNull LatLng markerPoint, int reportType) {
        int iconRes = getReportIcon(reportType);
        // Each call removes the previous marker before adding a new one.
        removeMarker(trafficReportMarker);
        trafficReportMarker = addMarkerFromResource(iconRes, markerPoint, 0, 0.5f, 1.0f, ZINDEX_TOP);
        return trafficReportMarker;
    }

    /**
     * Icons per category: TYPE_MIRY and both risk types share one icon, and TYPE_JAM or any other
     * result falls to the jam icon. For example 305 maps to TYPE_CONTROL and the control icon.
     */
    public static int getReportIcon(int reportType) {
        switch (getReportType(reportType)) {
            case TYPE_ACCIDENT:
                return R.drawable.traffic_report_accident;
            case TYPE_WORK:
                return R.drawable.traffic_report_work;
            case TYPE_CLOSE:
                return R.drawable.traffic_report_close;
            case TYPE_PONDING:
                return R.drawable.traffic_report_ponding;
            case TYPE_CONTROL:
                return R.drawable.traffic_report_control;
            case TYPE_MIRY:
            case TYPE_RISK_TWO:
            case TYPE_RISK_THREE:
                return R.drawable.traffic_report_risk_miry;
            case TYPE_SNOW:
                return R.drawable.traffic_report_snow;
            default:
                return R.drawable.traffic_report_jam;
        }
    }

    /**
     * Only control, work and snow have their own bar icon; every other category, jam included,
     * uses the accident bar icon.
     */
    public static int getReportBarIcon(int reportType) {
        switch (getReportType(reportType)) {
            case TYPE_CONTROL:
                return R.drawable.trafficbar_report_control;
            case TYPE_WORK:
                return R.drawable.trafficbar_report_work;
            case TYPE_SNOW:
                return R.drawable.trafficbar_report_snow;
            default:
                return R.drawable.trafficbar_report_accident;
        }
    }

    /**
     * Exact code lists are tested before the 300 to 399 range, and they do not overlap it. For
     * example 101 gives TYPE_ACCIDENT, 350 gives TYPE_CONTROL, and 203 or 1004 fall through to
     * TYPE_JAM.
     */
    public static int getReportType(int reportType) {
        if (reportType == 100 || reportType == 101 || reportType == 102 || reportType == 103) {
            return TYPE_ACCIDENT;
        }
        else if (reportType == 200 || reportType == 201 || reportType == 202) {
            return TYPE_WORK;
        }
        else if (reportType == 400 || reportType == 401 || reportType == 402 || reportType == 403) {
            return TYPE_CLOSE;
        }
        else if (reportType == 500 || reportType == 501 || reportType == 502) {
            return TYPE_PONDING;
        } else if (reportType == 1001) {
            return TYPE_MIRY;
        } else if (reportType == 1002) {
            return TYPE_RISK_TWO;
        } else if (reportType == 1003) {
            return TYPE_RISK_THREE;
        } else if (reportType == 1000) {
            return TYPE_SNOW;
        } else if (reportType >= 300 && reportType < 400) {
            return TYPE_CONTROL;
        } else {
            return TYPE_JAM;
        }
    }

    /**
     * 更新车当前位置
     *
     * @param location 当前位置，要根据location，更新车标
     */
    public void updateCarLocation(DIDILocation location) {
        // Null or invalid locations are dropped without touching the marker or the stored pose.
        if (location == null || !UtilsFunction.isValidLocation(new LatLng(location.getLatitude(), location.getLongitude()))) {
            return;
        }
        long MOVE_DURATION = 200;
        if (carMarker != null) {
            // The cancelled animation leaves the marker wherever it was at that moment. The new
            // one starts from carLatLng, the previous target, so the marker first jumps there.
            cancelMoveAnimation();

            animatorSet = new AnimatorSet();

            LatLng newPosition = new LatLng(location.getLatitude(), location.getLongitude());
            float newAngle = location.getBearing();

            ValueAnimator animatorPosition = ValueAnimator.ofObject(new CarLatLngEvaluator(), carLatLng, newPosition);
            ValueAnimator animatorAngle = ValueAnimator.ofObject(AngleEvaluator.INSTANCE, lastAngle, newAngle);

            // Duration and interpolator set on the AnimatorSet apply to both child animators.
            animatorSet.setDuration(MOVE_DURATION);
            animatorSet.setInterpolator(new LinearInterpolator());

            animatorPosition.addUpdateListener(positionUpdateListener);
            animatorAngle.addUpdateListener(rotateUpdateListener);

            animatorSet.play(animatorPosition).with(animatorAngle);
            animatorSet.start();

            // The stored pose moves to the target at once, so an update arriving within 200 ms
            // animates from this target.
            carLatLng = newPosition;
            lastAngle = newAngle;
            // Every update forces z-index 65, the same value used when the car is first drawn.
            carMarker.setZIndex(65f);
        } else {
            // The first valid fix creates the car marker without animation.
            carLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            lastAngle = location.getBearing();
            showCarMarker(carLatLng, lastAngle, 65);
        }
    }

    /**
     * Shared by all position animators; writes are skipped once carMarker is null.
     */
    public ValueAnimator.AnimatorUpdateListener positionUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (carMarker != null) {
                LatLng latLng = (LatLng) animation.getAnimatedValue();
                carMarker.setPosition(latLng);
            }
        }
    };

    public ValueAnimator.AnimatorUpdateListener rotateUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (carMarker != null) {
                float angle = (float) animation.getAnimatedValue();
                carMarker.setRotateAngle(angle);
            }
        }
    };

    /**
     * 按屏幕密度缩放bitmap
     * @param bitmap 原图
     * @return 缩放后的图
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // Density 3 is treated as the native icon size. At density 2.0 the scale is 0.667, so a
        // 120×90 icon becomes 80×60; at density 3 the bitmap is returned unchanged.
        float desity = context.getResources().getDisplayMetrics().density;
        float scale = desity / 3f;
        if (scale != 1f) {
            return ImageUtil.scale(bitmap, bitmap.getWidth() * scale,
                    bitmap.getHeight() * scale, ImageView.ScaleType.CENTER_CROP, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Nulled after cancel so that the next update builds a fresh AnimatorSet.
     */
    public final void cancelMoveAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Null is tolerated. The click listener is cleared before the marker is removed.
     */
    public static void removeMarker(Marker marker) {
        if (marker != null) {
            marker.setOnClickListener(null);
            marker.remove();
        }
    }

    public Marker getCarMarker() {
        return this.carMarker;
    }

    /**
     * Type 0 and type 1 get their own icons; any other value gets the default pass point icon.
     */
    public final int getPassPointIcon(int type) {
        switch (type) {
            case 0:
                return R.drawable.nav_pass_point_on;
            case 1:
                return R.drawable.nav_pass_point_off;
            default:
                return R.drawable.nav_default_pass_point;
        }
    }

    /**
     * Only index 2 picks a different icon; 1 and every other value share the first one.
     */
    public final int getPassPointIconForIndex(int index) {
        switch (index) {
            case 2:
                return R.drawable.nav_pass_point_two;
            case 1:
                return R.drawable.nav_pass_point_one;
            default:
                return R.drawable.nav_pass_point_one;
        }
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    /**
     * Returns the marker for the first non-null input point, or null when there are none.
     */
    public Marker getFirstPassPointMarker() {
        if (passPointMarkers != null && passPointMarkers.size() > 0) {
            return passPointMarkers.get(0);
        }
        return null;
    }

    public List<Marker> getPassPointMarkers() {
        return passPointMarkers;
    }

    public Marker getSelfStartMarker() {
        return selfStartMarker;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getTollStationMarker() {
        return tollStationMarker;
    }

    /**
     * Interpolates latitude and longitude independently by the animation fraction; the private
     * constructor means only this class creates it.
     */
    public class CarLatLngEvaluator implements TypeEvaluator<LatLng> {
        private CarLatLngEvaluator() {}

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            LatLng start = startValue;
            LatLng end = endValue;

            double longitude = NativeSpeedUp.doubleEvaluateNative(start.longitude,end.longitude,fraction);
            double lantitude = NativeSpeedUp.doubleEvaluateNative(start.latitude,end.latitude,fraction);

            return new LatLng(lantitude, longitude);
        }
    }

}
